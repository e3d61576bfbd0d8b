/*
 * Stand-in for support-v4's NotificationCompat, which r7 has without BigTextStyle, setStyle and
 * build: the builder members that the app uses, building a framework Notification through
 * android.app.Notification.Builder. It shadows r7's whole class.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

	/**
	 * The expanded form of a notification that shows a long text.
	 */
	public static class BigTextStyle {
		private CharSequence bigText;

		public BigTextStyle() {
		}

		public BigTextStyle bigText(CharSequence cs) {
			bigText = cs;
			return this;
		}
	}

	public static class Builder {
		private final Notification.Builder builder;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setStyle(BigTextStyle style) {
			builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setTicker(CharSequence tickerText) {
			builder.setTicker(tickerText);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setVibrate(long[] pattern) {
			builder.setVibrate(pattern);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		/**
		 * Notification.Builder.build needs API 16, while the library's builder also works on older
		 * platforms.
		 */
		public Notification build() {
			return builder.build();
		}
	}
}
