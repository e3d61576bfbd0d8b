package com.brivario.astron.sdk.interfaces;

import android.content.Context;

import com.brivario.astron.sdk.common.exception.AstronUsersException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.services.users.callback.AstronUserCallback;
import com.brivario.astron.sdk.services.users.callback.AstronUserPointCallback;
import com.brivario.astron.sdk.services.users.model.AstronUserDeviceListModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemHistoryListSizeModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemListModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemListSizeModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemListSumModel;
import com.brivario.astron.sdk.services.users.model.AstronUserPointHistoryModel;

import java.util.List;

/**
 * [클래스 개요]
 * 사용자 인증 및 정보 관리 서비스를 추상화하는 인터페이스 클래스
 */

public interface IUsersManager {

    /**
     * Passed as the type argument of getPointHistory. The names are single letters and carry no
     * meaning in this interface, so check the implementation before adding, renaming or reordering
     * constants. Code that relies on name() or ordinal() would change if they are edited.
     */
    public static enum PointHistoryOption {
        A,
        S,
        U,
    }

    /**
     * Google Account를 이용하여 User Id를 생성하고 로그인하는 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userName 사용자 이름
     * @param email 사용자 이메일
     * @param imageUrl 사용자 프로필 이미지 URL
     * @param callback 비동기 처리를 위한 Callback 객체
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public int signInViaGoogle(Context context, String serviceId, String userName, String email, String imageUrl, AstronUserCallback callback) throws AstronUsersException;

    /**
     * Facebook Account를 이용하여 User Id를 생성하고 로그인하는 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userName 사용자 이름
     * @param email 사용자 이메일
     * @param imageUrl 사용자 프로필 이미지 URL
     * @param callback 비동기 처리를 위한 Callback 객체
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public int signInViaFacebook(Context context, String serviceId, String userName, String email, String imageUrl, AstronUserCallback callback) throws AstronUsersException;

    /**
     * 로그아웃 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronRespBaseModel>int signOut(Context context, String serviceId, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 탈퇴 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronRespBaseModel>int unsubscribe(Context context, String serviceId, AstronHandler<T> handler) throws AstronUsersException;



    /**
     * 사용자의 현재 Point 정보 조회 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param callback 요청한 결과를 처리할 callback
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public int getCurrentPoints(Context context, String serviceId, String userId, AstronUserPointCallback callback) throws AstronUsersException;

    /**
     * 사용자의 현재 Point 정보 추가 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param symbol Point 식별자
     * @param amount Point 증가 수치
     * @param reason Point 증가 이유
     * @param callback 요청한 결과를 처리할 callback
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public int addPoint(Context context, String serviceId, String userId, String symbol, long amount, String reason, AstronUserPointCallback callback) throws AstronUsersException;

    /**
     * 사용자의 현재 Point 정보 삭감 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param symbol Point 식별자
     * @param amount Point 삭감 수치
     * @param callback 요청한 결과를 처리할 callback
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public int spendPoint(Context context, String serviceId, String userId, String symbol, long amount, AstronUserPointCallback callback) throws AstronUsersException;

    /**
     * 사용자의 Point 변화에 대한 정보 조회 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param type Point 변화 타입
     * @param offset Point 변화 리스트 조회 시작 offset
     * @param limit Point 변화 리스트 조회 개수 제한
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserPointHistoryModel>int getPointHistory(Context context, String serviceId, String userId, PointHistoryOption type, int offset, int limit, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자의 디바이스 정보 조회 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserDeviceListModel>int getDeviceList(Context context, String serviceId, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 타 사용자의 디바이스 정보 조회 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param appId 앱 아이디
     * @param authType 인증 타입
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserDeviceListModel>int getDeviceList(Context context, String serviceId, String appId, String authType, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자의 디바이스 정보 삭제 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param deviceId 삭제할 디바이스 아이디 목록
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronRespBaseModel>int releaseDevice(Context context, String serviceId, List<String> deviceId, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자의 디바이스 정보 변경 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param deviceStatus 해당 디바이스의 변경할 status 값
     * @param pushStatus 해당 디바이스의 변경할 푸시 수신 여부
     * @param deviceId 대상 디바이스 아이디 목록
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronRespBaseModel>int releaseDevice(Context context, String serviceId, String deviceStatus, String pushStatus, List<String> deviceId, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자의 Astron Item 목록 조회 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param offset Item 리스트 조회시 시작 offset
     * @param limit Item 리스트 조회 개수 제한
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserItemListModel>int getItems(Context context, String serviceId, String userId, int offset, int limit, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자의 Astron Item 목록 상세 조회 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param itemId 조회할 Item 아이디
     * @param itemType 조회할 itemType
     * @param status 조회할 Item의 사용 상태 (false : 미사용 "N" / true : 사용 "Y")
     * @param nowTimestamp 사용 만료 기간이 있는 Item의 현재 시간정보
     * @param rowStaff 현재 미사용
     * @param offset Item 리스트 조회시 시작 offset
     * @param limit Item 리스트 조회 개수 제한
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserItemListModel>int getItems(Context context, String serviceId, String userId, String itemId, String itemType, String status, String nowTimestamp, String rowStaff, int offset, int limit, AstronHandler<T> handler) throws AstronUsersException;



    /**
     * 디바이스 Id를 이용하여 계정 정보 토큰 정보를 조회하는 기능
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param callback 비동기 처리를 위한 Callback 객체
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public int getUserInfo(Context context, String serviceId, AstronUserCallback callback) throws AstronUsersException;


    /**
     * 사용자 Astron Item 이력 목록 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param offset Item 리스트 조회시 시작 offset
     * @param limit Item 리스트 조회 개수 제한
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserItemListModel>int getItemHistory(Context context, String serviceId, String userId, int offset, int limit, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자 Astron Item 이력 목록 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param itemId 조회할 Item 아이디
     * @param itemType 조회할 itemType
     * @param status 조회할 Item의 사용 상태 (false : 미사용 "N" / true : 사용 "Y")
     * @param nowTimestamp 사용 만료 기간이 있는 Item의 현재 시간정보
     * @param rowStaff 현재 미사용
     * @param offset Item 리스트 조회시 시작 offset
     * @param limit Item 리스트 조회 개수 제한
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserItemListModel>int getItemHistory(Context context, String serviceId, String userId, String itemId, String itemType, String status, String nowTimestamp, String rowStaff, int offset, int limit, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자 Astron Item 이력 목록 사이즈 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param itemId 조회할 Item 아이디
     * @param itemType 조회할 itemType
     * @param status 조회할 Item의 사용 상태 (false : 미사용 "N" / true : 사용 "Y")
     * @param nowTimestamp 사용 만료 기간이 있는 Item의 현재 시간정보
     * @param rowStaff 현재 미사용
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserItemHistoryListSizeModel>int getItemHistoryListSize(Context context, String serviceId, String userId, String itemId, String itemType, String status, String nowTimestamp, String rowStaff, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자 Astron Item 목록 사이즈 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param itemId 조회할 Item 아이디
     * @param itemType 조회할 itemType
     * @param status 조회할 Item의 사용 상태 (false : 미사용 "N" / true : 사용 "Y")
     * @param nowTimestamp 사용 만료 기간이 있는 Item의 현재 시간정보
     * @param rowStaff 현재 미사용
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserItemListSizeModel>int getItemListSize(Context context, String serviceId, String userId, String itemId, String itemType, String status, String nowTimestamp, String rowStaff, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자 Astron Item 목록 합계 조회
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param itemId 조회할 Item 아이디
     * @param itemType 조회할 itemType
     * @param status 조회할 Item의 사용 상태 (false : 미사용 "N" / true : 사용 "Y")
     * @param nowTimestamp 사용 만료 기간이 있는 Item의 현재 시간정보
     * @param rowStaff 현재 미사용
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronUserItemListSumModel>int getItemListSum(Context context, String serviceId, String userId, String itemId, String itemType, String status, String nowTimestamp, String rowStaff, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자 Astron Item 추가
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param itemType 추가할 itemType
     * @param status 추가할 Item의 사용 상태 ("Y" / "N")
     * @param amount 추가할 Item의 개수
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronRespBaseModel>int addItem(Context context, String serviceId, String userId, String itemType, String status, int amount, AstronHandler<T> handler) throws AstronUsersException;

    /**
     * 사용자 Astron Item 추가 (만료 정보 포함)
     *
     * @param context Android application의 context
     * @param serviceId Astron 프로젝트 Service Id
     * @param userId Astron 관리 사용자 아이디
     * @param itemType 추가할 itemType
     * @param status 추가할 Item의 사용 상태 ("Y" / "N")
     * @param amount 추가할 Item의 개수
     * @param expirePeriod Astron Item 만료시 기간
     * @param expirePeriodType Astron Item 만료시 기간 타입
     * @param startTimestamp Astron Item 사용 시작 시간정보
     * @param handler 요청한 결과를 처리할 handler
     * @return 비동기 처리를 위한 Posix Thread Id
     * @throws AstronUsersException
     */
    public <T extends AstronRespBaseModel>int addItem(Context context, String serviceId, String userId, String itemType, String status, int amount, String expirePeriod, String expirePeriodType, String startTimestamp, AstronHandler<T> handler) throws AstronUsersException;
}
