/*
 * Shows or acts on an app push whose details arrive as intent extras. With directLink set, as when
 * the notification is tapped, it logs a statistics event, follows the link through LinkType.goLink
 * and finishes without setting a layout. Otherwise it shows the message in a popup, and only the
 * positive button logs, cancels the matching notification and follows the link.
 */
package com.velsanex.atom.store.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.base.BaseActivity;
import com.velsanex.atom.store.common.util.DateUtil;
import com.velsanex.atom.store.common.util.StatisticsUtil;

public class AsPushActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		boolean directLink = intent.getBooleanExtra("directLink", false);
		String message = intent.getStringExtra("message");
		String realMessage = message;
		// The statistics label keeps at most the first 10 characters: a 25-character message is
		// cut to its first 10, while a 6-character one is kept whole.
		if (message.length() >= 10) {
			realMessage = message.substring(0, 10);
		}
		
		final String linkType = intent.getStringExtra("linkType");
		final String link = intent.getStringExtra("link");
		final long registerDate = intent.getLongExtra("registerDate", 0);

		final String actionType = new StringBuilder()
		.append(DateUtil.getStatisticsDateFormat(registerDate))
		.append("_")
		.append(realMessage)
		.toString();
		
		if (directLink) {
			StatisticsUtil.sendGoogleActionLog(this, "AS_PUSH_DTL", actionType, "Notification = "+linkType+"##"+link, 1);
			LinkType.goLink(linkType, link);
			finish();
		} else {
			setContentView(R.layout.activity_as_push);
			
			TextView messageTextView = (TextView)findViewById(R.id.as_push_message_textview);
	        messageTextView.setText(message);
	        
	        findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StatisticsUtil.sendGoogleActionLog(AsPushActivity.this, "AS_PUSH_DTL", actionType, "Popup = "+linkType+"##"+link, 1);
					
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					// The id is registerDate narrowed to int, the same value the receiver posted
					// the notification under, so this removes that entry.
					notificationManager.cancel((int)registerDate);
					
					LinkType.goLink(linkType, link);
					finish();
				}
			});
		}
	}

}
