/*
 * The square of the color picker that shows saturation and value. It paints one rectangle whose
 * shader multiplies a top-to-bottom white-to-black gradient by a left-to-right white-to-hue
 * gradient. The top-right corner shows the pure hue and the bottom row is black. setHue changes
 * the hue and requests a redraw.
 */
package net.obsatix.education.learntodraw.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class AmbilWarnaKotak extends View {
  Paint paint;
  Shader shader;
  /**
   * Only the hue is ever changed. Saturation and value stay at 1, so the horizontal gradient ends
   * at the full-strength hue.
   */
  final float[] hsv = new float[] { 1f, 1f, 1f };

  public AmbilWarnaKotak(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public AmbilWarnaKotak(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  final void setHue(final float hue) {
    hsv[0] = hue;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    Shader rgbShader;

    // The paint and the vertical gradient are created once, on the first draw, from the height
    // measured at that time.
    if (paint == null) {
      paint = new Paint();

      shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
    }

    int rgb = Color.HSVToColor(hsv);

    // Rebuilt on every draw so that it picks up the current hue.
    rgbShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, rgb, Shader.TileMode.CLAMP);

    ComposeShader lShaders = new ComposeShader(shader, rgbShader, PorterDuff.Mode.MULTIPLY);

    paint.setShader(lShaders);
    canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
  }
}
