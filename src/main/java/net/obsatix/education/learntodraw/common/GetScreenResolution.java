/*
 * Reads the default display's metrics on the first call and caches them in a static field. Every
 * later call returns that same object and ignores the WindowManager passed in.
 */
package net.obsatix.education.learntodraw.common;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GetScreenResolution {

  static DisplayMetrics metrics;

  public static DisplayMetrics getMetrics(final WindowManager winMan) {
    if (metrics == null) {
      metrics = new DisplayMetrics();
      winMan.getDefaultDisplay().getMetrics(metrics);

// On the Kindle Fire, take 20 pixels off the reported height.
      if ("Kindle Fire".equals(Build.MODEL)) {
        metrics.heightPixels = metrics.heightPixels - 20;
      }
    }

    return metrics;
  }
}
