/*
 * Timer task that calls runUiUpdater on the show-only activity it was built with, once per timer
 * run.
 */
package net.obsatix.education.learntodraw;

import java.util.TimerTask;

final class MainShowOnlyTimerTask extends TimerTask {
  MainShowOnlyTimerTask(final MainShowOnlyActivity main) {
    this.main = main;
  }

  final MainShowOnlyActivity main;

  @Override
  public final void run() {
    main.runUiUpdater();
  }
}
