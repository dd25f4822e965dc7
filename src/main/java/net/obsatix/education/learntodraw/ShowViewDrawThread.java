/*
 * Render thread for a ShowView surface. While running is true, each pass locks the canvas and
 * paints white. It then draws the shared drawBitmap and, when MainActivity.drawingEnabled is set,
 * advances the drawing, strokes the current path and puts the next icon at the pen. Last it draws
 * a bottom line and the buttons. Painting and every state change hold the SurfaceHolder's lock, so
 * they never interleave. running starts false, so setRunning(true) must be called before the
 * thread starts, or run() returns at once.
 */
package net.obsatix.education.learntodraw;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;

final class ShowViewDrawThread extends Thread {
  final ShowView mView;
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

  public ShowViewDrawThread(final ShowView view, final SurfaceHolder holder, final Context context, final Handler handler) {
    mView = view;
    mSurfaceHolder = holder;
    mStatusHandler = handler;
    view.setFocusable(true);
    ShowView.appContext = context;
  }

  public final void setRunning(final boolean run) {
    running = run;
  }

  /**
   * Always puts the thread in state 2 and returns true. The nested lock on the same holder is
   * re-entrant, so it does not block.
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
   * Returns true only in state 4, and only for DPAD_CENTER, SPACE, DPAD_LEFT, Q, DPAD_RIGHT or W.
   * Every other key or state gives false.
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
   * Moves state 4 back to 2 and leaves any other state unchanged.
   */
  public final void resetIfActive() {
    synchronized (mSurfaceHolder) {
      if (state == 4) {
        setState(2);
      }
    }

  }

  /**
   * Only state 4 posts a message, carrying empty text and INVISIBLE, to the status handler, which
   * applies it on that handler's thread.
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
   * Takes this thread's own monitor before the holder lock, then sets state 2.
   */
  public final void resetState() {
    synchronized (this) {
      synchronized (mSurfaceHolder) {
        setState(2);
      }
    }
  }

  /**
   * Entering and leaving the holder lock returns only after any frame or state change that holds
   * the lock has finished.
   */
  public final void syncBarrier() {
    synchronized (mSurfaceHolder) {
    }
  }

  @Override
  public final void run() {
    Canvas c = null;

    frameTime = System.currentTimeMillis();
    // This test runs once, before the loop, not once per frame. Because lastFrameTime starts at 0,
    // it passes on the first run.
    if (frameTime > this.lastFrameTime + 16) {
      lastFrameTime = frameTime;
      while (running) {
        // If lockCanvas returns null, the drawColor call below throws inside the try. The catch
        // prints the error, the null check skips the post, and the loop tries again.
        c = mSurfaceHolder.lockCanvas(null);
        synchronized (mSurfaceHolder) {
          try {
// Clear the screen.
            c.drawColor(android.graphics.Color.WHITE);

            if (ShowView.drawBitmap != null) {
              c.drawBitmap(ShowView.drawBitmap, 0.0F, 0.0F, mView.paint);

              if (MainActivity.drawingEnabled) {
                // drawingEnabled is rechecked before each of the 20 steps, so stepping stops on
                // the first step after the flag turns false.
                for (int i = 0; i < 20; i++) {
                  if (MainActivity.drawingEnabled) {
                    mView.stepDrawing();
                  }
                }

                c.drawPath(ShowView.drawPath, ShowView.strokePaint);
                // The icon's right edge sits at penX and its top at penY. For example, with a
                // 48-pixel-wide icon and penX 200, its left edge is at 152.
                c.drawBitmap(MainActivity.nextIconBitmap, mView.penX - MainActivity.nextIconBitmap.getWidth(), mView.penY, null);
              }
            }

            // The line runs along the last pixel row of the bitmap area, at y = bitmapHeight - 1.
            c.drawLine(0.0F, ShowView.bitmapHeight - 1, ShowView.bitmapWidth, ShowView.bitmapHeight - 1, ShowView.gridPaint);
            ShowView.drawButtons(mView, c);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // A canvas is posted only when one was obtained.
        if (c != null) {
          mSurfaceHolder.unlockCanvasAndPost(c);
        }
      }
    }
  }

}
