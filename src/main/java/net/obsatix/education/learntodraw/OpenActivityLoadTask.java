/*
 * Background task for the open screen: its background step loads nothing and returns 0, and its
 * completion step does nothing.
 */
package net.obsatix.education.learntodraw;

import android.os.AsyncTask;

final class OpenActivityLoadTask extends AsyncTask<Void, Void, Integer> {
  final OpenActivity open;

  OpenActivityLoadTask(final OpenActivity open) {
    this.open = open;
  }

  @Override
  protected Integer doInBackground(final Void... params) {
    // Nothing is loaded in the background.
    return 0;
  }

  @Override
  protected void onPostExecute(final Integer result) {
  }
}
