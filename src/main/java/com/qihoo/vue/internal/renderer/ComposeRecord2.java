/*
 * A second export pass that keeps the encoder parameters in fields and starts the QEScreenRecorder
 * at once. When the surface arrives and no cancel is pending, it switches to COMPOSE, points
 * rendering at the surface, turns compose on in the runner and replays from the start. release
 * runs its teardown as a QETaskController task: it destroys the render view, ends the encoder and
 * then stops the runner. onEncodeCompleted reports the output path only when playback finished
 * without a cancel.
 */
package com.qihoo.vue.internal.renderer;

import android.util.Log;
import android.view.Surface;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.RenderView;
import com.qihoo.vue.QhComposerCallback;
import com.qihoo.vue.QhSDLManager;
import com.qihoo.vue.configs.QhVideoSettings;
import com.qihoo.vue.utils.QETaskController;

import common.logger.Logger2;

import org.libsdl.app.SDLActivity;
import org.libsdl.app.encoder.QEScreenRecorder;

public class ComposeRecord2 {

    final String TAG = ComposeRenderer.class.getSimpleName();

    private QhVideoSettings mVideoSettings;
    /**
     * Set in startRecord and again in compose_play; endRecord clears it and quits the encoder only
     * while it is true.
     */
    private boolean isRecording = false;
    boolean hasPlayCompleted = false;//合成已完成，包含了合成成功与合成取消的场景
    boolean cancel_flag_ = false;
    boolean isComposing = false;
    /**
     * Set to null by endRecord, whose isRecording guard keeps a later call from reaching it.
     */
    QEScreenRecorder mMediaMuxer;

    QhComposerCallback mCallback;
    MainRunner mMainRunner;
    RenderView mRenderView;

    /**
     * Filled by prepareConfigData at each startRecord and passed to the encoder and
     * onNativeResize.
     */
    int mWidth;
    int mHeight;
    private int mBitRate;
    private int mIFrameInterval;
    private double mFrameRate;

    public ComposeRecord2(MainRunner runner, QhVideoSettings settings) {
        mMainRunner = runner;
        mVideoSettings = settings;
    }

    private static boolean mSupportProfile = false;
    private static boolean mSupportCBR = false;
    private static boolean mSupportLevel = false;

    public static void set_supportProfile(int value, String reserve) {
        mSupportProfile = (value == 1);
    }

    public static void set_supportCBR(int value, String reserve) {
        mSupportCBR = (value == 1);
    }

    public static void set_supportLevel(int value, String reserve) {
        mSupportLevel = (value == 1);
    }

    /**
     * Requires mVideoSettings to be non-null; the I-frame interval is fixed at 3, and the frame
     * rate is kept as a double without truncation.
     */
    private void prepareConfigData(){
        mWidth = mVideoSettings.getResolutionWidth();
        mHeight = mVideoSettings.getResolutionHeight();
        mBitRate = mVideoSettings.getBitRate();
        mIFrameInterval = 3;
        mFrameRate = mVideoSettings.getFrameRate();
    }
    /**
     * Unlike the other recorder, it leaves isRecording and isComposing untouched.
     */
    private void resetData() {
        hasPlayCompleted = false;//合成是否完成，包含正常合成完成与取消合成。（区分可选性与否的场景）
        cancel_flag_ = false;//合成是否为取消场景
        mMainRunner.removeView();
    }

    /**
     * 触发开始录制
     */
    public void startRecord() {
        Logger2.d(TAG, "startRecord");

        resetData();
        prepareConfigData();

        if (mVideoSettings != null) {
            isRecording = true;
            final String outPath = mVideoSettings.getOutputFilePath() + ".mp4";

            // QEScreenRecorder is the export encoder; it takes no profile/CBR/level switches.
            mMediaMuxer = new QEScreenRecorder(mWidth, mHeight, mBitRate, mFrameRate, mIFrameInterval, outPath);
            mMediaMuxer.setOnSurfaceCreatedListener(new QEScreenRecorder.OnRecorderListener() {
                @Override
                public void onSurfaceCreated(Surface surface) {
                    Logger2.d(TAG, "MediaCodec and Surface init succeed");
                    // A cancel that comes before the surface returns here, so neither the mode
                    // switch nor playback happens.
                    if (cancel_flag_) {
                        return;
                    }
                    //记录模式(RECORD)初始化成功后，切换为合成模式(COMPOSE)
                    QhSDLManager.getInstance().setMode(SDLActivity.RENDER_MODE.COMPOSE);
                    QhSDLManager.getInstance().setEncodeSurface(surface);
                    SDLActivity.onNativeResize(mWidth, mHeight, 0, 0.0F);
                    mMainRunner.notifyCompose(1);//设置合成为开启状态

                    if (mRenderView == null){
                        mRenderView = new RenderView();
                        mRenderView.surfaceCreated(surface);
                        mRenderView.surfaceChanged(mWidth,mHeight);
                        // The encoder already runs once its surface exists, so playback starts
                        // (onPreparedMediaMutex) only once for each render view.
                        mMainRunner.notifyComposeRefresh();
                        onPreparedMediaMutex();
                    }
                    Logger2.d(TAG, "next Prepare MediaMuxer");
                }

                public void onPreparedMediaMutex() {
                    //MediaMuxer通道准备好后，再开启合成
                    Logger2.d(TAG, "MediaMuxer start Record and play");
                    compose_play();
                }

                @Override
                public void onEncodeCompleted() {
                    onFinishMediaMutex(outPath);
                }

                // Only a completed, uncancelled pass reports its path; cancelled or incomplete
                // passes send no callback.
                public void onFinishMediaMutex(String path) {
                    isComposing = false;
                    Logger2.d(TAG, "compose path=" + path);
                    if (hasPlayCompleted){
                        if (mCallback != null) {
                            mCallback.onComposeCompleted(path);
                        }
                    }
                }

                public void onMediaMutexStatus(String path, int status) {
                    Logger2.e(TAG, "Status:" + status + " -> " + path);
                }
            });

            // Setup errors end the pass through onEncodeCompleted.
            mMediaMuxer.start();
        }
    }

    public void compose_play() {
        isComposing = true;
        //开始播放
        mMainRunner.playFrom(0);
        isRecording = true;
        mMainRunner.check_point(TAG, "ComposeRenderer play end");
    }


    /**
     * 终止录制
     */
    final void endRecord() {
        if (isRecording) {
            mMainRunner.check_point(TAG, "Compose Record stop. begin");
            mMediaMuxer.quit();
            isRecording = false;
            mMediaMuxer = null;
            mMainRunner.check_point(TAG, "Compose Record stop. end");
        }
    }

    /**
     * Compose mode is cleared before the runner stops; the render mode is not set back here.
     */
    final void endMainRunner() {
        if (mMainRunner != null) {
            mMainRunner.check_point(TAG, "Compose MainRunner stop. begin");
            mMainRunner.notifyCompose(0);//通知底层取消音频、视频、消息合成
            mMainRunner.stop();
            mMainRunner.check_point(TAG, "Compose MainRunner stop. end");
        }
    }

    public void setCallback(QhComposerCallback callback) {
        mCallback = callback;
    }

    public void onProgress(int progress) {
        if (mCallback != null) {
            mCallback.onComposeProgress(progress);
        }
    }

    /**
     * Clearing the flag makes playback that reaches the end take the success branch of release.
     */
    public void onFinish() {
        Log.d(TAG, "onFinish");
        cancel_flag_ = false;
        release(false);
    }

    /**
     * 播放合成操作被正常播放完成回调。合成成功、回调路径
     */
    public void release(boolean releaseFlag) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isComposing || (cancel_flag_ && isRecording)) {
                    //标记合成已完成，防止重复调用release()
                    isComposing = false;
                    if(mRenderView != null ){
                        mRenderView.surfaceDestroyed();
                        mRenderView = null;
                    }

                    //开始销毁合成涉及到的资源
                    //合成取消也要释放资源
                    if (cancel_flag_) {
                        mMainRunner.check_point(TAG, "Compose abort!");
                        // Keeps onFinishMediaMutex from reporting the path of a cancelled pass.
                        hasPlayCompleted = false;
                        endRecord();
                        endMainRunner();
                    } else {
                        mMainRunner.check_point(TAG, "Compose succeed!");

                        //执行正常合成成功的流程
                        if (!hasPlayCompleted) {
                            //标记合成已完成，防止重复调用release()
                            hasPlayCompleted = true;
                            endRecord();
                            endMainRunner();
                        }
                    }
                }
            }
        };

        //释放操作放入任务队列执行
        QETaskController.getInstance().runOnly(r);
    }

    /**
     * 播放合成操作被取消
     */
    public void cancel() {
        Log.d(TAG, "cancel");
        cancel_flag_ = true;
        release(false);
    }


    /**
     * 播放合成操作被取消。合成失败、回调路径
     */
    public boolean cancel2() {
        if (hasPlayCompleted) {
            return false;
        }
        cancel();
        return true;
    }

    public boolean isComposing(){
        return isComposing;
    }

    public void release2(boolean isCanceled, boolean destroy) {
    }
}
