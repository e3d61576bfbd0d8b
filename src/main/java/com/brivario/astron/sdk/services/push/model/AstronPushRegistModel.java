/*
 * Response model for push device registration that reads the "resultCRUD" entry from the inherited
 * resultBody as a String, returning null when the body or the entry is absent.
 */
package com.brivario.astron.sdk.services.push.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

/**
 * <pre>
 * 엱스트론 푸시 디바이스 등록 응답 모델 
 * </pre>
 */
public class AstronPushRegistModel extends AstronRespBaseModel {
	
	public String getResult() {
	    String ret = null;
	    
	    if(resultBody != null && resultBody.get("resultCRUD") != null){
	        ret = (String) resultBody.get("resultCRUD");
	    }
	    
	    return ret;
	}
}
