package com.brivario.astron.sdk.services.users.callback;

import com.brivario.astron.sdk.common.exception.AstronUsersException;
import com.brivario.astron.sdk.services.users.model.AstronUserModel;

/**
 * 유저 정보가 조회되거나 가입되었을 때
 * 유저 정보 파라미터로 전달하는 콜백 인터페이스
 * 
 */
public interface AstronUserCallback {
    /**
     * Delivers either the user model or the exception describing why the lookup or sign-up did not
     * produce one.
     */
    public void onResult(AstronUserModel model, AstronUsersException e);
}
