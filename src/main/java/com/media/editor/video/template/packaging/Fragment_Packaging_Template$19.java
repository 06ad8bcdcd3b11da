/*
 * Click handler that switches the subtitle area into edit mode. It hides viewEditFalse, shows
 * viewEditTrue and opens the comment layout. When mTemplateFileConvert reports an editable
 * subtitle seek time, it also moves the player there.
 */
package com.media.editor.video.template.packaging;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

class Fragment_Packaging_Template$19 implements View.OnClickListener {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$19(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        // 8 = GONE, 0 = VISIBLE
        this.this$0.viewEditFalse.setVisibility(8);
        this.this$0.viewEditTrue.setVisibility(0);
        this.this$0.setCommentLayoutShow(true);
        final long editableSubtitleSeekTime = this.this$0.mTemplateFileConvert.getEditableSubtitleSeekTime();
        // A negative seek time leaves the playhead where it is; zero or more seeks to it.
        if (editableSubtitleSeekTime >= 0L) {
            PlayerLayoutControler.getInstance().seekTo(editableSubtitleSeekTime);
        }
    }
}
