/*
 * Probes one media file through native code in the constructor and keeps every result in Java
 * fields, so the object stays usable after its native handle is freed. Each getter follows one
 * pattern: it returns the cached field when that field is not the -1 sentinel or the handle is 0,
 * and otherwise it queries native code and stores the answer. The constructor reads the success
 * flag and type, fills all caches through getAllData only on success, and then frees the handle,
 * so after construction no getter reaches native code.
 */
package com.qihoo.qme_glue;

public class MediaInfo {
    /**
     * Native handle from nativeInit; 0 means freed, and every getter then answers from its cached
     * field only.
     */
    private long mNativeMediaInfo;
    /**
     * Type codes returned by getType; kUnknown has the same -1 value that the getters use to mean
     * a field has not been read yet.
     */
    public static final int kUnknown = -1;
    public static final int kVideo = 0;
    public static final int kAudio = 1;
    public static final int kPicture = 2;
    private int mType = kUnknown;
    private String mFilePath;
    private int mWidth = -1;
    private int mHeight = -1;
    private int mDirect = -1;
    private int mFrames = -1;
    private int mFPS = -1;
    private int mBitRate = -1;
    private int mDuration = -1;
    private int mStreams = -1;
    private int mChannels = -1;
    private int mRotate = -1;
    private int mDar_num = -1;
    private int mDar_den = -1;
    private int mGopSize = -1;
    private int mIsH2645 = -1;
    /**
     * Native success flag; only a value of 1 lets the constructor read the full set of fields.
     */
    private int mSucceed = 0;
    /**
     * When pictureAndroidMark is true and the type is kPicture, getDirect returns
     * pictureAndroidRotate instead of the native value.
     */
    private int pictureAndroidRotate;
    private boolean pictureAndroidMark = false;

    /**
     * Native state is created, queried and freed here in one pass. If probing fails (succeed != 1)
     * only the type is cached, and any other getter called later returns its uncached value.
     */
    public MediaInfo(String path) {
        mFilePath = path;
        mNativeMediaInfo = nativeInit(path);
        mSucceed = nativeGetSucceed(mNativeMediaInfo);
        // The type is read even on failure, so hasVideoTrack and hasAudioTrack can still answer;
        // the other fields stay at -1, so both of them return false.
        getType();
        if (mSucceed == 1) {
            getAllData();
        }

        // Frees the native object; after this mNativeMediaInfo is cleared to 0.
        Uninit();
    }
    private static native long nativeInit(String path);

    /**
     * Fills every cache while the native object is still alive. Adding a new getter means adding
     * it here too, or it will not be read from native code.
     */
    private void getAllData() {
        getWidth();
        getHeight();
        getDirect();
        getFrames();
        getFPS();
        getBit_rate();
        getDuration();
        getStreams();
        getChannels();
        getRotate();
        getDarDen();
        getDarNum();
        getGopSize();
        getFilePath();
        getType();
        isH2645();
    }

    /**
     * For example, a kVideo file reporting 2 streams gives true, while a kAudio file gives false
     * whatever its stream count.
     */
    public boolean hasVideoTrack() {
        return (getType() == kVideo) && (getStreams() > 0);
    }

    /**
     * A video or audio file counts only with a positive channel count; for example, a kAudio file
     * with 2 channels gives true, and a kPicture file always gives false.
     */
    public boolean hasAudioTrack() {
        return ((getType() == kVideo) || (getType() == kAudio)) && (getChannels() > 0);
    }

    private static native void nativeDelete(long ptr);

    private static native int nativeGetSucceed(long ptr);
    /**
     * @Description 显示宽
     */
    private static native int nativeGetWidth(long ptr);
    public int getWidth() {
        // A native result of -1 looks unread, so the next call fetches it again while the handle
        // lives; once the handle is 0, -1 is returned as is.
        if (mWidth != -1 || mNativeMediaInfo == 0) {
            return mWidth;
        }

        mWidth = nativeGetWidth(mNativeMediaInfo);
        return mWidth;
    }

    /**
     * @return 显示高
     */
    private static native int nativeGetHeight(long ptr);
    public int getHeight() {
        if (mHeight != -1 || mNativeMediaInfo == 0) {
            return mHeight;
        }
        mHeight = nativeGetHeight(mNativeMediaInfo);
        return mHeight;
    }
    
    /**
     * @return 旋转角度
     * The function will return the degrees the screen should be rotated clockwise to display the media image directly.
     */
    public int getDirect() {
        // The picture override is checked before the cache, so it wins even when mDirect already
        // holds a native value.
        if (getType() == kPicture && pictureAndroidMark) {
            return pictureAndroidRotate;
        }
        if (mDirect != -1 || mNativeMediaInfo == 0) {
            return mDirect;
        }

        // Reads the same native rotation as getRotate but caches it separately in mDirect.
        mDirect = nativeGetRotate(mNativeMediaInfo);
        return mDirect;
    }

    /**
     * @return 总帧数
     */
    private static native int nativeGetFrames(long ptr);
    public int getFrames() {
        if (mFrames != -1 || mNativeMediaInfo == 0) {
            return mFrames;
        }
        mFrames = nativeGetFrames(mNativeMediaInfo);
        return mFrames;
    }

    /**
     * @return 帧率
     */
    private static native int nativeGetFPS(long ptr);
    public float getFPS() {
        if (mFPS != -1 || mNativeMediaInfo == 0) {
            return mFPS;
        }
        mFPS = nativeGetFPS(mNativeMediaInfo);
        return mFPS;
    }

    /**
     * @return 比特率
     */
    private static native int nativeGetBitRate(long ptr);
    public int getBit_rate() {
        if (mBitRate != -1 || mNativeMediaInfo == 0) {
            return mBitRate;
        }
        mBitRate = nativeGetBitRate(mNativeMediaInfo);
        return mBitRate;
    }
    
    private static native int nativeGetDuration(long ptr);
    public int getDuration() {
        if (mDuration != -1 || mNativeMediaInfo == 0) {
            return mDuration;
        }
        mDuration = nativeGetDuration(mNativeMediaInfo);
        // A picture whose native duration is 0 is stored as 3600, so later calls return 3600 too.
        if (mDuration == 0 && getType() == kPicture) {
            mDuration = 3600;
        }
        return mDuration;
    }

    private static native int nativeGetStreams(long ptr);
    /**
     * @Description 流数目
     */
    public int getStreams() {
        if (mStreams != -1 || mNativeMediaInfo == 0) {
            return mStreams;
        }
        mStreams = nativeGetStreams(mNativeMediaInfo);
        return mStreams;
    }

    /**
     * @Description 音频通道数
     */
    private static native int nativeGetChannels(long ptr);
    public int getChannels() {
        if (mChannels != -1 || mNativeMediaInfo == 0) {
            return mChannels;
        }
        mChannels = nativeGetChannels(mNativeMediaInfo);
        return mChannels;
    }

    /**
     * @Description 该视频存储时的倾斜角度
     */
    private static native int nativeGetRotate(long ptr);
    public int getRotate() {
        if (mRotate != -1 || mNativeMediaInfo == 0) {
            return mRotate;
        }
        mRotate = nativeGetRotate(mNativeMediaInfo);
        return mRotate;
    }

    /**
     * @Description 宽高比的分母
     */
    private static native int nativeGetDarDen(long ptr);
    public int getDarDen() {
        if (mDar_den != -1 || mNativeMediaInfo == 0) {
            return mDar_den;
        }
        mDar_den = nativeGetDarDen(mNativeMediaInfo);
        return mDar_den;
    }

    /**
     * @Description 宽高比的分子
     */
    private static native int nativeGetDarNum(long ptr);
    public int getDarNum() {
        if (mDar_num != -1 || mNativeMediaInfo == 0) {
            return mDar_num;
        }
        mDar_num = nativeGetDarNum(mNativeMediaInfo);
        return mDar_num;
    }

    /**
     * @Description gop_size
     */
    private static native int nativeGetGopSize(long ptr);
    public int getGopSize() {
        if (mGopSize != -1 || mNativeMediaInfo == 0) {
            return mGopSize;
        }
        mGopSize = nativeGetGopSize(mNativeMediaInfo);
        return mGopSize;
    }

    /**
     * @Description 是否是h264/h265
     */
    private static native int nativeGetIsH2645(long ptr);
    public boolean isH2645() {
        if (mIsH2645 != -1 || mNativeMediaInfo == 0) {
            // Only a stored 1 counts as true; 0, -1 and any other code give false.
            return (mIsH2645 == 1);
        }
        mIsH2645 = nativeGetIsH2645(mNativeMediaInfo);
        return (mIsH2645 == 1);
    }

    public String getFilePath() {
        return mFilePath;
    }

    private static native int nativeGetType(long ptr);
    /**
     * @return 文件类型
     */
    public int getType() {
        // Called before the success check in the constructor, so mType is filled even when probing
        // fails; getAllData calls it again later, and that call just returns the cache.
        if (mType != -1 || mNativeMediaInfo == 0) {
            return mType;
        }
        mType = nativeGetType(mNativeMediaInfo);
        return mType;
    }

    /**
     * Public, and is already called by the constructor; calling it again does nothing, since the
     * pointer is cleared after the first delete.
     */
    public void Uninit() {
        if (mNativeMediaInfo != 0) {
            nativeDelete(mNativeMediaInfo);
            mNativeMediaInfo = 0;
        }
    }
}
