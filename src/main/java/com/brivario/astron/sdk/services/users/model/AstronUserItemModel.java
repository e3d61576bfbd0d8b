/*
 * Mutable holder for one inventory entry, with identifiers, a content id, a quantity, three extra
 * strings and register and modify dates. Every shorter constructor chains into the eleven-argument
 * one, so the field initializers are always overwritten; omitted extras become null and omitted
 * dates become -1. AstronUserItemListModel builds instances from server entries, and the setters
 * let callers change any field afterwards.
 */
package com.brivario.astron.sdk.services.users.model;

public class AstronUserItemModel {
    private String userId = null;
    private String serviceId = null;
    private String typeId = null;
    private String appId = null;
    private String contentId = null;
    /**
     * Quantity of the entry; it is exposed as getCount and setCount rather than under its field
     * name.
     */
    private int ea = 0;
    private String extra1 = null;
    private String extra2 = null;
    private String extra3 = null;
    /**
     * A value of -1 here means the date was not given, both from the shorter constructors and from
     * AstronUserItemListModel when the server omits it.
     */
    private long registerDate = 0L;
    private long modifyDate = 0L;

    /**
     * Stores every argument as given, with no checks, so a negative ea or null identifiers are
     * kept.
     */
    public AstronUserItemModel(String userId, String serviceId, String typeId, String appId, String contentId, int ea, String extra1, String extra2, String extra3, long registerDate, long modifyDate) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.typeId = typeId;
        this.appId = appId;
        this.contentId = contentId;
        this.ea = ea;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.registerDate = registerDate;
        this.modifyDate = modifyDate;
    }

    /**
     * Identifiers and quantity only: this goes through the nine-argument constructor, so the
     * extras are null and both dates are -1.
     */
    public AstronUserItemModel(String userId, String serviceId, String typeId, String appId, String contentId, int ea) {
        this(userId, serviceId, typeId, appId, contentId, ea, null, null, null);
    }

    public AstronUserItemModel(String userId, String serviceId, String typeId, String appId, String contentId, int ea, String extra1, String extra2, String extra3) {
        this(userId, serviceId, typeId, appId, contentId, ea, extra1, extra2, extra3, -1, -1);
    }

    /**
     * Dates without extras: the three extra strings stay null.
     */
    public AstronUserItemModel(String userId, String serviceId, String typeId, String appId, String contentId, int ea, long registerDate, long modifyDate) {
        this(userId, serviceId, typeId, appId, contentId, ea, null, null, null, registerDate, modifyDate);
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getAppId() {
        return appId;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Returns the ea field; there is no getEa.
     */
    public int getCount() {
        return ea;
    }

    public void setCount(int ea) {
        this.ea = ea;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }
}
