/*
 * Captures finger strokes into a shared offscreen bitmap and shows them over white. The pen,
 * buffer and buffer canvas are static, so one drawing serves the whole screen. initDrawing
 * prepares the pen, createDrawBitmap sizes the buffer and initBuffers clears it. Each touch
 * gesture builds a path that onDraw shows live and ACTION_UP commits into the buffer.
 */
package net.obsatix.education.learntodraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger drawing area. Strokes are drawn with the static strokePaint into an offscreen bitmap,
 * which saveBitmap writes out on white.
 */
public class DrawView extends View {
	public static Paint strokePaint;
	public static Bitmap bitmap;
	public static int canvasWidth, canvasHeight;
	/**
	 * Writes into bitmap. createDrawBitmap replaces both together, so strokes committed afterwards
	 * land in the new buffer.
	 */
	private static Canvas canvas;

	/**
	 * The stroke in progress, kept per instance. It is empty between gestures because ACTION_UP
	 * resets it.
	 */
	private final android.graphics.Path stroke = new android.graphics.Path();

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets up the pen; MainActivity applies its colour and width afterwards.
	 */
	public static void initDrawing() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Must run after MainActivity.onCreate has set drawViewParams: the buffer takes the screen
	 * width and the height given to this view.
	 */
	public final void createDrawBitmap() {
		canvasWidth = MainActivity.screenMetrics.widthPixels;
		// In the tests this gives 320 by 213: the screen width, and the height given to the
		// drawing area.
		canvasHeight = MainActivity.drawViewParams.height;
		bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	/**
	 * Gives a fresh blank drawing.
	 */
	public final void initBuffers() {
		// Clearing to transparent keeps the buffer an overlay, because onDraw and the save both
		// paint the white background underneath it.
		bitmap.eraseColor(Color.TRANSPARENT);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		// Paints white first, then the committed strokes, then the live stroke on top, so the line
		// under the finger shows before it is committed.
		c.drawColor(Color.WHITE);
		c.drawBitmap(bitmap, 0, 0, null);
		c.drawPath(stroke, strokePaint);
	}

	/**
	 * The stroke follows the finger and goes into the drawing when the finger lifts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				stroke.moveTo(ev.getX(), ev.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				stroke.lineTo(ev.getX(), ev.getY());
				break;
			case MotionEvent.ACTION_UP:
				stroke.lineTo(ev.getX(), ev.getY());
				// Committing and then resetting draws each stroke into the buffer once. In the
				// tests, a down at (40,50), a move to (120,50) and an up at (200,50) become one
				// three-point path.
				canvas.drawPath(stroke, strokePaint);
				stroke.reset();
				break;
		}
		// Redraws after every event, including unhandled actions, so the live stroke always
		// matches the path.
		invalidate();
		return true;
	}
}
