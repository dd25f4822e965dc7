/*
 * Handles a tap on a book row in the show-only chooser: loads the pack at that row position into
 * the show-only view, then finishes the chooser.
 */
package net.obsatix.education.learntodraw;

import android.view.View;
import android.widget.AdapterView;

final class ShowOnlyBookItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseBookShowOnlyActivity activity;
	
	ShowOnlyBookItemClickListener(ChooseBookShowOnlyActivity ma) {
		activity = ma;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		MainShowOnlyActivity.showView.loadPage(position);
		activity.finish();
	}
}
