/*
 * Handles two broadcasts: on boot it calls SharedPreferencesUtil.removePushTimeArray, and on the
 * app push action it turns the extras into a localized message and surfaces it. The message extra
 * is JSON read into a map and passed to ContentsUtil.getLangValue, and a blank result drops the
 * push. showAsPush then checks the notification preference and a market-specific exclusion; if
 * neither applies, it starts AsPushActivity as a popup and also posts a notification that reopens
 * it with directLink set. Each branch of showAsPush logs a statistics event labeled with the
 * register date and the first 10 characters of the message.
 */
package com.velsanex.atom.store.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.GlobalApplication;
import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.MarketType;
import com.velsanex.atom.store.common.util.ContentsUtil;
import com.velsanex.atom.store.common.util.DateUtil;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.common.util.StatisticsUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.velsanex.atom.store.notification.model.AsPushData;

import java.util.Date;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.v("onReceive " + new Date(System.currentTimeMillis()));
		
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			SharedPreferencesUtil.removePushTimeArray(GlobalApplication.getInstance());
			
			Logger.d("Push regist init");
		} else if (intent.getAction().equals("com.velsanex.atom.store.action.ACTION_AS_PUSH")){
			try {
				String message = StringUtil.getNullToSpace(intent.getStringExtra("message"));
				String linkType = StringUtil.getNullToSpace(intent.getStringExtra("linkType"));
				String link = StringUtil.getNullToSpace(intent.getStringExtra("link"));
				String current = StringUtil.getNullToSpace(intent.getStringExtra("current"));
				
				
				Class<Map> clazz = Map.class;
				ObjectMapper mapper = new ObjectMapper();
				// Accepting raw control characters lets JSON strings that contain literal line
				// breaks or tabs still parse.
				mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
				Map<String,Object> msgMap = mapper.readValue(message, clazz);
				String statusMessage = ContentsUtil.getLangValue(msgMap);
				
				if (!StringUtil.isNullSpace(statusMessage)) {
					// current carries the register time as decimal text; a non-numeric value makes
					// parseLong throw, and the catch below logs it and drops the push.
					AsPushData asPushData = new AsPushData(statusMessage, linkType, link, Long.parseLong(current));
					
					showAsPush(context, asPushData);
				}
			} catch (Exception e) {
				Logger.e("", e);
				return;
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showAsPush(Context context, AsPushData asPushData) {
    	String message = asPushData.getMessage();
    	String realMessage = message;
    	// This uses the same 10-character cut as AsPushActivity, so both sides log an identical
    	// actionType for one push.
    	if (message.length() >= 10) {
    		realMessage = message.substring(0, 10);
    	}
    	
    	
		final String linkType = asPushData.getLinkType();
		final String link = asPushData.getLink();
		final long registerDate = asPushData.getRegisterDate();
		
		final String targetType = "AS_PUSH_MST";
		final String actionType = new StringBuilder()
		.append(DateUtil.getStatisticsDateFormat(registerDate))
		.append("_")
		.append(realMessage)
		.toString();
		
		
		if (SharedPreferencesUtil.getNotification(context)) {
			
			// On the market singled out here, an in-app menu link to icon, widget, cate or recomm
			// is only logged, and no popup or notification is produced.
			if (MarketType.getCurrentMarket()==MarketType.OZSTORE &&
					LinkType.ATOMSTORE_MENU.getTypeInitial().equals(linkType) &&
					("icon".equals(link) ||
					"widget".equals(link) ||
					"cate".equals(link) ||
					"recomm".equals(link))) {
				StatisticsUtil.sendGoogleActionLog(context, targetType, actionType, "OZ Store 예외처리", 1);
			} else {
			
				StatisticsUtil.sendGoogleActionLog(context, targetType, actionType, "표시", 1);
				
				Intent intent = new Intent(context, AsPushActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("message", message);
				intent.putExtra("linkType", linkType);
				intent.putExtra("link", link);
				intent.putExtra("registerDate", registerDate);
				
				// The popup opens right away, while the notification built below remains as a
				// second way back to the same push.
				context.startActivity(intent);
				
				Intent notificationIntent = new Intent(context, AsPushActivity.class);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// directLink makes AsPushActivity skip its layout and follow the link at once when
				// the notification is tapped.
				notificationIntent.putExtra("directLink", true);
				notificationIntent.putExtra("message", message);
				notificationIntent.putExtra("linkType", linkType);
				notificationIntent.putExtra("link", link);
				notificationIntent.putExtra("registerDate", registerDate);
				// Both the request code and the notification id are the register time narrowed to
				// int, so pushes with distinct ids keep separate pending intents and entries, and
				// FLAG_CANCEL_CURRENT replaces the extras when an id repeats.
				PendingIntent pIntent = PendingIntent.getActivity(context, (int)registerDate, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
				bts.bigText(message);
				NotificationCompat.Builder builder  = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText(message)
					.setStyle(bts)
					.setTicker(message)
					.setVibrate(new long[]{0,100,150,100,150,1000})
					.setContentIntent(pIntent)
					.setAutoCancel(true);
				
				notificationManager.notify((int)registerDate, builder.build()); 
			}
		} else {
			// With notifications turned off in preferences, only the statistics event is sent.
			StatisticsUtil.sendGoogleActionLog(context, targetType, actionType, "Push 설정 해제", 1);
		}
	}
}
