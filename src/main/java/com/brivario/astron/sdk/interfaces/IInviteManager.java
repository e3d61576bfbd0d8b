package com.brivario.astron.sdk.interfaces;

import android.app.Activity;

import com.brivario.astron.sdk.common.exception.AstronInviteException;
import com.brivario.astron.sdk.services.invite.model.InviteType;

/**
 * [클래스 개요]
 * 초대 서비스를 추상화하는 인터페이스 클래스
 */

public interface IInviteManager {

    /**
     * 문자 초대메시지 전송 서비스
     *
     * @param activity 실행된 사용자의 현재 activity
     * @param type 초대 서비스 타입
     * @param phone 문자메시지를 보낼 전화번호
     * @param message 문자메시지로 보낼 메시지
     * @return 메시지 전송 성공 여부
     * @throws AstronInviteException
     */
    public boolean inviteViaText(Activity activity, InviteType type, String phone, String message) throws AstronInviteException;
}
