package com.brivario.astron.sdk.services.users.callback;

import com.brivario.astron.sdk.common.exception.AstronUserPointException;
import com.brivario.astron.sdk.services.users.model.AstronUserPointModel;

/**
 * 유저 포인트 정보가 갱신되었을 때
 * 유저 포인트의 갱신된 결과를 콜백 인터페이스
 * 
 */
public interface AstronUserPointCallback {
	/**
	 * Delivers either the updated point model or the exception describing why the point update did
	 * not produce one.
	 */
	public void onResult(AstronUserPointModel model, AstronUserPointException e);
}
