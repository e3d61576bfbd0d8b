/*
 * Stand-in for Google Mobile Ads' AdRequest (no ad network here): a request carries nothing, since
 * no ad is fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	/** The name that stands for any emulator as a test device. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Test devices matter only to an ad network, so the name is not kept.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
