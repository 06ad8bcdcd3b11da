/*
 * Base class for laying out indexed items inside a bounds rect. Subclasses supply the item count
 * and each item's rect and state. layoutAll visits indexes 0 to count-1 in order and calls
 * layoutItem for each one.
 */
package com.qihoo.qme.geometry;

import android.graphics.Rect;

public abstract class ItemLayout {

    private Rect bounds;

    public void layoutAll(Rect max){
        int count = getItemCount();
        for (int i=0;i<count;i++){
            layoutItem(i,max);
        }
    }

    protected void layoutItem(int i, Rect max){
        final Rect itemRect = getItemRect(i);
        final boolean isEnabled = isEnabledAt(i);
        final boolean isSelected = isSelectableAt(i);
        final boolean isExpanded = isExpandedAt(i);
    }

    public abstract Rect getItemRect(int index);

    protected Rect getBounds(){
        return bounds;
    }

    public abstract int getItemCount();

    public abstract boolean isEnabledAt(int i);

    public abstract boolean isSelectableAt(int i);

    public abstract boolean isExpandedAt(int i);

    public ItemLayout(int left,int top,int right,int bottom){
        // Right and bottom are stored as the given absolute edges minus one.
        bounds = new Rect(left,top,right - 1,bottom - 1);
    }
}
