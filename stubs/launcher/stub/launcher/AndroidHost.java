/*
 * Host stand-in: the part of Android that runs the app's activities under Robolectric. It keeps
 * the activity stack (a started activity goes on top and the one below stops; when the top one
 * finishes, the one below resumes; CLEAR_TOP, SINGLE_TOP and CLEAR_TASK as Android reads them),
 * runs the main looper and its clock while the app's background work goes on, and gives the
 * device a Wi-Fi connection, as this machine has its own network. None of the app's logic is here.
 */
package stub.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AndroidHost {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** The intents that no activity of this app handles (browser, market), as other apps get them. */
	public final List<Intent> outside = new ArrayList<Intent>();

	public AndroidHost() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Starts an activity as Android would for this intent, then lets the app run until it is idle. */
	public void start(Intent intent) throws Exception {
		open(intent);
		run(0);
	}

	/** Runs the app until the condition holds or the time is up; tells whether it holds. */
	public boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws Exception {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			run(50);
		}
		return true;
	}

	/** Runs the main looper and its clock for a while, and starts and ends the activities that the app asked for. */
	public void run(long millis) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		if (millis > 0) {
			Thread.sleep(millis);
		}
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			open(next);
		}
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(stack)) {
			if (controller.get().isFinishing()) {
				end(controller, true);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public <T extends Activity> T find(Class<T> type) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (type.isInstance(stack.get(i).get())) {
				return type.cast(stack.get(i).get());
			}
		}
		return null;
	}

	private void open(Intent intent) throws Exception {
		// An intent without a component goes to the outside list even if one of this app's own
		// activities declares a filter for it, whereas Android would resolve it against this app
		// too.
		if (intent.getComponent() == null) {
			System.out.println("[host] no activity of this app handles " + intent);
			outside.add(intent);
			return;
		}
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		int flags = intent.getFlags();
		// The task is cleared on this flag alone, whereas Android honours CLEAR_TASK only together
		// with FLAG_ACTIVITY_NEW_TASK.
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				stack.get(stack.size() - 1).get().finish();
				end(stack.get(stack.size() - 1), false);
			}
		}
		int existing = -1;
		for (int i = 0; i < stack.size(); i++) {
			if (stack.get(i).get().getClass() == type) {
				existing = i;
			}
		}
		int top = stack.size() - 1;
		boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && existing >= 0;
		boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		if (clearTop || (singleTop && existing == top && existing >= 0)) {
			while (stack.size() - 1 > existing) {
				stack.get(stack.size() - 1).get().finish();
				end(stack.get(stack.size() - 1), false);
			}
			ActivityController<? extends Activity> target = stack.get(existing);
			if (singleTop) {
				if (existing == top) {
					target.pause();
				} else {
					target.restart();
				}
				System.out.println("[host] new intent for " + type.getSimpleName() + " " + intent.getExtras());
				target.newIntent(intent).resume();
				return;
			}
			target.get().finish();
			end(target, false);
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		System.out.println("[host] starts " + type.getSimpleName() + " " + intent.getExtras());
		@SuppressWarnings("unchecked")
		ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) type, intent);
		stack.add(controller);
		controller.setup();
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
	}

	private void end(ActivityController<? extends Activity> controller, boolean resumeBelow) {
		boolean wasTop = !stack.isEmpty() && controller == stack.get(stack.size() - 1);
		stack.remove(controller);
		if (wasTop) {
			controller.pause();
			if (resumeBelow && !stack.isEmpty()) {
				stack.get(stack.size() - 1).restart().resume();
			}
			controller.stop();
		}
		controller.destroy();
	}
}
