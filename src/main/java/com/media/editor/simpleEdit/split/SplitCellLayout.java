/*
 * Holds one slot's rectangle and four int[][] cut tables that come with it. The right and bottom
 * edges are derived from left + width and top + height, for example left 0.5 and width 0.5 give
 * right 1.0.
 */
package com.media.editor.simpleEdit.split;

public class SplitCellLayout {
    public float left;
    public float top;
    public float width;
    public float height;
    /**
     * Computed only in the first constructor; direct changes to left, top, width or height do not
     * update right and bottom.
     */
    public float right;
    public float bottom;
    /**
     * The four cut tables are stored as array references, never cloned.
     */
    public int[][] horizontalCuts;
    public int[][] verticalCuts;
    public int[][] horizontalCutsAlt;
    public int[][] verticalCutsAlt;

    /**
     * Takes the position, the size and the four cut tables, then derives right and bottom from
     * them.
     */
    public SplitCellLayout(float left, float top, float width, float height, int[][] horizontalCuts, int[][] verticalCuts, int[][] horizontalCutsAlt, int[][] verticalCutsAlt) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.horizontalCuts = horizontalCuts;
        this.verticalCuts = verticalCuts;
        this.horizontalCutsAlt = horizontalCutsAlt;
        this.verticalCutsAlt = verticalCutsAlt;
        this.right = this.left + this.width;
        this.bottom = this.top + this.height;
    }

    /**
     * Copies the edges as stored instead of recomputing them, and shares the source's cut arrays,
     * so changing a table's contents affects both layouts.
     */
    public SplitCellLayout(SplitCellLayout sourceLayout) {
        this.left = sourceLayout.left;
        this.top = sourceLayout.top;
        this.width = sourceLayout.width;
        this.height = sourceLayout.height;
        this.right = sourceLayout.right;
        this.bottom = sourceLayout.bottom;
        this.horizontalCuts = sourceLayout.horizontalCuts;
        this.verticalCuts = sourceLayout.verticalCuts;
        this.horizontalCutsAlt = sourceLayout.horizontalCutsAlt;
        this.verticalCutsAlt = sourceLayout.verticalCutsAlt;
    }

    /**
     * Overwrites every field from the source in the same way as the copy constructor, including
     * the shared cut array references.
     */
    public void copyFrom(SplitCellLayout sourceLayout) {
        this.left = sourceLayout.left;
        this.top = sourceLayout.top;
        this.width = sourceLayout.width;
        this.height = sourceLayout.height;
        this.right = sourceLayout.right;
        this.bottom = sourceLayout.bottom;
        this.horizontalCuts = sourceLayout.horizontalCuts;
        this.verticalCuts = sourceLayout.verticalCuts;
        this.horizontalCutsAlt = sourceLayout.horizontalCutsAlt;
        this.verticalCutsAlt = sourceLayout.verticalCutsAlt;
    }
}
