package com.velsanex.atom.store.notification.model;

/**
 * One push message to show: its text in the user's language, its link and the time it was sent.
 */
public class AsPushData {

	private String message;
	private String linkType;
	private String link;
	/**
	 * Send time in milliseconds; it also serves as the notification id.
	 */
	private long registerDate;

	/**
	 * All fields are set only here and there are no setters, so an instance never changes after
	 * construction.
	 */
	public AsPushData(String message, String linkType, String link, long registerDate) {
		this.message = message;
		this.linkType = linkType;
		this.link = link;
		this.registerDate = registerDate;
	}

	public String getMessage() {
		return message;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getLink() {
		return link;
	}

	public long getRegisterDate() {
		return registerDate;
	}
}
