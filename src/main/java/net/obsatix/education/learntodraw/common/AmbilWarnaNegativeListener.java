/*
 * Cancel button handler for the color dialog. It calls the listener's onCancel when one was given;
 * AlertDialog's button handling closes the dialog.
 */
package net.obsatix.education.learntodraw.common;

import android.content.DialogInterface;

final class AmbilWarnaNegativeListener implements DialogInterface.OnClickListener {
  final AmbilWarnaDialog dialog;

  AmbilWarnaNegativeListener(final AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int which) {
    if (dialog.listener != null) {
      dialog.listener.onCancel();
    }
  }
}
