/*
 * Stand-in for support-v4's WakefulBroadcastReceiver, which r7 lacks: a receiver base that starts
 * a service under a partial wake lock, one per started intent, until the service completes the
 * intent.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_WAKE_LOCK_ID = "android.support.v4.content.wakefulLockId";
	/** A lock is let go after this long even if its intent is never completed. */
	private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;

	private static final SparseArray<PowerManager.WakeLock> wakeLocks
			= new SparseArray<PowerManager.WakeLock>();
	private static int nextId = 1;

	/**
	 * Starts the service that the intent names and holds a wake lock for it, marking the intent so
	 * that completeWakefulIntent finds the lock. Returns null, holding no lock, when no service was
	 * started.
	 */
	public static ComponentName startWakefulService(Context context, Intent intent) {
		synchronized (wakeLocks) {
			// The id is never wrapped back to 1 past Integer.MAX_VALUE, unlike the library, which
			// restarts at 1.
			int id = nextId++;
			intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
			ComponentName component = context.startService(intent);
			if (component == null) {
				return null;
			}

			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"wakeful:" + component.flattenToShortString());
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire(WAKE_LOCK_TIMEOUT);
			wakeLocks.put(id, wakeLock);
			return component;
		}
	}

	/**
	 * Lets go of the wake lock taken for the intent. Returns false for an intent that
	 * startWakefulService did not start.
	 */
	public static boolean completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		if (id == 0) {
			return false;
		}

		synchronized (wakeLocks) {
			PowerManager.WakeLock wakeLock = wakeLocks.get(id);
			if (wakeLock != null) {
				wakeLocks.remove(id);
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
			}
			return true;
		}
	}
}
