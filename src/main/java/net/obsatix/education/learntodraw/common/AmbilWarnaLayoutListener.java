/*
 * Cursor placement needs measured view sizes, which are zero before layout. The work is therefore
 * deferred to the first global layout pass of the given view.
 */
package net.obsatix.education.learntodraw.common;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Places both cursors once the dialog has been laid out and its sizes are known, then removes
 * itself.
 */
final class AmbilWarnaLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final AmbilWarnaDialog dialog;
  final View view;

  AmbilWarnaLayoutListener(final AmbilWarnaDialog dialog, final View view) {
    this.dialog = dialog;
    this.view = view;
  }

  @Override
  public final void onGlobalLayout() {
    dialog.updateHueCursor();
    dialog.updateSvCursor();
    // Unregistering makes the placement run only once. Without it, every later layout pass of the
    // view would move both cursors again.
    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }
}
