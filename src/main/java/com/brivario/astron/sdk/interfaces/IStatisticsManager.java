package com.brivario.astron.sdk.interfaces;

import android.content.Context;

import com.brivario.astron.sdk.common.exception.AstronStatisticsException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronHandler;

/**
 * [클래스 개요]
 * 통계 서비스를 추상화하는 인터페이스 클래스
 */

public interface IStatisticsManager {
    /**
     * 통계 기능 사용여부 시간 관련 데이터 전송 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param deviceId Astron 관리 디바이스 아이디
     * @param sessionStartTime Android 세션의 시작시간
     * @param sessionDuration 현재 실행중인 Android Application의 실행 시간값
     * @param handler 비동기 처리를 위한 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronStatisticsException
     */
    public <T extends AstronRespBaseModel>int sendSessionLog(Context context, String serviceId, String deviceId, String sessionStartTime, long sessionDuration, AstronHandler<T> handler) throws AstronStatisticsException;


    /**
     * 통계 기능 앱 사용자 행동 데이터 전송 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param deviceId Astron 관리 디바이스 아이디
     * @param pageDescription 사용자가 현재 있는 페이지
     * @param actionName 사용자가 수행한 특정 액션
     * @param actionTimestamp 사용자가 actionName을 수행한 시간값
     * @param handler 비동기 처리를 위한 handler
     * @throws AstronStatisticsException
     */
    public <T extends AstronRespBaseModel>int sendActionLog(Context context, String serviceId, String deviceId, String pageDescription, String actionName, long actionTimestamp, AstronHandler<T> handler) throws AstronStatisticsException;

    /**
     * 통계 기능 앱 실행 데이터 전송 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param deviceId Astron 관리 디바이스 아이디
     * @param handler 비동기 처리를 위한 handler
     * @throws AstronStatisticsException
     */
    public <T extends AstronRespBaseModel>int sendExecuteLog(Context context, String serviceId, String deviceId, AstronHandler<T> handler) throws AstronStatisticsException;
}
