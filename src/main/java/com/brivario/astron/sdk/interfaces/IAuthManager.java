package com.brivario.astron.sdk.interfaces;

import android.content.Context;

import com.brivario.astron.sdk.common.exception.AstronAuthException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronHandler;

/**
 * [클래스 개요]
 * 인증 서비스를 추상화하는 인터페이스 클래스
 */

public interface IAuthManager
{
    /**
     * Astron 서버 인증 (Access Token)
     *
     * @param context Android application의 context
     * @param handler 요청 결과를 콜백 처리하기 위한 핸들러
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronAuthException
     */
    public <T extends AstronRespBaseModel> int getToken(Context context, AstronHandler<T> handler) throws AstronAuthException;
}
