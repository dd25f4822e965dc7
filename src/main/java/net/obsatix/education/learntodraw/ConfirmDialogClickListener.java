/*
 * Dialog button handler that first calls saveBitmap with "LearnToDraw" and false, then closes the
 * main activity, so saving happens before closing.
 */
package net.obsatix.education.learntodraw;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ConfirmDialogClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.saveBitmap("LearnToDraw", false);
		activity.closeActivity();
	}
}
