package com.brivario.astron.sdk.interfaces;

import android.content.Context;

import com.brivario.astron.sdk.common.exception.AstronBillingException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.services.billing.model.PurchaseType;

import java.util.List;

/**
 * [클래스 개요]
 * 결제 서비스를 추상화하는 인터페이스 클래스
 */

public interface IBillingManager {

    /**
     * 결제 트랜잭션 생성 기능
     *
     * @param context 메니저 클래스를 초기화한 Activity의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param type Store 종류
     * @param productId 구매할 상품 아이디
     * @param payload 트랜잭션에 함께 전달할 추가 정보
     * @param handler 요청에 대해 응답받은 결과를 처리할 handler
     * @return Posix Thread Id
     * @throws AstronBillingException
     */
    public <T extends AstronRespBaseModel> int createTransaction(Context context, String serviceId, String userId, PurchaseType type, String productId, String payload, AstronHandler<T> handler) throws AstronBillingException;

    /**
     * 앱 내 상품 구매 기능
     *
     * @param context 메니저클래스를 초기화한 Activity의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param type Store 종류
     * @param items 구매할 아이템 정보 List
     *
     * @return 구매 요청 성공 여부
     * @throws AstronBillingException
     */
    public boolean purchaseItem(Context context, String serviceId, String userId, PurchaseType type, List<Object> items) throws AstronBillingException;

    /**
     * 결제 트랜잭션 검증 기능
     *
     * @param context 메니저 클래스를 초기화한 Activity의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param type Store 종류
     * @param transactionId store로부터 전달받은 transaction id
     * @param handler 요청에 대해 응답받은 결과를 처리할 handler
     *
     * @return Posix Thread Id
     * @throws AstronBillingException
     */
    public <T extends AstronRespBaseModel> int verifyTransaction(Context context, String serviceId, String userId, PurchaseType type, String transactionId, AstronHandler<T> handler) throws AstronBillingException;

}
