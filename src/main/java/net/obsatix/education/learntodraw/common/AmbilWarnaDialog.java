/*
 * Builds a color-picker dialog that holds the chosen color as HSV, starting from the color passed
 * in. A touch on the hue bar sets the hue. A touch on the saturation-value panel sets saturation
 * and value. Each touch moves a cursor and repaints the new-color swatch, while the old-color
 * swatch keeps the starting color. OK reports Color.HSVToColor(hsv) to the listener, while Cancel
 * and cancelling report onCancel. A global layout listener is registered on the inflated view.
 */
package net.obsatix.education.learntodraw.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.obsatix.education.learntodraw.R;

public class AmbilWarnaDialog {
  final AlertDialog dialog;
  /**
   * Index 0 is the hue, from 0 up to but not including 360. Index 1 is saturation, 0 to 1 from
   * left to right on the panel. Index 2 is value, 0 to 1 from bottom to top.
   */
  final float[] hsv = new float[3];
  final View hueView;		// the hue bar
  final AmbilWarnaKotak svPanel;	// the saturation-value panel
  final ImageView hueCursor;
  final ImageView svCursor;
  final View newColorView;
  final View oldColorView;
  final ViewGroup container;
  /**
   * May be null; every button and cancel handler checks it before calling.
   */
  final OnAmbilWarnaListener listener;

  public interface OnAmbilWarnaListener {
    void onCancel();

    void onColorSelected(int color);
  }

  /**
   *
   * @param context activity context
   * @param color current color
   * @param listener an OnAmbilWarnaListener, allowing you to get back cancel or
   * OK
   */
  public AmbilWarnaDialog(final Context context, final int color, final OnAmbilWarnaListener listener) {
    this.listener = listener;
    Color.colorToHSV(color, hsv);
    LayoutInflater inflater = LayoutInflater.from(context);
    View lAmbilWarnaView = inflater.inflate(R.layout.ambilwarna_dialog, null);

    hueView = lAmbilWarnaView.findViewById(R.id.ambilwarna_viewHue);
    svPanel = (AmbilWarnaKotak) lAmbilWarnaView.findViewById(R.id.ambilwarna_viewSatBri);
    hueCursor = (ImageView) lAmbilWarnaView.findViewById(R.id.ambilwarna_cursor);
    oldColorView = lAmbilWarnaView.findViewById(R.id.ambilwarna_warnaLama);
    newColorView = lAmbilWarnaView.findViewById(R.id.ambilwarna_warnaBaru);
    svCursor = (ImageView) lAmbilWarnaView.findViewById(R.id.ambilwarna_target);
    container = (ViewGroup) lAmbilWarnaView.findViewById(R.id.ambilwarna_viewContainer);

    // The panel starts out showing the hue of the starting color.
    svPanel.setHue(hsv[0]);
    oldColorView.setBackgroundColor(color);
    newColorView.setBackgroundColor(color);

    hueView.setOnTouchListener(new AmbilWarnaHueTouchListener(this));
    svPanel.setOnTouchListener(new AmbilWarnaSvTouchListener(this));

// Establish listeners for buttons.
    AlertDialog.Builder lBuilder = new AlertDialog.Builder(context);

    lBuilder.setPositiveButton(android.R.string.ok, new AmbilWarnaPositiveListener(this));
    lBuilder.setNegativeButton(android.R.string.cancel, new AmbilWarnaNegativeListener(this));
    lBuilder.setOnCancelListener(new AmbilWarnaCancelListener(this));
    dialog = lBuilder.create();
    // Zero spacing lets the inflated view reach the dialog's edges.
    dialog.setView(lAmbilWarnaView, 0, 0, 0, 0);

    lAmbilWarnaView.getViewTreeObserver().addOnGlobalLayoutListener(new AmbilWarnaLayoutListener(this, lAmbilWarnaView));

  }

  /**
   * Hue 0 maps to the top and larger hues move down toward the bottom. y = H - hue*H/360, and y =
   * H is folded to 0. For example, with H = 300 and hue 90, y = 225.
   */
  protected final void updateHueCursor() {
    float y = hueView.getMeasuredHeight() - hsv[0] * hueView.getMeasuredHeight() / 360.0F;
    y = y == hueView.getMeasuredHeight() ? 0.0F : y;

    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) hueCursor.getLayoutParams();

    // Margins are measured inside the container's padding. The cursor is centered on the hue bar's
    // left edge and on y.
    lParams.leftMargin = (int) (hueView.getLeft() - Math.floor(hueCursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
    lParams.topMargin = (int) (hueView.getTop() + y - Math.floor(hueCursor.getMeasuredHeight() / 2) - container.getPaddingTop());
    hueCursor.setLayoutParams(lParams);
  }

  protected final void updateSvCursor() {
    // x = saturation*W and y = (1 - value)*H. For example, with W = H = 200, saturation 0.5 and
    // value 0.25 give x 100 and y 150.
    float x = hsv[1] * svPanel.getMeasuredWidth();
    float y = (1.0F - hsv[2]) * svPanel.getMeasuredHeight();
    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) svCursor.getLayoutParams();

    p.leftMargin = (int) (svPanel.getLeft() + x - Math.floor(svCursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
    p.topMargin = (int) (svPanel.getTop() + y - Math.floor(svCursor.getMeasuredHeight() / 2) - container.getPaddingTop());
    svCursor.setLayoutParams(p);
  }

  public final void show() {
    dialog.show();
  }

}
