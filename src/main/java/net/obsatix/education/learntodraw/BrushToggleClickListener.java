package net.obsatix.education.learntodraw;

import android.view.View;

final class BrushToggleClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	BrushToggleClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public final void onClick(View v) {
		// Cycles modes 2, 3, 4, 5 and back to 2, with pen sizes 10, 20, 20 and 5. Any other mode
		// changes nothing, but the stroke width is still reset to penSize.
		switch (MainActivity.penMode) {
		case 2 :
			MainActivity.button1.setBackgroundResource(R.drawable.pencil2);
			activity.penSize = 10;
			MainActivity.penMode = 3;
			break;
		case 3 : 
			MainActivity.button1.setBackgroundResource(R.drawable.pencil3);
			activity.penSize = 20;
			MainActivity.penMode = 4;						
			break;
		case 4 : 
			MainActivity.button1.setBackgroundResource(R.drawable.eraser);
			activity.penSize = 20;
			// penWidth holds the previous color here, and case 5 restores it.
			MainActivity.penWidth = MainActivity.penColor;
			MainActivity.penColor = 0xFFFFFFFF;
			DrawView.strokePaint.setColor(MainActivity.penColor);
			MainActivity.penMode = 5;
			break;
		case 5 : 
			MainActivity.button1.setBackgroundResource(R.drawable.pencil1);
			MainActivity.penMode = 2;
			activity.penSize = 5;
			MainActivity.penColor = MainActivity.penWidth;
			DrawView.strokePaint.setColor(MainActivity.penColor);
			break;
		}
		DrawView.strokePaint.setStrokeWidth(activity.penSize);
		MainActivity.refreshViews();
	}
}
