package net.obsatix.education.learntodraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.util.List;

/**
 * Same step-by-step replay for show-only mode. It adds a 10x10 grid and a choose-image button, and
 * initBuffers reports success.
 */
public class ShowViewOnly extends SurfaceView implements SurfaceHolder.Callback {

	// Paint buffer object
	Paint paint;

	// Size of the on-screen buttons
	float buttonSize;
	
	// Canvas draw objects
	Bitmap image;
	static int[] pixels;

	// The drawing thread
	private static ShowViewOnlyDrawThread thread;

	public static Context appContext;

	public static Paint strokePaint;
	static android.graphics.Path drawPath;
	private static Canvas canvas;
	private static Paint gridPaint;
	static int bufferSize;
	 
	static int bitmapWidth = 0, bitmapHeight = 0;
	static Bitmap drawBitmap;
	
	private float lastX, lastY;
	
	int penX, penY;
	Path path;
	List directions;
	int pathIndex;

	TextView textView;
	
	boolean ready = false;

	/**
	 * Constructor which also initializes the thread
	 * 
	 * @param context
	 *           The application context (Activity)
	 * @param attrs
	 */
	public ShowViewOnly(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder(); // get a control handle
		holder.addCallback(this);// add the callbacks (i.e. this object) to the
											// control handle
		thread = new ShowViewOnlyDrawThread(this, holder, context, new ShowViewOnlyStatusHandler(this));
		setFocusable(true);
	}

	public static ShowViewOnlyDrawThread getThread() {
		return thread;
	}

	// Draws the button in the lower right corner and the image chooser in the lower left corner
	static void drawButtons(ShowViewOnly view, Canvas canvas) {
		// The button square is buttonHeight plus 6 px. It is also the hit size used in
		// onTouchEvent.
		view.buttonSize = MainShowOnlyActivity.iconSize + 6;
		if (MainShowOnlyActivity.pageIndex < ((List) OpenActivity.packPages.get(MainShowOnlyActivity.packIndex)).size())
			canvas.drawBitmap(MainShowOnlyActivity.nextIconBitmap, view.getRight() - view.buttonSize,
					view.getBottom() - view.buttonSize, null);
		else
			canvas.drawBitmap(MainShowOnlyActivity.repeatIconBitmap, view.getRight() - view.buttonSize,
					view.getBottom() - view.buttonSize, null);
		// The choose button is drawn in the lower left corner, on the same row as next/restart.
		canvas.drawBitmap(MainShowOnlyActivity.chooseIconBitmap, view.getLeft(), view.getBottom() - view.buttonSize, null);
	}

 	/**
 	 * Returns 1 on success and 0 if any step throws. On 0 the static fields may be only partly
 	 * set.
 	 */
 	public static int initBuffers() {
 			try {
 				bitmapHeight = MainShowOnlyActivity.showViewParams.height;
 	 			bitmapWidth = MainShowOnlyActivity.screenMetrics.widthPixels;
 	 			bufferSize = bitmapWidth * bitmapHeight;
 	 			System.gc();
 				pixels = new int[bufferSize];
 				drawPath = new android.graphics.Path();
 				strokePaint = new Paint();
 				strokePaint.setAntiAlias(true);
 				strokePaint.setDither(true);
 				strokePaint.setColor(Color.BLACK);
 				strokePaint.setStyle(Paint.Style.STROKE);
 				strokePaint.setStrokeJoin(Paint.Join.ROUND);
 				strokePaint.setStrokeCap(Paint.Cap.ROUND);
 				// Divisor 320: widths below 320 give a stroke width of 0, widths 320..639 give 7,
 				// and 640..959 give 14.
 				strokePaint.setStrokeWidth((bitmapWidth / 320) * 7);
 				gridPaint = new Paint();
 				gridPaint.setColor(Color.GRAY);
 				return 1;
 			} catch (Exception e) {
 				return 0;
 	 		}
 	 	}

	/**
	 * Static, so it clears the buffers for every instance. initBuffers must run again before the
	 * next loadPage.
	 */
	public static void release() {
 		pixels = null;
 		drawPath = null;
 		strokePaint = null;
 		gridPaint = null;
 		canvas = null;
	}
	
	/**
	 * Always returns 1 when it completes.
	 */
	public final int loadPage(int pack) {
 		Bitmap newBitmap = null;
 		Context context = getContext();
 		drawBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
 		canvas = new Canvas(drawBitmap);
		image = null;
 		MainShowOnlyActivity.packIndex = pack;
 		MainShowOnlyActivity.pageIndex = 0;
		List pages = (List) OpenActivity.packPages.get(MainShowOnlyActivity.packIndex);
		newBitmap = BitmapFactory.decodeResource(context.getResources(),
				(Integer)(pages.get(MainShowOnlyActivity.pageIndex)));
		image = Bitmap.createScaledBitmap(newBitmap, bitmapWidth, bitmapHeight, true);
		image.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
		final MarchingSquares ms = new MarchingSquares(bitmapWidth, bitmapHeight, pixels);
		path = ms.traceOutline();
		penX = path.getX();
		penY = path.getY();
		// In case the generated image started below the screen line
		if (penY < 0) penY *= -1;
		drawPath.reset();
		drawPath.moveTo(penX, penY);
		directions = path.getDirections();
		pathIndex = 0;
		canvas.drawColor(Color.WHITE );
		// 10 x 10 grid
		final int cellWidth = bitmapWidth / 10;
		final int cellHeight = bitmapHeight / 10;
		for (int x = 0; x < 10; x++)
			canvas.drawLine(x * cellWidth, 0, x * cellWidth, bitmapHeight, gridPaint);
 		for (int y = 0; y <= 10; y++)
 			canvas.drawLine(0, y * cellHeight, bitmapWidth, y * cellHeight, gridPaint);
		return 1;
	}

	public final void stepDrawing() {
 		// The bound is MarchingSquares.traceSteps, so directions must hold at least that many
 		// entries.
 		if (pathIndex < MarchingSquares.traceSteps) {
 			// Ordinals run counter-clockwise starting east; y grows downwards
 			switch (((Direction)directions.get(pathIndex)).ordinal()) {
 				case 0:
 					penX++;
 					break;
 				case 1:
 					penX++;
 					penY--;
 					break;
 				case 2:
 					penY--;
 					break;
 				case 3:
 					penX--;
 					penY--;
 					break;
 				case 4:
 					penX--;
 					break;
 				case 5:
 					penX--;
 					penY++;
 					break;
 				case 6:
 					penY++;
 					break;
 				case 7:
 					penX++;
 					penY++;
 					break;
 				default:
 					break;
 			}
 			pathIndex++;
 			drawPath.lineTo(penX, penY);
 		} else {
 			// At the end the whole path is drawn at once, drawingEnabled is cleared and the page
 			// index advances.
 			canvas.drawPath(drawPath, strokePaint);
 			MainShowOnlyActivity.drawingEnabled = false;
 			MainShowOnlyActivity.pageIndex++;
 		}
 	}

	/**
	 * Keeps pageIndex, the canvas and the grid. The new part starts as a separate contour in the
	 * same path.
	 */
	public final void reloadPage() {
		Bitmap newBitmap = null;
 		Context context = getContext();
		image = null;
		List pages = (List) OpenActivity.packPages.get(MainShowOnlyActivity.packIndex);
		newBitmap = BitmapFactory.decodeResource(context.getResources(),
				(Integer)(pages.get(MainShowOnlyActivity.pageIndex)));
		image = Bitmap.createScaledBitmap(newBitmap, bitmapWidth, bitmapHeight, true);
		image.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
		final MarchingSquares ms = new MarchingSquares(bitmapWidth, bitmapHeight, pixels);
		path = ms.traceOutline();
		penX = path.getX();
		penY = path.getY();
		if (penY < 0) penY *= -1;
		drawPath.moveTo(penX, penY);
		directions = path.getDirections();
		pathIndex = 0;
 	}

	/**
	 * Standard override to get key-press events.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		thread.restartState();
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Standard override to get key-press events.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return thread.isNavigationKey(keyCode);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Requires initBuffers first: the grid uses gridPaint and the static bitmap size, not w
		// and h.
		drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		canvas = new Canvas(drawBitmap);
		canvas.drawColor(Color.WHITE );
		final int cellWidth = bitmapWidth / 10;
		final int cellHeight = bitmapHeight / 10;
		for (int x = 0; x < 10; x++)
			canvas.drawLine(x * cellWidth, 0, x * cellWidth, bitmapHeight * cellHeight, gridPaint);
 		for (int y = 0; y <= 10; y++)
 			canvas.drawLine(0, y * cellHeight, getWidth(), y * cellHeight, gridPaint);
	}

	/**
	 * Override to check touch events
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = (int) ev.getX();
		final float y = (int) ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				final float dx = Math.abs(x - lastX);
				final float dy = Math.abs(y - lastY);
				if (dx >= 4 || dy >= 4) {
					lastX = x;
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Buttons respond only while drawing is disabled.
				if (!MainShowOnlyActivity.drawingEnabled) {
					// Only the bottom row counts. The right square selects NEXT and the left
					// square selects CHOOSE_IMAGE. A tap anywhere else in the row clears the
					// request to NONE, and x > 0 excludes the leftmost pixel column.
					if (getBottom() - y <= buttonSize) {
						if (x > getRight() - (int)buttonSize)
							MainShowOnlyActivity.tappedButton = MainShowOnlyActivity.SHOW_BUTTONS.NEXT;
						else if (x > 0 && x <= buttonSize)
							MainShowOnlyActivity.tappedButton = MainShowOnlyActivity.SHOW_BUTTONS.CHOOSE_IMAGE;
						else MainShowOnlyActivity.tappedButton = MainShowOnlyActivity.SHOW_BUTTONS.NONE;
					}
				}
				break;
		}
		return true;
	}

	/**
	 * Standard window-focus override. Notifies the thread when focus is lost.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus)
			thread.resetIfActive();
	}

	/**
	 * Callback invoked when the Surface has been created and is ready to be
	 * used.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A terminated thread cannot be restarted, so a new one is built with appContext.
		if (thread.getState() == Thread.State.TERMINATED)
			thread =  new ShowViewOnlyDrawThread(this, holder, appContext, new ShowViewOnlyTextHandler(this));
		thread.setRunning(true);
		thread.start();
	}

	/**
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag before join lets the loop exit, so join can return.
		thread.setRunning(false);
		// We have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback invoked when the surface dimensions change.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		thread.syncBarrier();
	}
}
