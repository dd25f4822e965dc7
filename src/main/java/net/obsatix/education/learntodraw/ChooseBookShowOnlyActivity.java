/*
 * Viewer counterpart of ChooseBookActivity: it uses the same layout and the same row building
 * through showBooks, but its own static preview list and a ShowOnlyBookItemClickListener.
 */
package net.obsatix.education.learntodraw;

import android.os.Bundle;

import java.util.List;

import net.obsatix.education.learntodraw.common.SceletonActivity;

/**
 * Book list of the viewer; a pick loads that book into MainShowOnlyActivity's page view.
 */
public class ChooseBookShowOnlyActivity extends SceletonActivity {
	public static List bookImageIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.choose_book;
		tag = "ChooseBookShowOnlyActivity";
		super.onCreate(savedInstanceState);
		ChooseBookActivity.showBooks(this, bookImageIds, new ShowOnlyBookItemClickListener(this));
	}
}
