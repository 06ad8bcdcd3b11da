/*
 * Popup click handler that replaces the current media only when the template's templatetype is 3.
 * For any other type the click does nothing and the popup stays open.
 */
package com.media.editor.video.template.packaging;

import android.view.View;
import android.widget.PopupWindow;

class Fragment_Packaging_Template$24 implements View.OnClickListener {
    final Fragment_Packaging_Template this$0;
    final PopupWindow val$popupWindow;

    Fragment_Packaging_Template$24(final Fragment_Packaging_Template this$0, final PopupWindow val$popupWindow) {
        this.this$0 = this$0;
        this.val$popupWindow = val$popupWindow;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.this$0.mTemplateData.templatetype == 3) {
            this.this$0.replaceMedia();
            this.val$popupWindow.dismiss();
        }
    }
}
