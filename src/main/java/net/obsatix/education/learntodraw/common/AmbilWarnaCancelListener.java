package net.obsatix.education.learntodraw.common;

import android.content.DialogInterface;

final class AmbilWarnaCancelListener implements DialogInterface.OnCancelListener {
  final AmbilWarnaDialog dialog;

  AmbilWarnaCancelListener(final AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onCancel(final DialogInterface dialog2) {
    // With a null listener, cancelling reports nothing.
    if (dialog.listener != null) {
      dialog.listener.onCancel();
    }
  }
}
