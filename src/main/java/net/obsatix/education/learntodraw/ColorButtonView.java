/*
 * Draws MainActivity.penColor as an inset square and opens the colour picker when a touch ends.
 * The swatch rectangle is static and shared, so updateLayoutBounds must run after the button's
 * layout params are set and before the first draw.
 */
package net.obsatix.education.learntodraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the pen colour as a swatch; a tap opens the colour picker.
 */
public class ColorButtonView extends View {
	/**
	 * One rectangle serves every instance. It stays all zero, so nothing is drawn, until
	 * updateLayoutBounds runs.
	 */
	private static final Rect swatch = new Rect();
	private final Paint paint = new Paint();

	public ColorButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fits the swatch, with a margin of an eighth, to the size that MainActivity.onCreate gave
	 * the button.
	 */
	public static void updateLayoutBounds() {
		ViewGroup.LayoutParams p = MainActivity.colorButtonView.getLayoutParams();
		// For the 45 by 45 button in the tests, 45 / 8 is 5, so the rectangle runs from 5,5 to
		// 40,40: pixel (22,22) shows the pen colour and (2,2) does not.
		swatch.set(p.width / 8, p.height / 8, p.width - p.width / 8, p.height - p.height / 8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(MainActivity.penColor);
		canvas.drawRect(swatch, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			MainActivity.showColorPicker(getContext());
		// Returning true for every action keeps the gesture coming to this view until ACTION_UP.
		return true;
	}
}
