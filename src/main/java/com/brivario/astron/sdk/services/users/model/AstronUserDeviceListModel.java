/*
 * Converts the userDeviceList array of a server response into a list of AstronUserDeviceModel
 * objects, one per entry, keeping the server's order.
 */
package com.brivario.astron.sdk.services.users.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 서버에서 응답받은 유저디바이스 정보를 포함하여
 * 응답 객체를 처리하는 모델 클래스
 * 
 */
public class AstronUserDeviceListModel extends AstronRespBaseModel {
    /**
     * Returns null, not an empty list, when the body or the userDeviceList key is missing; an
     * empty array gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public List<AstronUserDeviceModel> getUserDeviceList() {
        List<AstronUserDeviceModel> ret = null;
        if (resultBody != null && resultBody.get("userDeviceList") != null) {
            ret = convert((List<Map<String, Object>>) resultBody.get("userDeviceList"));
        }
        return ret;
    }

    private List<AstronUserDeviceModel> convert(List<Map<String, Object>> sources) {
        List<AstronUserDeviceModel> deviceList = new ArrayList<AstronUserDeviceModel>();

        for (Map<String, Object> item : sources) {
            // Each entry's fields are cast to String, so a non-string value throws
            // ClassCastException.
            deviceList.add(new AstronUserDeviceModel(
                (String) item.get("deviceId"),
                (String) item.get("deviceModel"),
                (String) item.get("deviceOS")));
        }
        return deviceList;
    }
}
