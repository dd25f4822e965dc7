package net.obsatix.education.learntodraw.common;

import android.util.Log;

/**
 * Writes warnings through Log.w and returns its result while the static enabled flag is true, or
 * returns 0 when it is false.
 */
public final class LogSystem {
  private static boolean enabled = true;

  private LogSystem() {
  }

  public static int logWarning(final String tag, final String msg) {
    if (enabled) {
      return Log.w(tag, msg);
    } else {
      return 0;
    }

  }
}
