/*
 * Runs on the handler's thread. It copies the "viz" and "text" values from the message bundle into
 * the ShowView text view's visibility and text. A missing "viz" gives 0, which is VISIBLE.
 */
package net.obsatix.education.learntodraw;

import android.os.Handler;
import android.os.Message;

final class ShowViewStatusHandler extends Handler {
  final ShowView mView;

  ShowViewStatusHandler(final ShowView view) {
    mView = view;
  }

  @Override
  public final void handleMessage(final Message m) {
    int lViz = m.getData().getInt("viz");

    mView.textView.setVisibility(lViz);
    mView.textView.setText(m.getData().getString("text"));
  }
}
