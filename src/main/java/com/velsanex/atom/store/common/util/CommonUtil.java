package com.velsanex.atom.store.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.StartActivity;
import com.velsanex.atom.store.common.Constants;
import com.velsanex.atom.store.common.GlobalApplication;
import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.widget.CspAlertDialog;

import java.util.Locale;

/**
 * App-wide helpers: network state, version, locale, market and web links, and the ways the app
 * ends or restarts itself.
 */
public class CommonUtil {

	/**
	 * A fixed string; it agrees with context.getPackageName() only while the manifest package is
	 * this one.
	 */
	private static final String PACKAGE_NAME = "com.velsanex.atom.store";

	/**
	 * Needs no Context, so it can be read while enum constants (MarketType) are built.
	 * @return the app's package name
	 */
	public static String getPackageName() {
		return PACKAGE_NAME;
	}

	/**
	 * @param context
	 * @return true when a network connection is up
	 */
	public static boolean isCurrNetwork(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * @param context
	 * @return true when the active connection is a mobile (cellular) one
	 */
	public static boolean isCurrMobileNetwork(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		// Only TYPE_MOBILE counts; no active network gives false.
		return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as no connection.
		return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * @return the installed versionCode, or 0 when the package info cannot be read
	 */
	public static int getVersionCode() {
		PackageInfo packageInfo = getPackageInfo();
		return packageInfo == null ? 0 : packageInfo.versionCode;
	}

	/**
	 * @return the installed versionName, or "" when the package info cannot be read
	 */
	public static String getVersionName() {
		PackageInfo packageInfo = getPackageInfo();
		return packageInfo == null ? "" : StringUtil.getNullToSpace(packageInfo.versionName);
	}

	private static PackageInfo getPackageInfo() {
		try {
			// Needs GlobalApplication.onCreate to have run; before that getInstance is null.
			Context context = GlobalApplication.getInstance();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("", e);
			return null;
		}
	}

	/**
	 * @return the country of the device locale, such as "KR" or "US"
	 */
	public static String getUserLocaleCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * @return the language of the device locale, such as "ko" or "en"
	 */
	public static String getUserLocaleLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * dp를 픽셀로 변환한다. 예: 밀도 3(480dpi)에서 9dp는 27px.
	 * @param dp
	 * @param context
	 * @return
	 */
	public static float convertDpToPixel(float dp, Context context) {
		// Not rounded; a caller casting to int truncates, so 2.7px becomes 2.
		return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
	}

	/**
	 * Opens the URL in the browser. Throws ActivityNotFoundException when nothing can show it.
	 * @param context
	 * @param url
	 */
	public static void callWebView(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// A Context that is not an Activity (the Application, from push links) needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens a market URL, such as MarketType's "market://details?id=...". Without a market app a
	 * "market://" link is opened on the web store instead.
	 * @param context
	 * @param marketUrl
	 */
	public static void goMarket(Context context, String marketUrl) {
		try {
			callWebView(context, marketUrl);
		} catch (ActivityNotFoundException e) {
			Logger.e("", e);
			if (marketUrl.startsWith("market://")) {
				callWebView(context, "https://play.google.com/store/apps/" + marketUrl.substring("market://".length()));
			}
		}
	}

	/**
	 * Opens a theme's market URL and records the theme name as a market-link event.
	 * @param context
	 * @param themeMarketUrl
	 * @param themeName
	 */
	public static void goMarket(Context context, String themeMarketUrl, String themeName) {
		goMarket(context, themeMarketUrl);
		// Sent even when no app could open the link.
		StatisticsUtil.sendGoogleActionLog(context, "Theme", "Market Link", themeName, 1L);
	}

	/**
	 * Network failure: a dialog tells the user, then the app ends.
	 * @param activity
	 */
	public static void networkFail(final Activity activity) {
		// Not cancelable, so the button that ends the app is the only way out.
		new CspAlertDialog.Builder(activity).setTitle(R.string.common_0006)
				.setMessage("Cannot connect to the network. The app will close.")
				.setPositiveButton(R.string.common_0001, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishApp(activity);
					}
				}).setCancelable(false).show();
	}

	/**
	 * The auth token was refused: a dialog tells the user, then the app restarts from the splash,
	 * which fetches a new token.
	 * @param activity
	 */
	public static void authTokenFail(final Activity activity) {
		new CspAlertDialog.Builder(activity).setTitle(R.string.common_0006)
				.setMessage("Your session has expired. The app will restart.")
				.setPositiveButton(R.string.common_0001, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// true tells StartActivity to start over instead of finishing.
						goStartActivity(activity, true);
					}
				}).setCancelable(false).show();
	}

	/**
	 * Ends the app: every screen above StartActivity is cleared, and StartActivity, resumed
	 * without the restart flag, finishes itself.
	 * @param activity
	 */
	public static void finishApp(Activity activity) {
		goStartActivity(activity, false);
		// Finishes the caller too, in case it is not above StartActivity in the task.
		activity.finish();
	}

	private static void goStartActivity(Activity activity, boolean isRestart) {
		Intent intent = new Intent(activity, StartActivity.class);
		// CLEAR_TOP with SINGLE_TOP delivers the intent to the StartActivity already running,
		// through onNewIntent, after clearing every screen above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(Constants.RESTART_APP, isRestart);
		activity.startActivity(intent);
	}
}
