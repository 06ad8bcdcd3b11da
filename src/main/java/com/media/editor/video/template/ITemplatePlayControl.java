package com.media.editor.video.template;

/**
 * 模板/分屏页自己的播放按钮和进度条：播放器（经 TemplatePlayControl 转发）通知可用状态、透明度、
 * 播放/暂停图标（R.drawable.pause / btn_play）和当前播放时间（ms）。
 */
public interface ITemplatePlayControl {
    void setEnabled(boolean enabled);

    void setAlpha(float alpha);

    void setImageResource(int resId);

    void setCurrentProgress(long progress);
}
