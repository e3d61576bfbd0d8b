/*
 * Null-tolerant helpers that test for blank values and convert null to an empty string.
 */
package com.brivario.astron.sdk.common.util;

/**
 * [클래스 개요]
 * 단순히 String 처리를 위한 유틸리티 클래스
 */

public class AstronClientStringUtil {

    /**
     * Returns true for null or blank input; e.g. "  " gives true, " a " gives false.
     */
    public static boolean isNullSpace(Object str){
        boolean ret = false;

        if(str != null){
            if(str.toString().trim().equals("")){
                ret = true;
            }
        } else {
            ret = true;
        }

        return ret;
    }

    public static String getNullToSpace(Object str){
        return (str == null?"":str.toString());
    }

}
