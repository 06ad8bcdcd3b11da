/*
 * Sets a VIP feature title's text size from its line count once layout has measured it, then
 * unregisters itself, so each registration runs the check once; VipFeaturesAdapter adds one on
 * every bind.
 */
package com.media.editor.vip;

import android.util.Log;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

class FeatureTextSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VipFeaturesAdapter.FeatureViewHolder holder;
    final VipFeaturesAdapter adapter;
    
    FeatureTextSizeListener(VipFeaturesAdapter adapter, VipFeaturesAdapter.FeatureViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onGlobalLayout() {
        Log.d("xxxxxx", "holder.features_tv.getLineCount():" + this.holder.titleView.getLineCount());
        // 超过2行时使用11sp字体
        if (this.holder.titleView.getLineCount() > 2) {
            // Unit is sp. More than two lines switches to 11sp; otherwise 15sp.
            this.holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
        } else {
            // 否则使用15sp字体
            this.holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        }
        // Without this removal the check would run again on every later global layout of the view
        // tree.
        this.holder.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
