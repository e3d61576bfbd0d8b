/*
 * Turns an inventory response into a total count and a list of AstronUserItemModel objects, one
 * built from each userInventoryList entry.
 */
package com.brivario.astron.sdk.services.users.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AstronUserItemListModel extends AstronRespBaseModel {
    /**
     * Returns 0 when totalCount is missing; the value is parsed from its text form, so a count too
     * large for int throws NumberFormatException.
     */
    public int getTotalCount() {
        int ret = 0;
        if (resultBody != null && resultBody.get("totalCount") != null) {
            ret = Integer.parseInt(resultBody.get("totalCount").toString());
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public List<AstronUserItemModel> getUserItemList() {
        // Null, not an empty list, signals a missing body or userInventoryList key.
        List<AstronUserItemModel> ret = null;
        if (resultBody != null && resultBody.get("userInventoryList") != null) {
            ret = convert((List<Map<String, Object>>) resultBody.get("userInventoryList"));
        }
        return ret;
    }

    private List<AstronUserItemModel> convert(List<Map<String, Object>> sources) {
        List<AstronUserItemModel> itemList = new ArrayList<AstronUserItemModel>();

        for (Map<String, Object> item : sources) {
            // ea is required and parsed from text, so "3" becomes 3 and a missing ea throws
            // NullPointerException; an absent registerDate or modifyDate becomes -1, the same
            // default the shorter AstronUserItemModel constructors use.
            itemList.add(new AstronUserItemModel(
                (String) item.get("userId"),
                (String) item.get("serviceId"),
                (String) item.get("typeId"),
                (String) item.get("appId"),
                (String) item.get("contentId"),
                Integer.parseInt(item.get("ea").toString()),
                (String) item.get("extra1"),
                (String) item.get("extra2"),
                (String) item.get("extra3"),
                (item.get("registerDate") != null) ? Long.parseLong(item.get("registerDate").toString()) : -1,
                (item.get("modifyDate") != null) ? Long.parseLong(item.get("modifyDate").toString()) : -1));
        }

        return itemList;
    }
}
