/*
 * Turns a down, move or up touch on the panel into saturation and value. x and y are clamped to
 * the panel, x/width becomes saturation and 1 - y/height becomes value. It then moves the cursor
 * and repaints the new-color swatch. Other actions return false.
 */
package net.obsatix.education.learntodraw.common;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class AmbilWarnaSvTouchListener implements View.OnTouchListener {
  final AmbilWarnaDialog dialog;

  AmbilWarnaSvTouchListener(final AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
      float x = event.getX();
      float y = event.getY();

      if (x < 0.f) {
        x = 0.f;
      }
      if (x > dialog.svPanel.getMeasuredWidth()) {
        x = dialog.svPanel.getMeasuredWidth();
      }
      if (y < 0.f) {
        y = 0.f;
      }
      if (y > dialog.svPanel.getMeasuredHeight()) {
        y = dialog.svPanel.getMeasuredHeight();
      }

      // For example, with W = 200, H = 100 and a touch at (50, 25), saturation is 0.25 and value
      // is 0.75.
      dialog.hsv[1] = 1.f / dialog.svPanel.getMeasuredWidth() * x;
      dialog.hsv[2] = 1.f - 1.f / dialog.svPanel.getMeasuredHeight() * y;

// update view
      dialog.updateSvCursor();
      dialog.newColorView.setBackgroundColor(Color.HSVToColor(dialog.hsv));
      return true;
    }
    return false;
  }
}
