/*
 * Opens the start screen: it finds drawing pages by looking up drawable names in sequence, builds
 * the pack list from shared preferences, and starts either the drawing activity or the view-only
 * activity. packPages holds one list of drawable ids per page, and ChooseBookActivity and
 * ChooseBookShowOnlyActivity each get a list of preview ids. These are static so the play
 * activities can read them. A load task and a one-second timer start in onCreate, and runUiUpdater
 * runs OpenPlayModeRunnable on the UI thread.
 */
package net.obsatix.education.learntodraw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.obsatix.biz.AbstractBizActivity;
import net.obsatix.education.learntodraw.common.GetScreenResolution;

public class OpenActivity extends AbstractBizActivity {
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;

	public static String purchaseKeyOne = "YOUR_KEY_1";
	public static String purchaseKeyTwo = "YOUR_KEY_2";
	public static String purchaseKeyThree = "YOUR_KEY_3";
	public static String purchaseKeyFour = "YOUR_KEY_4";
	
	/**
	 * Each row holds a display name, which is also the preferences key; the drawable name prefix;
	 * and a third value passed to DrawPacks. The packs array has one entry per row.
	 */
	public static String packTable[][] = {
		{ "Animal Pack",	"animal",	"100"},
		{ "Fruit Pack",		"fruit",	"50"},
		{ "Kid Pack",		"kid",		"50"},
		{ "Car Pack",		"car",		"100"},
	};

	public static DrawPacks packs[];
	/**
	 * Each element is itself a List of drawable ids for one page.
	 */
	public static List packPages;

	public int pageCount;
	Configuration oldConfiguration;

	OpenActivityLoadTask loadTask;
	OpenView openView;

	public static Bitmap drawOnTabletBitmap;
	public static Bitmap paperDrawBitmap;
	public static int selectedThumbnail;
	public enum PLAY_MODE {
		PAPER,
		FINGER
	}

	public static PLAY_MODE playMode;
	public static int thumbWidth;
	public static int thumbHeight;
	public static DisplayMetrics screenMetrics;

	private Timer timer;

	Runnable uiUpdater	=  new OpenPlayModeRunnable(this);

	// counts the images named name+1+postfix, name+2+postfix, ...
	private int countImages( String name, String postfix ) {
		int		image;

		for (image = 1; getResources().getIdentifier(name+image+postfix, "drawable", getPackageName()) != 0; image++) {
		}
		// The loop stops at the first missing name, one past the last match. For example, p1_1 and
		// p2_1 exist and p3_1 does not: image ends at 3, and the method returns 2.
		image--;
		return image;
	}

	/**
	 * Runs from both onCreate and onResume. markDownloaded keeps a pack's pages and previews from
	 * being added twice. Pack pages are appended after the base pages, so their indices follow on
	 * from them.
	 */
	private void loadPacks() {
		int i, j;

		for (i = 0; i < packTable.length; i++) {
			if (packs[i].isFree() && !packs[i].isDownloaded()) {

				pageCount = countImages( packs[i].getDirectory(), "_1" );

				for (j = 0; j < pageCount; j++) {
					packPages.add(new ArrayList());
					// Ids are found by names such as animal2_1, animal2_2 and so on, for page 2 of
					// the animal pack.
					loadImages( packs[i].getDirectory()+(j+1)+"_", (List) packPages.get(packPages.size()-1));
				}
				loadImages( "pr_"+packs[i].getDirectory(), ChooseBookShowOnlyActivity.bookImageIds);
				loadImages( "pr_"+packs[i].getDirectory(), ChooseBookActivity.bookImageIds);
				packs[i].markDownloaded();
			}
		}
	}

	/**
	 * FINGER opens MainActivity; any other value, including null, opens MainShowOnlyActivity.
	 */
	void startPlayActivity() {
		Intent setIntent;
		if (playMode == PLAY_MODE.FINGER)
			setIntent = new Intent(this, MainActivity.class);
		else
			setIntent = new Intent(this, MainShowOnlyActivity.class);
		setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(setIntent);
	}

	/**
	 * Appends the ids of name1, name2 and so on until the first gap; returns false in every case.
	 */
	private boolean loadImages( String name, List groupList ) {
		int		resID;
		String	imageName;

		imageName = name;
		int image = 1;	// first image in set starts at 1
		while ((resID = getResources().getIdentifier(imageName+image, "drawable", getPackageName())) != 0) {
			groupList.add(resID);
			image++; 
		}	
		return false;
	}

	/**
	 * Requires prefs to be set first, and onCreate does this. A pack with no stored flag counts as
	 * not free.
	 */
	private static void initPacks() {
		int i;
		boolean free;
		
		packs = new DrawPacks[packTable.length];
		
		for (i = 0; i < packTable.length; i++) {
			free = prefs.getBoolean(packTable[i][0], false);
			packs[i] = new DrawPacks(packTable[i][0], packTable[i][1], free, packTable[i][2]);
		}
	}

	void runUiUpdater() {
		runOnUiThread(uiUpdater);
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        oldConfiguration = this.getResources().getConfiguration();
    	// prefs must be ready before initPacks reads it further down.
    	prefs = getSharedPreferences("HalloweenPackPrefs", MODE_PRIVATE);
    	prefsEditor = prefs.edit();

    	loadTask = new OpenActivityLoadTask(this);
		loadTask.execute();
		selectedThumbnail = 0;

		// initialize the timer and set the period
		timer = new Timer();
		timer.schedule(new OpenActivityTimerTask(this), 0, 1000);

		setContentView(R.layout.open);
    	
    	openView = (OpenView) this.findViewById(R.id.thumbnail);

		screenMetrics = GetScreenResolution.getMetrics(getWindowManager());
		// Each thumbnail is a square half the screen width on a side.
		thumbWidth = thumbHeight = screenMetrics.widthPixels / 2;

		// scale scroll thumbnails
		paperDrawBitmap = Bitmap.createScaledBitmap( 
				BitmapFactory.decodeResource(this.getResources(), R.drawable.paper_draw), 
				thumbHeight,
				thumbWidth, true);
		drawOnTabletBitmap = Bitmap.createScaledBitmap( 
				BitmapFactory.decodeResource(this.getResources(), R.drawable.draw_on_tablet), 
				thumbHeight,
				thumbWidth, true);

		initPacks();

		// Base pages are built first, so they take indices 0 up to pageCount − 1.
		packPages = new ArrayList();
		pageCount = countImages( "p", "_1" );
		for (int i = 0; i < pageCount; i++) {
			packPages.add(new ArrayList());
			loadImages( "p"+(i+1)+"_", (List) packPages.get(i));
		}
		
		// Both preview lists are replaced here before loadPacks appends pack previews to them.
		ChooseBookShowOnlyActivity.bookImageIds = new ArrayList();
		loadImages( "pr_p", ChooseBookShowOnlyActivity.bookImageIds);

		ChooseBookActivity.bookImageIds = new ArrayList();
		loadImages( "pr_p", ChooseBookActivity.bookImageIds);
		loadPacks();

		OpenView.initLayout();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			// Killing the process after finish also clears every static field, so the next launch
			// starts from scratch.
			android.os.Process.killProcess(android.os.Process.myPid());		// kill the process
		} else 
			result = super.onKeyDown(keyCode, event);
		
		return result;
	}
	
	@Override
	public void onResume() {
	    super.onResume();  // Always call the superclass method first

	    // Picks up any pack whose flags now mark it free and not yet downloaded.
	    loadPacks();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();						// stop timer thread
	}

}
