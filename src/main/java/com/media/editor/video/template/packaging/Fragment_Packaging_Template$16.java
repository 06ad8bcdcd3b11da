/*
 * Click handler that hides the comment layout by calling the fragment's setCommentLayoutShow with
 * false.
 */
package com.media.editor.video.template.packaging;

import android.view.View;

class Fragment_Packaging_Template$16 implements View.OnClickListener {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$16(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        this.this$0.setCommentLayoutShow(false);
    }
}
