/*
 * Holds one progress value for the sticker-callback flow. When onApply runs, the owning fragment
 * applies that alpha to the supplied view and sticker. The callback is always enabled and does
 * nothing on finish.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

 class AlphaStyleCallback implements StickerCallback {final FontColorFragment2 owner;final int progress;
    AlphaStyleCallback(FontColorFragment2 o,int pr){owner=o;progress=pr;}
    @Override public boolean isEnabled(){return true;}
    @Override public void onApply(View contentView, XunfeiSubtitleSticker s){owner.applyAlpha(progress,contentView,s);}
    @Override public void onFinish(){}
}
