/*
 * Title bar actions for SubtitleInputFragment. Confirm copies the field into the fragment's text
 * and renders it only when it is non-empty, so an empty confirm closes without changing the
 * sticker. Confirm and cancel both pop the fragment and hide the keyboard.
 */
package com.media.editor.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.view.TitleBarView;

class SubtitleTitleBarListener extends TitleBarView {
    final SubtitleInputFragment fragment;

    SubtitleTitleBarListener(SubtitleInputFragment fragment, View titleBarLayout) {
        super(titleBarLayout);
        this.fragment = fragment;
    }

    // 确定
    @Override
    public void onConfirm() {
        fragment.text = fragment.subtitleEditText.getText().toString();
        if (!TextUtils.isEmpty(fragment.text)) {
            fragment.saveSubtitle(fragment.text);
        }
        FragmentNavigator2.popFragment(fragment);
        fragment.hideKeyboard();
    }

    // 取消
    @Override
    public void onCancel() {
        FragmentNavigator2.popFragment(fragment); // 直接销毁本视图
        fragment.hideKeyboard();
    }
}
