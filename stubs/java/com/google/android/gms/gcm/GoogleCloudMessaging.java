/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (no messaging service here):
 * registration gives an id made from the package name and the sender ids, and the message type of
 * a received intent is read from its "message_type" extra.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {
	/** An ordinary message; an intent without a message type is one. */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	/** The service dropped messages that it held for the device. */
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	/** A message sent upstream could not be delivered. */
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	/**
	 * One instance per application.
	 */
	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new GoogleCloudMessaging(app);
		}
		return instance;
	}

	/**
	 * Registers the application for the given senders. The id is the same for the same package and
	 * senders, and differs when either differs.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("no sender id");
		}
		// Made on the device with no network call, so the library's IOException for an unreachable
		// service never comes.
		String key = context.getPackageName() + "|" + String.join(",", senderIds);
		return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
	}

	/**
	 * The message type of a received intent: its "message_type" extra, MESSAGE_TYPE_MESSAGE when
	 * it has none.
	 */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}
}
