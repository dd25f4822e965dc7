/*
 * Drives the paper-mode viewer: viewer() opens it from the launcher, frames() runs the page view's
 * draw thread by hand on a fixed 320 x 470 bitmap, and tap() sends touches to the view. The
 * results are read from static fields of MainShowOnlyActivity and ShowViewOnly, from pixels, and
 * from the canvas shadow's line record. Each test must call viewer() before anything else, since
 * the other helpers use the page view it brings up.
 */
package net.obsatix.education.learntodraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The viewer (paper mode), reached from the launcher's first thumbnail.
 */
public class ViewerTest extends AppTestCase {
	/**
	 * Set by viewer(); null until then.
	 */
	MainShowOnlyActivity viewer;
	/**
	 * Its size matches the view size asserted below, so pixel coordinates here are view
	 * coordinates.
	 */
	final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

	private void viewer() throws Exception {
		OpenActivity open = launcher();
		tap(open.openView, OpenActivity.thumbHeight, OpenActivity.thumbHeight);
		// peek only looks at the started intent; next then consumes it and gives the activity.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		viewer = (MainShowOnlyActivity) next(MainShowOnlyActivity.class);
	}

	/** Runs the page view's draw thread for some frames on the test's screen. */
	private void frames(int count) throws Exception {
		frames(screen, count);
	}

	/** The same on the given screen, or with no canvas where it is null. */
	private void frames(Bitmap on, int count) throws Exception {
		ShowViewOnlyDrawThread thread = ShowViewOnly.getThread();
		// The callback clears the running flag, so that run() below can end after the given
		// frames.
		thread.mSurfaceHolder = surface(on, count, () -> thread.setRunning(false));
		thread.setRunning(true);
		Thread.sleep(20);	// the loop starts only 16 ms after the last one
		// run() is called on the test thread rather than started, so the frames are done before
		// the next line reads their results.
		thread.run();
	}

	private void press(float x, MainShowOnlyActivity.SHOW_BUTTONS expected) throws Exception {
		frames(1);
		tap(MainShowOnlyActivity.showView, x, 465);
		assertEquals(expected, MainShowOnlyActivity.tappedButton);
		// Waiting for NONE leaves a cleared state for the next press.
		waitFor(() -> MainShowOnlyActivity.tappedButton == MainShowOnlyActivity.SHOW_BUTTONS.NONE);
	}

	private void traceToTheEnd() throws Exception {
		// At most 200 rounds of 5 frames, stopping as soon as tracing turns drawing off.
		for (int i = 0; i < 200 && MainShowOnlyActivity.drawingEnabled; i++)
			frames(5);
	}

	@Test
	public void pageViewFillsTheScreenWithItsGrid() throws Exception {
		viewer();
		frames(null, 1);	// no canvas while the surface is not valid: the frame is skipped
		assertEquals(320, MainShowOnlyActivity.showView.getWidth());
		assertEquals(470, MainShowOnlyActivity.showView.getHeight());
		frames(1);
		// the page is drawn first, then next at the bottom right and choose at the bottom left
		assertEquals(0xFFF9A825, screen.getPixel(22, 446));	// chooseIconBitmap: repeat's art
		assertEquals(0xFF2E7D32, screen.getPixel(284, 441));	// nextIconBitmap: next's art
		// a 10 x 10 grid: 10 lines down from x = 0, 11 across from y = 0
		Field field = ShowViewOnly.class.getDeclaredField("canvas");
		field.setAccessible(true);
		ShadowCanvas page = shadowOf((Canvas) field.get(null));
		// 10 vertical plus 11 horizontal lines.
		assertEquals(21, page.getLinePaintHistoryCount());
		assertEquals(32 * 9, page.getDrawnLine(9).startX, 0);
		assertEquals(47 * 10, page.getDrawnLine(20).startY, 0);
		assertEquals(320, page.getDrawnLine(20).stopX, 0);
	}

	@Test
	public void nextTracesEachPartIgnoringTapsUntilDoneThenRestarts() throws Exception {
		viewer();
		press(319, MainShowOnlyActivity.SHOW_BUTTONS.NEXT);
		assertTrue(MainShowOnlyActivity.drawingEnabled);
		frames(1);
		assertEquals(20, MainShowOnlyActivity.showView.pathIndex);
		// While tracing, a tap on next leaves tappedButton at NONE.
		tap(MainShowOnlyActivity.showView, 319, 465);
		assertEquals(MainShowOnlyActivity.SHOW_BUTTONS.NONE, MainShowOnlyActivity.tappedButton);
		traceToTheEnd();
		assertEquals(1, MainShowOnlyActivity.pageIndex);
		// The shadow's description records the paths drawn into drawBitmap.
		assertTrue(shadowOf(ShowViewOnly.drawBitmap).getDescription().contains("Path "));

		press(319, MainShowOnlyActivity.SHOW_BUTTONS.NEXT);
		traceToTheEnd();
		assertEquals(2, MainShowOnlyActivity.pageIndex);
		frames(1);
		assertEquals(0xFF6A1B9A, screen.getPixel(284, 441));	// restart: repeatIconBitmap, images' art

		press(319, MainShowOnlyActivity.SHOW_BUTTONS.NEXT);
		// A next after the last page wraps back to page 0 and turns drawing off.
		assertEquals(0, MainShowOnlyActivity.pageIndex);
		assertFalse(MainShowOnlyActivity.drawingEnabled);
	}

	@Test
	public void chooseOpensTheBookListOnceUntilTheViewerResumes() throws Exception {
		viewer();
		press(10, MainShowOnlyActivity.SHOW_BUTTONS.CHOOSE_IMAGE);
		ChooseBookShowOnlyActivity books = (ChooseBookShowOnlyActivity) next(ChooseBookShowOnlyActivity.class);
		press(10, MainShowOnlyActivity.SHOW_BUTTONS.CHOOSE_IMAGE);
		// The second press while the list is open starts no new activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		ListView list = books.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Choosing row 1 selects pack 1, resets the page to 0 and closes the list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1, MainShowOnlyActivity.packIndex);
		assertEquals(0, MainShowOnlyActivity.pageIndex);
		assertTrue(books.isFinishing());

		// Called by hand so that choose opens the list again.
		viewer.onResume();
		press(10, MainShowOnlyActivity.SHOW_BUTTONS.CHOOSE_IMAGE);
		next(ChooseBookShowOnlyActivity.class);
	}

	@Test
	public void backOnThePageViewLeavesTheViewer() throws Exception {
		viewer();
		assertTrue(MainShowOnlyActivity.showView.requestFocus());
		// Both the down and up events are sent, as a real back press gives.
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void onlyTheBottomRowsCornersAreButtons() throws Exception {
		viewer();
		frames(1);
		float size = MainShowOnlyActivity.iconSize + 6;	// 51
		// Each row is x, y and the expected button: next's corner starts at x 270, y 419, and
		// choose's at x 51, y 419. Points on the bottom row away from the corners give NONE, and a
		// point one pixel above the corners leaves the field untouched.
		Object[][] taps = { { 320 - size + 1, 470 - size, MainShowOnlyActivity.SHOW_BUTTONS.NEXT },
				{ size, 470 - size, MainShowOnlyActivity.SHOW_BUTTONS.CHOOSE_IMAGE },
				{ 0f, 465f, MainShowOnlyActivity.SHOW_BUTTONS.NONE }, { 160f, 465f, MainShowOnlyActivity.SHOW_BUTTONS.NONE },
				{ 319f, 470 - size - 1, null } };
		for (Object[] t : taps) {
			// Resetting to null tells a tap that set nothing apart from one that set NONE.
			MainShowOnlyActivity.tappedButton = null;
			tap(MainShowOnlyActivity.showView, (Float) t[0], (Float) t[1]);
			assertEquals(t[2], MainShowOnlyActivity.tappedButton);
		}
	}
}
