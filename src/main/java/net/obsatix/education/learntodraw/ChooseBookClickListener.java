/*
 * Opens the book chooser screen when the bound view is clicked, starting it through the
 * MainActivity passed to the constructor.
 */
package net.obsatix.education.learntodraw;

import android.content.Intent;
import android.view.View;

final class ChooseBookClickListener implements View.OnClickListener {
  final MainActivity main;

  ChooseBookClickListener(final MainActivity main) {
    this.main = main;
  }

  @Override
  public final void onClick(final View view) {
    Intent lIntent = new Intent(view.getContext(), ChooseBookActivity.class);

    lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    main.startActivity(lIntent);
  }
}
