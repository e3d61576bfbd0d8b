/*
 * Reads the boolean "update" flag from the inherited response body, and reports false when either
 * the body or the flag is missing.
 */
package com.brivario.astron.sdk.services.contents.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

public class AstronAddEditableNunericFieldValueModel extends AstronRespBaseModel {

    public boolean getUpdate() {
        boolean ret = false;
        if (resultBody != null) {
            Boolean retObj = (Boolean) resultBody.get("update");
            if (retObj != null) {
                ret = retObj;
            }
        }
        return ret;
    }
}
