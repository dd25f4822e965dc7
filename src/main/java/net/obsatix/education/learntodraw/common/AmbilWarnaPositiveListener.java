/*
 * OK button handler. It converts the dialog's current hsv to an opaque color with Color.HSVToColor
 * and passes it to onColorSelected, if a listener was given.
 */
package net.obsatix.education.learntodraw.common;

import android.content.DialogInterface;
import android.graphics.Color;

final class AmbilWarnaPositiveListener implements DialogInterface.OnClickListener {
  final AmbilWarnaDialog dialog;

  AmbilWarnaPositiveListener(final AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int which) {
    if (dialog.listener != null) {
      dialog.listener.onColorSelected(Color.HSVToColor(dialog.hsv));
    }

  }
}
