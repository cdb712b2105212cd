/*
 * Shared base for the Robolectric tests. Before each test it starts the in-process MarketServer
 * once per class, resets its rows and clears the app's static session fields. After each test it
 * lets app network threads finish and then tears down every activity it opened. Activities opened
 * through open or follow record their controllers, which is how closeActivities and backTo reach
 * them. waitFor and step advance the main looper together with real time, so worker threads and
 * delayed messages both move forward, and the other helpers act out logins, camera, gallery, taps
 * and pulls.
 */
package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.ShangjiaActivity;
import com.welvoza.market.activity.SpDetailActivity;
import com.welvoza.market.activity.WelcomeActivity;
import com.welvoza.market.fragment.ShangjiaCategoryFragment;
import com.welvoza.market.login.bean.SysUser;
import com.welvoza.market.login.dao.UserDBImpl;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import market.server.MarketServer;
import market.server.State;

/**
 * Base of the app's tests: the stand-in server runs in-process on the port the app's setting
 * names, with its seed data fresh for each test; the app starts from WelcomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static MarketServer server;
	/**
	 * Every controller this test opened, in the order opened. JUnit makes a new instance for each
	 * test, so the list starts empty every time.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			String address = context().getString(R.string.server_address);
			server = MarketServer.start(Integer.parseInt(address.replaceAll(".*:(\\d+)/.*", "$1")));
		}
		// The reset runs even when the server is reused, so each test starts from the seed rows.
		server.state().reset();
		// the app keeps its session in statics; a new test starts with none
		resetStatic(MainActivity.class, "getmain", null);
		// Each value matches its field's type; 0 is boxed to Integer, and Field.set unboxes it for
		// an int field.
		resetStatic(MainActivity.class, "cartNum", 0);
		resetStatic(MainActivity.class, "sysBaseInfo", null);
		resetStatic(UserDBImpl.class, "iUserDB", null);
		resetStatic(ShangjiaCategoryFragment.class, "selectedPosition", 0);
		resetStatic(SpDetailActivity.class, "lat", null);
		resetStatic(SpDetailActivity.class, "lng", null);
		resetStatic(ShangjiaActivity.class, "shangjiaActivity", null);
	}

	/** Lets the app's requests of this test end while its screens live, so no reply reaches the next test. */
	@After
	public void closeActivities() {
		// Steps for up to 5 s while an app request thread is seen, so replies arrive while the
		// screens still exist. The deadline ends the loop even if a thread never finishes.
		long end = System.currentTimeMillis() + 5000;
		while (appThreadRunning() && System.currentTimeMillis() < end) {
			step();
		}
		ShadowLooper.idleMainLooper();
		for (ActivityController<?> c : controllers) {
			try {
				// Torn down in the order opened. A controller whose activity is already gone may
				// throw; that is caught so the rest are still destroyed.
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already finished
			}
		}
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				// Threads are found by their stack frames rather than by name: any frame of a
				// class whose name contains .webservice.WebThread or starts with com.lzy.okgo
				// counts.
				if (e.getClassName().contains(".webservice.WebThread") || e.getClassName().startsWith("com.lzy.okgo")) {
					return true;
				}
			}
		}
		return false;
	}

	protected static void resetStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		// setAccessible lets the private statics listed in startServer be written.
		f.setAccessible(true);
		f.set(null, value);
	}

	protected static State state() {
		return server.state();
	}

	/** Each test class has its own server (test classes of other configurations load their own copy). */
	@AfterClass
	public static void stopServer() {
		if (server != null) {
			// Nulling the field lets the next class start a fresh server in its @Before. FavorTest
			// calls this mid-test to make requests fail, and the null guard then keeps @AfterClass
			// from stopping the server twice.
			server.stop();
			server = null;
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the main looper until the condition holds, while worker threads go on; its clock moves
	 * with real time, so delayed messages come due. Fails after 20 s.
	 */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before each step, so one that already holds costs no time. At
		// 20 ms a step, the 20 s limit allows about 1000 steps.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			step();
		}
		// The final idle runs anything the last step left queued before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/** 20 ms of the main looper's clock, and of real time for the worker threads. */
	private static void step() {
		// Advances the looper's clock by 20 ms and runs the messages that come due, then sleeps
		// the same 20 ms of real time.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Builds, creates, starts and resumes the activity the intent names. */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible. The controller is kept so
		// that teardown and backTo can find it.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		return c.get();
	}

	/** The screen seen again when those opened above it close: paused, then resumed. */
	protected void backTo(Activity a) {
		for (ActivityController<?> c : controllers) {
			// Matched by identity, so an activity that was not opened through open is left alone.
			if (c.get() == a) {
				c.pause().resume();
			}
		}
	}

	/** The activity that from started next, opened; fails if it started none of that class. */
	protected <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Peeking waits without consuming; the intent is then taken off the queue. If a screen
		// starts two activities, the earlier one must be consumed first, or the class check fails
		// on it.
		waitFor(cls.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(cls.getName())) {
			fail("started " + next.getComponent().getClassName() + ", not " + cls.getName());
		}
		return open(cls, next);
	}

	/** The screen that an item of the main screen's mine tab opens. */
	protected <T extends Activity> T fromMineTab(MainActivity main, int item, Class<T> cls) {
		view(main, R.id.tab_mine).performClick();
		// Idling after the tab click lets the mine fragment's views exist before the item is
		// looked up.
		ShadowLooper.idleMainLooper();
		view(main, item).performClick();
		return follow(main, cls);
	}

	/** Hands the finished screen's result back to the screen that started it. */
	protected static void returnResult(Activity finished, Activity caller) {
		// The finished screen's intent is the one its caller started, and receiveResult matches it
		// to find the request code. The check makes sure the screen has set its result and closed
		// first.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** A finger's tap on the row at that position of the list. */
	protected static void tap(RecyclerView list, int position) {
		// findViewByPosition returns null for a row that is not laid out, so the row must be on
		// screen.
		View row = list.getLayoutManager().findViewByPosition(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Logs the server's user in as a new start finds it: the user's row stored with loginflag '1'. */
	protected static void loginAs(int userId) {
		SysUser user = MarketServer.GSON.fromJson(state().find("users", "id", userId), SysUser.class);
		user.setLoginflag("1");
		// This must run before startApp, since a new start reads the session from this store.
		// @Before cleared the store's static instance, so getInstance opens it anew.
		UserDBImpl.getInstance(context()).insertBean(user);
	}

	/** The app from its start on a later run (the guide seen): the welcome screen, skipped, to the main screen. */
	protected MainActivity startApp() {
		// commit writes synchronously, so the welcome screen already sees isFirstIn as false and
		// skips the guide.
		context().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class));
		view(welcome, R.id.button_login).performClick();
		MainActivity main = follow(welcome, MainActivity.class);
		// A non-null getmain shows that MainActivity set its static field when it was created.
		assertNotNull(MainActivity.getmain);
		return main;
	}

	/** Plays the camera (a device) the activity asked for: a picture of that colour where EXTRA_OUTPUT points, then RESULT_OK. */
	protected static void takePhoto(Activity a, int color) throws Exception {
		// The camera intent must be the next one started for result. The file goes where
		// EXTRA_OUTPUT points because the result carries no data.
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(output.getPath()), 60, 40, color);
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
	}

	/** Plays the gallery the activity asked for: a picture of that size and colour, handed back as the result's data. */
	protected static void pickPicture(Activity a, int width, int height, int color) throws Exception {
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		// Written to the app's cache directory, and the result's data is a file Uri pointing at
		// it.
		File picture = File.createTempFile("picked", ".jpg", context().getCacheDir());
		writePicture(picture, width, height, color);
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	private static void writePicture(File file, int width, int height, int color) throws Exception {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A flat colour survives JPEG at quality 90 closely enough for FavorTest's check on the
		// green channel.
		picture.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@SuppressWarnings("unchecked")
	protected static <V extends View> V view(Activity a, int id) {
		V v = (V) a.findViewById(id);
		// A missing id fails with its resource entry name instead of a later NullPointerException.
		// The cast is unchecked, so a wrong V only fails where the caller uses the view.
		assertNotNull("view " + a.getResources().getResourceEntryName(id), v);
		return v;
	}

	/** Draws the activity's window into target/screens/<name>.png (with native graphics). */
	protected static void screenshot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// Before layout the decor view has zero size, so 480 × 800 is used; a laid-out window
		// keeps its own size.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen reached: " + a.getClass().getSimpleName() + " -> target/screens/" + name + ".png");
	}

	/** A finger scrolls the list to its top, pulls further and lets go: it refreshes, its header open until the reply. */
	protected static View pull(ListView list) {
		// scrollListBy(-500) brings the list to its top. The touches go down at y 0, move to 500
		// and lift there, a 500-pixel pull.
		list.scrollListBy(-500);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 500, 0));
		}
		// Position 0 of the adapter is the list's header row. Its first child has a positive
		// height while the refresh is open.
		View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		assertTrue("refreshing", header.getLayoutParams().height > 0);
		return header;
	}

	/** Whether a thread still runs code of the given class's inner classes (a download poll, a countdown). */
	protected static boolean running(Class<?> outer) {
		for (StackTraceElement[] s : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : s) {
				// Only frames of nested or anonymous classes match, by the outer name plus $;
				// frames of the outer class itself do not count.
				if (e.getClassName().startsWith(outer.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}
}
