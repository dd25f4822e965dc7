/*
 * When the color dialog is cancelled, for example with the back key, it calls onCancel on the
 * dialog's listener. If no listener was given, it does nothing.
 */
package net.obsatix.education.learntodraw.common;

import android.content.DialogInterface;

final class AmbilWarnaCancelListener implements DialogInterface.OnCancelListener {
  final AmbilWarnaDialog dialog;

  AmbilWarnaCancelListener(final AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onCancel(final DialogInterface dialogInterface) {
    if (dialog.listener != null) {
      dialog.listener.onCancel();
    }
  }
}
