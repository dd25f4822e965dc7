package net.obsatix.education.learntodraw;

import android.view.View;

final class MainButtonClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainButtonClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public final void onClick(View v) {
		// Every click shares the current drawing through the activity.
		activity.shareBitmap();
	}
}
