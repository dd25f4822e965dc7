/*
 * Dialog button handler that calls closeActivity on the main activity and nothing else, ignoring
 * the dialog and button id.
 */
package net.obsatix.education.learntodraw;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	CancelDialogClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.closeActivity();
	}
}
