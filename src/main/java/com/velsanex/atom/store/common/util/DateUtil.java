package com.velsanex.atom.store.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date conversions and formats.
 */
public class DateUtil {

	/**
	 * Shifts a time by the device's zone offset, so that formatting the result in the local zone
	 * shows the GMT date and time. Example: in UTC+9, 09:00 local (00:00 GMT) gives a time that
	 * formats as 00:00.
	 * @param timeMillis
	 * @return
	 */
	public static long getGMT(long timeMillis) {
		// getOffset takes the time itself, so the daylight saving in force at that moment is
		// counted.
		return timeMillis - TimeZone.getDefault().getOffset(timeMillis);
	}

	/**
	 * Date part of statistics action names, such as "20140301".
	 * @param timeMillis
	 * @return
	 */
	public static String getStatisticsDateFormat(long timeMillis) {
		// A new formatter per call, since a shared SimpleDateFormat is not thread-safe. Locale.US
		// keeps the digits ASCII.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(timeMillis));
	}
}
