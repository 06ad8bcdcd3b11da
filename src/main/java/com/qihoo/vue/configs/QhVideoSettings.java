package com.qihoo.vue.configs;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.qihoo.vue.internal.utils.ALog;

import java.lang.ref.WeakReference;

/**
 * Holds the output settings for a video project; defaults are 25 fps, a 5,000,000 bit rate, black
 * background and Fit display mode.
 */
public class QhVideoSettings {
    public static final String DefaultBgColor = "#000000";
    private String mProjectThumb;

    private String mOutputFilePath;
    private double mFrameRate = 25;
    private int mResolutionWidth;
    private int mResolutionHeight;
    private String bgcolor = DefaultBgColor;

    private QhDisplayMode mDisplayMode = QhDisplayMode.Fit;
    /**
     * Held weakly so these settings never keep the Context alive; getContext can return null once
     * it is collected.
     */
    private WeakReference<Context> mContext;

    /**
     * Bits per second, so the default is 5 Mbps.
     */
    private int mBitRate = 5 * 1000 * 1000;

    private boolean mPreviewSupport_720p = false;

    public void setPreviewSupport_720p(boolean support) {
        mPreviewSupport_720p = support;
    }

    public boolean getPreviewSupport_720p(){
        return mPreviewSupport_720p;
    }

    public QhVideoSettings(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    /**
     * Set the path of Output File.
     *
     * @param path The path of Output File.
     */
    public void setOutputFilePath(String path) {
        mOutputFilePath = path;
    }

    /**
     * Set the FrameRate of Engine.
     *
     * @param fr The FrameRate of Engine.
     */
    public void setFrameRate(double fr) {
        mFrameRate = fr;
    }

    /**
     * Set the Resolution of Engine.
     *
     * @param width  The value of width.
     * @param height The value of height.
     */
    public void setResolution(int width, int height) {
        mResolutionWidth = width;
        mResolutionHeight = height;
    }

    /**
     * Set the Display Mode of Engine.
     *
     * @param mode The Display Mode of Engine.
     */
    public void setDisplayMode(QhDisplayMode mode) {
        mDisplayMode = mode;
    }

    /**
     * Set the background color.
     *
     * @param color    The background color string.
     * @param mark_str Only logged.
     */
    @Deprecated
    public void setBgColor(String color, String mark_str) {
        ALog.i("dev02", "190409btc-QhVideoSettings-setBgColor"
                + "-color->" + color + "-mark_str->" + mark_str);
        bgcolor = color;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    /**
     * Falls back to DefaultBgColor only when bgcolor is null or empty; any other string that
     * Color.parseColor rejects makes it throw IllegalArgumentException.
     */
    @Deprecated
    public int getBgColorNoJ() {
        ALog.i("dev02", "trackbg-QhVideoSettings-getBgColorNoJ"
                + "-bgcolor->" + bgcolor);
        if (!TextUtils.isEmpty(bgcolor)) {
            return Color.parseColor(bgcolor);
        }
        // to def
        return Color.parseColor(DefaultBgColor);
    }


    /**
     * Get the path of Output File.
     *
     * @return The path of Output File.
     */
    public String getOutputFilePath() {
        return mOutputFilePath;
    }

    /**
     * Get the FrameRate of Engine.
     *
     * @return The FrameRate of Engine.
     */
    public double getFrameRate() {
        return mFrameRate;
    }

    /**
     * Get the Resolution width of Engine.
     *
     * @return The Resolution width of Engine.
     */
    public int getResolutionWidth() {
        return mResolutionWidth;
    }

    /**
     * Width term of the aspect ratio chosen by orientation: 16 for landscape, 9 for portrait, 1
     * for square. A 1280x720 project gives 16, and getAlignHeight gives 9.
     */
    public int getAlignWidth() {
        if (mResolutionWidth > mResolutionHeight) {
            return 16;
        } else if (mResolutionWidth < mResolutionHeight) {
            return 9;
        } else {
            return 1;
        }
    }

    /**
     * Height term matching getAlignWidth, so the pair is 16:9 in landscape, 9:16 in portrait and
     * 1:1 when square or when both sizes are still 0.
     */
    public int getAlignHeight() {
        if (mResolutionWidth > mResolutionHeight) {
            return 9;
        } else if (mResolutionWidth < mResolutionHeight) {
            return 16;
        } else {
            return 1;
        }
    }

    /**
     * Get the Resolution height of Engine.
     *
     * @return The Resolution height of Engine.
     */
    public int getResolutionHeight() {
        return mResolutionHeight;
    }

    /**
     * Get the Display Mode of Engine.
     *
     * @return The Display Mode of Engine.
     */
    public QhDisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public Context getContext() {
        return mContext.get();
    }

    /**
     * Set the Project Thumb Path.
     *
     * @param projectThumb The Project Thumb Path.
     */
    public void setProjectThumb(String projectThumb) {
        this.mProjectThumb = projectThumb;
    }

    public void setBitRate(int bitRate) {
        this.mBitRate = bitRate;
    }

    public int getBitRate() {
        return mBitRate;
    }


    /**
     * Get the Project Thumb Path.
     *
     * @return The Project Thumb Path.
     */
    public String getProjectThumb() {
        return mProjectThumb;
    }
}
