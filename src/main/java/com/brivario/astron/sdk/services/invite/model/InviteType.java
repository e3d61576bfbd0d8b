/*
 * Chooses where InviteManager sends an invite: DEFAULT opens the system chooser, and each other
 * constant targets one app package.
 */
package com.brivario.astron.sdk.services.invite.model;

public enum InviteType {
	
	INVITE_TYPE_DEFAULT("DEFAULT"),
	INVITE_TYPE_LINE("LINE"),
	INVITE_TYPE_KAKAOTALK("KAKAOTALK"),
	INVITE_TYPE_WECHAT("WECHAT"),
	INVITE_TYPE_FACEBOOK("FACEBOOK");
	
	private String typeInitial;

	private InviteType(String initial) {
		typeInitial = initial;
	}
	
	public String getTypeInitial() {
		return this.typeInitial;
	}

}
