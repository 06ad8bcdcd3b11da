package com.media.editor.overseashare;

/**
 * Result of one overseas share. onShareProgress carries a code: 16 the intent failed, 17 nothing to
 * share (null bean, empty path or missing file), 18 the target app is missing or refused.
 */
public interface ShareCallback {
    void onShareSuccess(OverSeaShareTypeEnum overSeaShareEnum, Object... param);

    void onShareFailed(OverSeaShareTypeEnum overSeaShareEnum, Object... param);

    void onShareProgress(OverSeaShareTypeEnum overSeaShareEnum, int progress, Object... param);
}
