/*
 * Restores the colour and alpha that were captured when the sticker was bound; onViewCreated
 * attaches it to the cancel button. Each value is reapplied only when it is present and valid.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

 class ApplyClickListener implements View.OnClickListener {final FontColorFragment2 owner;
    ApplyClickListener(FontColorFragment2 o){owner=o;}
 @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(owner.fontColor)) {
                    // Xunfei stickers are restyled later through the touch helper, while other
                    // stickers change immediately.
                    if(owner.isXunfei){
                        owner.applyColorLater(owner.fontColor);
                    }else{
                        owner.applyColor(owner.fontColor,owner.contentView,owner.sticker);
                    }
                }
                if (owner.fontAlpha >= 0 && owner.fontAlpha <= 1.0f) {
                    // Turns the stored 0 to 1 fraction into slider units, so 0.4 × (100 − 0) gives
                    // 40.
                    int alphaValue = (int) (owner. fontAlpha * (owner.maxProgress - owner.minProgress));
                    if(owner.isXunfei){
                        owner.applyAlphaLater(alphaValue);
                    }else{
                        owner.applyAlpha(alphaValue,owner.contentView,owner.sticker);
                    }
                }
            }
        }
