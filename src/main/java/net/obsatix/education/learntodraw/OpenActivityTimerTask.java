/*
 * Timer task that calls runUiUpdater on the OpenActivity it was built with, once per timer run.
 */
package net.obsatix.education.learntodraw;

import java.util.TimerTask;

final class OpenActivityTimerTask extends TimerTask {
  OpenActivityTimerTask(final OpenActivity open) {
    this.open = open;
  }

  final OpenActivity open;

  @Override
  public final void run() {
    open.runUiUpdater();
  }
}
