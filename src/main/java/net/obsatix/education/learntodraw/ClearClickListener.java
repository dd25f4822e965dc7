package net.obsatix.education.learntodraw;

import android.view.View;

/**
 * Click handler that leaves a blank drawing area.
 */
final class ClearClickListener implements View.OnClickListener {
	final MainActivity activity;

	ClearClickListener(MainActivity ma) {
		activity = ma;
	}

	@Override
	public final void onClick(View v) {
		MainActivity.drawView.initBuffers();
	}
}
