/*
 * Immutable walk on an integer grid: a start point plus a sequence of Direction steps. The private
 * constructor sums each step's dx and dy to get the end point and prices the walk. Equality
 * compares start, end and the step array. The hash uses start and steps only, which stays
 * consistent because equal steps from equal starts give equal ends.
 */
package net.obsatix.education.learntodraw;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Path {
    /**
     * Equals about −0.293, so each diagonal step costs about 0.707 instead of 1.
     */
    private static final double diagonalPenalty = Math.sqrt(2.0) / 2.0 - 1.0;
    
    private final int x, y;
	private final Direction[] directions;
    private final List directionList;
    private final int endX, endY;
    private final double cost;

    /**
     * An empty list gives a path whose end equals its start and whose cost is 0.
     */
    public Path(int startX, int startY, List directionList) {
        this(startX, startY,
            (Direction[])directionList.toArray(new Direction[directionList.size()]));
    }

    private Path(int startX, int startY, Direction[] directions) {
        x = startX;
        y = startY;
        int endX = startX, endY = startY;
        // The public constructor hands over a fresh array from toArray, so neither the clone nor
        // the wrapped list is shared with the caller.
        this.directions = directions.clone();
        directionList = Collections.unmodifiableList(Arrays.asList(directions));

        int diagonalCount = 0;
        for (Direction direction : directions) {
            endX += direction.dx;
            endY += direction.dy;
            // A step counts as diagonal only when it moves on both axes.
            if (direction.dx != 0 && direction.dy != 0) {
                diagonalCount++;
            }
        }
        this.endX = endX;
        this.endY = endY;
        // Example: three steps with one diagonal cost 3 + (−0.293) = 2.707.
        this.cost = directions.length + diagonalPenalty * diagonalCount;
    }
    
    public final List getDirections() {
        return this.directionList;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Path)) {
            return false;
        } else {
            Path other = (Path)obj;
            return this.x == other.x
                && this.y == other.y
                && this.endX == other.endX
                && this.endY == other.endY
                && Arrays.equals(this.directions, other.directions);
        }
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR, so this is x ^ (y * 7) ^ the array hash.
        return this.x ^ this.y * 7 ^ Arrays.hashCode(this.directions);
    }

    @Override
    public String toString() {
        return "X: " + this.x +", Y: " + this.y + " " + Arrays.toString(directions);
    }
}
