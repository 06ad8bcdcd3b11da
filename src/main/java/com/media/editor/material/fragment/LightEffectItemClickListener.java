/*
 * Maps an item click to the fragment: the group number is one more than the type's index in the
 * loaded list, and the item position indexes that type's child list directly; the resolved beans
 * and clicked view go to LightEffectFragment.onItemClick.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.view.cardrecycle.CardScrollUpView;

import java.util.List;

class LightEffectItemClickListener implements CardScrollUpView.OnItemClickListener {
    final LightEffectFragment fragment;
    final List beanList;

    LightEffectItemClickListener(LightEffectFragment fragment, List list) {
        this.fragment = fragment;
        this.beanList = list;
    }

    @Override
    public void onItemClick(int typePosition, int itemPosition, View view, boolean selected) {
        // Assumes typePosition >= 1; a click in group 0 would index -1.
        LightEffectBean typeBean = (LightEffectBean) this.beanList.get(typePosition - 1);
        LightEffectBean.ListBean itemBean = typeBean.getList().get(itemPosition);
        this.fragment.onItemClick(typeBean, itemBean, view);
    }
}
