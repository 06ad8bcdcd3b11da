package com.qihoo.videocloud;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;
import com.qihoo.videocloud.resolution.QHVCPlayMonitor;
import com.qihoo.videocloud.resolution.QHVCResolutionMgr;
import com.qihoo.videocloud.view.QHVCTextureView;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class QHVCPlayer implements PlayerCallback, IQHVCPlayerAdvanced {

    String mObjTag = ""; // 该对象日志增加　[mObjTag] 标识，区分多路场景

    /**
     * Read across threads without the lock. 4 is the prepared state set after a resolution switch.
     */
    volatile int mCurrentState = 0; // 播放器运行状态

    /**
     * Held while mPlayerControl is swapped during a resolution switch and while a stop resumes
     * caching.
     */
    final ReentrantLock mPlayerLock = new ReentrantLock(); //同步锁
    long mPlayerId = 0; //播放器id,一个播放器对应一个id
    PlayerControl mPlayerControl;   //直播控制接口类
    private PlayerSettings mPlayerSettings = null; //播放设置，缓冲和解码等参数
    private QHVCSdkConfig mConfig;

    private String mSn;

    volatile boolean mHwDecode = false;     //硬解码标志

    private int mRenderMode = 0;   //画面显示模式
    private int mPlayMode = 1;  //播放模式
    private boolean mMute = false;  //静音标志

    ILiveCloudDisplay mCurrentDisplay;  //画面显示控制
    SurfaceTextureEGLSurface mSurfaceTextureEGLSurface;

    String mPlayUrl;    //直播播放url
    String mSessionId;  //会话id

    boolean mInBackground = false;  //后台播放标志

    long mAverageBitrate;   //平均码率,用于stats
    long mAverageFps;       //平均帧率,用于stats

    Map<String, Object> mMediaInfoMap; // 播放源媒体信息，用于stats
    Map<String, Object> mStatsMap; //播放统计

    private volatile boolean isResolutionAdapt;                         //清晰度自适应标志
    /**
     * Set when a switch is stopped or fails.
     */
    private volatile boolean mIsPrevSwitchFailed;                       //清晰度切换失败标志
    private volatile IQHVCPlayerAdvanced.QHVCSwitchResolutionListener switchResolutionListener;  //清晰度切换监听

    private int mPropertyRotate;    //图像旋转角度,0,90,180,270

    private String mChannelId;  //直播频道id
    private String[] mSource;   //直播源url列表
    private String[] mSourceRids;   //直播源别名列表
    private volatile int mSourceIndex; //直播源列表索引
    private volatile int mSourceIndexCache;

    private volatile boolean isRecording;   //录制标志

    private int videoWidth; //视频宽度
    private int videoHeight;//视频高度
    private int mSurfaceWidth;  //视频显示区域宽度
    private int mSurfaceHeight; //视频显示区域高度
    private int mSurfaceX;
    private int mSurfaceY;

    NetHelper mNetHelper;

    QHVCResolutionMgr mResolutionMgr;   //清晰度自适应管理类
    QHVCPlayMonitor mPlayMonitor;   //播放监控类,用于stat

    /*Filter,表面特效相关变量*/
    private float mBrightnessValue; //亮度
    private float mContrastValue;   //对比度
    private float mSaturationValue; //饱和度
    private boolean mUseFilter;     //特效使能开关

    /**
     * 统计功能
     */
    final void statsSessionStart(@NonNull String source) {
        Map<String, String> extend = new HashMap<>();
        extend.put("module", "player");
        extend.put("sdk_ver", getVersion());
        extend.put("so_ver", getNativeVersion());
        // mConfig must already be set, since its user id and network type are read here.
        Stats.sessionStart(source, mConfig.getUserId(), mChannelId, mConfig.getNetworkType(), mSn, extend);
    }

    public static void statsSessionStop(@NonNull String sessionId, boolean isLast, boolean hwDecode, Map<String, Object> mediaInfo, Map<String, Object> statsMap, long averageBitrate, long averageFps) {
        Map<String, String> extend = new HashMap<>();

        // With a null mediaInfo, none of du, vbr, abr, fps, wh or codec are sent. A null statsMap
        // likewise leaves out the counters and seq.
        if (mediaInfo != null) {
            Object du = mediaInfo.get("video_duration");
            if (du != null && du instanceof Integer) {
                extend.put("du", du.toString());
            } else
                extend.put("du", "0");

            Object vbr = mediaInfo.get("bitrate");
            if (vbr != null && vbr instanceof Integer && ((Integer) vbr) > 0) {
                extend.put("vbr", vbr.toString());
            } else
                extend.put("vbr", Long.toString(averageBitrate / 1000));

            Object abr = mediaInfo.get("audio_bitrate");
            if (abr != null && abr instanceof Integer && ((Integer) abr) > 0) {
                extend.put("abr", abr.toString());
            } else
                extend.put("abr", "0");

            Object fps = mediaInfo.get("video_fps");
            if (fps != null && fps instanceof Integer && ((Integer) fps) > 0) {
                extend.put("fps", fps.toString());
            } else
                extend.put("fps", Long.toString(averageFps));

            Object videoWidth = mediaInfo.get("video_width");
            Object videoHeight = mediaInfo.get("video_height");
            if (videoWidth != null && videoHeight != null && videoWidth instanceof Integer && videoHeight instanceof Integer) {
                extend.put("wh", videoWidth.toString() + "x" + videoHeight.toString());
            } else
                extend.put("wh", "0x0");

            Object video_format = mediaInfo.get("video_format");
            if (video_format != null && video_format instanceof String) {
                extend.put("codec", video_format.toString());
            } else
                extend.put("codec", "");
        }

        if (statsMap != null) {
            Object seek = statsMap.get("seek");
            if (seek != null && seek instanceof Integer)
                extend.put("seek", seek.toString());
            else
                extend.put("seek", "0");

            Object rec = statsMap.get("rec");
            if (rec != null && rec instanceof Integer)
                extend.put("rec", rec.toString());
            else
                extend.put("rec", "0");

            Object rec_er = statsMap.get("rec_er");
            if (rec_er != null && rec_er instanceof Integer) {
                extend.put("rec_er", rec_er.toString());
            } else
                extend.put("rec_er", "0");

            if (!isLast) {
                Object seq = statsMap.get("seq");
                if (seq != null && seq instanceof Integer)
                    extend.put("seq", seq.toString());
                else
                    extend.put("seq", "0");
            } else
                extend.put("seq", "last");

            Object sra = statsMap.get("sra");
            if (sra != null && sra instanceof Integer) {
                extend.put("sra", sra.toString());
            } else
                extend.put("sra", "0");

            Object sra_er = statsMap.get("sra_er");
            if (sra_er != null && sra_er instanceof Integer) {
                extend.put("sra_er", sra_er.toString());
            } else
                extend.put("sra_er", "0");

            Object srm = statsMap.get("srm");
            if (srm != null && srm instanceof Integer) {
                extend.put("srm", srm.toString());
            } else
                extend.put("srm", "0");

            Object srm_er = statsMap.get("srm_er");
            if (srm_er != null && srm_er instanceof Integer) {
                extend.put("srm_er", srm_er.toString());
            } else
                extend.put("srm_er", "0");

            // swi_er is removed once reported so the next session does not count it again. Maps
            // that do not support remove keep the key, and the error is ignored.
            Object swi_er = statsMap.get("swi_er");
            if (swi_er != null && swi_er instanceof Integer) {
                extend.put("swi_er", swi_er.toString());

                try {
                    statsMap.remove("swi_er");
                } catch (UnsupportedOperationException e) {
                    // ignore this exception
                }

            }
        }
        if (hwDecode)
            extend.put("hw", "1");
        else
            extend.put("hw", "0");
        Stats.sessionStop(sessionId, extend);
    }

    /**
     * Does nothing when mStatsMap is null. A missing key starts at 1.
     */
    final void statsCount(final String method) {
        if (mStatsMap != null) {
            Integer value = (Integer) mStatsMap.get(method);
            if (value != null && value instanceof Integer) {
                Integer ret = value + 1;
                mStatsMap.put(method, ret);
            } else
                mStatsMap.put(method, 1);
        }
    }

    final void switchResolutionError(int arg1, String info) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution failed. " + arg1 + " " + info);
        // An error ends any switch still in progress before the monitor records it.
        if (mResolutionMgr != null && !mResolutionMgr.isUnStart()) {
            switchResolutionStopInternal(-100);
        }
        if (mPlayMonitor != null)
            mPlayMonitor.stat(3, -1, 0, null);
    }

    private int switchResolutionDoImpl() {
        mPlayerLock.lock();
        try {
            Logger.i("QHVCPlayer", mObjTag, "switch resolution begin");
            int ret = -1;
            QHVCResolutionMgr.SecondPlayerInfo secondPlayerInfo = mResolutionMgr.getSecondPlayer();
            long id = secondPlayerInfo.playerId;
            PlayerControl pc = secondPlayerInfo.control;
            int position = secondPlayerInfo.position;
            String url = secondPlayerInfo.url;
            String sessionId = secondPlayerInfo.sessionId;
            if (mPlayerControl != null && id != 0 && pc != null && url != null) {
                // Returns -1 without touching anything when nothing is playing. The finally block
                // still releases the lock.
                if (!isPlaying()) {
                    return ret;
                }

                int time = getCurrentPosition();
                boolean mute = mMute;
                // 静音原播放器
                mPlayerControl.setMute(true);
                // 暂停原播放器
                mPlayerControl.pause(-1);
                if (mCurrentDisplay instanceof QHVCTextureView) {
                    ((QHVCTextureView) mCurrentDisplay).pauseSurface();
                }

                // The old session is closed with the bitrate and fps averaged so far. They are
                // then zeroed so the next session starts counting from 0.
                if (!TextUtils.isEmpty(mSessionId)) {
                    statsSessionStop(mSessionId, false, mHwDecode,
                            mMediaInfoMap, mStatsMap, mAverageBitrate, mAverageFps);
                    mAverageBitrate = 0;
                    mAverageFps = 0;
                }
                // 记录原播放器对象
                PlayerControl temp_pc = mPlayerControl;
                // 二播放器对象赋值于当前播放器
                mPlayerControl = pc;
                // 取消回调
                mPlayerControl.setCallback(null);
                mPlayerId = id;
                // 设置回调通知
                mPlayerControl.setCallback(this);
                mSessionId = sessionId;
                // 设置控件handle为二播放器id
                mCurrentDisplay.setHandle(id);
                setPlayMode(mPlayMode);
                mPlayUrl = url;

                // 打开原播放器中保存的静音状态
                mPlayerControl.setMute(mute);
                mMute = mute;

                // mSourceIndexCache holds the index of the source being switched to. It becomes
                // the live index only here, after the swap.
                mSourceIndex = mSourceIndexCache;
                if (mSourceIndex >= 0 && mSourceIndex < mSourceRids.length) {
                    mSn = mSource[mSourceIndex];
                }
                // 网络帮助类设置二播放器信息
                if (mNetHelper != null && mSourceRids != null && mSourceIndex >= 0 && mSourceIndex < mSourceRids.length) {
                    mNetHelper.setDataSource(mSourceRids[mSourceIndex], mSource[mSourceIndex]);
                }

                // The state is set to 4 (prepared) before start(), because the second player was
                // already prepared while the first one played.
                mCurrentState = 4; // prepared
                start();

                // A negative position skips the seek. The second player is only moved when it is
                // more than 200 away from where the old one stopped, in either direction, e.g.
                // 10000 vs 10350 gives diff 350 and a seek to 10000.
                if (time >= 0) {
                    int diff = position - time;
                    if (Math.abs(diff) > 200) {
                        Logger.e("QHVCPlayer", mObjTag, "do seekTo. position: " + time + " second player position: " + position
                                + " diff: " + diff);
                        mPlayerControl.seekTo(time, true);
                    }
                }

                if (mCurrentDisplay instanceof QHVCTextureView) {
                    ((QHVCTextureView) mCurrentDisplay).resumeSurface();
                }

                ret = 0;
                if (mInBackground) {
                    mPlayerControl.setInBackground(mInBackground);
                }
                PlayerLogger.d("QHVCPlayer", mObjTag, "second player playing... index = " + mSourceIndex);

                // 新建释放线程,释放原播放器
                new Thread(new Runnable() {
                    PlayerControl player;

                    public Runnable init(PlayerControl pc1) {
                        player = pc1;
                        return this;
                    }

                    @Override
                    public void run() {
                        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution do release... ");
                        if (player != null) {
                            long idd = player.getNativeInstance();
                            player.setCallback(null);
                            player.release();
                            player = null;
                            PlayerLogger.i("QHVCPlayer", mObjTag, "release player ok. " + idd);
                        }
                    }
                }.init(temp_pc)).start();

                Logger.i("QHVCPlayer", mObjTag, "switch resolution end");
            }
            return ret;
        } finally {
            mPlayerLock.unlock();
        }
    }

    private void switchResolutionDo() {
        PlayerLogger.d("QHVCPlayer", mObjTag, "switch resolution do");
        // The switch runs only when the manager reports status 5. It moves to 6 before the real
        // swap, so a second call finds the wrong status and returns.
        if (mPlayerControl == null || mResolutionMgr == null || mResolutionMgr.getSwitchStatus() != 5)
            return;

        removeHandlerMsg(110);
        mResolutionMgr.updateStatus(6);
        int ret = -1;
        // Playback must be running in the foreground and not recording. Any other state ends the
        // attempt as an error.
        if (isPlaying() && !mInBackground && !isRecording) {
            if ((ret = switchResolutionDoImpl()) == 0)
                switchResolutionSuccess(ret, mPlayUrl);
            else
                switchResolutionError(-1, "real switch error");
        } else {
            switchResolutionError(-1, "real switch error. invalid state");
        }
    }

    @Override
    public int switchResolutionStop(String reason) {
        return switchResolutionStopInternal(-1);
    }

    final int switchResolutionStopInternal(int type) {
        // Returns 0 both when no switch is running and after stopping one, so callers cannot tell
        // the two apart.
        if (mResolutionMgr == null || mResolutionMgr.isUnStart())
            return 0;

        PlayerLogger.i("QHVCPlayer", mObjTag, "stop switch rsolution. reason: " + type);
        mIsPrevSwitchFailed = true;
        statsCount(isResolutionAdapt ? "sra_er" : "srm_er");
        removeHandlerMsg(110);
        if (mResolutionMgr != null && !mResolutionMgr.isUnStart()) {
            mResolutionMgr.updateStatus(8);
            // destory runs on the event handler thread. From any other thread it is posted at the
            // front of the queue, ahead of messages already waiting.
            if (isEventHandlerThread())
                mResolutionMgr.destory(type);
            else
                postAtFrontOfQueueMsg(new Runnable() {
                    int type;

                    public Runnable init(int tp) {
                        this.type = tp;
                        return this;
                    }

                    @Override
                    public void run() {
                        mResolutionMgr.destory(type);
                    }
                }.init(type));
        }

        if (mPlayMonitor != null)
            mPlayMonitor.resetStat();

        if (switchResolutionListener != null)
            switchResolutionListener.onError(-2, "stop reason: " + type);

        // 取消缓冲 ret == 0 表示原本就是非缓冲状态
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                int ret = mPlayerControl.resumeCache();
                PlayerLogger.i("QHVCPlayer", mObjTag, "id: " + mPlayerId + " resumme cache ret: " + ret);
            }
        } finally {
            mPlayerLock.unlock();
        }
        return 0;
    }

    /*
     * 设置是否多码率自适应，默认为否
     */
    @Override
    public int setResolutionAdapt(boolean adapt, IQHVCPlayerAdvanced.QHVCSwitchResolutionListener listener) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "resolution adapt. isAdapt: " + adapt);
        if (mResolutionMgr == null)
            return 0;
        // A switch in progress is stopped before the mode changes, so it never finishes under the
        // new setting.
        if (!mResolutionMgr.isUnStart())
            switchResolutionStop("resolution adapt. stop last switch!");
        isResolutionAdapt = adapt;
        switchResolutionListener = listener;
        if (isResolutionAdapt) {
            if (isPlaying()) {
                removeHandlerMsg(109);
                // The first adaptive check is delayed 3500 plus the switch_buffering_first
                // setting, e.g. 1500 gives 5000. It is only scheduled while playing.
                int interval = 3500;
                if (mPlayerSettings != null) {
                    interval += mPlayerSettings.getSwitch_buffering_first();
                }
                sendMsgDelayed(109, interval);
            }
        } else {
            removeHandlerMsg(109);
        }
        if (mPlayMonitor != null)
            mPlayMonitor.stat(5, 0, 0, null);
        return 0;
    }

    @Override
    public int getPropertyRotate() {
        return mPropertyRotate;
    }

    /**
     * 动态渲染控制
     *
     * @param view 用于测量尺寸的 View
     * @return transform matrix.
     */
    protected Matrix getTransformMatrix(View view) {
        // Only both sizes at 0 returns null.
        if (videoWidth == 0 && videoHeight == 0)
            return null;
        float videoASpectRatio = ((float) videoWidth) / videoHeight;
        float targetAspectRatio = videoASpectRatio;
        int rotation = mPropertyRotate;
        int x = mSurfaceX;
        int y = mSurfaceY;
        int targetWidth = mSurfaceWidth;
        int targetHeight = mSurfaceHeight;
        // The stored surface size is used unless either side is 0 or less, in which case the
        // view's current size is taken.
        if ((mSurfaceWidth <= 0 || mSurfaceHeight <= 0) && view != null) {
            targetWidth = view.getWidth();
            targetHeight = view.getHeight();
        }

        // At 90 or 270 degrees the target is swapped and the ratio inverted, so the fit is
        // computed in the video's own orientation.
        if (rotation == 90 || rotation == 270) {
            targetAspectRatio = 1 / targetAspectRatio;
            int tmp = targetWidth;
            targetWidth = targetHeight;
            targetHeight = tmp;
        }

        int fitViewWidth = 0;
        int fitViewHeight = 0;
        switch (mRenderMode) {
            // Example: a 1920x1080 video (ratio 1.78) in a 1080x1920 target fits as 1080x608,
            // letterboxed.
            case 0: // 居中适配,画面完整显示
                if (targetWidth <= (targetHeight * targetAspectRatio)) {
                    fitViewWidth = targetWidth;
                    fitViewHeight = (int) (targetWidth / targetAspectRatio + 0.5f);
                } else {
                    fitViewWidth = (int) (targetHeight * targetAspectRatio + 0.5f);
                    fitViewHeight = targetHeight;
                }
                break;

            // The same 1920x1080 video in a 1080x1920 target becomes 3413x1920, wider than the
            // target, and is cropped at the sides.
            case 1: // 居中裁剪,画面充满
                if (targetWidth >= (targetHeight * targetAspectRatio)) {
                    fitViewWidth = targetWidth;
                    fitViewHeight = (int) (targetWidth / targetAspectRatio + 0.5f);
                } else {
                    fitViewWidth = (int) (targetHeight * targetAspectRatio + 0.5f);
                    fitViewHeight = targetHeight;
                }
                break;

            default: // 铺满显示区域
                fitViewWidth = targetWidth;
                fitViewHeight = targetHeight;
                break;
        }

        // x and y are the left and top, but targetWidth and targetHeight are passed as right and
        // bottom, so the width is targetWidth - x.
        RectF previewRect = new RectF(x, y,
                targetWidth, targetHeight); // Surface的预览框
        RectF surfaceDimensions = new RectF(
                previewRect.left + (previewRect.width() - fitViewWidth) / 2, // left
                previewRect.top + (previewRect.height() - fitViewHeight) / 2, // top
                previewRect.left + (previewRect.width() - fitViewWidth) / 2 + fitViewWidth, // right
                previewRect.top + (previewRect.height() - fitViewHeight) / 2 + fitViewHeight); // bottom

        PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer getTransformMatrix previewRect [%f, %f, %f, %f]",
                previewRect.left, previewRect.top, previewRect.right, previewRect.bottom);

        PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer getTransformMatrix surfaceDimensions [%f, %f, %f, %f]",
                surfaceDimensions.left, surfaceDimensions.top, surfaceDimensions.right, surfaceDimensions.bottom);

        // Transform preview area to match surface frame. Crop and scale if needed
        float thresholdScale = Math.max(videoWidth / previewRect.width(),
                videoHeight / previewRect.height());

        try {
            Matrix matrix = new Matrix();

            if (view != null) {
                Matrix oldMatrix = view.getMatrix();
                if (oldMatrix != null) {
                    PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer getTransformMatrix rawMatrix=" + oldMatrix);
                    matrix.set(oldMatrix);
                }
            }
            // The matrix maps the target onto the centered fit rectangle, scales it by the ratio
            // of video to target size, and finally rotates it about the target's center.
            matrix.setRectToRect(previewRect, surfaceDimensions, Matrix.ScaleToFit.FILL);
            matrix.postScale(thresholdScale, thresholdScale);
            matrix.postRotate(rotation, previewRect.centerX(), previewRect.centerY());
            PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer getTransformMatrix " + matrix);
            return matrix;

        } catch (Throwable thr) {
            thr.printStackTrace();
            return null;
        }
    }

    @Override
    public void setFilterValues(float brightness, float contrast, float saturation) {
        // Values are dropped silently unless filtering is enabled, the filter mode is 0, and
        // brightness is in [-0.2, 0.35], contrast in [0.9, 1.6] and saturation in [0.15, 2.0].
        if (mPlayerSettings == null) return;
        if (mPlayerSettings.getFilter_enable() == 0) return;
        if (mPlayerSettings.getFilter_mode() != 0) return;
        if (brightness < -0.2f || brightness > 0.35f) return;
        if (contrast < 0.9f || contrast > 1.6f) return;
        if (saturation < 0.15f || saturation > 2.0f) return;
        mUseFilter = true;
        mBrightnessValue = brightness;
        mContrastValue = contrast;
        mSaturationValue = saturation;
        // The values are stored before this check, so they are kept even when no EGL surface
        // exists yet.
        if (mSurfaceTextureEGLSurface != null)
            mSurfaceTextureEGLSurface.setFilterValues(mBrightnessValue, mContrastValue, mSaturationValue);
    }

    private boolean isUseFilter() {
        return mUseFilter;
    }

    public void test_hard_decoder_error() { // only for debug purpose
        PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer test_hard_decoder_error");
        // Sends a fake -800 message under the current player id through the normal message path.
        onPlayerMsgHandle(getPlayerId(), -800, 0, 0, 0);
    }

    /**
     * 获取录制状态标识
     *
     * @return boolean true 录制中
     */
    public boolean getRecordingState() {
        return isRecording;
    }

}
