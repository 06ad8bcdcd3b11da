/*
 * Click handler for the layer option: it closes the popup dialog, drops the view's reference to
 * it, then calls VipManager's checkVipWithStat with the "layer" tag.
 */
package com.media.editor.view.frameslide;

import android.view.View;

import com.media.editor.vip.VipManager;

/**
 图层点击监听
*/
class LayerClickListener implements View.OnClickListener {
    LayerClickListener(NewStickerSlideView view){
        slideView = view;
    }
    final NewStickerSlideView slideView;
    @Override
    public void onClick(View v) {
        slideView.popupDialog.dismiss();
        slideView.popupDialog = null;
        VipManager.getInstance().checkVipWithStat("layer");
    }
}
