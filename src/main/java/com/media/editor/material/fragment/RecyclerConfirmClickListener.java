/*
 * Handles the confirm button of FragmentFontTypefaceRecyclerV. Outside the overseas build it logs
 * the chosen typeface id as a statistics event, then asks the editor to refresh its preview when
 * the loader's font id differs from currentPath.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class RecyclerConfirmClickListener implements View.OnClickListener {
    final FragmentFontTypefaceRecyclerV owner;

    RecyclerConfirmClickListener(FragmentFontTypefaceRecyclerV fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.currentBean != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> args = new HashMap<>();
            args.put("qhme_subtitle_typeface_value", owner.currentBean.getId());
            StatisticsHelper.onEvent(owner.getContext(), "qhme_subtitle_typeface", args);
        }
        String currentFontId = owner.typefaceLoader.getCurrentFontId();
        // A null or empty font id never triggers a refresh.
        if (!TextUtils.isEmpty(currentFontId) && !currentFontId.equals(owner.currentPath)) {
            editor_context.getInstance().refreshPreview();
        }
    }
}
