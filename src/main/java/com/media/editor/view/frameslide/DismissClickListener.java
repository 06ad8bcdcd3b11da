/*
 * Click handler that closes the view's popup dialog and clears the view's reference to it.
 */
package com.media.editor.view.frameslide;

import android.view.View;

/**
 点击取消监听
*/
class DismissClickListener implements View.OnClickListener {
    DismissClickListener(NewStickerSlideView view){
        slideView = view;
    }
    final NewStickerSlideView slideView;
    @Override
    public void onClick(View v) {
        slideView.popupDialog.dismiss();
        slideView.popupDialog = null;
    }
}
