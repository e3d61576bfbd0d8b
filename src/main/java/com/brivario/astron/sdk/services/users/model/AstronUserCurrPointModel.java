/*
 * Reads the user's current point record from a server response body and turns it into an
 * AstronUserPointModel; the body is the resultBody field inherited from AstronRespBaseModel.
 */
package com.brivario.astron.sdk.services.users.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.util.Map;

/**
 * 서버에서 응답받은 유저의 포인트 정보를 포함하여
 * 응답 객체를 처리하는 모델 클래스
 * 
 */
public class AstronUserCurrPointModel extends AstronRespBaseModel {
    /**
     * Returns null when there is no body or no point entry; otherwise the point entry must be a
     * map, or the cast fails.
     */
    @SuppressWarnings("unchecked")
    public AstronUserPointModel getCurrentUserPoints() {
        AstronUserPointModel ret = null;
        if (resultBody != null && resultBody.get("point") != null) {
            ret = convert((Map<String, Object>) resultBody.get("point"));
        }
        return ret;
    }

    private AstronUserPointModel convert(Map<String, Object> source) {
        return new AstronUserPointModel(
            (String) source.get("userId"),
            (String) source.get("serviceId"),
            (String) source.get("typeId"),
            (String) source.get("appId"),
            Long.parseLong(source.get("pointValue").toString()));
    }
}
