/*
 * Runnable that scales the editor context's subtitles to the screen, then replaces the fragment's
 * mSubtitleHelper with a new SubtitleStickerHelper bound to the player's subtitle view. Scaling
 * runs first, so the refresh reads subtitles that are already scaled.
 */
package com.media.editor.video.template.packaging;

import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;

class Fragment_Packaging_Template$6 implements Runnable {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$6(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        editor_context.getInstance().scaleSubtitlesToScreen();
        this.this$0.mSubtitleHelper = new SubtitleStickerHelper();
        this.this$0.mSubtitleHelper.setSubtitleView(PlayerLayoutControler.getInstance().getSubtitleView());
        this.this$0.mSubtitleHelper.refreshSubtitles();
    }
}
