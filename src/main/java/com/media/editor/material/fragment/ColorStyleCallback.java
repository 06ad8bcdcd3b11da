/*
 * Holds one colour string for the sticker-callback flow, and onApply has the owning fragment apply
 * it to the given view and sticker. The callback is always enabled and does nothing on finish.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

 class ColorStyleCallback implements StickerCallback {final FontColorFragment2 owner;final String colorValue;
    ColorStyleCallback(FontColorFragment2 o,String color){owner=o;colorValue=color;}
    @Override public boolean isEnabled(){return true;}
    @Override public void onApply(View contentView, XunfeiSubtitleSticker s){owner.applyColor(colorValue,contentView,s);}
    @Override public void onFinish(){}
}
