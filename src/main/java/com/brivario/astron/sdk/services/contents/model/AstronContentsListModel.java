/*
 * Wraps a contents-list response. It reads the domain, server time, total size and per-item list
 * from the inherited result body, and the nested static helper pulls single fields out of one item
 * map. A caller typically takes getContentsInfoList and passes each element to the helper methods.
 * Numeric getters return -1 when a value is missing, and string, list or map getters return null.
 */
package com.brivario.astron.sdk.services.contents.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.util.List;
import java.util.Map;

public class AstronContentsListModel extends AstronRespBaseModel {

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
     * return current time(Type long) of the Astron DD Server
     *
     * @return long
     */
    public long getAstronCurrentTime() {
        Long ret = null;
        // The value is parsed from its string form, so a Long, an Integer or a numeric string all
        // work; a non-numeric value throws NumberFormatException.
        if (resultBody != null && resultBody.get("current") != null) {
            ret = Long.parseLong(resultBody.get("current").toString());
        }
        return ret == null ? -1 : ret;
    }

    /**
     * return total size of the contents
     *
     * @return long
     */
    public long getContentsTotalSize() {
        Long ret = null;
        if (resultBody != null && resultBody.get("totalSize") != null) {
            ret = Long.parseLong(resultBody.get("totalSize").toString());
        }
        return ret == null ? -1 : ret;
    }

    /**
     * return List<Map<String, Object>> of ContentsInfo
     *
     * @return List<Map<String, Object>>
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getContentsInfoList() {
        List<Map<String, Object>> ret = null;
        if (resultBody != null && resultBody.get("contentsList") != null) {
            // The stored list is returned as the same reference. The unchecked cast means a wrong
            // element type only fails later, when the caller uses that element.
            ret = (List<Map<String, Object>>) resultBody.get("contentsList");
        }

        return ret;
    }


    /**
     * Static readers for one element of the contents list. Each returns null, or -1 for dates,
     * when the given map is null or lacks the key, so callers need not check either case.
     */
    public static class AstronContentsListModelUtil {

        @SuppressWarnings("unchecked")
        public static String getServiceId(final Map<String, Object> map) {
            String ret = null;
            if (map != null) {
                ret = (String) map.get("serviceId");
            }

            return ret;
        }

        @SuppressWarnings("unchecked")
        public static String getContentsTypeId(final Map<String, Object> map) {
            String ret = null;
            if (map != null) {
                ret = (String) map.get("contentsTypeId");
            }

            return ret;
        }


        @SuppressWarnings("unchecked")
        public static String getContentsId(final Map<String, Object> map) {
            String ret = null;
            if (map != null) {
                ret = (String) map.get("contentsId");
            }

            return ret;
        }

        @SuppressWarnings("unchecked")
        public static String getContentsProviderId(final Map<String, Object> map) {
            String ret = null;
            if (map != null) {
                ret = (String) map.get("contentsProviderId");
            }

            return ret;
        }

        @SuppressWarnings("unchecked")
        public static long getRegisterDate(final Map<String, Object> map) {
            Long ret = null;
            if (map != null) {
                // Unlike the top-level numeric getters, this casts directly, so the stored date
                // must already be a Long; an Integer value would throw ClassCastException.
                ret = (Long) map.get("registerDate");
            }
            return ret == null ? -1 : ret;
        }

        @SuppressWarnings("unchecked")
        public static long getModifyDate(final Map<String, Object> map) {
            Long ret = null;
            if (map != null) {
                ret = (Long) map.get("modifyDate");
            }
            return ret == null ? -1 : ret;
        }

        @SuppressWarnings("unchecked")
        public static Map<String, Object> getContentsInfoMap(final Map<String, Object> map) {
            Map<String, Object> ret = null;
            if (map != null && map.get("contentsFieldSet") !=null) {
                // Returns the item's nested contentsFieldSet map, not the item map itself.
                ret = (Map<String, Object>) map.get("contentsFieldSet");
            }

            return ret;
        }

    }
}
