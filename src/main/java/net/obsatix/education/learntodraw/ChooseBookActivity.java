/*
 * Shows the book previews for the drawing screen as a tappable list. onCreate sets the layout and
 * log tag, calls the base onCreate, then has showBooks fill the list from the static bookImageIds
 * and attach ChooseBookItemClickListener. The viewer's book list reuses showBooks with its own ids
 * and listener.
 */
package net.obsatix.education.learntodraw;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.obsatix.education.learntodraw.common.SceletonActivity;

/**
 * Book list of the drawing screen. OpenActivity fills bookImageIds with the previews in
 * packPages' order, so a row's position is its pack index.
 */
public class ChooseBookActivity extends SceletonActivity {
	/**
	 * OpenActivity fills this before the list opens; if it is still null, the for-each in
	 * showBooks throws a NullPointerException.
	 */
	public static List bookImageIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate, which shows the layout and logs under
		// tag, as the launcher test's log shows.
		layoutId = R.layout.choose_book;
		tag = "ChooseBookActivity";
		super.onCreate(savedInstanceState);
		showBooks(this, bookImageIds, new ChooseBookItemClickListener(this));
	}

	/**
	 * Lists the previews in the activity's list, a row each, and hands picks to the listener.
	 */
	static void showBooks(Activity activity, List imageIds, AdapterView.OnItemClickListener listener) {
		// Each row is a one-entry map under "image", the key that SimpleAdapter binds to
		// R.id.list_image. Two ids give rows at positions 0 and 1, matching pack indexes 0 and 1.
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Object id : imageIds)
			rows.add(Collections.singletonMap("image", id));
		ListView list = (ListView) activity.findViewById(R.id.list);
		list.setAdapter(new SimpleAdapter(activity, rows, R.layout.list_row,
				new String[] { "image" }, new int[] { R.id.list_image }));
		list.setOnItemClickListener(listener);
	}
}
