/*
 * Converts a point-history response into a list of AstronUserPointModel entries, one per
 * pointHistoryList item in server order, and also exposes the total count.
 */
package com.brivario.astron.sdk.services.users.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 서버에서 응답받은 유저의 포인트 변화 이력 정보를 포함하여
 * 응답 객체를 처리하는 모델 클래스
 * 
 */
public class AstronUserPointHistoryModel extends AstronRespBaseModel {
    /**
     * Unlike the item count models, this returns the raw totalCount cast to String with no
     * parsing, and null when the body is missing.
     */
    public String getTotalCount() {
        String ret = null;
        if (resultBody != null) {
            ret = (String) resultBody.get("totalCount");
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public List<AstronUserPointModel> getUserPointHistory() {
        List<AstronUserPointModel> ret = null;
        if (resultBody != null && resultBody.get("pointHistoryList") != null) {
            ret = convert((List<Map<String, Object>>) resultBody.get("pointHistoryList"));
        }
        return ret;
    }

    private List<AstronUserPointModel> convert(List<Map<String, Object>> sources) {
        List<AstronUserPointModel> history = new ArrayList<AstronUserPointModel>();

        // Each entry needs pointValue and registerDate: both are parsed from their text forms, so
        // a missing one throws NullPointerException and non-numeric text throws
        // NumberFormatException.
        for (Map<String, Object> item : sources) {
            history.add(new AstronUserPointModel(
                (String) item.get("userId"),
                (String) item.get("serviceId"),
                (String) item.get("typeId"),
                (String) item.get("appId"),
                Long.parseLong(item.get("pointValue").toString()),
                Long.parseLong(item.get("registerDate").toString())));
        }

        return history;
    }
}
