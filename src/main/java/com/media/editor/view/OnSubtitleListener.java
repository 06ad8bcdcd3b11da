package com.media.editor.view;

/**
 * 字幕层的主监听（SubtitleView.mainListener）。The slice only stores it; no call goes through it.
 */
public interface OnSubtitleListener {
}
