/*
 * Base for a controller that owns one QEMediaCredit for the opening credit. In generateVideo, a
 * non-empty video path makes the subclass create or update the credit, and an empty or null path
 * makes it clear the credit. In both cases the player then hides its loading indicator and sets
 * its right-hand time to the player's duration. setCover starts instead from the title already
 * held by the settings controller, points it at the image, seeks to the start and stores it back
 * with skip set to true.
 */
package com.media.editor.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.QEMediaCredit;

public abstract class TitleAndTailerController {

    private static final String TAG = "mediacredit";
    private String outputFile;
    private String indexName;
    protected QEMediaCredit mMediaCredit;

    /**
     * Returns 0 until a credit has been created.
     */
    public long getDuration() {
        if (mMediaCredit != null) {
            return mMediaCredit.getDuration();
        }
        return 0;
    }

    public void generateVideo(Bitmap vbmp, String outputFile, long duration, String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            // 生成视频
            createAndSetMediaCredit(videoPath);
        } else {
            clearMediaCredit();
        }
        updatePlayer();
    }

    public void setCover(String imagePath) {
        // Starts from the title held by the settings, not this controller's field, so a title set
        // elsewhere is updated in place and becomes this controller's credit.
        mMediaCredit = VideoSettingController.getInstance().getMediaTitle();
        if (mMediaCredit == null) {
            mMediaCredit = new QEMediaCredit(imagePath);
        } else {
            mMediaCredit.setClip(imagePath);
        }
        PlayerLayoutControler.getInstance().seekTo(0);
        VideoSettingController.getInstance().setMediaTitle(mMediaCredit, true);
    }

    public void clearCover() {
    }

    public void cancelGenVideo() {
        editor_context.getInstance().cancelVideoMake();
    }

    protected abstract void createAndSetMediaCredit(String imagePath);

    protected abstract void clearMediaCredit();

    private void updatePlayer() {
        PlayerLayoutControler.getInstance().hideLoading();
        long duration = PlayerLayoutControler.getInstance().getDuration();
        // The player's long duration is narrowed to int for the time label.
        PlayerLayoutControler.getInstance().setRightTime((int) duration);
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String mIndexName) {
        indexName = mIndexName;
    }

    /**
     * Compares only width against height: 1280x720 gives "16_9", 720x1280 gives "9_16", and equal
     * sides give "1_1", whatever the exact ratio.
     */
    public String calculateRatio() {
        if (VideoSettingController.getInstance().getResolutionWidth() > VideoSettingController.getInstance().getResolutionHeight())
            return Ratio.RATIO_16_9.name;
        else if(VideoSettingController.getInstance().getResolutionWidth() <VideoSettingController.getInstance().getResolutionHeight())
            return Ratio.RATIO_9_16.name;
        else return Ratio.RATIO_1_1.name;
    }

    public enum Ratio  // 注意：枚举写在最后一个成员后面,不要忘记,
    {
        RATIO_16_9("16_9"), RATIO_1_1("1_1"), RATIO_9_16("9_16");
        /**
         * The string that calculateRatio returns.
         */
        private String name;
        Ratio(String name) {
            this.name = name;
        }
    }
}
