/*
 * Sets the ShowView text view's visibility from the message's "viz" int and its text from "text",
 * on the handler's thread. An absent "viz" reads as 0 (VISIBLE).
 */
package net.obsatix.education.learntodraw;

import android.os.Handler;
import android.os.Message;

final class ShowViewTextHandler extends Handler {
  final ShowView mView;

  ShowViewTextHandler(final ShowView view) {
    mView = view;
  }

  @Override
  public final void handleMessage(final Message m) {
    int lViz = m.getData().getInt("viz");

    mView.textView.setVisibility(lViz);
    mView.textView.setText(m.getData().getString("text"));
  }
}
