/*
 * Reads userInventoryAllEa from the response body as a long, parsed from its text form, and
 * returns 0 when the body or key is missing.
 */
package com.brivario.astron.sdk.services.users.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

public class AstronUserItemListSumModel extends AstronRespBaseModel {
    public long getTotalCount() {
        long ret = 0;
        if (resultBody != null && resultBody.get("userInventoryAllEa") != null) {
            ret = Long.parseLong(resultBody.get("userInventoryAllEa").toString());
        }
        return ret;
    }
}
