/*
 * Fills the LinearLayout with id ll inside a HorizontalScrollView with one view per item, using
 * subclass callbacks much like a RecyclerView adapter but creating every view up front with no
 * recycling. setupWithScrollView drives the whole flow: create the first holder, read the count,
 * add and bind each item, then request layout.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.media.editor.R;

/**
 * Android View实现限定范围的水平滚动，类似RecyclerView.Adapter
 * 子类需要实现以下3个方法
 * 1.createViewHolder
 * 2.bindViewHolder
 * 3.getItemCount
 * */

public abstract class HorizontalScrollAdapter {
    /**
     * Read once during setup; later changes to the data are not shown until setup runs again.
     */
    private int itemCount;
    /**
     * 提供单个条目的设置工作
     * */
    private  ItemViewHolder templateHolder;
    /**
     * 用于构建多个条目
     */
    private LinearLayout container;

    /**
     * Each call adds a full set of item views to the container without removing earlier ones. With
     * a count of 0 the template holder is created but never added.
     */
    public void setupWithScrollView(HorizontalScrollView horizontalScrollView){
        container = horizontalScrollView.findViewById(R.id.ll);
        templateHolder = createViewHolder(container);
        itemCount = getItemCount();
        populateItems();
        container.requestLayout();
    }


    /**
     * The first item uses templateHolder; every further item gets its own holder from
     * createViewHolder, because a View can only have one parent.
     */
    private void populateItems(){
        for(int i=0; i<itemCount;i++){
            ItemViewHolder holder = i == 0 ? templateHolder : createViewHolder(container);
            container.addView(holder.itemView);
            bindViewHolder(holder,i);
        }
    }

    public abstract int getItemCount();
    public abstract ItemViewHolder createViewHolder(ViewGroup parent);
    public abstract void bindViewHolder(ItemViewHolder holder, int position);

    public static abstract class ItemViewHolder{
        public final View itemView;
        public ItemViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
