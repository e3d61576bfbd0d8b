package com.brivario.astron.sdk.interfaces;

import android.content.Context;

import com.brivario.astron.sdk.common.exception.AstronContentsException;
import com.brivario.astron.sdk.common.exception.AstronPromotionException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronHandler;

/**
 * [클래스 개요]
 * 프로모션 서비스를 추상화하는 인터페이스 클래스
 */

public interface IPromotionManager {
    /**
     * Filter for the enum-based getPromotionList. Only the constant names are defined in this
     * interface; how each one maps to a request value is left to the implementation.
     */
    public enum PromotionSearchApplyType {
        SEARCH_APPLY_TYPE_ALL,
        SEARCH_APPLY_TYPE_ACTIVE,
        SEARCH_APPLY_TYPE_INACTIVE,
    }

    /**
     * 프로모션 조회 서비스
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param promotionId 프로모션 아이디
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronContentsException
     */
    public <T extends AstronRespBaseModel>int getPromotion(Context context, String serviceId, String promotionId, AstronHandler<T> handler) throws AstronContentsException;

    /**
     * 프로모션 리스트 조회 서비스
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param applyType 검색 타입
     * @param showDetails 상세 정보 포함 설정
     * @param offset 조회 시작 offset 설정값
     * @param limit 조회 개수 제한
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronPromotionException
     */
    public <T extends AstronRespBaseModel>int getPromotionList(Context context, String serviceId, PromotionSearchApplyType applyType, boolean showDetails, int offset, int limit, AstronHandler<T> handler) throws AstronPromotionException;

    /**
     * Deprecated string form of the list query. others is passed as free text where the other
     * overload takes a PromotionSearchApplyType, so values here are not limited to the enum's
     * three choices. New code should use the enum overload.
     */
    @Deprecated
    public <T extends AstronRespBaseModel>int getPromotionList(Context context, String serviceId, String others, boolean showDetails, int offset, int limit, AstronHandler<T> handler) throws AstronPromotionException;
}
