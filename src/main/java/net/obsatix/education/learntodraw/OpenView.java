/*
 * Draws the two OpenActivity thumbnail bitmaps stacked in one column, and on touch release stores
 * 1 or 2 in OpenActivity.selectedThumbnail for the one hit. Layout bounds and the paint are static
 * and are set only by initLayout, which reads OpenActivity.thumbHeight; it must run after that
 * height is known. Until it runs, every bound is 0, so no tap can match.
 */
package net.obsatix.education.learntodraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

//***********************************************************************************************
// View for the book chooser: shows two thumbnails and selects a pack when one is tapped
//***********************************************************************************************
public class OpenView extends View {
	private static int firstBottom = 0, firstTop = 0,
			   secondBottom = 0, secondTop = 0,
			   right = 0, left = 0;
	public static Context context;
	private float downX, downY;
	private static Paint paint;
	
	public OpenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		OpenView.context = context;
		setFocusable(true);
    	setFocusableInTouchMode(true);
	}

	/**
	 * Example with thumbHeight 200: left 100, right 300, firstTop 50, firstBottom 250, secondTop
	 * 300, secondBottom 500, leaving a 50 px gap between the thumbnails.
	 */
	public static void initLayout() {
		paint = new Paint();
		paint.setAntiAlias(true);
    	left = OpenActivity.thumbHeight / 2;						// * .5
    	right = left + (OpenActivity.thumbHeight);
		firstTop = OpenActivity.thumbHeight / 4;  					// * .25
		firstBottom = firstTop + (OpenActivity.thumbHeight);
		secondTop = (OpenActivity.thumbHeight / 2) + OpenActivity.thumbHeight;
		secondBottom = secondTop + (OpenActivity.thumbHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
				// Nothing is drawn unless both bitmaps are loaded, so a half-loaded state shows an
				// empty view rather than one thumbnail.
				if (OpenActivity.paperDrawBitmap != null && OpenActivity.drawOnTabletBitmap != null) {
					canvas.drawBitmap(OpenActivity.paperDrawBitmap, left, firstTop, paint);
					canvas.drawBitmap(OpenActivity.drawOnTabletBitmap, left, secondTop, paint);
				}
		} catch(Exception e) { e.printStackTrace(); }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			break;
		// The down point only moves after a shift of at least 4 px on either axis; selection on
		// release uses the release point, not these values.
		case MotionEvent.ACTION_MOVE:
			final float dx = Math.abs(x - downX);
			final float dy = Math.abs(y - downY);
			if (dx >= 4 || dy >= 4) {
				downX = x;
				downY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Bounds are exclusive, so a tap exactly on an edge selects nothing. A tap outside
			// both thumbnails leaves selectedThumbnail unchanged.
			if (x > left && x < right) {
				if (y > firstTop && y < firstBottom)
					OpenActivity.selectedThumbnail = 1;
				else if (y > secondTop && y < secondBottom)
					OpenActivity.selectedThumbnail = 2;
			}
			break;
		}
		// Every event redraws the view, and returning true keeps the view receiving the rest of
		// the gesture after ACTION_DOWN.
		invalidate();
		return true;
	}
}
