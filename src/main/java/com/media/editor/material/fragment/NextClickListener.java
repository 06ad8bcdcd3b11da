package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.dialog.ExportQualitySelector;

/**
 * 美颜 / 变速页“下一步”：变速页先应用所选速度，再打开导出质量选择，选定后回到本页的 doNext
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
        // The speed page hides the speed panel's own confirm: a custom length or a drag on the scale is applied here.
        if (fragment.speedFragment != null) {
            fragment.speedFragment.confirm();
        }
        ExportQualitySelector.getInstance().setCallback(fragment);
        ExportQualitySelector.getInstance().show(fragment.getActivity());
    }
}
