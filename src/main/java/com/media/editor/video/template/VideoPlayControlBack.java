package com.media.editor.video.template;

import com.media.editor.Course.CourseLogger;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

/**
 * 播放器回调适配（开屏视频、模板示例视频）：开始播放、把渲染和尺寸交给 TextureView，
 * 其余事件转给 CallBack；setLoop(true) 时播完从头再播。The caller registers this object on the player.
 */
public class VideoPlayControlBack implements
        IQHVCPlayer.OnBufferingEventListener,
        IQHVCPlayer.OnCompletionListener,
        IQHVCPlayer.OnErrorListener,
        IQHVCPlayer.OnInfoListener,
        IQHVCPlayer.OnPreparedListener,
        IQHVCPlayer.OnSeekCompleteListener,
        IQHVCPlayer.OnVideoSizeChangedListener,
        IQHVCPlayer.onProgressChangeListener {

    public interface CallBack {
        void onPrepared();

        void onCompletion(int handle);

        void recycle();

        void onInfo(int handle, int what, int extra);

        void onProgressChange(int handle, int duration, int position);

        void onBufferingStart(int handle);

        void onBufferingProgress(int handle, int percent);

        void onBufferingStop(int handle);

        void onSeekComplete(int handle);
    }

    private static final int INFO_RENDER = 2010;
    private static final int INFO_PAUSE_SURFACE = 2014;

    private QHVCPlayer player;
    private QHVCTextureView playView;
    private CallBack callBack;
    private boolean loop = true;

    public VideoPlayControlBack(QHVCPlayer player, QHVCTextureView playView, CallBack callBack) {
        this.player = player;
        this.playView = playView;
        this.callBack = callBack;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void onPrepared() {
        if (player != null) {
            player.start();
            if (callBack != null) {
                callBack.onPrepared();
            }
        }
    }

    @Override
    public void onInfo(int handle, int what, int extra) {
        if (what == INFO_RENDER) {
            if (playView != null && player != null && !player.isPaused()) {
                playView.render_proc(1L, 0L);
            }
        } else if (what == INFO_PAUSE_SURFACE) {
            if (playView != null) {
                playView.pauseSurface();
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
        if (playView != null && height != 0) {
            playView.setVideoRatio((float) width / (float) height);
        }
    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        CourseLogger.log("dbg02", "VideoPlayControlBack-onError-what->" + what + "-extra->" + extra);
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
        if (loop && player != null) {
            player.seekTo(0);
            player.start();
        }
        if (callBack != null) {
            callBack.onCompletion(handle);
        }
    }

    @Override
    public void onSeekComplete(int handle) {
        if (callBack != null) {
            callBack.onSeekComplete(handle);
        }
    }

    /** detaches from the player and the view; later events are ignored */
    public void recycle() {
        if (callBack != null) {
            callBack.recycle();
        }
        callBack = null;
        player = null;
        playView = null;
    }
}
