/*
 * Stand-in for the maker's business library (ads and purchases), which can't be had here.
 * It is a plain abstract Activity with nothing added, so that the app's activities run; it shows
 * no ads and sells nothing.
 */
package net.obsatix.biz;

import android.app.Activity;

public abstract class AbstractBizActivity extends Activity {
}
