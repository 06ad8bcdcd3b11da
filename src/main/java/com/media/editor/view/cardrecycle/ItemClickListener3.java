/*
 * Handles a tap on a child item in a CardScrollUpView. It records the item's group and type as the
 * selection, scrolls toward the item and reports the tap to the view's item listener.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;

class ItemClickListener3 implements View.OnClickListener {
    final CardScrollUpView scrollUpView;
    ItemClickListener3(CardScrollUpView scrollUpView){
        this.scrollUpView = scrollUpView;
    }

    @Override
    public void onClick(View v) {
        // 点击子项
        CardScrollUpView.ItemTag mItemViewBean = (CardScrollUpView.ItemTag) v.getTag(R.id.tag_view_default);

        scrollUpView.selectedGroupId = mItemViewBean.groupPosition;

        scrollUpView.selectedItemId = mItemViewBean.typeId;

        // Target scroll x is the group offset plus the item offset plus half the gap, minus half
        // the screen; for example 900 + 120 + 20/2 - 1080/2 = 490.
        int x_dest = mItemViewBean.groupLeft + mItemViewBean.itemLeft + scrollUpView.itemGap/2 - scrollUpView.screenWidth / 2;
        CourseLogger.log("wjw03", "CardScrollView-itemClick-mItemViewBean.xStartToParent->" + mItemViewBean.itemLeft + "-mItemViewBean.xParentToContainer->" + mItemViewBean.groupLeft
                + "-x_dest->" + x_dest);
        scrollUpView.animateScrollTo(x_dest);

        boolean open;
        // With a positive top margin, selectView decides whether the item is open; otherwise the
        // tap is always reported as open.
        if (scrollUpView.itemTopMargin > 0) {
            open = scrollUpView.selectView(v);
        } else {
            open = true;
        }
        if (scrollUpView.itemClickListener != null)
            scrollUpView.itemClickListener.onItemClick(mItemViewBean.groupPosition, mItemViewBean.itemPosition, v, open);
    }
}
