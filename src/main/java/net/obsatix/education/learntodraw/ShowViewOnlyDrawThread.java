/*
 * Render thread for a ShowViewOnly surface. While running is true, each pass locks the canvas and
 * paints white. It then draws the shared drawBitmap and, when MainShowOnlyActivity.drawingEnabled
 * is set, advances the drawing, strokes the path and puts the choose icon at the pen. It draws the
 * buttons on every frame. Frames and all state changes hold the SurfaceHolder's lock. running
 * starts false, so setRunning(true) must be called before start(), or the loop never runs.
 */
package net.obsatix.education.learntodraw;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;

final class ShowViewOnlyDrawThread extends Thread {
  final ShowViewOnly mView;
// whether the draw loop keeps going
  private boolean running = false;
  /**
   * 4 is the state in which the status text is hidden and navigation keys are recognized. 2 is the
   * state that the reset methods set.
   */
  private int state;
// frame timing, in milliseconds
  long lastFrameTime = 0;
  long frameTime;

  public SurfaceHolder mSurfaceHolder;
  private Handler mStatusHandler;

  public ShowViewOnlyDrawThread(final ShowViewOnly view, final SurfaceHolder holder, final Context context, final Handler handler) {
    mView = view;
    mSurfaceHolder = holder;
    mStatusHandler = handler;
    view.setFocusable(true); // make sure we get key events
    ShowViewOnly.appContext = context;
  }

  public final void setRunning(final boolean run) {
    running = run;
  }

  /**
   * Always sets state 2 and returns true. The inner lock on the same holder is re-entrant.
   */
  final boolean restartState() {
    synchronized (mSurfaceHolder) {
      synchronized (mSurfaceHolder) {
        setState(2);
      }
    }

    return true;
  }

  /**
   * True only in state 4, and only for DPAD_CENTER, SPACE, DPAD_LEFT, Q, DPAD_RIGHT or W.
   */
  final boolean isNavigationKey(final int keyCode) {
    boolean lIsNavigation = false;

    synchronized (mSurfaceHolder) {
      if (state == 4 && (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_SPACE)) {
        lIsNavigation = true;
      } else if (state == 4
          && (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT || keyCode == android.view.KeyEvent.KEYCODE_Q || keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == android.view.KeyEvent.KEYCODE_W)) {
        lIsNavigation = true;
      }
    }

    return lIsNavigation;
  }

  /**
   * Moves state 4 back to 2 and leaves any other state as it is.
   */
  public final void resetIfActive() {
    synchronized (mSurfaceHolder) {
      if (state == 4) {
        setState(2);
      }
    }

  }

  /**
   * Only state 4 sends a message, carrying empty text and INVISIBLE, to the status handler. The
   * handler sets the text view's visibility and text on its own thread.
   */
  public final void setState(final int mode) {
    synchronized (mSurfaceHolder) {
      synchronized (mSurfaceHolder) {
        state = mode;
        // state 4 hides the status text
        if (state == 4) {
          Message m = mStatusHandler.obtainMessage();

          Bundle lBundle = new Bundle();

          lBundle.putString("text", "");
          lBundle.putInt("viz", View.INVISIBLE);
          m.setData(lBundle);

          mStatusHandler.sendMessage(m);
        } else {
          mStatusHandler.obtainMessage();

          Bundle lBundle = new Bundle();

          lBundle.putString("text", "");
          lBundle.putInt("viz", View.VISIBLE);
        }
      }
    }
  }

  /**
   * Holds this thread's monitor and then the holder lock while it sets state 2.
   */
  public final void resetState() {
    synchronized (this) {
      synchronized (mSurfaceHolder) {
        setState(2);
      }
    }
  }

  /**
   * Takes no lock here, so the call returns at once, even while a frame is being drawn.
   */
  public final void syncBarrier() {
  }

  @Override
  public final void run() {
    Canvas c = null;

    frameTime = System.currentTimeMillis();
    // Evaluated once, before the loop starts. With lastFrameTime at 0, it passes on the first run.
    if (frameTime > this.lastFrameTime + 16) {
      lastFrameTime = frameTime;
      while (running) {
        // A null canvas, while the surface is not valid, skips the frame; a drawing error ends
        // this thread.
        c = mSurfaceHolder.lockCanvas(null);
        if (c == null) continue;
        synchronized (mSurfaceHolder) {
// Clear the screen.
          c.drawColor(android.graphics.Color.WHITE);

          if (ShowViewOnly.drawBitmap != null) {
            c.drawBitmap(ShowViewOnly.drawBitmap, 0.0F, 0.0F, mView.paint);

            // Steps only while drawingEnabled is set; it is rechecked on each of up to 20 steps.
            if (MainShowOnlyActivity.drawingEnabled) {
              for (int i = 0; i < 20; i++) {
                if (MainShowOnlyActivity.drawingEnabled) {
                  mView.stepDrawing();
                }
              }

              c.drawPath(ShowViewOnly.drawPath, ShowViewOnly.strokePaint);
              // The icon's right edge is placed at penX and its top at penY. For example, a
              // 64-pixel icon with penX 300 starts at x 236.
              c.drawBitmap(MainShowOnlyActivity.chooseIconBitmap, mView.penX - MainShowOnlyActivity.chooseIconBitmap.getWidth(), mView.penY, null);
            }
          }

          // Buttons are drawn even when drawBitmap is null.
          ShowViewOnly.drawButtons(mView, c);
        }

        if (c != null) {
          mSurfaceHolder.unlockCanvasAndPost(c);
        }

      }
    }
  }

}
