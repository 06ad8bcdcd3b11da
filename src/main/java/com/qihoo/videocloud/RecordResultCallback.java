package com.qihoo.videocloud;

import com.qihoo.livecloud.recorder.hc.QHVCRecorderSDK;
import com.qihoo.livecloud.utils.PlayerLogger;

import java.io.File;

/**
 * Record callback that checks the saved file before it reports success.
 */
class RecordResultCallback implements QHVCRecorderSDK.RecordResultCallBack {
    final QHVCPlayer player;
    final File saveFile;

    RecordResultCallback(QHVCPlayer player, File saveFile) {
        this.player = player;
        this.saveFile = saveFile;
    }

    @Override
    public void onRecordSuccess() {
        // A file under 10240 bytes counts as a failed recording, even when the recorder reports
        // success.
        if (saveFile.exists() && saveFile.length() >= 10240) {
            PlayerLogger.i("QHVCPlayer", player.mObjTag, "on record success. use hw record= " + player.mUseHdRedord);
            if (player.mOnRecordListener != null) {
                player.mOnRecordListener.onRecordSuccess();
            }
        } else {
            PlayerLogger.i("QHVCPlayer", player.mObjTag, "on record success, but file is empty.");
            // Deletes the short file and then reports it as failure code -1.
            saveFile.delete();
            onRecordFailed(-1);
        }
    }

    @Override
    public void onRecordFailed(int errCode) {
        PlayerLogger.i("QHVCPlayer", player.mObjTag, "on record failed. use hw record= " + player.mUseHdRedord);
        if (player.mOnRecordListener != null) {
            player.mOnRecordListener.onRecordFailed(errCode);
        }
    }
}
