/*
 * Holds a request ID, a success flag and result text; the constructor replaces the field defaults
 * of -1, false and null with its arguments.
 */
package com.brivario.astron.sdk.jni.model;

/**
 * Astron SDKでのレスポンス
 */
public class AstronJNIBasicModel {

    /** リクエストID */
    private int nid = -1;
    private boolean isSuccess = false;
    private String resultData = null;
    
    public AstronJNIBasicModel(int nid, boolean isSuccess, String resultData) {
    	this.nid = nid;
    	this.isSuccess = isSuccess;
    	this.resultData = resultData;
    }
}
