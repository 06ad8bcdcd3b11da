package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.util.FaceUpFileUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * Beauty model download for the record page. Once the files are there the face engine is set
 * up; when the download was started by a tap on the beauty button the panel opens as well.
 */
class FaceUpDownloadCallback implements FaceUpFileUtils.Callback {
    final RecordFragment2 fragment;
    final boolean openPanel;

    FaceUpDownloadCallback(RecordFragment2 fragment, boolean openPanel) {
        this.fragment = fragment;
        this.openPanel = openPanel;
    }

    @Override
    public void onSuccess(String dir) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.initActionApi();
                if (openPanel) {
                    fragment.showBeautyDialog();
                }
            }
        });
    }

    @Override
    public void onFailed(String reason) {
        Logger2.e("Fragment_Record", "face up download failed: " + reason);
        if (openPanel) {
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.beauty_resource_download_failed));
                }
            });
        }
    }
}
