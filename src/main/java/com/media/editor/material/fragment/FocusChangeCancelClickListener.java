package com.media.editor.material.fragment;

import android.view.View;

/**
 * 焦点变换取消：恢复打开时的类型与强度，通知监听方后关闭面板
 */
class FocusChangeCancelClickListener implements View.OnClickListener {
    final FragmentFocusChange fragment;

    FocusChangeCancelClickListener(FragmentFocusChange fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only a change needs to be undone; the listener then gets the pair the panel opened with.
        if (fragment.savedFocusType != fragment.initialFocusType
                || fragment.savedFocusIntensity != fragment.initialFocusIntensity) {
            fragment.savedFocusType = fragment.initialFocusType;
            fragment.savedFocusIntensity = fragment.initialFocusIntensity;
            if (fragment.selectionListener != null) {
                fragment.selectionListener.onSelected(fragment.savedFocusType, fragment.savedFocusIntensity);
            }
        }
        fragment.dismiss();
    }
}
