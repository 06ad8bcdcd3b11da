/*
 * Confirm handler for the focus dialog. It refreshes the editor preview, closes the dialog and
 * reports the chosen focus type and intensity.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

/**
 * Ken Burns效果选择监听实现
 */
class KenBurnsSelectListener implements View.OnClickListener {
    final FragmentDialogFocusChange dialog;

    KenBurnsSelectListener(FragmentDialogFocusChange dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 刷新预览
        editor_context.getInstance().refreshPreview();
        // The dialog is dismissed before reporting, so reporting errors cannot keep it open.
        dialog.dismiss();

        // 统计点击数据
        try {
            // The saved values are those IntensitySeekListener committed when the last drag ended.
            // They are reported only when isOverSea is false, and any exception is caught and
            // printed.
            if (dialog.getContext() != null) {
                boolean isMember = MediaApplication.isOverSea();
                if (!isMember) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("index", "" + dialog.savedFocusType);
                    stringStringHashMap.put("intensity", "" + dialog.savedFocusIntensity);
                    StatisticsHelper.report(dialog.getContext(), "qhme_video_edit_kenburns_selected", stringStringHashMap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
