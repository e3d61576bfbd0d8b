package com.brivario.astron.sdk.interfaces;

import android.content.Context;

import com.brivario.astron.sdk.common.exception.AstronContentsException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.services.contents.model.AstronOrderModel;
import com.brivario.astron.sdk.services.contents.model.AstronSearchModel;
import com.brivario.astron.sdk.services.contents.modelv2.AstronQueryObject;
import com.brivario.astron.sdk.services.contents.modelv2.AstronSortModel;

import java.util.List;

/**
 * [클래스 개요]
 * 컨텐츠 서비스를 추상화하는 인터페이스 클래스
 */

public interface IContentsManager {

    /**
     * 컨텐츠 리스트 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param query 컨텐츠를 찾기 위한 조건을 담고 있는 객체
     * @param orders 컨텐츠 조회 결과를 정렬하기 위한 정렬 옵션
     * @param offset 컨텐츠 조회 시작 Offset
     * @param limit 컨텐츠 조회 개수 제한
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronContentsException
     */
    @Deprecated
    public <T extends AstronRespBaseModel>int getContentsList(Context context, String serviceId, String userId, List<AstronSearchModel> query, List<AstronOrderModel> orders, int offset, int limit, AstronHandler<T> handler) throws AstronContentsException;

    /**
     * 컨텐츠 리스트 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param query 컨텐츠를 찾기 위한 조건을 담고 있는 객체
     * @param orders 컨텐츠 조회 결과를 정렬하기 위한 정렬 옵션
     * @param offset 컨텐츠 조회 시작 Offset
     * @param limit 컨텐츠 조회 개수 제한
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronContentsException
     */
    public <T extends AstronRespBaseModel>int getContentsList(Context context, String serviceId, String userId, AstronQueryObject query, List<AstronSortModel> orders, int offset, int limit, AstronHandler<T> handler) throws AstronContentsException;

    /**
     * 컨텐츠 리스트 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userIds 조회할 Astron 관리 사용자 아이디 목록
     * @param query 컨텐츠를 찾기 위한 조건을 담고 있는 객체
     * @param sorts 컨텐츠 조회 결과를 정렬하기 위한 정렬 옵션
     * @param offset 컨텐츠 조회 시작 Offset
     * @param limit 컨텐츠 조회 개수 제한
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronContentsException
     */
    public <T extends AstronRespBaseModel>int getContentsList(Context context, String serviceId, List<String> userIds, AstronQueryObject query, List<AstronSortModel> sorts, int offset, int limit, AstronHandler<T> handler) throws AstronContentsException;

    /**
     * 컨텐츠 상세 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param contentId 상세 조회할 컨텐츠 아이디
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronContentsException
     */
    public <T extends AstronRespBaseModel>int getContents(Context context, String serviceId, String userId, String contentId, AstronHandler<T> handler) throws AstronContentsException;

    /**
     * 컨텐츠 수정 가능한 숫자 필드 값 증가
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param contentId 수정할 컨텐츠 아이디
     * @param fieldName 수정할 필드명
     * @param fieldValue 증가시킬 데이터 값
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronContentsException
     */
    public <T extends AstronRespBaseModel>int addEditableNumericFieldValue(Context context, String serviceId, String userId, String contentId, String fieldName, long fieldValue, AstronHandler<T> handler) throws AstronContentsException;

    /**
     * 룰셋 컨텐츠 리스트 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param ruleSetId 룰셋 아이디
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronContentsException
     */
    public <T extends AstronRespBaseModel>int getRuleSetContentsList(Context context, String serviceId, String ruleSetId, AstronHandler<T> handler) throws AstronContentsException;
}
