package com.media.editor.view;

import android.view.View;

/**
 * 画中画操作框的删除按钮：通知 SubtitleView 删除这一项（dispatchChildRemoved）。
 */
class DeleteButtonClickListener implements View.OnClickListener {
    final SubtitleView.BaseChildView child;

    DeleteButtonClickListener(SubtitleView.BaseChildView child) {
        this.child = child;
    }

    @Override
    public void onClick(View v) {
        if (child.getParent() instanceof SubtitleView) {
            ((SubtitleView) child.getParent()).dispatchChildRemoved(child);
        }
    }
}
