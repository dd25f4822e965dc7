/*
 * Applies a message to the ShowViewOnly text view: the "viz" bundle int sets its visibility and
 * the "text" string sets its content. A missing "viz" reads as 0 (VISIBLE).
 */
package net.obsatix.education.learntodraw;

import android.os.Handler;
import android.os.Message;

final class ShowViewOnlyTextHandler extends Handler {
  final ShowViewOnly mView;

  ShowViewOnlyTextHandler(final ShowViewOnly view) {
    mView = view;
  }

  @Override
  public final void handleMessage(final Message m) {
    int lViz = m.getData().getInt("viz");

    mView.textView.setVisibility(lViz);
    mView.textView.setText(m.getData().getString("text"));
  }
}
