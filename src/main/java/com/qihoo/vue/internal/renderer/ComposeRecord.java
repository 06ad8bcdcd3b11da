/*
 * Runs one export pass: it builds an encoder config from the video settings, creates a
 * QEScreenRecorder, and once its input surface exists it points rendering at that surface and
 * replays the timeline from the start. Control goes from startRecord to a delayed encoder start,
 * then to onSurfaceCreated and onPreparedRecord on the UI thread, and then to compose_play. The
 * pass ends through onFinish, cancel, cancel2 or release2, which lead to stopMainRunner and
 * endRecord, and then to onEncodeCompleted, which reports the path, reports null or deletes the
 * file. The four boolean flags are shared by these callbacks and decide which step runs.
 */
package com.qihoo.vue.internal.renderer;

import android.view.Surface;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.RenderView;
import com.qihoo.vue.QhComposerCallback;
import com.qihoo.vue.QhException;
import com.qihoo.vue.QhSDLManager;
import com.qihoo.vue.configs.QhVideoSettings;

import common.ThreadUtils2;
import common.logger.Logger2;

import org.libsdl.app.SDLActivity;
import org.libsdl.app.encoder.QEScreenRecorder;
import org.libsdl.app.encoder.compose.EncoderConfig;

import java.io.File;

public class ComposeRecord {

    final String TAG = ComposeRecord.class.getSimpleName();

    private QhVideoSettings mVideoSettings;

    /**
     * True from startRecord until endRecord; the UI-thread callbacks return early when it is
     * false, so a stop before the surface arrives ends the pass there.
     */
    boolean isRecording = false;

    boolean hasPlayCompleted = false;//合成已完成，包含了合成成功与合成取消的场景

    /**
     * Set by cancel, cancel2 and release2 and cleared by resetData and onFinish; onFinishEncoder
     * reads it to decide between deleting the output file and reporting a result.
     */
    boolean cancel_flag_ = false;

    /**
     * True only while playback runs, from compose_play until release, endRecord or onFinishEncoder
     * clears it; release tears down only while it is true.
     */
    boolean isComposing = false;

    /**
     * Created lazily in startRecord and set to null by endRecord, so a pass after a stopped one
     * builds a fresh config.
     */
    EncoderConfig mConfig = null;

    QEScreenRecorder mVideoEncoder;

    QhComposerCallback mCallback;

    MainRunner mMainRunner;

    RenderView mRenderView;

    public ComposeRecord(MainRunner runner, QhVideoSettings settings) {
        mMainRunner = runner;
        mVideoSettings = settings;
    }

    /**
     * Static, so a value set through the setters applies to every instance; prepareConfigData
     * copies these values into the config at each startRecord.
     */
    private static boolean mSupportProfile = false;
    private static boolean mSupportCBR = false;
    private static boolean mSupportLevel = false;

    /**
     * A value of 1 turns the feature on and any other value turns it off; reserve is not read.
     */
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
     * Requires mConfig and mVideoSettings to be non-null, since both are read directly; a path of
     * "/x/out" becomes "/x/out.mp4", and the frame-rate cast drops any fraction, so 29.97 becomes
     * 29.
     */
    private void prepareConfigData(){
        mConfig.setOutputFile(mVideoSettings.getOutputFilePath() + ".mp4");
        mConfig.setVideoFrameRate((int) mVideoSettings.getFrameRate());
        mConfig.setVideoBitrate(mVideoSettings.getBitRate());
        mConfig.setVideoIFrame(3);
        mConfig.setVideoWidth(mVideoSettings.getResolutionWidth());
        mConfig.setVideoHeight(mVideoSettings.getResolutionHeight());

        mConfig.setSupportCBR(mSupportCBR);
        mConfig.setSupportProfile(mSupportProfile);
        mConfig.setSupportLevel(mSupportLevel);

        // Audio is fixed rather than taken from the settings: 2 channels, 64 * 1000 = 64000 bps,
        // 44100 Hz.
        mConfig.setAudioChannelsNum(2);
        mConfig.setAudioBitrate(64 * 1000);
        mConfig.setAudioSamplerate(44100);
        mConfig.setHaveAV(true, true);
    }

    private void resetData() {
        hasPlayCompleted = false;//合成是否完成，包含正常合成完成与取消合成。（区分可选性与否的场景）
        cancel_flag_ = false;//合成是否为取消场景
        isRecording = false;
        isComposing = false;//是否可用于释放资源
        // Removes the runner's current view before a new encode surface is attached.
        mMainRunner.removeView();
    }

    /**
     * 触发开始录制
     */
    public void startRecord() {
        if (mConfig == null) {
            mConfig = new EncoderConfig();
        }
        resetData();//重置参数
        prepareConfigData();//初始化Encoder、Muxer配置数据

        if (mVideoSettings != null) {
            isRecording = true;
            // QEScreenRecorder is the export encoder; it takes the config's video values (no
            // profile/CBR/level switches) and fixed audio.
            final String outPath = mConfig.getOutputFile();
            mVideoEncoder = new QEScreenRecorder(mConfig.getVideoWidth(), mConfig.getVideoHeight(),
                    mConfig.getVideoBitrate(), mConfig.getVideoFrameRate(), mConfig.getVideoIFrame(), outPath);
            mVideoEncoder.setOnSurfaceCreatedListener(new QEScreenRecorder.OnRecorderListener() {

                @Override
                public void onSurfaceCreated(final Surface surface) {
                    // Posted to the UI thread, so isRecording is checked when the task runs, which
                    // may be after endRecord.
                    ThreadUtils2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRecording) {
                                return;
                            }
                            Logger2.d(TAG, "MediaCodec and Surface init succeed");
                            QhSDLManager.getInstance().setEncodeSurface(surface);
                            SDLActivity.onNativeResize(mConfig.getVideoWidth(), mConfig.getVideoHeight(), 0, 0.0F);
                            // Built once per pass; stopMainRunner sets it back to null, so the
                            // next pass creates a new one.
                            if (mRenderView == null){
                                mRenderView = new RenderView();
                                mRenderView.surfaceCreated(surface);
                                mRenderView.surfaceChanged(mConfig.getVideoWidth(),mConfig.getVideoHeight());
                                mMainRunner.notifyComposeRefresh();
                                // Recording starts only after the render view is sized and a
                                // refresh has been requested, so the first encoded frames have the
                                // target size. A cancel made before the pass starts playing
                                // stops it here.
                                onPreparedRecord();
                            }
                            Logger2.d(TAG, "do Prepare MediaMuxer");
                        }
                    });
                }

                // Hops to the UI thread a second time and switches the render mode before playback
                // starts.
                public void onPreparedRecord() {
                    ThreadUtils2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRecording) {
                                return;
                            }
                            Logger2.d(TAG, "MediaMuxer start Record and play");
                            //记录模式(RECORD)初始化成功后，切换为合成模式(COMPOSE)
                            QhSDLManager.getInstance().setMode(SDLActivity.RENDER_MODE.COMPOSE);
                            compose_play();
                        }
                    });
                }

                @Override
                public void onEncodeCompleted() {
                    onFinishEncoder(outPath);
                }

                // Gives one of three outcomes: on cancel it deletes the file and sends no
                // callback; if playback completed it reports the path; otherwise it reports null.
                public void onFinishEncoder(String path) {
                    isComposing = false;

                    if (cancel_flag_) {
                        Logger2.d(TAG, "delete compose_path="+path);
                        File file = new File(path);
                        if (file.exists()){
                            file.delete();
                        }
                    } else {
                        Logger2.d(TAG, "compose_path="+path);
                        if (hasPlayCompleted) {
                            if (mCallback != null) {
                                mCallback.onComposeCompleted(path);
                            }
                        }

                        //合成未完成时回调空路径
                        if (!hasPlayCompleted) {
                            if (mCallback != null) {
                                mCallback.onComposeCompleted(null);
                            }
                        }
                    }
                }

                // Error type 0 starts the encoder again; any other type is reported only while
                // isRecording holds, so errors after endRecord are only logged.
                public void onEncoderError(int errorType, String errorMsg) {
                    if (errorType == 0) {
                        mVideoEncoder.start();
                    } else {
                        Logger2.e(TAG, "errorMsg=" + errorMsg);

                        if (mCallback != null) {
                            String stage = "at onEncoderError:  " + errorMsg;
                            if (isRecording) {
                                mCallback.onComposeError(new QhException(errorType, stage));
                            }
                        }
                    }
                }
            });
            // The encoder starts 100 ms later, or 1000 ms later below API 23.
            int delay = 100;

            // Turned back off with notifyCompose(0) in stopMainRunner.
            mMainRunner.notifyCompose(1);//通知底层开始合成

            int androidSdkVer = mMainRunner.getAndroidSdkVer();
            if (androidSdkVer < 23) {
                delay = 1000;
                Logger2.d(TAG, "AndroidSdkVer < 23, Delay");
            }

            ThreadUtils2.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // Setup errors end the pass through onEncodeCompleted.
                    if (isRecording) {
                        mVideoEncoder.start();
                    }
                }
            }, delay);
        }
    }

    public void compose_play() {
        //开启合成状态
        isComposing = true;
        //开始播放
        mMainRunner.playFrom(0);
        mMainRunner.check_point(TAG, "Compose MainRunner play start");
    }

    /**
     * 终止录制
     */
    private void endRecord(boolean isAbort) {
        if (isRecording) {
            mMainRunner.check_point(TAG, "Compose Record stop. begin");
            isRecording = false;
            isComposing = false;
            if (isAbort) {
                mVideoEncoder.cancel();
            } else {
                mVideoEncoder.quit();
            }

            isRecording = false;
            if (mConfig != null) {
                mConfig = null;
            }
            mMainRunner.check_point(TAG, "Compose Record stop. end");
        }
    }

    /**
     * 终止合成操作
     */
    private void stopMainRunner() {
        if (mMainRunner != null) {
            mMainRunner.check_point(TAG, "Compose MainRunner stop. begin");
            if (mRenderView!=null){
                mRenderView.surfaceDestroyed();
                mRenderView = null;
            }
            mMainRunner.stop();
            mMainRunner.notifyCompose(0);//合成结束后,切换为非合成模式
            //切换回预览模式(PREVIEW)
            QhSDLManager.getInstance().setMode(SDLActivity.RENDER_MODE.PREVIEW);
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
     * Clearing the flag first makes a pass that plays to the end count as succeeded, even after an
     * earlier cancel request.
     */
    public void onFinish() {
        Logger2.d(TAG, "compose Finished");
        cancel_flag_ = false;
        release();
    }

    /**
     * 播放合成操作被正常播放完成回调。合成成功、回调路径
     */
    public void release() {
        //仅在合成进行中时释放
        if (isComposing) {
            //标记合成已完成，防止重复调用release()
            isComposing = false;
            //开始销毁合成涉及到的资源
            stopMainRunner();
            //合成取消也要释放资源
            if (cancel_flag_){
                mMainRunner.check_point(TAG, "Compose abort!");
            } else {
                mMainRunner.check_point(TAG, "Compose succeed!");
            }
            //执行正常合成成功的流程
            if (!hasPlayCompleted) {
                //标记合成已完成，防止重复调用release()
                hasPlayCompleted = true;
                endRecord(false);
            }
        }
    }

    /**
     * 播放合成操作被取消
     */
    public void cancel() {
        Logger2.d(TAG, "cancel");
        cancel_flag_ = true;
        release();
    }

    public boolean isComposing() {
        return isComposing;
    }

    /**
     * Ends only the encoder, using cancel or quit as isCanceled says; the runner and render view
     * are left as they are.
     */
    public void release2(boolean isCanceled, boolean destroy) {
        Logger2.d(TAG, "release2");
        cancel_flag_ = isCanceled;
        endRecord(cancel_flag_);
    }

    /**
     * 播放合成操作被取消。合成失败、回调路径
     */
    public boolean cancel2() {
        Logger2.d(TAG, "cancel2");
        if (hasPlayCompleted || !isRecording) {
            return false;
        }
        cancel_flag_ = true;
        if (!isComposing) {
            stopMainRunner();
            endRecord(true);
        }
        release();
        return true;
    }

}
