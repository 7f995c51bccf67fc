/*
 * A mutable board cell with public coordinates, compared by value, since two Position objects for
 * the same cell are different objects.
 */
package com.valbelia.links.based;

/**
 * A cell of the board: x is the column and y the row. (-1, -1) stands for no cell.
 */
public class Position {
    public int x, y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean isEmpty() {
        return x == -1 && y == -1;
    }

    /**
     * True when both name the same cell.
     */
    public boolean compareTo(Position pos) {
        return x == pos.x && y == pos.y;
    }
}
