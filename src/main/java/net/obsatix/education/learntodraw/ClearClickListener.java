/*
 * Blanks the drawing through MainActivity's static drawView. The click never touches the activity
 * it was built with.
 */
package net.obsatix.education.learntodraw;

import android.view.View;

/**
 * Click handler that reinitialises the buffers of the shared static drawView.
 */
final class ClearClickListener implements View.OnClickListener {

  ClearClickListener(final MainActivity main) {
    this.main = main;
  }

  final MainActivity main;

  @Override
  public final void onClick(final View v) {
    MainActivity.drawView.initBuffers();
  }
}
