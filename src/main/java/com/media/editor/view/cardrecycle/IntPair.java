/*
 * Holds two int values, x and y, which are set once in the constructor and never changed.
 */
package com.media.editor.view.cardrecycle;

public class IntPair {
    private int x;
    private int y;

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
