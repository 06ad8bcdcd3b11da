/*
 * A lazily created singleton that forwards project settings (output path, frame rate, resolution,
 * watermark, title and trailer credits, list and file conversion, filter, enhancement, background
 * colour, thumbnail) to the editor context captured when it is constructed. Nearly all methods are
 * direct pass-throughs. setBgColor also sends the colour notification, and reset calls
 * editor_context directly instead of using the stored delegate.
 */
package com.media.editor.video;

import com.media.editor.Course.CourseLogger;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateFileConverter;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;

import java.util.List;

public class VideoSettingController implements ISettingControl {

    /**
     * Assigned once in the constructor; every forwarded call goes to the editor context that
     * existed when the singleton was first created.
     */
    private ISettingControl editorInternal;

    private static VideoSettingController instance = null;
    private static VideoSettingController instanceB = null;

    public static VideoSettingController getInstance() {
        if (instance == null) {
            instance = new VideoSettingController();
        }
        return instance;
    }

    private VideoSettingController() {
        editorInternal = editor_context.getInstance();
    }

    /**
     * Uses the same field and null check as getInstance, so whichever is called first creates the
     * one shared object, and both return it.
     */
    public static VideoSettingController getSimpleInstance() {
        if (instance == null) {
            instance = new VideoSettingController();
        }
        return instance;
    }

    public void setDisplayMode(IPlayerControl.DisplayMode mode) {
        editorInternal.setDisplayMode(mode);
    }

    public IPlayerControl.DisplayMode getDisplayMode() {
        return editorInternal.getDisplayMode();
    }


    public void setOutputFilePath(String filePath) {
        CourseLogger.log("wjw02", "190723p-VideoSettingController-setOutputFilePath-filePath->"+filePath);
        editorInternal.setOutputFilePath(filePath);
    }

    public String getOutputFilePath() {
        return editorInternal.getOutputFilePath();
    }


    public void setFrameRate(int iFrameRate) {
        editorInternal.setFrameRate(iFrameRate);
    }

    /**
     * Stored by the editor; PreSurfaceView and calculateRatio read it back through
     * getResolutionWidth and getResolutionHeight.
     */
    public void setResolution(int videoWidth, int videoHeight) {
        editorInternal.setResolution(videoWidth, videoHeight);
    }

    @Override
    public void setWatermark(String markPath, int duration) {
        editorInternal.setWatermark(markPath, duration);
    }

    @Override
    public void clearWatermark() {
        editorInternal.clearWatermark();
    }

    @Override
    public int getResolutionWidth() {
        return editorInternal.getResolutionWidth();
    }

    @Override
    public int getResolutionHeight() {
        return editorInternal.getResolutionHeight();
    }

    @Override
    public void notifyResolution() {
        editorInternal.notifyResolution();
    }

    @Override
    public void setMediaTitle(QEMediaCredit title, boolean skip) {
        editorInternal.setMediaTitle(title, skip);
    }

    @Override
    public void setMediaTrailer(QEMediaCredit trailer) {
        editorInternal.setMediaTrailer(trailer);
    }

    @Override
    public QEMediaCredit getMediaTitle() {
        return editorInternal.getMediaTitle();
    }

    @Override
    public QEMediaCredit getMediaTailer() {
        return editorInternal.getMediaTailer();
    }

    @Override
    public void fileToList(String filePath, String md5) {
        editorInternal.fileToList(filePath, md5);
    }

    @Override
    public void listToFile() {
        editorInternal.listToFile();
    }

    @Override
    public void filesToList(List<String> filepath, String str) {
        editorInternal.filesToList(filepath, str);
    }

    @Override
    public boolean templateToList(TemplateFileConverter mTemplateFileConverter, SubtitleSticker stickerSubtitle, List<String> videoList, Runnable runnable) {
        return editorInternal.templateToList( mTemplateFileConverter, stickerSubtitle, videoList, runnable);
    }

    @Override
    public void setFilter(QhFilter qefilter) {
        editorInternal.setFilter(qefilter);
    }

    @Override
    public QhFilter getFilter() {
        return editorInternal.getFilter();
    }

    @Override
    public void setEnhancement(QhEnhancement enhancement, float value) {
        editorInternal.setEnhancement(enhancement, value);
    }

    @Override
    public float getEnhancement(QhEnhancement enhancement) {
        return editorInternal.getEnhancement(enhancement);
    }

    /**
     * Setting the colour also fires the notification, so callers do not need to call notifyBgColor
     * afterwards.
     */
    @Override
    public void setBgColor(String color) {
        editorInternal.setBgColor(color);
        editorInternal.notifyBgColor();
    }

    @Override
    public void notifyBgColor() {
        editorInternal.notifyBgColor();
    }

    @Override
    public String getBgColor() {
        return editorInternal.getBgColor();
    }

    @Override
    public void setProjectThumb(String thumbImagePath) {
        editorInternal.setProjectThumb(thumbImagePath);
    }

    @Override
    public void setBitRate(int bitRate) {
        editorInternal.setBitRate(bitRate);
    }

    /**
     * Goes through editor_context directly rather than editorInternal; no other setting is
     * touched.
     */
    public void reset() {
        //去水印
        editor_context.getInstance().clearWatermark();
    }
}
