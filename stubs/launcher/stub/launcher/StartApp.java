/*
 * Host stand-in: starts the app the way Android would, inside Robolectric (the app's host here),
 * against the stand-in Astron server. It does the host's part only: it sends the launcher intent
 * (with the linkType/link given as -D properties), lets AndroidHost run the activities until the
 * main screen has its banners and first page of themes, then prints what the main screen shows and
 * writes a screenshot of it to target/main-screen.png.
 * Run: mvn -q test -Dtest=StartApp [-DlinkType=.. -Dlink=..]
 */
package stub.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.StartActivity;
import com.velsanex.atom.store.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stub.astron.AstronStubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

	@BeforeClass
	public static void startServer() throws Exception {
		AstronStubServer.start();
	}

	@Test
	public void start() throws Exception {
		AndroidHost host = new AndroidHost();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
		if (System.getProperty("linkType") != null) {
			launch.putExtra("linkType", System.getProperty("linkType"));
			launch.putExtra("link", System.getProperty("link"));
		}
		host.start(launch);
		host.runUntil(() -> mainScreenFilled(host.find(MainActivity.class)), 60000);
		host.run(500);
		MainActivity main = host.find(MainActivity.class);
		if (main == null) {
			throw new IllegalStateException("the main screen did not open");
		}
		show(main);
	}

	private static boolean mainScreenFilled(MainActivity main) {
		if (main == null) {
			return false;
		}
		ListView list = (ListView) main.findViewById(R.id.main_listview);
		return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				&& !texts(main.getWindow().getDecorView(), R.id.header_list_title).isEmpty();
	}

	private static void show(MainActivity main) throws Exception {
		View root = main.getWindow().getDecorView();
		System.out.println("Main screen");
		System.out.println("  banners: " + texts(root, R.id.header_list_title));
		ListView list = (ListView) main.findViewById(R.id.main_listview);
		List<String> themes = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			themes.addAll(texts(list.getAdapter().getView(i, null, list), R.id.theme_list_title));
		}
		System.out.println("  themes: " + themes);

		// the user scrolls down to where the banners end and the themes begin
		list.setSelectionFromTop(list.getHeaderViewsCount(), list.getHeight() / 4);
		// the screen draws its frames while the list's layout animation runs to its end
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		for (int frame = 0; frame < 40; frame++) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
			root.draw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		bitmap.eraseColor(0);
		root.draw(new Canvas(bitmap));
		File file = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot: " + file.getAbsolutePath());
	}

	private static List<String> texts(View view, int id) {
		List<String> found = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (view.getId() == id && view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return found;
	}
}
