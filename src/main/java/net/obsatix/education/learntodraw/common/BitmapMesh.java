/*
 * Holds static buffers for a 20 by 20 mesh. verts and scratchVerts each store x,y pairs for the 21
 * by 21 grid points, 882 floats in all. There are also two matrices and an int key that starts at
 * -9999.
 */
package net.obsatix.education.learntodraw.common;

import android.graphics.Matrix;

public class BitmapMesh {
  public static final int WIDTH = 20;
  public static final int HEIGHT = 20;
  public static final float[] verts = new float[(WIDTH + 1) * (HEIGHT + 1) * 2];
  private static final float[] scratchVerts = new float[(WIDTH + 1) * (HEIGHT + 1) * 2];
  private static final Matrix inverseMatrix = new Matrix();
  private static final Matrix matrix = new Matrix();

  private static int lastCacheKey = -9999;
}
