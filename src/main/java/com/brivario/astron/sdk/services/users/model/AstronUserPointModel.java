/*
 * Mutable holder for one point record: identifiers, a point value and a register date.
 * AstronUserCurrPointModel builds it with the five-argument constructor, so registerDate is -1
 * there, while AstronUserPointHistoryModel passes a parsed registerDate.
 */
package com.brivario.astron.sdk.services.users.model;

public class AstronUserPointModel {
    private String userId = null;
    private String serviceId = null;
    private String typeId = null;
    private String appId = null;
    /**
     * Stored as a long, so values parsed by the response models are kept beyond int range.
     */
    private long pointValue = 0L;
    private long registerDate = 0L;

    /**
     * Stores the arguments without checks; negative point values are kept as given.
     */
    public AstronUserPointModel(String userId, String serviceId, String typeId, String appId, long pointValue, long registerDate) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.typeId = typeId;
        this.appId = appId;
        this.pointValue = pointValue;
        this.registerDate = registerDate;
    }

    /**
     * Leaves the register date unset, marked by -1 rather than the field's 0L default, which the
     * constructor chain always overwrites.
     */
    public AstronUserPointModel(String userId, String serviceId, String typeId, String appId, long pointValue) {
        this(userId, serviceId, typeId, appId, pointValue, -1);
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

    public long getPointValue() {
        return pointValue;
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

    public void setPointValue(long pointValue) {
        this.pointValue = pointValue;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }
}
