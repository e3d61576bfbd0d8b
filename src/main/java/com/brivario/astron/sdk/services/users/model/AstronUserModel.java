/*
 * Reads user information straight from the response body on every call rather than storing it in
 * fields. The string and map getters return null when the body or key is missing, while the two
 * date getters return -1 instead.
 */
package com.brivario.astron.sdk.services.users.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.util.Map;

/**
 * 서버에서 응답받은 유저정보를 포함하여
 * 응답 객체를 처리하는 모델 클래스
 */
public class AstronUserModel extends AstronRespBaseModel {
    public String getAuthType() {
        String ret = null;
        if (resultBody != null) {
            ret = (String) resultBody.get("authType");
        }
        return ret;
    }

    public String getUserEmail() {
        String ret = null;
        if (resultBody != null) {
            ret = (String) resultBody.get("userEmail");
        }
        return ret;
    }

    public String getUserName() {
        String ret = null;
        if (resultBody != null) {
            ret = (String) resultBody.get("userName");
        }
        return ret;
    }

    /**
     * Casts userExtraInfo to a map without copying it here; a non-map value throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getUserExtraInfo() {
        Map<String, Object> ret = null;
        if (resultBody != null && resultBody.get("userExtraInfo") != null) {
            ret = (Map<String, Object>) resultBody.get("userExtraInfo");
        }
        return ret;
    }

    /**
     * Parses the value's text form, so 12345 or "12345" both give 12345; a boxed Long is used so
     * that a missing key can be told apart and mapped to -1.
     */
    public long getRegisterDate() {
        Long ret = null;
        if (resultBody != null && resultBody.get("registerDate") != null) {
            ret = Long.parseLong(resultBody.get("registerDate").toString());
        }
        return (ret == null) ? -1 : ret;
    }

    public long getLastLoginDate() {
        Long ret = null;
        if (resultBody != null && resultBody.get("lastLoginDate") != null) {
            ret = Long.parseLong(resultBody.get("lastLoginDate").toString());
        }
        return (ret == null) ? -1 : ret;
    }
}
