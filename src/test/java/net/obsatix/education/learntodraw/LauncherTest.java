/*
 * Tests the launcher: which books, pages and previews it finds, and how a stored purchase adds a
 * pack. They also check where the two thumbnails answer taps, which screen each starts, that back
 * finishes the launcher, and that the book list logs every lifecycle step under its tag. Tests
 * share OpenActivity's static lists and selection, which each launch fills again.
 */
package net.obsatix.education.learntodraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The launcher: books and packs from drawable names, the two thumbnails, and the book lists.
 */
public class LauncherTest extends AppTestCase {
	/**
	 * Shorthand for the expected id lists.
	 */
	private static List<Integer> ids(Integer... ids) {
		return Arrays.asList(ids);
	}

	@Test
	public void booksAndPreviewsComeFromDrawableNamesUpToTheFirstMissing() {
		launcher();
		// R.java names p1_3 and p3_1 too, but the app ships neither
		assertEquals(Arrays.asList(ids(R.drawable.p1_1, R.drawable.p1_2), ids(R.drawable.p2_1)), OpenActivity.packPages);
		// Both book lists get the same previews, one per book, in pack order.
		assertEquals(ids(R.drawable.pr_p1, R.drawable.pr_p2), ChooseBookActivity.bookImageIds);
		assertEquals(ids(R.drawable.pr_p1, R.drawable.pr_p2), ChooseBookShowOnlyActivity.bookImageIds);
	}

	@Test
	public void aPaidPackIsAppendedOnceAndUnpaidOnesStayOut() {
		// the purchase is recorded by the test's own call; nothing in the app sets it
		RuntimeEnvironment.getApplication().getSharedPreferences("HalloweenPackPrefs", Context.MODE_PRIVATE)
				.edit().putBoolean("Fruit Pack", true).commit();
		launcher().onResume();	// loadPacks runs in onCreate and in each onResume
		// The paid pack comes after the free books, and appears once although loadPacks ran twice.
		assertEquals(Arrays.asList(ids(R.drawable.p1_1, R.drawable.p1_2), ids(R.drawable.p2_1), ids(R.drawable.fruit1_1)),
				OpenActivity.packPages);
		assertEquals(ids(R.drawable.pr_p1, R.drawable.pr_p2, R.drawable.pr_fruit1), ChooseBookActivity.bookImageIds);
		assertEquals(ids(R.drawable.pr_p1, R.drawable.pr_p2, R.drawable.pr_fruit1), ChooseBookShowOnlyActivity.bookImageIds);
	}

	@Test
	public void firstThumbnailStartsTheViewerSecondTheDrawingScreen() throws Exception {
		OpenActivity open = launcher();
		// A y of thumbHeight, 160, falls inside the first thumbnail's rows 40..200.
		tap(open.openView, OpenActivity.thumbHeight, OpenActivity.thumbHeight);
		// selectedThumbnail returns to 0 once the timer has acted on the tap.
		waitFor(() -> OpenActivity.selectedThumbnail == 0);
		// The first thumbnail chooses paper mode and the viewer.
		assertEquals(OpenActivity.PLAY_MODE.PAPER, OpenActivity.playMode);
		next(MainShowOnlyActivity.class);

		tap(open.openView, OpenActivity.thumbHeight, OpenActivity.thumbHeight * 2);
		waitFor(() -> OpenActivity.selectedThumbnail == 0);
		assertEquals(OpenActivity.PLAY_MODE.FINGER, OpenActivity.playMode);
		next(MainActivity.class);
	}

	@Test
	public void thumbnailsAnswerOnlyInsideTheirBounds() throws Exception {
		OpenActivity open = launcher();
		int side = OpenActivity.thumbHeight;	// 160: x 80..240, y 40..200 and 240..400
		// Every miss lies on an edge or outside: the bounds are exclusive, so x 80 and 240 and y
		// 40, 200 and 400 do not count, and neither does the gap at y 220.
		float[][] misses = { { 80, 120 }, { 240, 120 }, { 160, 40 }, { 160, 200 }, { 160, 220 }, { 160, 400 }, { 20, 300 } };
		for (float[] at : misses) {
			tap(open.openView, at[0], at[1]);
			assertEquals(0, OpenActivity.selectedThumbnail);
		}
		// (81, 41) is just inside the first thumbnail's top-left corner, and (239, 399) just
		// inside the second's bottom-right.
		tap(open.openView, side / 2 + 1, side / 4 + 1);
		assertEquals(1, OpenActivity.selectedThumbnail);
		tap(open.openView, side * 3 / 2 - 1, side * 5 / 2 - 1);
		assertEquals(2, OpenActivity.selectedThumbnail);
		// Clearing the selection before its timer fires means nothing is started.
		OpenActivity.selectedThumbnail = 0;
		// Waits past the one-second timer, then runs what it posted.
		Thread.sleep(1100);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void backFinishesTheLauncher() {
		OpenActivity open = launcher();
		// onKeyDown reports back as handled and finishes the activity.
		assertTrue(open.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(open.isFinishing());
	}

	@Test
	public void bookListShowsItsLayoutAndLogsItsLifecycle() {
		launcher();
		ShadowLog.clear();
		// Built directly, without an intent, after launcher has filled the book lists.
		ActivityController<ChooseBookShowOnlyActivity> list =
				Robolectric.buildActivity(ChooseBookShowOnlyActivity.class).setup();
		// Taken through the rest of the lifecycle so that every step is logged.
		list.pause().stop().destroy();
		assertTrue(list.get().findViewById(R.id.list) != null);
		StringBuilder logged = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChooseBookShowOnlyActivity"))
			logged.append(item.msg).append(' ');
		// The base class logs each lifecycle call under tag, and its onCreate also logs
		// trackSupportedApp with the class name.
		assertEquals("onCreate() trackSupportedApp(ChooseBookShowOnlyActivity) onStart() onResume() onPause() onStop() onDestroy() ",
				logged.toString());
	}
}
