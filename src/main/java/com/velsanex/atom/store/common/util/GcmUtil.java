package com.velsanex.atom.store.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.network.NetworkConstants;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.services.push.model.AstronPushRegistModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * GCM 등록: the GCM registration id is kept in the app's preference file once the Astron push
 * service has registered the device with it.
 */
public class GcmUtil {

	private static final String SHAREDMEMORY_KEY = "ATOM_STORE";
	private static final String SHAREDMEMORY_GCM_REG_ID = "GCM_REG_ID";

	/**
	 * @param context
	 * @return true when Google Play services are available for GCM
	 */
	public static boolean checkPlayServices(Context context) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	/**
	 * @param context
	 * @return the stored registration id, "" when the device is not registered yet
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(SHAREDMEMORY_GCM_REG_ID, "");
	}

	/**
	 * Registers with GCM on a worker thread, then registers the device with the Astron push
	 * service on the main thread. The id is stored only when Astron answers OK, so a failed
	 * registration is tried again on the next start.
	 * @param context
	 */
	public static void regist(Context context) {
		// The application context outlives the caller, and the worker thread and the posted
		// runnable hold on to it.
		final Context appContext = context.getApplicationContext();
		final Handler mainHandler = new Handler(Looper.getMainLooper());

		// register blocks on the network, so it runs off the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final String registrationId = GoogleCloudMessaging.getInstance(appContext).register(NetworkConstants.GOOGLE_API_SENDER_ID);
					Logger.d("GCM Registration ID : " + registrationId);

					// The Astron registration starts on the main thread, so its handler is created
					// there.
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							// The token and login id are read at this point, not when regist was
							// called.
							registDevice(appContext, registrationId);
						}
					});
				} catch (IOException e) {
					// Nothing is stored, so the device stays unregistered until regist runs again.
					Logger.e("GCM regist fail", e);
				}
			}
		}).start();
	}

	private static void registDevice(final Context context, final String registrationId) {
		try {
			NetworkDataServiceHelper.pushRegistDevice(SharedPreferencesUtil.getAuthToken(context), SharedPreferencesUtil.getLoginId(context),
					registrationId, new AstronHandler<AstronPushRegistModel>(AstronPushRegistModel.class) {

				@Override
				public void onSuccess(AstronPushRegistModel model) {
					if (AstronRespBaseModel.ResultCodeType.OK.equals(model.getResultCode())) {
						// Only an OK result stores the id; after this getRegistrationId stops
						// returning "". commit writes synchronously on the main thread.
						getPreferences(context).edit().putString(SHAREDMEMORY_GCM_REG_ID, registrationId).commit();
					} else {
						Logger.e("Push regist fail : " + model.getResultCode());
					}
				}

				@Override
				public void onFailure(AstronException e) {
					Logger.e("Push regist fail", e);
				}
			});
		} catch (AstronException e) {
			Logger.e("Push regist fail", e);
		}
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(SHAREDMEMORY_KEY, Context.MODE_PRIVATE);
	}
}
