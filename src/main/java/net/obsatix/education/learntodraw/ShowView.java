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
 * Replays a traced outline one step at a time. The pixel buffer, path, paints and bitmap size are
 * static, so all instances share them.
 */
public class ShowView extends SurfaceView implements SurfaceHolder.Callback {

	// Paint buffer object
	Paint paint;

	// Size of the on-screen buttons
	float buttonSize;
	
	// Canvas draw objects
	Bitmap image;
	static int[] pixels;

	// The drawing thread
	private static ShowViewDrawThread thread;

	public static Context appContext;

	public static Paint strokePaint;
	static android.graphics.Path drawPath;
	private Canvas canvas;
	static Paint gridPaint;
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
	public ShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder(); // get a control handle
		holder.addCallback(this);// add the callbacks (i.e. this object) to the
											// control handle
		thread = new ShowViewDrawThread(this, holder, context, new ShowViewStatusHandler(this));
		setFocusable(true);
	}

	public static ShowViewDrawThread getThread() {
		return thread;
	}

	// Draws the button in the lower right corner
	static void drawButtons(ShowView view, Canvas canvas) {
		// The button square is brushButton's height plus 6 px. onTouchEvent hit-tests against
		// buttonSize, which stays 0 until the first draw.
		view.buttonSize = MainActivity.brushButton.getHeight() + 6;
		// Shows "next" while the pack has pages left, otherwise "restart".
		if (MainActivity.pageIndex < ((List) OpenActivity.packPages.get(MainActivity.packIndex)).size())
			canvas.drawBitmap(MainActivity.nextIconBitmap, view.getRight() - view.buttonSize,
					view.getBottom() - view.buttonSize, null);
		else
			canvas.drawBitmap(MainActivity.repeatIconBitmap, view.getRight() - view.buttonSize,
					view.getBottom() - view.buttonSize, null);
	}

 	/**
 	 * Must run after showViewParams and screenMetrics are set, and before loadPage or reloadPage
 	 * fill pixels.
 	 */
 	public static void initBuffers() {
 			bitmapHeight = MainActivity.showViewParams.height;
 			bitmapWidth = MainActivity.screenMetrics.widthPixels;
 			bufferSize = bitmapWidth * bitmapHeight;
 			// Collects garbage before allocating a full-screen int buffer. At 480x800 that is
 			// 384000 ints, about 1.5 MB.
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
 			// Integer division: widths below 480 give a stroke width of 0, widths 480..959 give 7,
 			// and 960..1439 give 14.
 			strokePaint.setStrokeWidth((bitmapWidth / 480) * 7);
 			gridPaint = new Paint();
 			gridPaint.setColor(Color.GRAY);
 		}
	
	/**
	 * Starts a pack at page 0. It makes a fresh RGB_565 bitmap, traces the scaled page, puts the
	 * pen at the path start and clears the canvas to white.
	 */
	public final void loadPage(int pack) {
 		Bitmap newBitmap = null;
 		Context context = getContext();
 		drawBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
 		canvas = new Canvas(drawBitmap);
		image = null;
 		MainActivity.packIndex = pack;
 		MainActivity.pageIndex = 0;
		List pages = (List) OpenActivity.packPages.get(MainActivity.packIndex);
		newBitmap = BitmapFactory.decodeResource(context.getResources(),
				(Integer)(pages.get(MainActivity.pageIndex)));
		image = Bitmap.createScaledBitmap(newBitmap, bitmapWidth, bitmapHeight, true);
		// The page is scaled to exactly bitmapWidth x bitmapHeight, so it fills pixels row by row
		// with stride bitmapWidth.
		image.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
		final MarchingSquares ms = new MarchingSquares(bitmapWidth, bitmapHeight, pixels);
		path = ms.traceOutline();
		penX = path.getX();
		penY = path.getY();
		// In case the generated image started below the screen line
		if (penY < 0) penY *= -1;
		// reset drops strokes from the previous pack. reloadPage skips this, so later parts are
		// added to the same path.
		drawPath.reset();
		drawPath.moveTo(penX, penY);
		directions = path.getDirections();
		pathIndex = 0;
		canvas.drawColor(Color.WHITE );
	}

	public final void release(){
 		pixels = null;
 		drawPath = null;
 		strokePaint = null;
 		gridPaint = null;
 		canvas = null;
 	}

	public final void stepDrawing() {
 		// The bound is MarchingSquares.traceSteps, not directions.size(), so directions must hold
 		// at least that many entries.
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
 			// When the trace is done, the whole path is drawn onto the bitmap at once, drawing is
 			// disabled and the page index advances.
 			canvas.drawPath(drawPath, strokePaint);
 			MainActivity.drawingEnabled = false;
 			MainActivity.pageIndex++;
 		}
 	}

	/**
	 * Like loadPage but keeps pageIndex, the bitmap and the existing path. moveTo starts a new
	 * contour inside the same path.
	 */
	public final void reloadPage() {
		Bitmap newBitmap = null;
 		Context context = getContext();
		image = null;
		List pages = (List) OpenActivity.packPages.get(MainActivity.packIndex);
		newBitmap = BitmapFactory.decodeResource(context.getResources(),
				(Integer)(pages.get(MainActivity.pageIndex)));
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
		// The line is drawn at the static bitmapHeight, so initBuffers must have run first, or the
		// line lands at y = -1.
		drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		canvas = new Canvas(drawBitmap);
		canvas.drawColor(Color.WHITE );
		final Paint p = new Paint();
		p.setColor(Color.GRAY);
		canvas.drawLine(0, bitmapHeight - 1,
						bitmapWidth, bitmapHeight - 1, p);
	}

	/**
	 * Override to check touch events
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Touch coordinates are truncated to whole pixels.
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
				if (!MainActivity.drawingEnabled) {
					if (x > getRight() - (int)buttonSize) {
						// The button row is counted from the bottom, starting at 1. With
						// buttonSize 60, bottom 800 and y 770: 30 / 60 + 1 = 1. The result is
						// matched against SHOW_BUTTONS ordinals.
						final int b = ((getBottom() - (int)y) / ((int)buttonSize)) + 1;
						if (MainActivity.SHOW_BUTTONS.NEXT.ordinal() == b)
							MainActivity.tappedButton = MainActivity.SHOW_BUTTONS.NEXT;
						else if (MainActivity.SHOW_BUTTONS.PREV.ordinal() == b)
							MainActivity.tappedButton = MainActivity.SHOW_BUTTONS.PREV;
						else if (MainActivity.SHOW_BUTTONS.REPEAT.ordinal() == b)
							MainActivity.tappedButton = MainActivity.SHOW_BUTTONS.REPEAT;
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
		// A Thread can be started only once, so a terminated one is replaced. The replacement uses
		// appContext, which must already be set.
		if (thread.getState() == Thread.State.TERMINATED) {
			thread =  new ShowViewDrawThread(this, holder, appContext, new ShowViewTextHandler(this));
		}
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
		// We have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return
		try {
			thread.setRunning(false);
			thread.join();
		} catch (Exception e) {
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
