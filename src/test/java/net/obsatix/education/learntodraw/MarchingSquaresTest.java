/*
 * Tests outline tracing by MarchingSquares on small ARGB pixel arrays. They check where an outline
 * starts and which directions it takes around a solid square, the null result for blank or
 * zero-sized images, and how the two saddle cells are resolved. bitmap builds square images with
 * opaque black at chosen pixels and 0 everywhere else.
 */
package net.obsatix.education.learntodraw;

import static net.obsatix.education.learntodraw.Direction.E;
import static net.obsatix.education.learntodraw.Direction.N;
import static net.obsatix.education.learntodraw.Direction.S;
import static net.obsatix.education.learntodraw.Direction.W;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class MarchingSquaresTest {
	/**
	 * Opaque black; every other pixel stays 0.
	 */
	private static final int INK = 0xFF000000;

	/** A width x width bitmap with ink at the given 0-based x, y pairs. */
	private static MarchingSquares bitmap(int width, int... inked) {
		int[] pixels = new int[width * width];
		for (int i = 0; i < inked.length; i += 2)
			pixels[inked[i + 1] * width + inked[i]] = INK;
		return new MarchingSquares(width, width, pixels);
	}

	@Test
	public void tracesAShapesOutlineFromItsFirstPixel() {
		int[] square = new int[18];
		for (int i = 0; i < 9; i++) {
			// Fills x and y from 1 to 3, a 3 by 3 block one pixel in from the corner of the 5 by 5
			// image.
			square[2 * i] = 1 + i % 3;
			square[2 * i + 1] = 1 + i / 3;
		}
		Path path = bitmap(5, square).traceOutline();
		// The trace goes down, right, up and left three steps each, twelve in all, and ends where
		// it started.
		assertEquals(Arrays.asList(S, S, S, E, E, E, N, N, N, W, W, W), path.getDirections());
		assertEquals(12, MarchingSquares.traceSteps);
		// The trace starts at x 1, the block's left edge.
		assertEquals(1, path.getX());
		assertEquals(-1, path.getY());	// the start point's y comes negated
		assertEquals(path.hashCode(), bitmap(5, square).traceOutline().hashCode());	// equal paths, equal hashes
	}

	@Test
	public void anEmptyBitmapHasNoOutline() {
		assertNull(bitmap(4).traceOutline());
		// A zero-by-zero image also gives null rather than an error.
		assertNull(new MarchingSquares(0, 0, new int[0]).traceOutline());
	}

	@Test
	public void aSaddleCellKeepsDiagonalPixelsApart() {
		// case 9: ink at the cell's top left and bottom right
		assertEquals(Arrays.asList(S, E, N, W), bitmap(4, 1, 1, 2, 2).traceOutline().getDirections());
		// case 6: ink at the cell's top right and bottom left
		assertEquals(Arrays.asList(S, E, N, W), bitmap(4, 2, 1, 1, 2).traceOutline().getDirections());
	}
}
