/*
 * Holds project-wide settings: source file lists and template conversion, the output path, title
 * and trailer credits, background colour, resolution, frame rate, bit rate, display mode, filter,
 * enhancement values and watermark. Background colour and resolution each have a separate notify
 * method alongside their setter.
 */
package com.media.editor.video;

import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateFileConverter;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;

import java.util.List;

public interface ISettingControl {

    /**
     * Takes a template converter and a subtitle sticker, fills the given string list, and takes a
     * Runnable for completion; the boolean is the result.
     */
    boolean templateToList(TemplateFileConverter converter, SubtitleSticker subtitle,
                           List<String> list, Runnable done);

    void filesToList(List<String> files, String cacheDirPath);

    void fileToList( String file, String cacheDirPath);

    void listToFile();


    String getOutputFilePath();

    void setOutputFilePath(String outputFilePath);

    void setMediaTitle(QEMediaCredit title, boolean hasData);

    void setMediaTrailer(QEMediaCredit trailer);

    QEMediaCredit getMediaTitle();

    QEMediaCredit getMediaTailer();

    @Deprecated
    void setBgColor(String path);
    String getBgColor();
    void notifyBgColor();

    void setProjectThumb(String path);

    void setResolution(int width , int Height);

    int getResolutionWidth();

    int getResolutionHeight();
    void notifyResolution();

    void setFrameRate(int frr);

    void setBitRate(int br);

    IPlayerControl.DisplayMode getDisplayMode();
    void setDisplayMode(IPlayerControl.DisplayMode displayMode);

    void setFilter(QhFilter filter);
    QhFilter getFilter();

    /**
     * Each enhancement key maps to one float value, read back through getEnhancement.
     */
    void setEnhancement(QhEnhancement key, float value);

    float getEnhancement(QhEnhancement key);


    void setWatermark(String path, int type);
    void clearWatermark();
}
