/*
 * Title bar actions for WatermarkInputFragment. Confirm passes the field's current text to
 * saveText without an empty check. Confirm and cancel both pop the fragment and hide the keyboard.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.view.TitleBarView;

class WatermarkTitleBarListener extends TitleBarView {
    final WatermarkInputFragment fragment;

    WatermarkTitleBarListener(WatermarkInputFragment fragment, View titleBarLayout) {
        super(titleBarLayout);
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        String currentText = fragment.inputField.getText().toString();
        fragment.saveText(currentText);
        FragmentNavigator2.popFragment(fragment);
        fragment.hideKeyboard();
    }

    @Override
    public void onCancel() {
        FragmentNavigator2.popFragment(fragment);
        fragment.hideKeyboard();
    }
}
