/*
 * Turns the video player's listener callbacks into one object that acts on the player and texture
 * view itself and passes events on to a CallBack. When preparation finishes it starts playback and
 * then notifies. Info codes 2010 and 2014 act on the view before the event is forwarded, and size
 * changes set the view's aspect ratio. On completion it loops from the start, but first asks for
 * confirmation when the app is not in overseas mode, the Wi-Fi requirement is set and the active
 * connection is not Wi-Fi. recycle() drops the player, view and callback, and the null checks then
 * turn their work into no-ops.
 */
package com.media.editor.video.template;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.EditorStats;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.HashMap;

/**
 * A single instance serves every listener type below; the handle argument is passed to the
 * callback unchanged.
 */
public class VideoPlayBack implements

        /**
         * 视频缓冲提示
         */
        IQHVCPlayer.OnBufferingEventListener,
        /**
         * 视频播放结束提示
         */
        IQHVCPlayer.OnCompletionListener,
        /**
         * 播放错误提示
         */
        IQHVCPlayer.OnErrorListener,
        /**
         * 视频播放信息提示
         */
        IQHVCPlayer.OnInfoListener,
        /**
         * 缓冲准备提示
         */
        IQHVCPlayer.OnPreparedListener,
        /**
         * 调整进度播放
         */
        IQHVCPlayer.OnSeekCompleteListener,
        /**
         * 视频尺寸改变提示
         */
        IQHVCPlayer.OnVideoSizeChangedListener,
        IQHVCPlayer.onProgressChangeListener {
    /**
     * Set to null by recycle(); the null checks in the callbacks depend on this.
     */
    private QHVCPlayer mQhvcPlayer;

    private QHVCTextureView mPlayView;
    /**
     * The activity is needed to build the confirmation dialog, and the dialog is kept in a field
     * so its button handlers can dismiss it.
     */
    Activity activity;
    ConfirmDialog2 commonBottomDialogUtil;

    private CallBack callBack;

    /**
     * The constructor does not register this object with the player; the caller must pass it to
     * the player's listener setters.
     */
    public VideoPlayBack(Activity activity, QHVCPlayer player, QHVCTextureView textureView, CallBack callBack) {
        this.activity = activity;
        this.mQhvcPlayer = player;
        this.mPlayView = textureView;
        this.callBack = callBack;

    }


    @Override
    public void onPrepared() {
        CourseLogger.log("dbg02", "VideoPlayBack-onPrepared-currentThread->" + Thread.currentThread().getName());
        // Playback starts as soon as preparation ends. callBack is used here without a null check,
        // so it must be set while the player is alive.
        if (this.mQhvcPlayer != null) {
            this.mQhvcPlayer.start();
            callBack.onPrepared();
        }
    }

    @Override
    public void onInfo(int handle, int what, int extra) {
        CourseLogger.log("dbg02", "VideoPlayBack-onInfo-currentThread->" + Thread.currentThread().getName());
        CourseLogger.log("dbg02", "VideoPlayBack-onInfo-handle->" + handle + "-what->" + what + "-extra->" + extra);
        // Code 2010 renders a frame only while the player is not paused, and code 2014 pauses the
        // surface; both run before the callback sees the event.
        if (what == 2010) {
            if (this.mPlayView != null && mQhvcPlayer != null && !mQhvcPlayer.isPaused()) {
                this.mPlayView.render_proc(1L, 0L);
            }
        } else if (what == 2014) {
            if (this.mPlayView != null) {
                this.mPlayView.pauseSurface();
            }
        }

        if (callBack != null) {
            callBack.onInfo(handle, what, extra);
        }


    }

    @Override
    public void onProgressChange(int handle, int duration, int position) {
        if (callBack != null) {
            callBack.onProgressChange(handle, duration, position);
        }
    }

    @Override
    public void onVideoSizeChanged(int handle, int width, int height) {
        CourseLogger.log("dbg02", "VideoPlayBack-onVideoSizeChanged-currentThread->" + Thread.currentThread().getName());
        if (this.mPlayView != null) {
            // The ratio is width over height as a float; for example, 1920 by 1080 gives about
            // 1.778.
            this.mPlayView.setVideoRatio((float) width / (float) height);
        }

    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        CourseLogger.log("dbg02", "VideoPlayBack-onError-currentThread->" + Thread.currentThread().getName());
        // Returning false reports the error as not handled here, and no callback is told about
        // errors.
        return false;
    }

    @Override
    public void onBufferingStart(int handle) {
        if (callBack != null) {
            callBack.onBufferingStart(handle);
        }
    }

    @Override
    public void onBufferingProgress(int handle, int percent) {
        if (callBack != null) {
            callBack.onBufferingProgress(handle, percent);
        }
    }

    @Override
    public void onBufferingStop(int handle) {
        if (callBack != null) {
            callBack.onBufferingStop(handle);
        }
    }

    @Override
    public void onCompletion(int handle) {
        CourseLogger.log("dbg02", "VideoPlayBack-onCompletion-currentThread->" + Thread.currentThread().getName());
        if (!MediaApplication.isOverSea() && NeedWifiInstance.getInstance().isNeedWifi() && NetworkUtil.isNetworkConnected(MediaApplication.getAppContext()) && !NetworkUtil.isWifiConnected(MediaApplication.getAppContext())) {
            // Player callbacks may arrive off the main thread, as the thread logging suggests, so
            // the dialog is built and shown on the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        commonBottomDialogUtil = new ConfirmDialog2(activity, false).setTitle(ResourceUtil.getString(R.string.prompt), true) //
                                .setMessage(ResourceUtil.getString(R.string.whether_watch_video_nowifi)) //
                                .setNegativeButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Cancel only closes the dialog and does not restart
                                        // playback.
                                        commonBottomDialogUtil.dismiss();
                                    }
                                }, ResourceUtil.getString(R.string.cancel), "") //
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirming clears the shared Wi-Fi requirement, so later
                                        // completions loop without asking, and then restarts
                                        // playback.
                                        NeedWifiInstance.getInstance().setNeedWifi(false);
                                        resetPlay();
                                        commonBottomDialogUtil.dismiss();
                                    }
                                }, ResourceUtil.getString(R.string.confirm), "#0079FF");
                    }
                    commonBottomDialogUtil.show();
                }
            });
        } else {
            resetPlay();
        }
    }

    /**
     * Loops playback from position 0. When a preview timer mark is set (pendingMillisB is
     * non-zero), it reports the seconds since that mark and then moves the mark to now.
     */
    final void resetPlay() {
        if (this.mQhvcPlayer != null) {
            this.mQhvcPlayer.seekTo(0);
            this.mQhvcPlayer.start();
            if(EditorStats.pendingMillisB!=0){
                HashMap<String, String> params = new HashMap<>();
                // Whole seconds by integer division: 7,450 ms since the mark gives "7".
                params.put("duration", "" + (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000);
                if (callBack != null) {
                    callBack.onCompletionWithHashMap(params);
                }
                if(!MediaApplication.isOverSea()) {
                    // The statistics event is sent only outside overseas mode, while the callback
                    // receives the same map in every case.
                    StatisticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_play_duration", params);
                }
                // Moving the mark means the next completion measures only the loop that follows.
                EditorStats.pendingMillisB = System.currentTimeMillis();
            }
        }
    }

    /**
     * The callback's own recycle runs before the reference is dropped, so a second recycle() does
     * not notify it again.
     */
    public void recycle() {
        mQhvcPlayer = null;
        mPlayView = null;
        if (callBack != null) {
            callBack.recycle();
        }
        callBack = null;
    }

    @Override
    public void onSeekComplete(int handle) {
        if (callBack != null) {
            callBack.onSeekComplete(handle);
        }
    }

    /**
     * Receives the forwarded events; onCompletionWithHashMap gets the same duration map that goes
     * to statistics.
     */
    public interface CallBack {
        void onPrepared();

        void onCompletionWithHashMap( HashMap<String, String> params);
        void recycle();

        void onInfo(int handle, int what, int extra);

        void onProgressChange(int handle, int duration, int position);

        void onBufferingStart(int handle);

        void onBufferingProgress(int handle, int percent);

        void onBufferingStop(int handle);

        void onSeekComplete(int handle);
    }
}
