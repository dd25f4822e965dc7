/*
 * Base activity that subclasses configure through layoutId and tag. onCreate sets layoutId as the
 * content view, and each lifecycle step logs a warning with tag. paused is true after onPause and
 * false after onResume. Both fields are read inside onCreate, so subclasses must assign them
 * before super.onCreate runs.
 */
package net.obsatix.education.learntodraw.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class SceletonActivity extends Activity {
  protected int layoutId;
  protected String tag;
  protected boolean paused;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogSystem.logWarning(tag, "onCreate()");

    setContentView(layoutId);

    // Only a log line is written here; nothing else is called.
    LogSystem.logWarning(tag, "trackSupportedApp(" + tag + ")");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LogSystem.logWarning(tag, "onDestroy()");
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent msg) {
    // Adds nothing and defers to Activity's key handling.
    return super.onKeyDown(keyCode, msg);

  }

  @Override
  protected void onPause() {
    super.onPause();
    LogSystem.logWarning(tag, "onPause()");

    paused = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    LogSystem.logWarning(tag, "onResume()");

    paused = false;
  }

  @Override
  protected void onStart() {
    super.onStart();
    LogSystem.logWarning(tag, "onStart()");

  }

  @Override
  protected void onStop() {
    super.onStop();
    LogSystem.logWarning(tag, "onStop()");
  }
}
