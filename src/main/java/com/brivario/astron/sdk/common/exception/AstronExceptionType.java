/*
 * The kinds of failure that an AstronException can report through getExceptionType.
 */
package com.brivario.astron.sdk.common.exception;

public enum AstronExceptionType {
	General, BadParameter, NotEnoughPoint, DuplicateTransactionId
}
