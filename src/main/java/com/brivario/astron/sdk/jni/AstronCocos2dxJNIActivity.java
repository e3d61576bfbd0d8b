/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivario.astron.sdk.jni;

public class AstronCocos2dxJNIActivity
{
}
