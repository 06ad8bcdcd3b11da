/*
 * Records frames drawn into a SurfaceTexture to a video file on a dedicated encoder thread that
 * runs its own Looper. start() spawns that thread and blocks until its EncoderHandler exists.
 * startRecording then posts the config, and the encoder thread builds the audio input, the video
 * encoder core, an EGL context shared with the caller's, a window surface over the encoder's input
 * surface, and the SurfaceTexture that producers render into. Each frameAvailable() call posts a
 * timestamped message, and the encoder thread latches the newest image, draws it onto the encoder
 * surface and swaps. stopRecording drops pending messages, releases everything, reports the
 * outcome on the main thread and quits the looper.
 */
package com.qihoo.livecloud.recorder.hc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.EglCoreProxy;
import com.qihoo.render.common.ProgramDrawer;
import com.qihoo.render.common.Texture2dProgram;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频编码
 * 图像数据会被放入这个类，在独立线程中进行编码压缩
 *
 */

@SuppressLint("NewApi")
public class HCTextureMovieEncoder implements SurfaceTexture.OnFrameAvailableListener, Runnable {

	private static final String TAG = "TextureMovieEncoder";

	// sent from render thread
	private static final int MSG_START_RECORDING = 1;
	/**
	 * Message codes dispatched by EncoderHandler; a code without a case in its switch throws on
	 * the encoder thread.
	 */
	private static final int MSG_STOP_RECORDING = 2;
	private static final int MSG_FRAME_AVAILABLE = 3;
	private static final int MSG_SET_TEXTURE_ID = 4;
	private static final int QUEUE_FRAME = 5;
	private static final int MSG_SET_MIRRO = 6;
	private static final int QUEUE_NUM = 7;


    private static final int MSG_QUIT = 20;
    /**
     * While true, handleFrameAvailable drops every frame before touching the SurfaceTexture.
     */
    private boolean hasUpdateResolution = false;
    /**
     * Toggled by pauseEncoder/resumeEncoder; dropped frames here do not shift timestamps, unlike
     * pauseRecord/resumeRecrod.
     */
    private boolean pauseEncoderFlag = false;

    private QHVCRecorderSDK.SurfaceTextureListener surfaceTextureListener;
    private QHVCRecorderSDK.EncoderReleaseFinishCallBack mEncoderReleaseFinishCallBack;
    QHVCRecorderSDK.RecordResultCallBack mRecordResultCallback;
    private android.os.Handler mUiThreadHandler;

    private int mReadTextureId;
    private android.graphics.SurfaceTexture mReadSurfaceTexture = null;
    /**
     * Set by onFrameAvailable and cleared by the encoder thread after updateTexImage, so a new
     * image is latched at most once; mFirstFrameAvailable is only ever set and gates
     * frameAvailable until the first image arrives.
     */
    private java.util.concurrent.atomic.AtomicBoolean mFrameAvailable = new java.util.concurrent.atomic.AtomicBoolean(false);
    private java.util.concurrent.atomic.AtomicBoolean mFirstFrameAvailable = new java.util.concurrent.atomic.AtomicBoolean(false);
    // ----- accessed exclusively by encoder thread -----
    private HCWindowSurface mInputWindowSurface;
    private EglCoreProxy mEglCore;
    private ProgramDrawer mFullScreen;
    private int mTextureId;
	/**
	 * Filled by getTransformMatrix on the encoder thread; the same array is passed as the message
	 * object, so the handler reads the latest contents rather than a snapshot.
	 */
	float[] transform_matrix=new float[16];
	
	private int mVideoWidth;
	private int mVideoHeight;
	private int mVideoBitrate;
	private int mVideoFps;
	private int mVideoiframeInterval;
	private String mSavePath;
	private HCVideoEncoderCore mVideoEncoder;
    private AudioInputByMediaCodec mAudioInput;
    private Context context;
    // ----- accessed by multiple threads -----
    private volatile EncoderHandler mHandler;
    private Object mReadyFence = new Object();      // guards ready/running
    private ExecutorService mEncodeExecutor = null;
    private boolean mReady = false;
	private boolean mRunning = false;
	/**
	 * Pause bookkeeping in System.nanoTime units; pauseToResumeCoastTime is the total paused time
	 * so far, subtracted from every later video timestamp.
	 */
	private long pauseStartTime = 0;
	private long pauseToResumeCoastTime = 0;
	private long lastPauseToResumeCoastTime = 0;
	
	
	   @Override
	    public void onFrameAvailable(SurfaceTexture texture) {
	        mFirstFrameAvailable.set(true) ;
	        if (surfaceTextureListener != null) {
	            surfaceTextureListener.onFrameAvailable();
	        }
	        mFrameAvailable.set(true);
	    }


    /**
     * Blocks the caller until run() has created mHandler and set mReady; interrupts are swallowed
     * and the wait resumes, and a second call while the thread is running only logs.
     */
    public void start(Context context) {
    	this.context = context;
        synchronized (mReadyFence) {
            if (mRunning) {
                PlayerLogger.i(TAG, "Encoder thread already running");
                return;
            }
            mRunning = true;
            new Thread(this, "TextureMovieEncoder").start();
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }
        }
    }

    public void setSurfaceTextureListener(QHVCRecorderSDK.SurfaceTextureListener surfaceTextureListener) {
        this.surfaceTextureListener = surfaceTextureListener;
    }

    public void setreleaseSuccessListener(QHVCRecorderSDK.EncoderReleaseFinishCallBack callback){
    	this.mEncoderReleaseFinishCallBack = callback;
	}

	public void setRecordResultCallBack(QHVCRecorderSDK.RecordResultCallBack callback){
		 this.mRecordResultCallback = callback;
	}

	EncoderConfig m_config;
    /**
     * The config is posted to the encoder thread; if start() has not run, mHandler is null and the
     * request is only logged.
     */
    public void startRecording(EncoderConfig config) {
        PlayerLogger.i(TAG, "Encoder: startRecording()");
        m_config = config;
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, config));
        } else {
            PlayerLogger.e(TAG, "TextureMovieEncoder, startRecording failed, mHandler is null...");
        }
    }

    public void stopRecording() {
        if(mHandler == null) {
        	return;
        }
        
        PlayerLogger.i(TAG, "send handler to stop recording");
        // Removing queued frame messages first makes the stop run next, and MSG_QUIT follows it so
        // the release callback fires only after resources are freed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_RECORDING));
        mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
    }

    public boolean isRecording() {
        synchronized (mReadyFence) {
            return mRunning;
        }
    }

    @SuppressLint("NewApi")
	public void frameAvailable() {
    	synchronized (mReadyFence) {
            if (!mReady)
                return;
        }

        if (mReadSurfaceTexture == null) {
            return;
        }

        if (!mFirstFrameAvailable.get()) {
          return;
        }

        long timestamp = System.nanoTime();
        // Example: after pausing for 2 s, a frame at nanoTime T is stamped T minus 2,000,000,000,
        // so the output has no gap.
        if (pauseToResumeCoastTime != 0) {
        	timestamp = timestamp-pauseToResumeCoastTime;
        	PlayerLogger.d(TAG, "TimeStamp------video-----pauseToResumeCoastTime:"+pauseToResumeCoastTime+"---timestamp:"+timestamp);
        }
        EncoderHandler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(
                MSG_FRAME_AVAILABLE, (int) (timestamp >> 32), (int) timestamp, transform_matrix));
    }

    public void pauseRecord(){
    	pauseStartTime =  System.nanoTime();
		if (mAudioInput != null) {
			mAudioInput.pauseRecord();
		}
    }

    public void resumeRecrod(){
    	if (pauseStartTime != 0) {
			// Pauses accumulate: a 2 s pause then a 1 s pause gives an offset of 3 s, because
			// lastPauseToResumeCoastTime carries the earlier total; a resume with no pending pause
			// does nothing.
			pauseToResumeCoastTime = (System.nanoTime() - pauseStartTime )+ lastPauseToResumeCoastTime;
			lastPauseToResumeCoastTime = pauseToResumeCoastTime;
			pauseStartTime = 0;
			if (mAudioInput!=null) {
				mAudioInput.resumeRecrod();
			}
		}
    }
    
    /**
     * When called from handleCreateSurfaceTexture on the encoder thread, the posted message runs
     * after the current message finishes.
     */
    public void setTextureId(int id) {
    	synchronized (mReadyFence) {
            if (!mReady)
                return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TEXTURE_ID, id, 0, null));
    }

    @Override
    public void run() {
        // The Looper is prepared before the handler is built because the Handler binds to the
        // current thread's Looper.
        Looper.prepare();
        synchronized (mReadyFence) {
            mHandler = new EncoderHandler(this);
            mReady = true;
            mReadyFence.notify();
        }
        Looper.loop();

        PlayerLogger.d(TAG, "Encoder thread exiting");
        synchronized (mReadyFence) {
            // Reached only after MSG_QUIT stops the loop; clearing the flags lets a later start()
            // spawn a fresh thread.
            mReady = mRunning = false;
            mHandler = null;
        }
    }
    
    private void handleStartRecording(EncoderConfig config) {
    	prepareEncoder(config.mEglContext, config.mWidth, config.mHeight, config.mBitRate, config.mFps, config.mIframeInterval, config.savePath, config.orientation);
    }

    @SuppressLint("NewApi")
	private void handleCreateSurfaceTexture() {
        mReadTextureId = mFullScreen.getProgram().createTextureObject();
        mReadSurfaceTexture = new android.graphics.SurfaceTexture(mReadTextureId);
        mReadSurfaceTexture.setDefaultBufferSize(mVideoWidth, mVideoHeight);
        mReadSurfaceTexture.setOnFrameAvailableListener(this);
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureCreated(mReadSurfaceTexture);
        }
        setTextureId(mReadTextureId);
    }

    /** The texture matrix followed by a left-right flip (u -> 1 - u). */
    private static float[] mirrored(float[] matrix) {
        // In column-major order, element 0 scales x and element 12 translates x, so flip maps u to
        // 1 - u. Multiplying matrix by flip applies the flip first: u = 0.25 becomes 0.75 before
        // the original transform.
        float[] flip = new float[16];
        android.opengl.Matrix.setIdentityM(flip, 0);
        flip[0] = -1f;
        flip[12] = 1f;
        float[] result = new float[16];
        android.opengl.Matrix.multiplyMM(result, 0, matrix, 0, flip, 0);
        return result;
    }

    private void handleSetMirro(int mirro){
		// Only the value 1 turns mirroring on; any other value turns it off.
		m_b_mirro = mirro==1?true:false;
	}
	boolean m_b_mirro =false;
	boolean canPrintFps = true;
	int frameNumber = 0;
	long startTime = 0;

	private void printAverageFps(){
		if(!canPrintFps) return;
		if(startTime==0){
			startTime = System.currentTimeMillis();
		}
		frameNumber++;
		long now = System.currentTimeMillis();
		long diff = (now-startTime)/1000;
		if(diff>0){
			PlayerLogger.d(TAG,"TextureMovieEncoder, averageFps : "+(int)(frameNumber/diff));
		}
	}

	@SuppressLint("NewApi")
	private void handleFrameAvailable(float[] transform, long timestampNanos) {
    	if(hasUpdateResolution) return;
    	if(pauseEncoderFlag) return;
        if(mReadSurfaceTexture == null) return;

    	if (mFrameAvailable.get()) {
            mReadSurfaceTexture.updateTexImage();
			mReadSurfaceTexture.getTransformMatrix(transform_matrix);
            mFrameAvailable.set(false);
        }

		long start = System.currentTimeMillis();

    	mVideoEncoder.drainEncoder(false);

        mFullScreen.draw(mTextureId, m_b_mirro ? mirrored(transform_matrix) : transform_matrix, true);   // turn our texture into surface 

        mInputWindowSurface.setPresentationTime(timestampNanos);  // pass the EGL surface to video encoder 

        mInputWindowSurface.swapBuffers();  // swap buffers
    }


    /**
     * Success is judged only by savePath naming an existing regular file after release. The result
     * is posted to the main thread, and the callback is rechecked there because it may be cleared
     * in between.
     */
    private void handleStopRecording() {
    	releaseEncoder();
		PlayerLogger.i(TAG,"handleStopRecording");

		if (mRecordResultCallback != null) {
			if(mUiThreadHandler == null) mUiThreadHandler = new Handler(Looper.getMainLooper());

			if(mSavePath != null && new File(mSavePath).isFile()) {
				mUiThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mRecordResultCallback != null){
							mRecordResultCallback.onRecordSuccess();
						}
					}
				});
			} else {
				mUiThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mRecordResultCallback != null) {
							mRecordResultCallback.onRecordFailed(-1);
						}
					}
				});
			}
		}
    }

	private void handleReleaseSuccess(){
    	// Fires on the encoder thread just before its Looper quits.
    	if(mEncoderReleaseFinishCallBack != null){
			PlayerLogger.i(TAG,"handleReleaseSuccess");
    		mEncoderReleaseFinishCallBack.finishSuccess();
		}
	}
	
	private void handleSetTexture(int id) {
		PlayerLogger.i(TAG,"handleSetTexture " + id);
		this.mTextureId = id;
	}

	
	/**
	 * Any Throwable while creating the audio input or video encoder reports code 2 on the main
	 * thread and returns before EGL setup. mReadSurfaceTexture then stays null, so frameAvailable
	 * and handleFrameAvailable ignore later frames.
	 */
	private void prepareEncoder(EGLContext sharedContext, int width, int height, int bitRate, int fps, int frameInterval, String savePath, int orientation) {
		mVideoWidth = width;
		mVideoHeight = height;
		mVideoBitrate = bitRate;
		mVideoFps = fps;
		mVideoiframeInterval = frameInterval;
		mSavePath = savePath;
		boolean b_hasVideoEncoder = true;
		try {
			mAudioInput = initAudio();
			mVideoEncoder = new HCVideoEncoderCore(mVideoWidth, mVideoHeight, mVideoBitrate, mVideoFps
					, mVideoiframeInterval, mSavePath, mAudioInput, orientation);
			PlayerLogger.i(TAG,"*****create  HCVideoEncoderCore*****"+"mVideoWidth："+mVideoWidth+"---mVideoHeight:"+mVideoHeight+"---mVideoBitrate:"+mVideoBitrate
					+"---mVideoFps:"+mVideoFps+"---mVideoiframeInterval:"+mVideoiframeInterval+"---mSavePath:"+mSavePath + ",orientation" + orientation);
		} catch (Throwable ioe) {
			PlayerLogger.e(TAG, ioe.getMessage());
			b_hasVideoEncoder = false;

			if (mRecordResultCallback != null) {
				if(mUiThreadHandler == null) mUiThreadHandler = new Handler(Looper.getMainLooper());

				mUiThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mRecordResultCallback != null) {
							mRecordResultCallback.onRecordFailed(2); //编码器创建失败
						}
					}
				});
			}
		}
		if(b_hasVideoEncoder==false) return;

		// The recordable EGL core shares the caller's context so its textures are visible here;
		// the window surface wraps the encoder's input surface and is made current so texture
		// creation and draws target it.
		mEglCore = new EglCoreProxy(sharedContext, EglCoreProxy.FLAG_RECORDABLE);
        mInputWindowSurface = new HCWindowSurface(mEglCore, mVideoEncoder.getInputSurface(), true);
        mInputWindowSurface.makeCurrent();

        mFullScreen = new ProgramDrawer(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        handleCreateSurfaceTexture();
	}

	public AudioInputByMediaCodec initAudio() {

		// Stores the instance in the field as well as returning it, so writeAudioData can reach
		// it.
		mAudioInput = new AudioInputByMediaCodec();

		return mAudioInput;
	}

	public void writeAudioData(ByteBuffer buffer,int bufferSize,long timeStamp ,int sessionId,int index,int isOk){
		// Runs on the caller's thread; data is dropped until prepareEncoder has created the audio
		// input.
		if (mAudioInput != null) {
			PlayerLogger.i(TAG,"*****writeAudioData*****"+"size："+bufferSize );
			mAudioInput.muxerWriteData(buffer,bufferSize,timeStamp,sessionId, index, isOk);
		}
	}

	@SuppressLint("NewApi")
	private void releaseEncoder() {
		PlayerLogger.i(TAG,"*****releaseEncoder*****");
		if (mVideoEncoder != null) {
			mVideoEncoder.release();
			mVideoEncoder = null;
		}

        if (mInputWindowSurface != null) {
			mInputWindowSurface.release();
			mInputWindowSurface = null;
        }

        if (mFullScreen != null) {
			mFullScreen.release(false);
			mFullScreen = null;
        }
        
        if (mEglCore != null) {
			mEglCore.release();
            mEglCore = null;
        }
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureDestroyed(mReadSurfaceTexture);
            surfaceTextureListener = null;
        }

        if (mReadSurfaceTexture != null) {
            mReadSurfaceTexture.release();
            mReadSurfaceTexture = null;
        }

        if(mEncodeExecutor != null) {
            mEncodeExecutor.shutdown();
            try {
                mEncodeExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
			mEncodeExecutor = null;
		}
	}

    /**
     * Immutable apart from width and height, which are rounded up to even values at construction.
     */
    public static class EncoderConfig {
        final String savePath;
        int mWidth;
        int mHeight;
		final int mBitRate;
        final int mFps;
		final int mIframeInterval;


        final EGLContext mEglContext;
		final int orientation;

        public EncoderConfig(String savePath, int width, int height, int bitRate, int fps, int frameInterval, EGLContext sharedEglContext, int orientation) {
			this.savePath = savePath;
            mWidth = alignPixels(width);
            mHeight = alignPixels(height);
            this.mBitRate = bitRate;
            this.mFps = fps;
            this.mIframeInterval = frameInterval;
            mEglContext = sharedEglContext;
            this.orientation = orientation;
        }

		public synchronized static int alignPixels(int pixels) {
            // An odd value is bumped by one, so 721 becomes 722 while 720 stays unchanged.
            return pixels % 2  != 0 ? pixels + 1 : pixels;
		}

		@Override
        public String toString() {
			return "EncoderConfig [" + "mWidth=" + mWidth + ", mHeight="
					+ mHeight + ", mBitRate=" + mBitRate
					+ "" + ", mFps=" + mFps + ", mIframeInterval="
					+ mIframeInterval
					;
        }
    }


    /**
     * Holds the encoder through a WeakReference so queued messages do not keep it reachable; once
     * it is collected, messages are only logged.
     */
    private static class EncoderHandler extends Handler {
        private WeakReference<HCTextureMovieEncoder> mWeakEncoder;

        public EncoderHandler(HCTextureMovieEncoder encoder) {
            mWeakEncoder = new WeakReference<HCTextureMovieEncoder>(encoder);
        }
        
        @Override  // runs on encoder thread
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            
            HCTextureMovieEncoder encoder = mWeakEncoder.get();
            if (encoder == null) {
                PlayerLogger.d(TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }
            
            switch (what) {
			case MSG_START_RECORDING:
                encoder.handleStartRecording((EncoderConfig) obj);
				break;
			case MSG_STOP_RECORDING:

                encoder.handleStopRecording();
				break;
			case MSG_FRAME_AVAILABLE:
				// The low word is masked to 32 bits so a negative arg2 does not sign-extend over
				// the high word; for example, arg2 = -1 contributes 0xffffffff.
				long timestamp = (((long) msg.arg1) << 32) |
                        (((long) msg.arg2) & 0xffffffffL);
                encoder.handleFrameAvailable((float[]) obj, timestamp);
				break;
			case MSG_SET_TEXTURE_ID:
				encoder.handleSetTexture(msg.arg1);
				break;
            case MSG_SET_MIRRO:
                encoder.handleSetMirro(msg.arg1);
                break;
			case MSG_QUIT:
            	// Notifies release completion, then stops the loop so run() can reset its state
            	// and the thread can end.
            	encoder.handleReleaseSuccess();
				Looper.myLooper().quit();
				break;
			default:
				throw new RuntimeException("Unhandled msg what=" + what);
			}
        }
    }

    public void pauseEncoder() {
        // Frames are dropped on the encoder thread while this flag is set, and timestamps keep
        // advancing.
        pauseEncoderFlag = true;
    }

    public void resumeEncoder() {
        pauseEncoderFlag = false;
    }
}
