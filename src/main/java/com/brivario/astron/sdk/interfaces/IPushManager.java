package com.brivario.astron.sdk.interfaces;

import android.content.Context;

import com.brivario.astron.sdk.common.exception.AstronPushException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronHandler;

/**
 * [클래스 개요]
 * 푸쉬 서비스를 추상화하는 인터페이스 클래스
 */

public interface IPushManager {
    /**
     * RegistId를 이용하여 디바이스 정보 등록
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param deviceId Astron 관리 디바이스 아이디
     * @param deviceToken Android 디바이스 토큰값
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronPushException
     */
    public <T extends AstronRespBaseModel>int registDevice(Context context, String serviceId, String userId, String deviceId, String deviceToken, AstronHandler<T> handler) throws AstronPushException;
}
