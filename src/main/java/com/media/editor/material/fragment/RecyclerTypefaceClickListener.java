package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

/**
 * Confirm-button handler for the recycler font dialog. It reports the chosen font id as a
 * statistics event, dismisses the dialog, and refreshes the editor preview when the current font
 * differs from typefacePath.
 */
class RecyclerTypefaceClickListener implements View.OnClickListener {
    final FragmentDialogFontTypefaceRecyclerV fontTypeface;

    RecyclerTypefaceClickListener(FragmentDialogFontTypefaceRecyclerV fontTypeface) {

        this.fontTypeface = fontTypeface;
    }

    @Override
    public void onClick(View v) {
        // The event is sent only when a font bean was selected and MediaApplication is not in
        // overseas mode.
        if (fontTypeface.selectedBean != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("qhme_subtitle_typeface_value", fontTypeface.selectedBean.getId());
            StatisticsHelper.reportEvent(fontTypeface.getContext(), "qhme_subtitle_typeface", params);

        }

        fontTypeface.dismiss();

        String filePath = fontTypeface.fontHelper.getCurrentFontId();

        // An empty id or one equal to typefacePath skips the refresh, so only a real font change
        // redraws the preview.
        if (!TextUtils.isEmpty(filePath) && !filePath.equals(fontTypeface.typefacePath)) {
            //字体有更改
            editor_context.getInstance().refreshPreview();
        }
    }
}
