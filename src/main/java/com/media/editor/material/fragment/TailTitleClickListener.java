/*
 * Saves the subtitle edit on tap: it sets isSaved, hides the keyboard and removes the editor. The
 * exception is a tail-style sticker with empty input, which is refused with a toast and the editor
 * stays open.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.KeyboardUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * 片尾标题点击监听器
 */
class TailTitleClickListener implements View.OnClickListener {
    final SubtitleViewEditFragment fragment;

    TailTitleClickListener(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The empty-text check applies only when childView and its sticker exist and the sticker's
        // mediaStyle is tail; in every other case empty text passes through to saving.
        if (fragment.childView != null
                && fragment.childView.getBaseSticker() != null
                && MediaStyle.tail == fragment.childView.getBaseSticker().mediaStyle
                && fragment.inputEditText.getText().toString().length() <= 0) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.tail_title_wont_empty));
            return;
        }

        fragment.isSaved = true;
        KeyboardUtils.hideKeyboardFromView(v);
        fragment.fragmentSwitcher.remove();
    }
}
