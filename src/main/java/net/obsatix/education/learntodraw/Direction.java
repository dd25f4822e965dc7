/*
 * Unit steps of a traced outline, each carrying its x and y offset.
 */
package net.obsatix.education.learntodraw;

/**
 * The eight unit steps of a traced outline. Ordinals run counter-clockwise starting east, as
 * stepDrawing reads them; y grows downwards.
 */
public enum Direction {
	/**
	 * E is ordinal 0, so ordinal times 45 degrees gives each step's counter-clockwise angle; N,
	 * ordinal 2, is 90 degrees.
	 */
	E(1, 0),
	NE(1, -1),
	N(0, -1),
	NW(-1, -1),
	W(-1, 0),
	SW(-1, 1),
	S(0, 1),
	SE(1, 1);

	public final int dx, dy;

	Direction(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}
}
