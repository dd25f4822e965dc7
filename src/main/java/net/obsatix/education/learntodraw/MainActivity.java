/*
 * Runs the drawing screen: a page view (ShowView, driven by its own thread) fills the upper area
 * and a finger-drawing canvas (DrawView) fills the lower area, with a row of square toolbar
 * buttons. onCreate sizes every button and both views from the screen metrics, then prepares the
 * drawing buffers and loads page 0. Most state sits in public static fields so DrawView,
 * ColorButtonView, the click listeners and the runnables can read it. A Timer ticks once a second,
 * and runUiUpdater lets work be moved onto the UI thread. Saving paints the drawing over white
 * into a timestamped PNG; sharing saves silently and then sends that file.
 */
package net.obsatix.education.learntodraw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import net.obsatix.biz.AbstractBizActivity;
import net.obsatix.education.learntodraw.common.AmbilWarnaDialog;
import net.obsatix.education.learntodraw.common.GetScreenResolution;

public class MainActivity extends AbstractBizActivity {
	/**
	 * Pen mode codes held in penMode; onCreate always starts in PEN_DRAW1.
	 */
	public static final int PEN_DRAW1 =	2;
	public static final int PEN_DRAW2 =	3;
	public static final int PEN_DRAW3 =	4;
	public static final int PEN_CLEAR =	5;

	/**
	 * onCreate resets this to false each time the activity is created.
	 */
	public static boolean drawingEnabled;
	private static ShowViewDrawThread drawThread;

	public static int packIndex = 0;
	public static int pageIndex = 0;	// index of the current page showing
	public static int	penColor = Color.BLACK;	// current colour of the pen
	/**
	 * Stays 0 until onCreate sets it to PEN_DRAW1.
	 */
	public static int	penMode = 0;
	public static String savedFilePath;
	public static int savedPenColor;	// pen colour kept while the eraser is on

	/**
	 * The page-view button tapped last, until ShowButtonRunnable handles it; onCreate starts with
	 * NONE.
	 */
	public enum SHOW_BUTTONS {
		NONE,
		NEXT,
		PREV,
		REPEAT
	}

	public static SHOW_BUTTONS tappedButton;

	/**
	 * Only bottomBarHeight is read in this class, where it is subtracted from the screen height;
	 * both stay 0 unless something assigns them.
	 */
	public static int topBarHeight;
	public static int bottomBarHeight;

	public static Button brushButton;
	public static Button clearAllButton;
	public static Button saveButton;
	public static Button shareButton;
	public static Button clearButton;
	public static ColorButtonView colorButtonView;

	/**
	 * Scaled in onCreate to a square the size of a toolbar button.
	 */
	public static Bitmap prevIconBitmap;
	public static Bitmap nextIconBitmap;
	public static Bitmap repeatIconBitmap;

	private Button chooseBookButton;
	private Timer timer;

	public static Context appContext;
	public static DisplayMetrics screenMetrics;
	Configuration configuration;
	static ShowView showView;
	static DrawView drawView;
	public static ViewGroup.LayoutParams showViewParams;
	public static ViewGroup.LayoutParams drawViewParams;
	private Bundle savedState;
	/**
	 * Holds the white-backed copy from the most recent saveBitmap call.
	 */
	static Bitmap savedBitmap;

	private final int maxPages = 7;
	/**
	 * Applied as the stroke width of DrawView.strokePaint in onCreate.
	 */
	int penSize = 5;


	/**
	 * Uses the static view references, so it only works after onCreate has assigned drawView and
	 * colorButtonView.
	 */
	static public void refreshViews() {
		drawView.invalidate();					// refresh the drawview
		colorButtonView.invalidate();
	}

	/**
	 * The picker opens on the current penColor, and ColorPickedListener gets the chosen colour.
	 */
	public static void showColorPicker(Context c) {
		// initialize AmbilWarnaDialog
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(c, penColor,
				new ColorPickedListener());
		dialog.show();
	}

	/**
	 * Runs uiUpdater on the UI thread, so code on a non-UI thread, such as a timer task, can reach
	 * the views.
	 */
	void runUiUpdater() {
		runOnUiThread(uiUpdater);
	}

	/**
	 * Writes the drawing to LearnToDraw/<prefix><milliseconds>.png on external storage and returns
	 * false if any exception is thrown. When silent is true, the toast and the media scan are
	 * skipped.
	 */
	public final boolean saveBitmap( String prefix, boolean silent ) {
		String filePath = "/LearnToDraw";
		FileOutputStream outStream = null;

		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getPath() + filePath);
		// The result is ignored; if the folder can't be made, opening the stream below throws and
		// the method returns false.
		dir.mkdirs();
		
		 try {
		      // open a new file on the external storage
			 prefix += System.currentTimeMillis();
			  savedFilePath = dir.toString() + "/" +prefix+".png";
		      outStream = new FileOutputStream( dir.toString()
		    		  + "/"+prefix+".png");
		      // draw the picture on a white background and write it to the OutputStream as PNG
		      savedBitmap = Bitmap.createBitmap(DrawView.canvasWidth, DrawView.canvasHeight, Bitmap.Config.ARGB_8888);
		      Canvas tempCanvas = new Canvas(savedBitmap);
		      tempCanvas.drawColor(Color.WHITE);
		      tempCanvas.drawBitmap(DrawView.bitmap, 0, 0, null);
		      // PNG is lossless, so the quality value of 100 has no effect.
		      savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		      outStream.flush();
		      if (!silent) {
		    	  String toastText = getString(R.string.img_saved);
		    	  Toast.makeText(getBaseContext(), toastText, Toast.LENGTH_SHORT).show();
		    	  // The media scanner picks up the new file for gallery apps.
		    	  MediaScannerConnection.scanFile(this, new String[] { savedFilePath }, null, null);
		      }
		 } catch(Exception e)
		{
		        e.printStackTrace();
				return false;
		}
		finally
		{
		        // The stream is closed in finally, so it is released on both the success path and
		        // the failure path.
		        try {
					if(outStream!=null)
						outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}	
		}
		return true;
	}

	/**
	 * Saves without a toast or media scan and stops if saving fails; otherwise it sends the saved
	 * file as a file Uri through a chooser with an empty title.
	 */
	public final void shareBitmap( ) {
		if (!saveBitmap("LearnToDraw", true))
			return;
		
		File file = new File(savedFilePath);
		Uri uri = Uri.fromFile(file);
		
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/png"); 
		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, ""));
	}
	
	/**
	 * The show view is released before the activity finishes.
	 */
	public final void closeActivity() {
        showView.release();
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
	    	// Window features must be requested before setContentView, which comes later in this
	    	// method.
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
	    	// First tick runs at once, then one every 1000 ms.
	    	timer.schedule(new MainTimerTask(this), 0, 1000);
	    	// init draw state
	    	penSize = 5;
	    	penMode = PEN_DRAW1;
	    	// loading view
	    	setContentView(R.layout.main);
	    	drawView = (DrawView) findViewById(R.id.draw_view);
	    	showView = (ShowView) findViewById(R.id.show_view);
	    	drawThread = ShowView.getThread();
	    	// A fresh start sets the page thread's state to 3; after a restore, the thread's state
	    	// is reset instead.
	    	if (savedState == null) {
	    		drawThread.setState(3);
	    	}
	    	else {
	    		drawThread.resetState();
	    	}
	    	colorButtonView = (ColorButtonView) findViewById(R.id.col1);
	    	chooseBookButton = (Button) findViewById(R.id.images);
	    	saveButton = (Button) findViewById(R.id.save);
	    	shareButton = (Button) findViewById(R.id.share);
	    	brushButton = (Button) findViewById(R.id.mode);
	    	clearButton = (Button) findViewById(R.id.more);
	    	clearAllButton = (Button) findViewById(R.id.clear_all);
	    	// we first prepare some layout params to share for all buttons and draw body and better see the buttons
	    	// we do this after drawing layout is already present

	    	// getting screen resolution
	    	screenMetrics = GetScreenResolution.getMetrics(getWindowManager());
	    	// The button side is 96 px, capped at a seventh of the screen width so seven buttons
	    	// fit in one row. For example, 480 px wide gives 480/7 = 68 px.
	    	int newWidthHeight = 96;
	    	if (screenMetrics.widthPixels / 7 < newWidthHeight)
	    		newWidthHeight = screenMetrics.widthPixels / 7;

	    	ViewGroup.LayoutParams layParams;
	    	
	    	// change size of buttons to fit them to the screen
	    	layParams = colorButtonView.getLayoutParams();
	    		layParams.width = newWidthHeight;
	    		layParams.height = newWidthHeight;
	    	layParams = brushButton.getLayoutParams();
	    		layParams.width = newWidthHeight;
	    		layParams.height = newWidthHeight;
	    	layParams = clearButton.getLayoutParams();
    		layParams.width = newWidthHeight;
    		layParams.height = newWidthHeight;
	    	layParams = chooseBookButton.getLayoutParams();
	    		layParams.width = newWidthHeight;
	    		layParams.height = newWidthHeight;
	    	layParams = saveButton.getLayoutParams();
	    		layParams.width = newWidthHeight;
	    		layParams.height = newWidthHeight;
	    	layParams = shareButton.getLayoutParams();
	    		layParams.width = newWidthHeight;
	    		layParams.height = newWidthHeight;
	    	// layParams is left holding clearAllButton's params, and its height is read below as
	    	// the toolbar height.
	    	layParams = clearAllButton.getLayoutParams();
	    		layParams.width = newWidthHeight;
	    		layParams.height = newWidthHeight;

	    	// remaining screen height minus the icons height, split into two drawing areas
	    	int nScreenHeight = screenMetrics.heightPixels - bottomBarHeight - layParams.height;
	    	
	    	// The height left after the toolbar is split in two, and any odd pixel goes to the
	    	// draw view. For example, 800 − 0 − 68 = 732 gives 366 px to each view.
	    	int showViewHeight = nScreenHeight / 2;
    		showViewParams = showView.getLayoutParams();
			showViewParams.height = showViewHeight;
			
			drawViewParams = drawView.getLayoutParams();
			drawViewParams.height = nScreenHeight-showViewHeight;


	    	// scale icons
	    	prevIconBitmap = Bitmap.createScaledBitmap( 
	    			BitmapFactory.decodeResource(getResources(), R.drawable.next), 
	    			layParams.width,
	    			layParams.width, true);
			// Each icon is decoded and scaled to a square with the button's width.
			nextIconBitmap = Bitmap.createScaledBitmap( 
					BitmapFactory.decodeResource(getResources(), R.drawable.repeat), 
					layParams.width,
					layParams.width, true);
			repeatIconBitmap= Bitmap.createScaledBitmap( 
					BitmapFactory.decodeResource(getResources(), R.drawable.images), 
					layParams.width,
					layParams.width, true);	
			// init button listeners
	    	brushButton.setOnClickListener(new BrushToggleClickListener(this));
	    	// clearButton and clearAllButton both get a ClearClickListener.
	    	clearButton.setOnClickListener(new ClearClickListener(this));
	    	chooseBookButton.setOnClickListener(new ChooseBookClickListener(this));
	    	saveButton.setOnClickListener(new SaveClickListener(this));
	    	shareButton.setOnClickListener(new ShareClickListener(this));
	    	clearAllButton.setOnClickListener(new ClearClickListener(this));

	    	// The paint is set after the buffers exist. penColor is static, so a colour chosen
	    	// earlier carries over into a new instance.
	    	DrawView.initDrawing();
			drawView.createDrawBitmap();	// init the offscreen buffers
			DrawView.strokePaint.setColor(penColor);
			DrawView.strokePaint.setStrokeWidth(penSize);

			ColorButtonView.updateLayoutBounds();
			colorButtonView.invalidate();

			// Buffers must be set up before the first page is loaded.
			ShowView.initBuffers();
			showView.loadPage(0);

	    } catch (OutOfMemoryError e) {
	    	// Running out of memory anywhere in setup frees what it can and closes the activity.
	    	System.gc();
	    	closeActivity();
	    }
	}

	/**
	 * This field initialiser runs when the activity is constructed, before onCreate.
	 */
	Runnable uiUpdater = new ShowButtonRunnable(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further timer ticks once the activity is destroyed.
		timer.cancel();						// stop timer thread
		timer = null;
		uiUpdater = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		// Back opens an exit confirmation and returns true, so the default back handling does not
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.exit_msg));
			builder.setPositiveButton(getString(R.string.yes_msg), new ConfirmDialogClickListener(this));
	        builder.setNegativeButton(getString(R.string.no_msg), new CancelDialogClickListener(this));
	        AlertDialog alert = builder.create();
	        alert.show();

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the activity leaves the foreground, the page thread is told to reset if it is
		// active.
		ShowView.getThread().resetIfActive();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
