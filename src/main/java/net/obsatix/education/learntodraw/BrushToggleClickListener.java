package net.obsatix.education.learntodraw;

import android.graphics.Color;
import android.view.View;

final class BrushToggleClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	BrushToggleClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public final void onClick(View v) {
		// Cycles PEN_DRAW1, PEN_DRAW2, PEN_DRAW3, PEN_CLEAR and back to PEN_DRAW1, with pen sizes
		// 10, 20, 20 and 5. Any other mode changes nothing, but the stroke width is still reset to
		// penSize.
		switch (MainActivity.penMode) {
		case MainActivity.PEN_DRAW1 :
			MainActivity.brushButton.setBackgroundResource(R.drawable.pencil2);
			activity.penSize = 10;
			MainActivity.penMode = MainActivity.PEN_DRAW2;
			break;
		case MainActivity.PEN_DRAW2 : 
			MainActivity.brushButton.setBackgroundResource(R.drawable.pencil3);
			activity.penSize = 20;
			MainActivity.penMode = MainActivity.PEN_DRAW3;						
			break;
		case MainActivity.PEN_DRAW3 : 
			MainActivity.brushButton.setBackgroundResource(R.drawable.eraser);
			activity.penSize = 20;
			// savedPenColor holds the previous color here, and case PEN_CLEAR restores it.
			MainActivity.savedPenColor = MainActivity.penColor;
			MainActivity.penColor = Color.WHITE;
			DrawView.strokePaint.setColor(MainActivity.penColor);
			MainActivity.penMode = MainActivity.PEN_CLEAR;
			break;
		case MainActivity.PEN_CLEAR : 
			MainActivity.brushButton.setBackgroundResource(R.drawable.pencil1);
			MainActivity.penMode = MainActivity.PEN_DRAW1;
			activity.penSize = 5;
			MainActivity.penColor = MainActivity.savedPenColor;
			DrawView.strokePaint.setColor(MainActivity.penColor);
			break;
		}
		DrawView.strokePaint.setStrokeWidth(activity.penSize);
		MainActivity.refreshViews();
	}
}
