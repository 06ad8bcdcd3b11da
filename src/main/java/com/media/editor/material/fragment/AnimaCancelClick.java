package com.media.editor.material.fragment;

import android.view.View;

/**
 * 动画取消点击：恢复打开时的动画参数并关闭（FragmentAnimaDialog.confirm 即恢复路径）
 */
class AnimaCancelClick implements View.OnClickListener {
    final FragmentAnimaDialog dialog;

    AnimaCancelClick(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirm();
    }
}
