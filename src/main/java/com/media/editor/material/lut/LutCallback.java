/*
 * Interface through which a LUT color panel turns its apply control on or off and reports a reset.
 */
package com.media.editor.material.lut;

/**
 * LUT 调色回调接口
 */
public interface LutCallback {

    void setApplyEnabled(boolean enable);

    void onReset();
}
