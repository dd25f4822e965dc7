package net.obsatix.education.learntodraw;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;
import java.util.Timer;

import net.obsatix.biz.AbstractBizActivity;
import net.obsatix.education.learntodraw.common.GetScreenResolution;

/**
 * Viewing-only screen with no drawing surface. The page view takes the full width and all of the
 * height above the bottom bar.
 */
public class MainShowOnlyActivity extends AbstractBizActivity {

	public static boolean drawingEnabled, resumed, finishing;
	private static ShowViewOnlyDrawThread drawThread;
	public static int packIndex = 0;
	public static int pageIndex = 0;	// index of the current page showing
	public static int	penColor = 0;	// current colour of the pen

	/**
	 * The viewer's page-view button tapped last, until ShowOnlyStateRunnable handles it; onCreate
	 * starts with NONE.
	 */
	public enum SHOW_BUTTONS {
		NONE,
		NEXT,
		CHOOSE_IMAGE
	}

	public static SHOW_BUTTONS tappedButton;

	public static int bottomBarHeight;

	public static Bitmap prevIconBitmap;
	public static Bitmap nextIconBitmap;
	public static Bitmap repeatIconBitmap;
	public static Bitmap chooseIconBitmap;

	private Timer timer;

	public static Context appContext;
	public static DisplayMetrics screenMetrics;
	Configuration configuration;
	public static ViewGroup.LayoutParams showViewParams;
	static ShowViewOnly showView;
	private Bundle savedState;

	private final int maxPages = 7;
	static int iconSize;
	int penSize = 5;

	static {
		packIndex = 0;
		pageIndex = 0;
		penColor = Color.BLACK;
		drawingEnabled = false;
		resumed = true;
		finishing = false;
	}

	/**
	 * While drawingEnabled is set, taps are ignored until other code clears it.
	 */
	public static void	showNextPage() {
		if (drawingEnabled)	// ignore taps while a page is already being shown
			return;

		// The packPages entry at packIndex is a list of resource ids. While pageIndex is below
		// its size the page is replayed; otherwise the page set at packIndex is loaded again.
		// An out-of-range packIndex throws here.
		if (pageIndex < ((List) OpenActivity.packPages.get(packIndex)).size() ) {
			showView.reloadPage();
			drawingEnabled = true;
		}
		else
			showView.loadPage(packIndex);
	}

	void runUiUpdater() {
		runOnUiThread(uiUpdater);
	}

	private void finishShowing() {
		// finishing is set before the view is released and the activity ends.
		finishing = true;
		ShowViewOnly.release();
		System.gc();
        super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    try {
	    	super.onCreate(savedInstanceState);
	    	savedState = savedInstanceState;
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	appContext = getBaseContext();
	    	configuration = this.getResources().getConfiguration();

	    	System.gc();

	    	// getting screen resolution
	    	screenMetrics = GetScreenResolution.getMetrics(getWindowManager());
	    	// no title bar
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	pageIndex = 0;
	    	drawingEnabled = false;
	    	tappedButton = SHOW_BUTTONS.NONE;
			// initialize the timer and set the period
	    	timer = new Timer();
	    	timer.schedule(new MainShowOnlyTimerTask(this), 0, 1000);
	    	// init draw state
	    	penSize = 5;

	    	// loading view
	    	setContentView(R.layout.main_show_only);
	    	showView = (ShowViewOnly) findViewById(R.id.show_view);
	    	drawThread = ShowViewOnly.getThread();
	    	if (savedState == null) {
	    		drawThread.setState(3);
	    	}
	    	else {
	    		drawThread.resetState();
	    	}

	    	// we first prepare some layout params to share for all buttons and draw body and better see the buttons
	    	// we do this after drawing layout is already present
	    	// getting screen resolution
	    	screenMetrics = GetScreenResolution.getMetrics(getWindowManager());
	    	// Same rule as the drawing screen: 96 px, or one seventh of the width when smaller.
	    	iconSize = 96;
	    	if (screenMetrics.widthPixels / 7 < iconSize)
	    		iconSize = screenMetrics.widthPixels / 7;

	    	// remaining screen height is used for the show view
	    	int	nScreenHeight = screenMetrics.heightPixels - bottomBarHeight;
	    	
    		showViewParams = showView.getLayoutParams();
			showViewParams.height = nScreenHeight;
			showViewParams.width = screenMetrics.widthPixels;


	    	// scale icons
			nextIconBitmap = Bitmap.createScaledBitmap( 
	    			BitmapFactory.decodeResource(getResources(), R.drawable.next), 
	    			iconSize,
	    			iconSize, true);
	    	prevIconBitmap = Bitmap.createScaledBitmap( 
	    			BitmapFactory.decodeResource(getResources(), R.drawable.prev), 
	    			iconSize,
	    			iconSize, true);
			repeatIconBitmap= Bitmap.createScaledBitmap( 
					BitmapFactory.decodeResource(getResources(), R.drawable.images), 
					iconSize,
					iconSize, true);	
			chooseIconBitmap = Bitmap.createScaledBitmap( 
					BitmapFactory.decodeResource(getResources(), R.drawable.repeat), 
					iconSize,
					iconSize, true);
			
			System.gc();
			
			// A zero result from initBuffers ends the activity.
			if (ShowViewOnly.initBuffers() == 0) {
				finishShowing();
			}
			else
				showView.loadPage(0);

	    } catch (OutOfMemoryError e) {
	    	System.gc();
	    	finishShowing();
	    }
	}

	Runnable uiUpdater = new ShowOnlyStateRunnable(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();						// stop timer thread
		timer = null;
		uiUpdater = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ShowViewOnly.getThread().resetIfActive();
	}

	@Override
	public void onResume() {
	    super.onResume();  // Always call the superclass method first

	    resumed = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
