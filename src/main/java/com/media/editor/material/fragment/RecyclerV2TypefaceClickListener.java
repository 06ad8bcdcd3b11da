/*
 * Confirm-button handler for the second recycler font dialog. It reports currentBean's id as a
 * statistics event, dismisses the dialog, and refreshes the editor preview when the current font
 * differs from fontPath.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class RecyclerV2TypefaceClickListener implements View.OnClickListener {
    final FragmentDialogFontTypefaceRecyclerV2 adapter;

    RecyclerV2TypefaceClickListener(FragmentDialogFontTypefaceRecyclerV2 adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The event is sent only when currentBean is set and MediaApplication is not in overseas
        // mode.
        if (adapter.currentBean != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("qhme_subtitle_typeface_value", adapter.currentBean.getId());
            StatisticsHelper.reportEvent(adapter.getContext(), "qhme_subtitle_typeface", params);

        }

        adapter.dismiss();

        String filePath = adapter.fontHelper.getCurrentFontId();

        // An empty id or one equal to fontPath skips the refresh, so only a real font change
        // redraws the preview.
        if (!TextUtils.isEmpty(filePath) && !filePath.equals(adapter.fontPath)) {
            //字体有更改
            editor_context.getInstance().refreshPreview();
        }


    }
}
