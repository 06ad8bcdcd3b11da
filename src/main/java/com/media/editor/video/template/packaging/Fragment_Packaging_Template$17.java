/*
 * Editor action listener that closes the comment layout when the keyboard's done action arrives.
 * It returns false for every action, so the default IME handling still runs afterwards.
 */
package com.media.editor.video.template.packaging;

import android.view.KeyEvent;
import android.widget.TextView;

class Fragment_Packaging_Template$17 implements TextView.OnEditorActionListener {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$17(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        // IME action "done"
        if (n == 6) {
            this.this$0.setCommentLayoutShow(false);
        }
        return false;
    }
}
