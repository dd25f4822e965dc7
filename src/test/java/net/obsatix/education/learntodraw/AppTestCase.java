/*
 * Base class for the Robolectric tests. start runs an activity through its lifecycle and records
 * it, and next checks that the app asked for the expected activity and starts it with that intent.
 * The touch helpers send synthetic events, and waitFor pumps the main looper while real timers
 * run. surface replaces the display with a proxy holder. After every test, stopTimers cancels each
 * recorded activity's timer field, so timers from one test cannot fire into the next.
 */
package net.obsatix.education.learntodraw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's activities under Robolectric as the app joins them, and stands in for the
 * host's display where Robolectric gives none.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Every activity started through start, so stopTimers can reach its timer.
	 */
	private final List<Activity> started = new ArrayList<Activity>();

	<T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives create, start, post-create, resume and visible, so the activity is ready
		// for input when it is returned.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		started.add(activity);
		return activity;
	}

	/** The launcher builds packPages and both book lists, which every other screen reads. */
	OpenActivity launcher() {
		return start(OpenActivity.class, null);
	}

	/** Starts the activity that the app asked for last, with the app's own intent. */
	Activity next(Class<? extends Activity> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The message is the intent itself, so a failure shows what was started instead.
		assertTrue(String.valueOf(intent), intent != null
				&& intent.getComponent().getClassName().equals(expected.getName()));
		return start(expected, intent);
	}

	/** Lets the one-second timers post to the UI thread, and runs what they posted, until done. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Tries at most 60 rounds of 50 ms, about three seconds, which covers a one-second timer.
		// Each round idles the main looper so that runnables the timer posted actually run.
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and the coordinates
		// matter to the views under test.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * The display's part: a surface holder whose canvas draws into the bitmap, or is null where
	 * there is none, and that ends the draw loop after the given number of frames.
	 */
	static SurfaceHolder surface(Bitmap screen, int frames, Runnable stop) {
		// A one-element array lets the lambda count down a value it captured.
		int[] left = { frames };
		return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					// Every other SurfaceHolder method returns null and does nothing.
					if (!method.getName().equals("lockCanvas"))
						return null;
					// stop runs inside the frames-th lockCanvas call, before that call returns its
					// canvas. The count starts at the given value, so a value of 0 never reaches
					// it.
					if (--left[0] == 0)
						stop.run();
					// Each frame gets a fresh Canvas over the same bitmap, so drawing builds up in
					// screen.
					return screen == null ? null : new Canvas(screen);
				});
	}

	/** The app's process ends its timers; here each test ends those of the activities it started. */
	@After
	public void stopTimers() throws Exception {
		for (Activity activity : started) {
			try {
				// getDeclaredField looks only in the activity's own class, not its superclasses;
				// activities without the field fall to the catch.
				Field field = activity.getClass().getDeclaredField("timer");
				field.setAccessible(true);
				Timer timer = (Timer) field.get(activity);
				// A null timer means none was created for that activity.
				if (timer != null)
					timer.cancel();
			} catch (NoSuchFieldException e) {
				// a book list has no timer
			}
		}
	}
}
