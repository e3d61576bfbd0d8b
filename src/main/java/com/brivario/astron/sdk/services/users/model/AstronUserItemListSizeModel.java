/*
 * Reads userInventorySize from the response body as a long parsed from its text form, or 0 when
 * the body or key is missing.
 */
package com.brivario.astron.sdk.services.users.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

public class AstronUserItemListSizeModel extends AstronRespBaseModel {
    public long getTotalCount() {
        long ret = 0;
        if (resultBody != null && resultBody.get("userInventorySize") != null) {
            ret = Long.parseLong(resultBody.get("userInventorySize").toString());
        }
        return ret;
    }
}
