/*
 * Turns a down, move or up touch on the hue bar into a hue. y is clamped to the bar, the top maps
 * to 360 and the bottom toward 0, and 360 is folded to 0. It then refreshes the panel, cursor and
 * new-color swatch. Other actions are not consumed.
 */
package net.obsatix.education.learntodraw.common;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class AmbilWarnaHueTouchListener implements View.OnTouchListener {
  final AmbilWarnaDialog dialog;

  AmbilWarnaHueTouchListener(final AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
      float y = event.getY();

      if (y < 0.f) {
        y = 0.f;
      }
      if (y > dialog.hueView.getMeasuredHeight()) {
        y = dialog.hueView.getMeasuredHeight() - 0.001f; // to avoid jumping the
// cursor from bottom to top.
      }

      // For example, with a 300-pixel bar and y = 75: 360 - 75*1.2 = 270.
      float hue = 360.f - y * (360.f / dialog.hueView.getMeasuredHeight());

      if (hue == 360.f) {
        hue = 0.f;
      }

      dialog.hsv[0] = hue;

// update view
      dialog.svPanel.setHue(dialog.hsv[0]);
      dialog.updateHueCursor();
      dialog.newColorView.setBackgroundColor(Color.HSVToColor(dialog.hsv));
      return true;
    }
    return false;
  }
}
