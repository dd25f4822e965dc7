/*
 * Timer task that calls the activity's runUiUpdater on each timer run, holding no other state.
 */
package net.obsatix.education.learntodraw;

import java.util.TimerTask;

final class MainTimerTask extends TimerTask {
	final MainActivity activity;
	
	MainTimerTask(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public final void run() {
		activity.runUiUpdater();
	}
}
