/*
 * Button handler that keeps the MainActivity it was built with and calls its shareBitmap.
 */
package net.obsatix.education.learntodraw;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ShareClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public final void onClick(View v) {
		// Every click shares the current drawing through the activity.
		activity.shareBitmap();
	}
}
