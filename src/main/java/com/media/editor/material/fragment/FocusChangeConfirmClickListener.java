package com.media.editor.material.fragment;

import android.view.View;

/**
 * 焦点变换确认：把保存的类型与强度交给监听方并关闭面板
 */
class FocusChangeConfirmClickListener implements View.OnClickListener {
    final FragmentFocusChange fragment;

    FocusChangeConfirmClickListener(FragmentFocusChange fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectionListener != null) {
            fragment.selectionListener.onSelected(fragment.savedFocusType, fragment.savedFocusIntensity);
        }
        fragment.dismiss();
    }
}
