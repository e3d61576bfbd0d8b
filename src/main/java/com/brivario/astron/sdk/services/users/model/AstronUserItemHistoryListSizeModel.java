/*
 * Reads userInventoryHistorySize from the response body as a long, parsed from its text form so 7
 * or "7" give 7, or 0 when absent.
 */
package com.brivario.astron.sdk.services.users.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

public class AstronUserItemHistoryListSizeModel extends AstronRespBaseModel {
    public long getTotalCount() {
        long ret = 0;
        if (resultBody != null && resultBody.get("userInventoryHistorySize") != null) {
            ret = Long.parseLong(resultBody.get("userInventoryHistorySize").toString());
        }
        return ret;
    }
}
