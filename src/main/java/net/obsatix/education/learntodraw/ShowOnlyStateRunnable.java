/*
 * Acts on the last button tapped in the show-only activity, then resets tappedButton to NONE so
 * that each tap is handled only once. NEXT shows the next page. CHOOSE_IMAGE opens the show-only
 * book chooser, but only while drawing is off and the activity is marked resumed.
 */
package net.obsatix.education.learntodraw;

import android.content.Intent;

final class ShowOnlyStateRunnable implements Runnable {
  ShowOnlyStateRunnable(final MainShowOnlyActivity main) {
    this.main = main;
  }

  final MainShowOnlyActivity main;

  @Override
  public final void run() {
    switch (MainShowOnlyActivity.tappedButton) {
      case NEXT:
        MainShowOnlyActivity.showNextPage();
        break;

      case CHOOSE_IMAGE:
        if (!MainShowOnlyActivity.drawingEnabled && MainShowOnlyActivity.resumed) {
          // resumed is cleared before the chooser starts, so a second tap cannot start another
          // chooser until something sets the flag true again.
          MainShowOnlyActivity.resumed = false;

          Intent lIntent = new Intent(main.getApplicationContext(), ChooseBookShowOnlyActivity.class);

          lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          main.startActivity(lIntent);
        }
        break;

      default:
        break;
    }

    // This reset runs for every case, including the ones that did nothing.
    MainShowOnlyActivity.tappedButton = MainShowOnlyActivity.SHOW_BUTTONS.NONE;
  }
}
