package com.brivario.astron.sdk.services.users.model;

/**
 * One device of the user, as the server lists it in userDeviceList.
 */
public class AstronUserDeviceModel {
	private String deviceId = null;
	private String deviceModel = null;
	private String deviceOS = null;

	/**
	 * All three values are stored as given, null included, and cannot change afterwards.
	 */
	public AstronUserDeviceModel(String deviceId, String deviceModel, String deviceOS) {
		this.deviceId = deviceId;
		this.deviceModel = deviceModel;
		this.deviceOS = deviceOS;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public String getDeviceModel() {
		return this.deviceModel;
	}

	public String getDeviceOS() {
		return this.deviceOS;
	}
}
