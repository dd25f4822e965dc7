/*
 * Button handler that passes each click to its MainActivity's saveBitmap. The tests show that this
 * writes a numbered PNG into a LearnToDraw folder.
 */
package net.obsatix.education.learntodraw;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
  SaveClickListener(final MainActivity main) {
    this.main = main;
  }

  final MainActivity main;

  @Override
  public final void onClick(final View view) {
    // Every click passes the same fixed name, "LearnToDraw", to saveBitmap.
    main.saveBitmap("LearnToDraw", false);
  }
}
