/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (no Play services here): the messaging
 * stand-in is always there, so the check always succeeds.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
