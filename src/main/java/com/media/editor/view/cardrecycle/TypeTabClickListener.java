/*
 * Toggles a CardScrollUpView type group between expanded and collapsed when its tab is tapped. A
 * group counts as open when its parent view is wider than the tag's width field. Opening first
 * collapses the group remembered in placeholderView, then scrolls to the selected item or to the
 * group's stored offset. Closing scrolls the tab toward the centre of the screen. Both paths then
 * notify the type listener and record lastSelectTypeId.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;

import java.util.List;

class TypeTabClickListener implements View.OnClickListener {

    final CardScrollUpView scrollUpView;

    TypeTabClickListener(CardScrollUpView scrollUpView) {
        this.scrollUpView = scrollUpView;
    }

    @Override
    public void onClick(View v) {
        // 点击类型组头部

        CardScrollUpView.GroupTag hTypeViewBean = (CardScrollUpView.GroupTag) v.getTag(R.id.tag_view_default);

        // Views without a group tag are ignored, so neither the callback nor lastSelectTypeId
        // changes.
        if (hTypeViewBean == null) {
            return;
        }

        View typeRoot = (View) v.getParent();

        // Openness is judged from the live layout width; for example, tag width 200 against parent
        // width 600 means open, so this tap collapses the group.
        boolean open = typeRoot.getLayoutParams().width > hTypeViewBean.width;

        if (open) {
            scrollUpView.placeholderView = null;

            int x_dest;

            scrollUpView.animateGroupCollapse(hTypeViewBean, typeRoot);

            // For example, left 900, itemWidth 200 and screen 1080 give 900 + 100 - 540 = 460.
            x_dest = hTypeViewBean.left + scrollUpView.itemWidth / 2 - scrollUpView.screenWidth / 2;

            CourseLogger.log("wjw03", "CardScrollView-setTypeClick-hTypeViewBean.xParentToContainer->" + hTypeViewBean.left +
                    "-width_screen->" + scrollUpView.screenWidth);


            scrollUpView.animateScrollTo(x_dest);
        } else {

            // Only one previously opened tab is remembered, and its group is collapsed before this
            // one expands.
            if (scrollUpView.placeholderView != null) {
                CardScrollUpView.GroupTag lastHolder = (CardScrollUpView.GroupTag) scrollUpView.placeholderView.getTag(R.id.tag_view_default);
                scrollUpView.animateGroupCollapse(lastHolder, (View) scrollUpView.placeholderView.getParent());
            }

            scrollUpView.placeholderView = v;


            scrollUpView.animateGroupExpand(hTypeViewBean, typeRoot);


            int x_dest;

            // 查找itemview
            List<CardScrollUpView.ItemTag> itemTagList = hTypeViewBean.itemHolders;
            CardScrollUpView.ItemTag haveItemViewBean = null;

            // Takes the first item whose typeId matches the current selection; without a match,
            // the scroll target uses the group's selectedItem offset instead.
            for (int j = 0; j < itemTagList.size(); j++) {
                CardScrollUpView.ItemTag tempItemViewBean = itemTagList.get(j);
                if (tempItemViewBean.typeId == scrollUpView.selectedItemId) {
                    haveItemViewBean = tempItemViewBean;
                    break;
                }
            }

            if (haveItemViewBean != null) {
                x_dest = hTypeViewBean.left + haveItemViewBean.itemLeft;
                CourseLogger.log("wjw03", "CardScrollView-setTypeClick-haveItemViewBean.xStartToParent->" + haveItemViewBean.itemLeft);
            } else {

                x_dest = hTypeViewBean.left + hTypeViewBean.selectedItem;
            }
            CourseLogger.log("wjw03", "CardScrollView-setTypeClick-haveItemViewBean->" + haveItemViewBean + "-hTypeViewBean.xParentToContainer->" + hTypeViewBean.left + "-x_dest->" + x_dest);

            scrollUpView.animateScrollTo(x_dest);
        }

        // 层级、子项点击回调
        if (scrollUpView.typeClickListener != null) {
            scrollUpView.typeClickListener.onTypeClick(hTypeViewBean.groupId, v, open);
        }

        // Updated after the callback, so the listener can still read the previous type id from
        // this field.
        scrollUpView.lastSelectTypeId = hTypeViewBean.groupId;
    }
}
