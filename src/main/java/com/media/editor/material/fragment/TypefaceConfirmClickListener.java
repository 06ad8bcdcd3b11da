/*
 * Handles the confirm button of FragmentFontTypefaceMain. Outside the overseas build it logs the
 * selected bean's id as a statistics event, then asks the editor to refresh its preview when the
 * helper's font id differs from fontTypefacePath.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class TypefaceConfirmClickListener implements View.OnClickListener {
    final FragmentFontTypefaceMain owner;

    TypefaceConfirmClickListener(FragmentFontTypefaceMain mainFragment) {
        owner = mainFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.selectedBean != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> args = new HashMap<>();
            args.put("qhme_subtitle_typeface_value", owner.selectedBean.getId());
            StatisticsHelper.onEvent(owner.getContext(), "qhme_subtitle_typeface", args);
        }
        String currentFontId = owner.typefaceHelper.getCurrentFontId();
        // A null or empty font id never triggers a refresh.
        if (!TextUtils.isEmpty(currentFontId) && !currentFontId.equals(owner.fontTypefacePath)) {
            editor_context.getInstance().refreshPreview();
        }
    }
}
