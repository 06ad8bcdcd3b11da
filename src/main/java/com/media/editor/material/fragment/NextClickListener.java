package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.dialog.ExportQualitySelector;

/**
 * 美颜 / 变速页“下一步”：打开导出质量选择，选定后回到本页的 doNext
 */
class NextClickListener implements View.OnClickListener {
    final FragmentVideoBeautify fragment;

    NextClickListener(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        ExportQualitySelector.getInstance().setCallback(fragment);
        ExportQualitySelector.getInstance().show(fragment.getActivity());
    }
}
