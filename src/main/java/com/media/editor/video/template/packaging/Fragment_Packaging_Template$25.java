/*
 * Popup click handler that opens an editor for the clip held by val$viewHolder and then dismisses
 * the popup in every case.
 */
package com.media.editor.video.template.packaging;

import android.view.View;
import android.widget.PopupWindow;

import com.media.editor.uiInterface.editor_context;

class Fragment_Packaging_Template$25 implements View.OnClickListener {
    final Fragment_Packaging_Template this$0;
    final Fragment_Packaging_Template.TemplateHolder val$viewHolder;
    final PopupWindow val$popupWindow;

    Fragment_Packaging_Template$25(final Fragment_Packaging_Template this$0, final Fragment_Packaging_Template.TemplateHolder val$viewHolder, final PopupWindow val$popupWindow) {
        this.this$0 = this$0;
        this.val$viewHolder = val$viewHolder;
        this.val$popupWindow = val$popupWindow;
    }
    
    @Override
    public void onClick(final View view) {
        // Type 0 goes to the time-select editor; any other type goes to startScaleMoveEdit.
        if (this.val$viewHolder.curMediaData.type == 0) {
            final int index = editor_context.getInstance().getClipList().indexOf(this.val$viewHolder.curMediaData);
            // The time editor needs the clip's position in the editor context's clip list, so a
            // clip not found there (index -1) opens nothing.
            if (index >= 0) {
                this.this$0.startVideoTimeSelectEdit(this.this$0.templateAdapter.getCurMediaData(), view, index);
            }
        }
        else {
            this.this$0.startScaleMoveEdit(this.val$viewHolder.curMediaData, view);
        }
        this.val$popupWindow.dismiss();
    }
}
