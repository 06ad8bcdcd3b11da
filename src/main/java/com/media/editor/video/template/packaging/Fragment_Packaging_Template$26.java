/*
 * Popup click handler that swaps the adapter's current clip for a copy built from its
 * strPresetPath. The copy gets an empty id and is filled from a MediaBean carrying the preset path
 * and the original type. It then replaces the original both in the editor context and at the same
 * index in templateResList_show, and the adapter refreshes. A loading indicator is shown before
 * the fill, any exception is logged, and the popup is dismissed whether or not the swap happened.
 */
package com.media.editor.video.template.packaging;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.media.editor.fragment.SortFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

class Fragment_Packaging_Template$26 implements View.OnClickListener {
    final Fragment_Packaging_Template this$0;
    final PopupWindow val$popupWindow;

    Fragment_Packaging_Template$26(final Fragment_Packaging_Template this$0, final PopupWindow val$popupWindow) {
        this.this$0 = this$0;
        this.val$popupWindow = val$popupWindow;
    }
    
    @Override
    public void onClick(final View view) {
        try {
            final MediaData curMediaData = this.this$0.templateAdapter.getCurMediaData();
            final long duratioin = curMediaData.duratioin;
            // restore the clip to the template's preset media
            if (curMediaData != null && !TextUtils.isEmpty(curMediaData.strPresetPath)) {
                final MediaData clone = curMediaData.clone(false);
                clone.setId("");
                final MediaBean mediaBean = new MediaBean();
                mediaBean.path = curMediaData.strPresetPath;
                mediaBean.type = curMediaData.type;
                LoadingHelper.getInstance().showLoading((Activity)this.this$0.mContext);
                SortFragment.fillMediaData(clone, mediaBean);
                // The duration read before the swap is passed to picCenterDuration on the original
                // clip, not on the copy.
                curMediaData.picCenterDuration(duratioin);
                editor_context.getInstance().replaceClip(curMediaData, clone, false);
                final int index = curMediaData.index;
                // Removing then adding at curMediaData.index keeps the list size and order, e.g.
                // index 2 in a five-item list puts the copy back at 2.
                this.this$0.templateResList_show.remove(index);
                this.this$0.templateResList_show.add(index, clone);
                this.this$0.templateAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.d("Fragment_Packaging_Temp", "\u8fd8\u539f\u5931\u8d25:" + ex.getMessage());
        }
        this.val$popupWindow.dismiss();
    }
}
