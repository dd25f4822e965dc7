/*
 * Drives the drawing screen end to end under Robolectric. Each test opens the launcher, taps the
 * second thumbnail, waits for the timer to start MainActivity, then works through the screen's
 * static views and fields. frames runs the page view's draw thread on the test thread against a
 * 320 by 212 bitmap, so colours and button rows can be checked without a display. drawn reads
 * Robolectric's record of what a bitmap received, so strokes are compared as text. Static state in
 * MainActivity, DrawView and ShowView carries over between calls, so each test sets what it
 * checks.
 */
package net.obsatix.education.learntodraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawing screen in finger mode, reached from the launcher's second thumbnail.
 */
public class DrawingScreenTest extends AppTestCase {
	/**
	 * Set by drawingScreen; tests reach the activity's views through it.
	 */
	MainActivity main;
	/**
	 * Same size as the page view in the tests, 320 by 212, so coordinates drawn by the thread map
	 * one to one onto pixels.
	 */
	final Bitmap screen = Bitmap.createBitmap(320, 212, Bitmap.Config.ARGB_8888);

	private MainActivity drawingScreen() throws Exception {
		OpenActivity open = launcher();
		// With thumbHeight 160 this taps (160, 320), inside the second thumbnail's x 80..240 and y
		// 240..400.
		tap(open.openView, OpenActivity.thumbHeight, OpenActivity.thumbHeight * 2);
		// The launcher starts the screen from a timer, so the test waits until an intent is
		// queued.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return main = (MainActivity) next(MainActivity.class);
	}

	/** Runs the page view's draw thread for some frames on the test's screen. */
	private void frames(int count) throws Exception {
		// The test swaps the static thread's surface holder for one that draws into screen and
		// stops the loop after count frames.
		ShowViewDrawThread thread = ShowView.getThread();
		thread.mSurfaceHolder = surface(screen, count, () -> thread.setRunning(false));
		thread.setRunning(true);
		Thread.sleep(20);	// the loop starts only 16 ms after the last one
		// run is called directly, so the frames are drawn on the test thread and are finished when
		// frames returns.
		thread.run();
	}

	private void next() throws Exception {
		frames(1);
		// (319, 211) is the bottom-right pixel of the 320 by 212 page, inside the next button's
		// row.
		tap(MainActivity.showView, 319, 211);
		assertEquals(MainActivity.SHOW_BUTTONS.NEXT, MainActivity.tappedButton);
		// The button acts from a timer; NONE shows that the tap has been handled.
		waitFor(() -> MainActivity.tappedButton == MainActivity.SHOW_BUTTONS.NONE);
	}

	/**
	 * Three events that build one stroke, the one STROKE describes.
	 */
	private void drawStroke() {
		touch(MainActivity.drawView, MotionEvent.ACTION_DOWN, 40, 50);
		touch(MainActivity.drawView, MotionEvent.ACTION_MOVE, 120, 50);
		touch(MainActivity.drawView, MotionEvent.ACTION_UP, 200, 50);
	}

	/** What was drawn into the bitmap, as Robolectric records it. */
	private static String drawn(Bitmap bitmap) {
		return shadowOf(bitmap).getDescription();
	}

	/**
	 * One MOVE_TO from ACTION_DOWN, then a LINE_TO each from the move and the up.
	 */
	private static final String STROKE =
			"Path [Point(40.0,50.0,MOVE_TO), Point(120.0,50.0,LINE_TO), Point(200.0,50.0,LINE_TO)]";

	@Test
	public void screenStacksPageViewDrawingAreaAndButtons() throws Exception {
		drawingScreen();
		// The page view takes 212 pixels and the drawing area 213, so the 45-pixel buttons start
		// at 212 + 213 = 425. Each button's top is measured on screen by adding its parent's top.
		assertEquals(212, MainActivity.showView.getHeight());
		assertEquals(213, MainActivity.drawView.getHeight());
		for (int id : new int[] { R.id.col1, R.id.mode, R.id.more, R.id.clear_all, R.id.images, R.id.save, R.id.share }) {
			View button = main.findViewById(id);
			assertEquals(45, button.getWidth());
			assertEquals(45, button.getHeight());
			assertEquals(425, button.getTop() + ((View) button.getParent()).getTop());
			if (button instanceof Button)	// the six buttons beside the colour swatch carry a word
				assertFalse(((Button) button).getText().toString().isEmpty());
		}
		// the first book is loaded, its first part traced and not yet drawn
		assertEquals(0, MainActivity.packIndex);
		assertEquals(0, MainActivity.pageIndex);
		// More than 100 steps shows that a real outline was traced before any drawing.
		assertTrue(MainActivity.showView.directions.size() > 100);
		// No Path in the record means nothing has been drawn on the page bitmap yet.
		assertFalse(drawn(ShowView.drawBitmap).contains("Path"));
	}

	@Test
	public void nextTracesEachPartThenRestarts() throws Exception {
		drawingScreen();
		next();
		// Next starts tracing the part rather than moving straight to the next page.
		assertTrue(MainActivity.drawingEnabled);
		frames(1);
		// A single frame advances the trace by 20 steps.
		assertEquals(20, MainActivity.showView.pathIndex);
		// Runs up to 100 rounds of five frames, stopping as soon as drawingEnabled drops at the
		// end of the part.
		for (int i = 0; i < 100 && MainActivity.drawingEnabled; i++)
			frames(5);
		assertEquals(1, MainActivity.pageIndex);
		// the whole outline goes onto the page, closed where it started
		List<ShadowPath.Point> path = shadowOf(ShowView.drawPath).getPoints();
		// The last traceSteps + 1 points are the part just finished: one MOVE_TO, then one LINE_TO
		// per step.
		List<ShadowPath.Point> outline = path.subList(path.size() - MarchingSquares.traceSteps - 1, path.size());
		assertEquals(ShadowPath.Point.Type.MOVE_TO, outline.get(0).getType());
		// A delta of 0 requires the outline to end exactly where it began.
		assertEquals(outline.get(0).getX(), outline.get(outline.size() - 1).getX(), 0);
		assertEquals(outline.get(0).getY(), outline.get(outline.size() - 1).getY(), 0);
		// The whole accumulated path went onto the page bitmap, not only the last part.
		assertTrue(drawn(ShowView.drawBitmap).contains("Path " + path));

		next();
		for (int i = 0; i < 100 && MainActivity.drawingEnabled; i++)
			frames(5);
		assertEquals(2, MainActivity.pageIndex);
		// Two drawn parts split into three pieces: the text before the first "Path " and one piece
		// after each.
		assertEquals(3, drawn(ShowView.drawBitmap).split("Path ").length);	// drawn once a part
		// the bottom-right button turns from next to restart
		frames(1);
		assertEquals(0xFF6A1B9A, screen.getPixel(291, 183));

		next();
		// Restart returns to page 0, stops tracing and clears the page bitmap.
		assertEquals(0, MainActivity.pageIndex);
		assertFalse(MainActivity.drawingEnabled);
		assertFalse(drawn(ShowView.drawBitmap).contains("Path"));
	}

	@Test
	public void fingerDrawsWithThePenIntoTheDrawing() throws Exception {
		drawingScreen();
		drawStroke();
		// The buffer takes the screen width and the drawing area's height.
		assertEquals(320, DrawView.canvasWidth);
		assertEquals(213, DrawView.canvasHeight);
		// endsWith, because the record may hold earlier operations before the stroke.
		assertTrue(drawn(DrawView.bitmap).endsWith(STROKE));
	}

	@Test
	public void brushCyclesSizesThenEraserThenRestoresThePen() throws Exception {
		drawingScreen();
		// The colour is set in both places first, so the eraser's white can be told apart from the
		// restored red.
		MainActivity.penColor = Color.RED;
		DrawView.strokePaint.setColor(Color.RED);
		View brush = main.findViewById(R.id.mode);
		// Each row holds the stroke width, the button drawable and the pen colour after one click.
		// Width goes 5 to 10 to 20, the eraser keeps 20 with white, and the fourth click returns
		// to width 5 and red.
		int[][] steps = { { 10, R.drawable.pencil2, Color.RED }, { 20, R.drawable.pencil3, Color.RED },
				{ 20, R.drawable.eraser, Color.WHITE }, { 5, R.drawable.pencil1, Color.RED } };
		for (int[] step : steps) {
			brush.performClick();
			assertEquals(step[0], (int) DrawView.strokePaint.getStrokeWidth());
			// getCreatedFromResId tells which drawable the button's background was loaded from.
			assertEquals(step[1], shadowOf(brush.getBackground()).getCreatedFromResId());
			assertEquals(step[2], DrawView.strokePaint.getColor());
			// penColor follows the paint: the eraser changes both, and the pencil click restores
			// both.
			assertEquals(step[2], MainActivity.penColor);
		}
	}

	@Test
	public void colourPickerSetsThePenOnOkOnly() throws Exception {
		drawingScreen();
		tap(MainActivity.colorButtonView, 20, 20);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// Idling lets the dialog's layout listener run and place both cursors.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View hue = picker.findViewById(R.id.ambilwarna_viewHue);
		View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
		View hueCursor = picker.findViewById(R.id.ambilwarna_cursor);
		View svCursor = picker.findViewById(R.id.ambilwarna_target);
		// black: hue 0 at the top of the bar, value 0 at the bottom of the square
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) hueCursor.getLayoutParams();
		// The colour starts as black, hue 0. The hue cursor sits half its width plus 8 to the left
		// of the bar, and is centred vertically on the bar's top edge.
		assertEquals(hue.getLeft() - hueCursor.getWidth() / 2 - 8, at.leftMargin);
		assertEquals(-hueCursor.getHeight() / 2, at.topMargin);
		// Value 0 centres the square's cursor on its bottom edge.
		assertEquals(square.getHeight() - svCursor.getHeight() / 2,
				((RelativeLayout.LayoutParams) svCursor.getLayoutParams()).topMargin);

		touch(hue, MotionEvent.ACTION_DOWN, 5, hue.getHeight() * 2 / 3);	// hue 120, green
		touch(square, MotionEvent.ACTION_UP, square.getWidth(), 0);	// full saturation and value
		// A 1-pixel tolerance allows for rounding in the cursor position.
		assertEquals(hue.getHeight() * 2 / 3 - hueCursor.getHeight() / 2, at.topMargin, 1);
		assertEquals(square.getWidth() - svCursor.getWidth() / 2,
				((RelativeLayout.LayoutParams) svCursor.getLayoutParams()).leftMargin, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		int green = MainActivity.penColor;
		// The ints are compared as doubles within 0x00030000, which allows small conversion errors
		// in the channels below alpha.
		assertEquals(0xFF00FF00, green, 0x00030000);
		assertEquals(green, DrawView.strokePaint.getColor());
		// the colour button shows it, fitted to the size that onCreate gave it
		Bitmap button = Bitmap.createBitmap(45, 45, Bitmap.Config.ARGB_8888);
		MainActivity.colorButtonView.draw(new android.graphics.Canvas(button));
		assertEquals(green, button.getPixel(22, 22));
		assertNotEquals(green, button.getPixel(2, 2));

		tap(MainActivity.colorButtonView, 20, 20);
		picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling after moving the hue must leave the pen green.
		touch(picker.findViewById(R.id.ambilwarna_viewHue), MotionEvent.ACTION_DOWN, 5, 10);
		picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(green, MainActivity.penColor);
		assertEquals(green, DrawView.strokePaint.getColor());
	}

	@Test
	public void bothClearButtonsBlankTheDrawing() throws Exception {
		drawingScreen();
		// Both buttons blank the drawing, and each gets a fresh stroke first.
		for (int id : new int[] { R.id.clear_all, R.id.more }) {
			drawStroke();
			assertTrue(drawn(DrawView.bitmap).contains(STROKE));
			main.findViewById(id).performClick();
			// After clearing, no Path is left in the buffer's record.
			assertFalse(drawn(DrawView.bitmap).contains("Path"));
		}
	}

	@Test
	public void bookListLoadsThePickedBook() throws Exception {
		drawingScreen();
		main.findViewById(R.id.images).performClick();
		// The images button opens the book list; next starts it with the app's own intent.
		ChooseBookActivity books = (ChooseBookActivity) next(ChooseBookActivity.class);
		ListView list = books.findViewById(R.id.list);
		assertEquals(ChooseBookActivity.bookImageIds.size(), list.getAdapter().getCount());
		// Row 1 holds the second book's preview.
		assertEquals(R.drawable.pr_p2, ChooseBookActivity.bookImageIds.get(1));
		// Picking row 1 loads pack 1, whose only page is p2_1, and closes the list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1, MainActivity.packIndex);
		assertEquals(OpenActivity.packPages.get(1), java.util.Arrays.asList(R.drawable.p2_1));
		assertTrue(books.isFinishing());
	}

	private File saved() {
		File file = new File(MainActivity.savedFilePath);
		// A saved file is named LearnToDraw, then digits, then .png, inside a LearnToDraw folder.
		assertTrue(file.getName().matches("LearnToDraw\\d+\\.png"));
		assertEquals("LearnToDraw", file.getParentFile().getName());
		return file;
	}

	@Test
	public void saveWritesTheDrawingOnWhite() throws Exception {
		drawingScreen();
		drawStroke();
		main.findViewById(R.id.save).performClick();
		Bitmap png = BitmapFactory.decodeFile(saved().getPath());
		assertEquals(320, png.getWidth());
		assertEquals(213, png.getHeight());
		// -1 is Color.WHITE: the saved copy gets white first, then the 320 by 213 drawing, then
		// the stroke.
		assertTrue(drawn(MainActivity.savedBitmap).contains("draw color -1\nBitmap (320 x 213)\n" + STROKE));
		assertEquals(main.getString(R.string.img_saved), ShadowToast.getTextOfLatestToast());
		// The saved file goes to the media scanner exactly once.
		assertEquals(java.util.Collections.singleton(saved().getPath()), ShadowMediaScannerConnection.getSavedPaths());
	}

	@Test
	public void shareOffersAFreshSilentSave() throws Exception {
		drawingScreen();
		main.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Sharing wraps an ACTION_SEND for the saved file in a chooser, and saves without showing
		// a toast.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(saved()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(saved().exists());
		assertEquals(0, ShadowToast.shownToastCount());
		// a file takes the folder's name: the save fails and nothing is offered
		File folder = saved().getParentFile();
		for (File file : folder.listFiles())
			file.delete();
		// Replacing the folder with a plain file of the same name makes the next save fail.
		assertTrue(folder.delete() && folder.createNewFile());
		main.findViewById(R.id.share).performClick();
		// A failed save starts nothing.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void backAsksThenYesSavesAndNoJustCloses() throws Exception {
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			drawingScreen();
			// Reset so the check below sees only what this round's answer saved.
			MainActivity.savedFilePath = null;
			assertTrue(MainActivity.showView.requestFocus());	// back goes on from the page view
			// Back is consumed and raises the exit dialog rather than leaving at once.
			assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(main.getString(R.string.exit_msg), shadowOf(ask).getMessage());
			ask.getButton(button).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(main.isFinishing());
			// Yes saves before finishing; No finishes without saving.
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, MainActivity.savedFilePath != null);
		}
	}

	@Test
	public void pauseAndLostFocusDropAnActivePageThread() throws Exception {
		drawingScreen();
		ShowView page = MainActivity.showView;
		page.textView = new android.widget.TextView(main);	// where the host shows the status
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		// In the thread's default state the centre key is not handled.
		assertFalse(page.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, key));

		// With the thread set to state 4, the centre key and W are handled and A is not.
		ShowView.getThread().setState(4);
		assertTrue(page.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, key));
		assertTrue(page.onKeyUp(KeyEvent.KEYCODE_W, key));
		assertFalse(page.onKeyUp(KeyEvent.KEYCODE_A, key));
		// Losing window focus stops the centre key being handled.
		page.onWindowFocusChanged(false);
		assertFalse(page.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, key));

		ShowView.getThread().setState(4);
		// onPause has the same effect on the page thread.
		main.onPause();
		assertFalse(page.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, key));

		ShowView.getThread().setState(4);
		assertFalse(page.onKeyDown(KeyEvent.KEYCODE_A, key));	// any key restarts, and goes on
		assertFalse(page.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, key));
	}

	@Test
	public void pageButtonsAreRowsCountedFromTheBottom() throws Exception {
		drawingScreen();
		frames(1);
		ShowView page = MainActivity.showView;
		// x 300 is in the button column. y 200, 140 and 90 hit the next, previous and repeat rows
		// counted up from the bottom; x 200 is outside the column and hits nothing.
		Object[][] taps = { { 300f, 200f, MainActivity.SHOW_BUTTONS.NEXT }, { 300f, 140f, MainActivity.SHOW_BUTTONS.PREV },
				{ 300f, 90f, MainActivity.SHOW_BUTTONS.REPEAT }, { 200f, 200f, null } };
		for (Object[] t : taps) {
			// Reset to null so each tap's result is seen on its own.
			MainActivity.tappedButton = null;
			tap(page, (Float) t[0], (Float) t[1]);
			assertEquals(t[2], MainActivity.tappedButton);
		}
		// no button answers while a part is traced
		MainActivity.drawingEnabled = true;
		tap(page, 300, 200);
		assertEquals(null, MainActivity.tappedButton);
	}
}
