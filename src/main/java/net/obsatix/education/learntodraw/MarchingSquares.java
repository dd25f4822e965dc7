package net.obsatix.education.learntodraw;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the Marching Squares algorithm to trace the perimeter of the first
 * foreground region found in a bitmap.
 */
public class MarchingSquares {

	/**
	 * Number of steps taken by the most recent trace. It is static, so all instances share it.
	 */
	public static int traceSteps;

	private final int width, height;
	private final int[] pixels;

	/**
	 * Constructs a new {@code MarchingSquares} converter but does not start the
	 * actual processing.
	 * 
	 * @param rWidth width of the bitmap
	 * @param rHeight height of the bitmap
	 * @param rPixels the bitmap's pixels, row by row
	 */
	public MarchingSquares( int rWidth, int rHeight, int[] rPixels) {
		width = rWidth;
		height = rHeight;
		pixels = rPixels;
	}

	/**
	 * Tests whether or not a pixel is filled and also guards against any attempt
	 * to access beyond the visible bounds of the bitmap.
	 * 
	 * @param x 1-based position of the pixel to test
	 * @param y 1-based position of the pixel to test
	 * @return true if the pixel is part of the image foreground
	 */
	private boolean isFilled(int x, int y) {
		// Coordinates are 1-based, so (1,1) is pixels[0]. Anything outside 1..width and 1..height
		// counts as empty, which lets an outline that touches the border still close.
		return (x > 0 && x <= width && y > 0 && y <= height && pixels[(y-1) * width + (x-1)] != Color.TRANSPARENT );
	}

	/**
	 * Classifies a cell based on which of its four corner pixels are filled:
	 * 1 = (x,y), 2 = (x+1,y), 4 = (x,y+1), 8 = (x+1,y+1).
	 * 
	 * @param x position of the cell to classify
	 * @param y position of the cell to classify
	 * @return the cell case
	 */
	private int cellCase(int x, int y) {
		int bit = 0;
		if (isFilled(x, y)) {
			bit |= 1;
		}
		if (isFilled(x + 1, y)) {
			bit |= 2;
		}
		if (isFilled(x, y + 1)) {
			bit |= 4;
		}
		if (isFilled(x + 1, y + 1)) {
			bit |= 8;
		}
		return bit;
	}

	/**
	 * Starts a trace at the first non-transparent pixel and returns a {@code Path}
	 * that follows the containing perimeter sequentially.
	 * 
	 * @return {@code null}, if the bitmap has no non-transparent pixel
	 * @throws IllegalArgumentException if the start cell does not lie on a perimeter
	 */
	public final Path traceOutline() {
		int x,y;
		int color;
		int i, pixelCount = width * height;
		for (i = 0; i < pixelCount; i++) {
			color = pixels[i];
			if (color != Color.TRANSPARENT) {
				// The 0-based x,y are passed to the 1-based cellCase. The found pixel is then the
				// cell's lower-right corner, and the other three corners come earlier in scan
				// order. The start cell is therefore always case 8, and the first step goes S.
				// With width 10 and i 12, x is 2 and y is 1.
				x = i % width;
				y = i / width;

				x = x < 0 ? 0 : x;
				x = x > width ? width : x;
				y = y < 0 ? 0 : y;
				y = y > height ? height : y;

				// ascertain that the supplied x,y is in a perimeter
				switch (cellCase(x, y)) {
				case 0:
				case 15:
					throw new IllegalArgumentException(String.format(
							"Supplied initial coordinates (%d, %d) do not lie on a perimeter.", 
								x,y));
				}

				// trace the containing perimeter
				List<Direction> path = new ArrayList<Direction>();
				Direction dir = null;
				int px = x, py = y;

				traceSteps = 0;
				do {
					switch (cellCase(px, py)) {
					case 1:
						dir = Direction.N;
						break;
					case 2:
						dir = Direction.E;
						break;
					case 4:
						dir = Direction.W;
						break;
					case 8:
						dir = Direction.S;
						break;
					case 3:
						dir = Direction.E;
						break;
					case 5:
						dir = Direction.N;
						break;
					case 10:
						dir = Direction.S;
						break;
					case 12:
						dir = Direction.W;
						break;
					case 6:
						// Saddle cases 6 and 9 pick a turn from the previous direction. The start
						// cell is never a saddle, so dir is set by then.
						dir = dir == Direction.N ? Direction.W : Direction.E;
						break;
					case 7:
						dir = Direction.E;
						break;
					case 9:
						dir = dir == Direction.E ? Direction.N : Direction.S;
						break;
					case 11:
						dir = Direction.S;
						break;
					case 13:
						dir = Direction.N;
						break;
					case 14:
						dir = Direction.W;
						break;
					default:
						throw new IllegalStateException();
					}
					path.add(dir);
					px += dir.dx;
					py += dir.dy;
					traceSteps++;
				} while (px != x || py != y);

				// The start point is passed with y negated.
				return new Path(x, -y, path );
			}
		}
		
		// Returns null when every pixel is transparent, including for an empty bitmap.
		return null;
	}

}
