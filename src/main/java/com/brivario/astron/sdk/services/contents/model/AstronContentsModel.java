/*
 * Reads a single-contents response. Identifying fields and dates come from the nested contentsInfo
 * map, while the server time and contents domain sit directly on the inherited result body. Every
 * getter guards against a missing body or a missing contentsInfo entry, returning null for strings
 * and maps and -1 for numbers, so the getters can be called in any order.
 */
package com.brivario.astron.sdk.services.contents.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.util.Map;

public class AstronContentsModel extends AstronRespBaseModel {


    /**
     * return serviceId of the contents
     * @return String 
     */
    @SuppressWarnings("unchecked")
    public String getServiceId() {
        String ret = null;
        if (resultBody != null && resultBody.get("contentsInfo") != null) {
            // Only the presence of contentsInfo is checked. If it is present but not a map, the
            // cast throws ClassCastException, and a missing serviceId inside it yields null.
            ret = (String) ((Map<String, Object>) resultBody.get("contentsInfo")).get("serviceId");
        }

        return ret;
    }

    /**
     * return current time(Type long) of the Astron DD Server
     *
     * @return long
     */
    public long getAstronCurrentTime() {
        Long ret = null;
        if (resultBody != null && resultBody.get("current") != null) {
            // Parsing the string form accepts any numeric representation of "current"; a missing
            // key returns -1.
            ret = Long.parseLong(resultBody.get("current").toString());
        }

        return ret == null ? -1 : ret;
    }

    /**
     * return contentsTypeId of the contents
     * @return String 
     */
    @SuppressWarnings("unchecked")
    public String getContentsTypeId() {
        String ret = null;
        if (resultBody != null && resultBody.get("contentsInfo") != null) {
            ret = (String) ((Map<String, Object>) resultBody.get("contentsInfo")).get("contentsTypeId");
        }
        return ret;
    }

    /**
     * return contentsId of the contents
     * @return String 
     */
    @SuppressWarnings("unchecked")
    public String getContentsId() {
        String ret = null;
        if (resultBody != null && resultBody.get("contentsInfo") != null) {
            ret = (String) ((Map<String, Object>) resultBody.get("contentsInfo")).get("contentsId");
        }
        return ret;
    }

    /**
     * return contentsProviderId of the contents
     * @return String 
     */
    @SuppressWarnings("unchecked")
    public String getContentsProviderId() {
        String ret = null;
        if (resultBody != null && resultBody.get("contentsInfo") != null) {
            ret = (String) ((Map<String, Object>) resultBody.get("contentsInfo")).get("contentsProviderId");
        }
        return ret;
    }

    /**
     * return registerDate of the contents
     * @return long 
     */
    @SuppressWarnings("unchecked")
    public long getRegisterDate() {
        Long ret = null;
        if (resultBody != null && resultBody.get("contentsInfo") != null) {
            // The stored date must already be a Long, because this direct cast, unlike the parsing
            // in getAstronCurrentTime, fails on other number types. A date missing inside
            // contentsInfo also gives -1.
            ret = (Long) ((Map<String, Object>) resultBody.get("contentsInfo")).get("registerDate");
        }
        return ret == null ? -1 : ret;
    }

    /**
     * return modifyDate of the contents
     * @return long 
     */
    @SuppressWarnings("unchecked")
    public long getModifyDate() {
        Long ret = null;
        if (resultBody != null && resultBody.get("contentsInfo") != null) {
            ret = (Long) ((Map<String, Object>) resultBody.get("contentsInfo")).get("modifyDate");
        }
        return ret == null ? -1 : ret;
    }

    /**
     * return contentsDomain String
     *
     * @return String
     */
    public String getContentsDomain() {
        String ret = null;
        if (resultBody != null) {
            ret = (String) resultBody.get("contentsDomain");
        }

        return ret;
    }

    /**
     * return contentsInfo map
     *
     * @return Map<String, Object>
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getContentsInfoMap() {
        Map<String, Object> ret = null;
        if (resultBody != null && resultBody.get("contentsInfo") != null) {
            // Goes down two levels, first contentsInfo and then contentsFieldSet, and returns the
            // inner map; the result is null if the second level is missing.
            ret = (Map<String, Object>) (((Map<String, Object>) resultBody.get("contentsInfo")).get("contentsFieldSet"));
        }

        return ret;
    }
}
