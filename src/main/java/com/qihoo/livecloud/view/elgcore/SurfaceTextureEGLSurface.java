/*
 * Decodes frames from a SurfaceTexture that a producer fills and redraws each one on a dedicated
 * GL thread onto a display SurfaceTexture and, when one is set, a record SurfaceTexture. The outer
 * class is the public facade: it starts the GLThread, forwards surfaces, viewport, filter values
 * and snapshot requests to it, and turns frame-available callbacks into render requests. The
 * GLThread sleeps on the GLThreadManager monitor until a render is requested and a display EGL
 * surface exists, then draws outside the lock. All state the two sides share is guarded by that
 * one monitor, which also carries the exit handshake used by release().
 */
package com.qihoo.livecloud.view.elgcore;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.qihoo.livecloud.utils.PlayerLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Registers itself as the frame listener of the read SurfaceTexture, so each decoded frame arrives
 * through onFrameAvailable; init() must run before any other call does anything.
 */
public class SurfaceTextureEGLSurface implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Called on the GL thread: onSurfaceTextureCreated once the read SurfaceTexture exists,
     * onSurfaceTextureDestroyed just before it is released, and onFirstFrameAvailable once, after
     * enough frames have been drawn.
     */
    public interface SurfaceTextureListener {

        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

        void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);

        void onFirstFrameAvailable();
    }

    /**
     * Lets the caller replace either shader; the class then leaves attribute, uniform and draw
     * setup for the replaced stage to onDraw. The constants give the names the built-in shaders
     * and their setup code use.
     */
    public interface SurfaceTextureRenderListener {

        static final String VERTEX_ATTRIBUTE_POSITION = "aPosition";
        static final String VERTEX_ATTRIBUTE_TEXTURE_COORD = "aTextureCoord";
        static final String VERTEX_UNIFORM_TEXTURE_MATRIX = "uTextureMatrix";
        static final String VERTEX_VARYING_TEXTURE_COORD = "vTextureCoord";
        static final String FRAGMENT_UNIFORM_TEXTURE = "sTexture";

        static final String VERTEX_DEFAULT_SHADER =
                "uniform mat4 uTextureMatrix;\n" +
                        "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n" +
                        "}";

        static final String FRAGMENT_DEFAULT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "uniform samplerExternalOES sTexture;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                        "}";

        /**
         * Called once for each shader type; a result of zero or below makes the class compile its
         * own shader for that type instead.
         */
        public int onCreateShader(int type);

        public void onDeleteShader(int shader);

        public void onCreateProgram(int program);

        public void onDeleteProgram(int program);

        /**
         * Called on every draw, instead of the built-in draw, when at least one shader came from
         * onCreateShader; unit is GL_TEXTURE0, target the external OES target and texture the id
         * backing the read SurfaceTexture.
         */
        public void onDraw(int program, FloatBuffer vertexs, FloatBuffer texCoords, float[] textureMatrix,
                           int unit, int target, int texture);
    }

    public interface SurfaceTextureSnapshotListener {

        /**
         * 快照成功
         *
         * @param bitmap Bitmap对象，可使用{@link Bitmap#recycle()}回收以减少内存开销
         */
        public void onSuccess(Bitmap bitmap);

        /**
         * 快照错误
         *
         * @param error   错误码
         * @param message 错误描述，也可能为空
         */
        public void onError(int error, String message);
    }

    private static final String TAG = "SurfaceSwap";
    /**
     * Single monitor shared by the caller threads and the GL thread; every wait and notifyAll in
     * this file uses it.
     */
    private final GLThreadManager mGLThreadManager = new GLThreadManager();
    private GLThread mGLThread;
    /**
     * Read from the GL thread; release() clears it only after the GL thread has exited.
     */
    private SurfaceTextureListener mListener;

    /**
     * SurfaceTexture初始化，创建一个GL线程进行GL运算
     *
     * @param listener       surface被创建或者销毁后，返回被创建或者销毁的SurfaceTexture的回调
     * @param renderListener GL运算的回调
     * @return 0:初始化成功，-1:初始化失败
     */
    public int init(SurfaceTextureListener listener, SurfaceTextureRenderListener renderListener) {
        // Returns -1 without side effects if already initialised or listener is null; calling
        // release() first makes a second init possible.
        PlayerLogger.d(TAG, "SurfaceTextureEGLSurface init");

        if (mGLThread == null && listener != null) {
            mListener = listener;
            mGLThread = new GLThread();
            mGLThread.setRenderListener(renderListener);
            // Cleared before start() so that a release() racing with thread start-up still waits
            // for the thread's exit handshake.
            mGLThread.mExited = false;
            mGLThread.start();
            return 0;
        }

        return -1;
    }

    /**
     * 设置渲染到界面的SurfaceTexture，比如TextureView
     *
     * @param surfaceTexture SurfaceTexture对象
     * @return 0：成功，-1：mGLThread未初始化
     */
    public int setSurface(SurfaceTexture surfaceTexture) {
        return mGLThread != null ? mGLThread.setSurface(surfaceTexture) : -1;
    }

    /**
     * 设置录制的SurfaceTexture
     *
     * @param surfaceTexture SurfaceTexture对象
     * @return 0：成功，-1：mGLThread未初始化
     */
    public int setRecordSurface(SurfaceTexture surfaceTexture) {
        return mGLThread != null ? mGLThread.setRecordSurface(surfaceTexture) : -1;
    }

    /**
     * 释放资源，释放{@link GLThread}线程，销毁所有GL对象
     */
    public void release() {
        // Blocks until the GL thread has freed its GL objects, then drops the reference so later
        // calls become no-ops.
        if (mGLThread != null) {
            mGLThread.release();
            mGLThread = null;
        }

        mListener = null;
    }

    /**
     * 设置渲染到界面的SurfaceTexture的视窗区域
     *
     * @param x      X轴位置(从左边开始)
     * @param y      y轴位置(从底部边开始)
     * @param width  宽度
     * @param height 高度
     */
    public void setSurfaceViewport(int x, int y, int width, int height) {
        if (mGLThread != null) {
            mGLThread.setSurfaceViewport(x, y, width, height);
        }
    }

    /**
     * 设置滤镜的亮度、对比度和饱和度
     *
     * @param brightness 亮度，取值范围：[-1.0,1.0]，默认为0，渲染原图，-1代表全黑，1代表全白
     * @param contrast   对比度，取值范围：[0.0,正无穷)，默认为1.0，渲染原图，高于1.0，普通图像像素显得疏散，彩度和色调的层次被拉开，0.0代表全灰
     * @param saturation 饱和度,取值范围：[0.0,2.0]，默认1.0，渲染原图，高于1.0色彩更鲜艳，小于1.0色调变灰，0.0代表灰度图像
     */
    public void setFilterValues(float brightness, float contrast, float saturation) {
        if (mGLThread != null) {
            mGLThread.setFilterValues(brightness, contrast, saturation);
        }
    }

    /**
     * 抓拍当前画面，为保证异步提交的快照回调和快照画面同步，建议在快照回调中才开始提交下一次快照
     *
     * @param listener 快照回调对象
     */
    public void snapshot(SurfaceTextureSnapshotListener listener) {
        if (mGLThread != null) {
            mGLThread.snapshot(listener);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May run on the frame-listener handler thread; it only sets a flag and wakes the GL
        // thread, which does the drawing.
        if (mGLThread != null) {
            mGLThread.requestRender();
        }
    }

    public boolean isFirstFrameAvailable() {
        if (mGLThread != null) {
            return mGLThread.isFirstFrameAvailable();
        }
        return false;
    }

    /**
     * Its notifyAll wakes release() in GLThread, which loops until mExited is true.
     */
    private class GLThreadManager {

        /**
         * Called from the GL thread's finally block, so mExited is set even when guardedRun
         * throws.
         */
        synchronized void threadExiting(GLThread thread) {
            thread.mExited = true;
            notifyAll();
        }
    }

    class GLThread extends Thread {

        /**
         * Indices into mRenderFlags; a true entry means the matching shader came from the render
         * listener.
         */
        private final static int RENDER_VERTEX_SHADER = 0;
        private final static int RENDER_FRAGMENT_SHADER = 1;

        private EglCoreProxy mEglCoreProxy;
        private int mProgram;
        /**
         * Holds one texture name, created in initGLResource and backing mReadSurfaceTexture.
         */
        private int[] mTextures;
        /**
         * Opaque EGL surface handles from EglCoreProxy for the display and record targets; null
         * means not created or released.
         */
        private Object mEglSurface;
        private Object mEglRecordSurface;
        /**
         * Consumer-side SurfaceTexture bound to mTextures[0]; the producer writes frames into it
         * and the GL thread samples it.
         */
        private SurfaceTexture mReadSurfaceTexture;
        /**
         * Display and record targets set from other threads; the GL loop compares them with the
         * EGL handles to create or destroy surfaces.
         */
        private SurfaceTexture mWriteSurfaceTexture;
        private SurfaceTexture mRecordSurfaceTexture;
        private SurfaceTextureRenderListener mRenderListener;
        private SurfaceTextureSnapshotListener mSnapshotListener;
        private FloatBuffer mVertexs;
        private FloatBuffer mTexCoords;
        private boolean mShouldExit;
        private boolean mExited;
        /**
         * Set by requestRender and cleared by the GL loop when it starts a draw, so several frame
         * callbacks before one draw collapse into a single render.
         */
        private boolean mRequestRender;
        private boolean[] mRenderFlags = new boolean[2];
        /**
         * Filled from mReadSurfaceTexture on each draw and fed to the vertex shader as
         * uTextureMatrix.
         */
        private float[] mTextureMatrix = new float[16];
        /**
         * Viewport for the display surface; a width or height of zero or below makes
         * drawEglSurface use the whole EGL surface instead.
         */
        private int mWriteSurfaceX;
        private int mWriteSurfaceY;
        private int mWriteSurfaceWidth;
        private int mWriteSurfaceHeight;
        /**
         * Set by setSurface when the display target changes to a different non-null texture, so
         * the loop rebuilds the EGL surface even though one exists.
         */
        private boolean mNeedRecreateEglSurface = false;
        private boolean mFirstFrameAvailable = false;
        /**
         * Counts draws to the display surface; drives the first-frame callback.
         */
        private long mDrawFrameCount = 0;
        /**
         * Runs the frame-available callbacks on API 21 and later; quit in releaseGLResource.
         */
        private HandlerThread mOnFrameAvailableHandlerThread;
        /**
         * Filter defaults that leave colours unchanged: brightness 0, contrast 1, saturation 1.
         */
        private float mBrightnessValue = 0.0f;
        private float mContrastValue = 1.0f;
        private float mSaturationValue = 1.0f;


        /**
         * Builds the fixed full-screen quad: four vertices of two floats each, 8 floats times 4
         * bytes each gives the 32-byte direct buffers GL needs.
         */
        GLThread() {
            // initialize pos
            mVertexs = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            // Corners in clip space: bottom-right, bottom-left, top-right, top-left.
            mVertexs.put(new float[]{
                    1.0f, -1.0f,
                    -1.0f, -1.0f,
                    1.0f, 1.0f,
                    -1.0f, 1.0f
            });
            mVertexs.position(0);

            // initialize texture coordinate
            mTexCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            // Texture coordinates in the same corner order as mVertexs, so clip (1,-1) samples
            // (1,0) and clip (-1,1) samples (0,1), before uTextureMatrix is applied.
            mTexCoords.put(new float[]{
                    1.0f, 0.0f,
                    0.0f, 0.0f,
                    1.0f, 1.0f,
                    0.0f, 1.0f,
            });
            mTexCoords.position(0);

            // Starts out as "exited" so that release() returns at once if start() was never
            // called. init() clears the flag just before the thread is started.
            mExited = true;
        }

        /**
         * Sets the exit request and waits on the shared monitor until threadExiting flips mExited.
         */
        public void release() {
            synchronized (mGLThreadManager) {
                mShouldExit = true;
                mGLThreadManager.notifyAll();
                boolean interrupted = false;
                // Interruptions are swallowed so the wait finishes; the flag is restored
                // afterwards to keep the caller's interrupt status.
                while (!mExited) {
                    try {
                        mGLThreadManager.wait();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        /**
         * Stored without locking; the GL thread reads these values on its next draw.
         */
        public void setSurfaceViewport(int x, int y, int width, int height) {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface setSurfaceViewport surfaceX:" + x + " surfaceY:" + y + " surfaceWidth:" + width + " surfaceHeight:" + height);
            mWriteSurfaceX = x;
            mWriteSurfaceY = y;
            mWriteSurfaceWidth = width;
            mWriteSurfaceHeight = height;
        }

        public void setFilterValues(float brightness, float contrast, float saturation) {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface setFilterValues brightness:" + brightness + " contrast:" + contrast + " saturation:" + saturation);
            mBrightnessValue = brightness;
            mContrastValue = contrast;
            mSaturationValue = saturation;
        }

        /**
         * Only the latest listener is kept; drawEglSurfaceBitmap takes and clears it on the next
         * display draw, so one request yields at most one callback.
         */
        public void snapshot(SurfaceTextureSnapshotListener listener) {
            synchronized (mGLThreadManager) {
                mSnapshotListener = listener;
            }
        }

        /**
         * Always returns 0; a null texture makes the GL loop destroy the display EGL surface on
         * its next pass.
         */
        public int setSurface(SurfaceTexture texture) {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface setSurface " + texture);
            if (texture != null) {
                synchronized (mGLThreadManager) {
                    if (mWriteSurfaceTexture != texture) {
                        // 第一次surface创建，不走mNeedRecreateEglSurface流程
                        if (mWriteSurfaceTexture != null) {
                            // The first assignment needs no recreate flag because mEglSurface is
                            // still null, which already makes the loop create the surface.
                            mNeedRecreateEglSurface = true;
                        }
                        PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mNeedRecreateEglSurface= " + mNeedRecreateEglSurface);
                    }
                    mWriteSurfaceTexture = texture;
                    // Wakes the GL loop so the surface change takes effect even when no frame is
                    // pending.
                    mGLThreadManager.notifyAll();
                }
            } else {
                synchronized (mGLThreadManager) {
                    mWriteSurfaceTexture = null;
                    mGLThreadManager.notifyAll();
                }
            }

            return 0;
        }


        /**
         * Record target is created once per non-null value; unlike setSurface, swapping one
         * non-null texture for another does not rebuild an existing record EGL surface.
         */
        public int setRecordSurface(SurfaceTexture texture) {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface setSurface " + texture);
            if (texture != null) {
                synchronized (mGLThreadManager) {
                    mRecordSurfaceTexture = texture;
                    mGLThreadManager.notifyAll();
                }
            } else {
                synchronized (mGLThreadManager) {
                    mRecordSurfaceTexture = null;
                    mGLThreadManager.notifyAll();
                }
            }

            return 0;
        }

        /**
         * Must be set before the GL thread first builds the program, since shaders are requested
         * only when mProgram is 0.
         */
        public int setRenderListener(SurfaceTextureRenderListener listener) {
            synchronized (mGLThreadManager) {
                mRenderListener = listener;
            }

            return 0;
        }

        @Override
        public void run() {
            // Also set in init(); setting it here keeps the flag accurate for a thread started by
            // other means.
            mExited = false;

            try {
                guardedRun();
            } catch (InterruptedException e) {
                // fall thru and exit normally
            } finally {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface guardedRun threadExiting");
                mGLThreadManager.threadExiting(this);
            }
        }

        /**
         * The finally block releases every GL object in the GL thread itself, because they belong
         * to the EGL context created here.
         */
        private void guardedRun() throws InterruptedException {
            try {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface guardedRun begin");
                // The recordable flag lets the same context render into the record surface.
                mEglCoreProxy = new EglCoreProxy(null, EglCoreProxy.FLAG_RECORDABLE);

                while (true) {
                    // All surface bookkeeping happens under the monitor, so setSurface and
                    // setRecordSurface calls cannot interleave with creation or destruction.
                    synchronized (mGLThreadManager) {
                        while (true) {
                            // Checked first on every wake-up so release() is honoured before any
                            // further GL work.
                            if (mShouldExit) {
                                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface guardedRun mShouldExit = true");
                                return;
                            }

                            // When creation fails, mEglSurface stays null, so the loop waits and
                            // retries on the next wake-up rather than drawing.
                            if (mWriteSurfaceTexture != null) {
                                if (mEglSurface == null ||
                                        mNeedRecreateEglSurface) {
                                    if (createEglSurface()) {
                                        initGLResource();
                                    }
                                }
                            }

                            // Clearing the display target tears down its EGL surface but keeps the
                            // program, textures and read SurfaceTexture for reuse.
                            if (mWriteSurfaceTexture == null) {
                                destroyElgSurface();
                                mGLThreadManager.notifyAll();
                            }
                            if (mRecordSurfaceTexture != null) {
                                if (mEglRecordSurface == null) {
                                    createRecordEglSurface();
                                }
                            }
                            // Only destroys when a record surface exists, so a missing record
                            // target costs nothing on repeated passes.
                            if (mRecordSurfaceTexture == null && mEglRecordSurface != null) {
                                destroyElgRecordSurface();
                                mGLThreadManager.notifyAll();
                            }

                            // Leaves the inner loop holding no lock for drawing; a request with no
                            // display surface stays pending until one is created.
                            if (mRequestRender && mEglSurface != null) {
                                mRequestRender = false;
                                break;
                            }

                            // Releases the monitor while sleeping; every setter and requestRender
                            // calls notifyAll on it.
                            mGLThreadManager.wait();
                        }
                    }

                    // Drawing runs without the monitor held, so callers are not blocked by GL
                    // work.
                    mEglCoreProxy.makeCurrent(mEglSurface);
                    drawEglSurface();
                    // A failed swap is only logged; the loop keeps running and tries again on the
                    // next frame.
                    int swapResult = mEglCoreProxy.swap(mEglSurface);
                    if (swapResult != 0) {
                        PlayerLogger.d(TAG, "SurfaceTextureEGLSurface swap failed");
                    }
                    // Reads the record handle under the monitor; without a record surface the loop
                    // goes back to waiting.
                    synchronized (mGLThreadManager) {
                        if (mEglRecordSurface == null) {
                            continue;
                        }
                    }
                    // Draws the same frame again into the record surface; updateTexImage is not
                    // called a second time, so it renders the texture already latched for the
                    // display.
                    mEglCoreProxy.makeCurrent(mEglRecordSurface);
                    drawEglRecordSurface();
                    mEglCoreProxy.swap(mEglRecordSurface);
                }
            } finally {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface guardedRun finally");
                // Order matters: program and textures are deleted while the context is still
                // alive, and the context is released last.
                releaseGLResource();
                destroyElgSurface();
                destroyElgRecordSurface();
                if (mEglCoreProxy != null) {
                    mEglCoreProxy.release();
                    mEglCoreProxy = null;
                }
            }
        }

        /**
         * Called for each new frame; sets the flag and wakes the GL loop.
         */
        private void requestRender() {
            synchronized (mGLThreadManager) {
                mRequestRender = true;
                mGLThreadManager.notifyAll();
            }
        }

        /**
         * Returns true only when a valid surface was created and made current, which
         * initGLResource requires for its GL calls.
         */
        private boolean createEglSurface() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createEglSurface");
            if (mEglCoreProxy != null && mWriteSurfaceTexture != null) {
                if (mEglSurface != null) {
                    // release the existing surface before recreating it
                    PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createEglSurface recreate");
                    // Unbinds the context before releasing a surface that may be current.
                    mEglCoreProxy.makeNothingCurrent();
                    mEglCoreProxy.releaseSurface(mEglSurface);
                    mEglSurface = null;
                }

                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mEglCoreProxy.createWindowSurface= " +
                        mWriteSurfaceTexture);
                // surface creation may throw; failure leaves mEglSurface unset
                try {
                    mEglSurface = mEglCoreProxy.createWindowSurface(mWriteSurfaceTexture);
                } catch (Throwable t) {
                    PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mEglCoreProxy.createWindowSurface failed");
                }
                // A created but invalid surface is treated like a failure so the loop retries
                // later.
                if (mEglSurface != null && mEglCoreProxy.isValid(mEglSurface)) {
                    mEglCoreProxy.makeCurrent(mEglSurface);
                    mNeedRecreateEglSurface = false;
                    return true;
                } else {
                    mEglSurface = null;
                    return false;
                }
            }

            return false;
        }


        /**
         * Unlike createEglSurface, does not make the new surface current; guardedRun does that
         * before drawing into it.
         */
        private boolean createRecordEglSurface() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createRecordEglSurface");
            if (mEglCoreProxy != null && mRecordSurfaceTexture != null) {
                if (mEglRecordSurface != null) {
                    // release the existing record surface before recreating it
                    PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createRecordEglSurface recreate");
                    mEglCoreProxy.makeNothingCurrent();
                    mEglCoreProxy.releaseSurface(mEglRecordSurface);
                    mEglRecordSurface = null;
                }

                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mEglCoreProxy.createRecordEglSurface= " +
                        mRecordSurfaceTexture);
                // surface creation may throw; failure leaves mEglRecordSurface unset
                try {
                    mEglRecordSurface = mEglCoreProxy.createWindowSurface(mRecordSurfaceTexture);
                } catch (Throwable t) {
                    PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createRecordEglSurface mEglCoreProxy.createWindowSurface failed");
                }
                if (mEglRecordSurface != null && mEglCoreProxy.isValid(mEglRecordSurface)) {
                    return true;
                } else {
                    mEglRecordSurface = null;
                    return false;
                }
            }

            return false;
        }

        /**
         * Handles a null handle, so guardedRun can call it on every pass where the display target
         * is gone.
         */
        private void destroyElgSurface() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface destroyElgSurface");
            if (mEglSurface != null) {
                mEglCoreProxy.makeNothingCurrent();
                mEglCoreProxy.releaseSurface(mEglSurface);
                mEglSurface = null;
            }

        }

        private void destroyElgRecordSurface() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface destroyElgRecordSurface");
            if (mEglRecordSurface != null) {
                mEglCoreProxy.makeNothingCurrent();
                mEglCoreProxy.releaseSurface(mEglRecordSurface);
                mEglRecordSurface = null;
            }

        }

        private boolean initGLResource() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface initGLResource");
            // Requires a current EGL context, which createEglSurface has just provided.
            if (!EglCoreProxy.haveEGLContext()) {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface haveEGLContext error");
                return false;
            }

            // Texture, read SurfaceTexture and program are created once and survive
            // display-surface recreation; only releaseGLResource frees them.
            if (mTextures == null) {
                mTextures = BaseGLRender.genTextures(BaseGLRender.TextureType.TEXTURE_EXTERNAL_OES);
            }

            // Captured before the read SurfaceTexture is created, so the render request can be
            // cleared after first setup.
            boolean firstSetup = mReadSurfaceTexture == null;
            if (mReadSurfaceTexture == null) {
                mReadSurfaceTexture = new SurfaceTexture(mTextures[0]);
                // From API 21 the frame callback runs on its own HandlerThread; older versions use
                // the overload without a handler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mOnFrameAvailableHandlerThread == null) {
                        mOnFrameAvailableHandlerThread = new HandlerThread("onFrameAvailableHandlerThread");
                        mOnFrameAvailableHandlerThread.start();
                    }
                    Handler handler = new Handler(mOnFrameAvailableHandlerThread.getLooper());
                    mReadSurfaceTexture.setOnFrameAvailableListener(SurfaceTextureEGLSurface.this, handler);
                } else {
                    mReadSurfaceTexture.setOnFrameAvailableListener(SurfaceTextureEGLSurface.this);
                }
                // Hands the new read SurfaceTexture to the caller, who passes it to the frame
                // producer.
                if (mListener != null) {
                    mListener.onSurfaceTextureCreated(mReadSurfaceTexture);
                }
            } else {
                // On a surface recreate the existing read SurfaceTexture is kept and
                // updateTexImage latches its latest frame.
                mReadSurfaceTexture.updateTexImage();
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mReadSurfaceTexture updateTexImage");
            }


            // The program is built only once per GL thread; later surface recreations reuse it.
            if (mProgram == 0) {
                mProgram = GLES20.glCreateProgram();
                synchronized (mGLThreadManager) {
                    if (mRenderListener != null) {
                        mRenderListener.onCreateProgram(mProgram);
                    }
                }

                int vertexShader = 0;
                int fragmentShader = 0;
                // Both shaders are requested in one locked block; zero or a negative value means
                // the listener declined.
                synchronized (mGLThreadManager) {
                    if (mRenderListener != null) {
                        vertexShader = mRenderListener.onCreateShader(GLES20.GL_VERTEX_SHADER);
                        fragmentShader = mRenderListener.onCreateShader(GLES20.GL_FRAGMENT_SHADER);
                    }
                }

                // Each flag records who owns the shader, deciding both how it is deleted after
                // linking and who sets up drawing later.
                if (vertexShader <= 0) {
                    vertexShader = BaseGLRender.createShader(GLES20.GL_VERTEX_SHADER, SurfaceTextureRenderListener.VERTEX_DEFAULT_SHADER);
                    mRenderFlags[RENDER_VERTEX_SHADER] = false;
                } else {
                    mRenderFlags[RENDER_VERTEX_SHADER] = true;
                }
                if (fragmentShader <= 0) {
                    // Built-in fragment shader: adds brightness, then scales around 0.5 by
                    // contrast, then mixes with grey by saturation. For a channel of 0.7 with
                    // brightness 0 and contrast 2: (0.7 - 0.5) * 2 + 0.5 = 0.9; saturation 0
                    // outputs the weighted grey, saturation 1 the contrast result unchanged.
                    String frag = "#extension GL_OES_EGL_image_external : require\n" +
                            "precision mediump float;\n" +
                            "varying vec2 vTextureCoord;\n" +
                            "uniform samplerExternalOES sTexture;\n" +
                            // brightness
                            "uniform float brightness;\n" +
                            // contrast
                            "uniform float contrast;\n" +
                            // saturation
                            "uniform float saturation;\n" +
                            "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                            "void main() {\n" +
                            "    vec4 textureColor = texture2D(sTexture, vTextureCoord);\n" +
                            "    vec4 brightnessColor = vec4((textureColor.rgb + vec3(brightness)), textureColor.w);\n" +// 亮度
                            "    vec4 contrastColor = vec4(((brightnessColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), brightnessColor.w);\n" +// 对比度
                            "    float luminance = dot(contrastColor.rgb, luminanceWeighting);\n" +
                            "    vec3 greyScaleColor = vec3(luminance);\n" +
                            "    gl_FragColor = vec4(mix(greyScaleColor, contrastColor.rgb, saturation), contrastColor.w);\n" +
                            "}\n";
                    fragmentShader = BaseGLRender.createShader(GLES20.GL_FRAGMENT_SHADER, frag);
                    mRenderFlags[RENDER_FRAGMENT_SHADER] = false;
                } else {
                    mRenderFlags[RENDER_FRAGMENT_SHADER] = true;
                }
                // After linking, the shader objects are no longer needed by the program, so each
                // is deleted by its owner below.
                GLES20.glAttachShader(mProgram, vertexShader);
                GLES20.glAttachShader(mProgram, fragmentShader);
                GLES20.glLinkProgram(mProgram);
                if (mRenderFlags[RENDER_VERTEX_SHADER]) {
                    synchronized (mGLThreadManager) {
                        if (mRenderListener != null) {
                            mRenderListener.onDeleteShader(vertexShader);
                        }
                    }
                } else {
                    GLES20.glDeleteShader(vertexShader);
                }
                if (mRenderFlags[RENDER_FRAGMENT_SHADER]) {
                    synchronized (mGLThreadManager) {
                        if (mRenderListener != null) {
                            mRenderListener.onDeleteShader(fragmentShader);
                        }
                    }
                } else {
                    GLES20.glDeleteShader(fragmentShader);
                }
            }
            // Clears render requests raised before setup so the loop waits for the next frame
            // callback.
            if (firstSetup) {
                mRequestRender = false;
            }
            return true;
        }

        /**
         * Runs on the GL thread from guardedRun's finally block while the context still exists.
         */
        private void releaseGLResource() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface releaseGLResource");
            // Stops the frame-callback thread first so no further render requests arrive during
            // teardown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mOnFrameAvailableHandlerThread != null) {
                    mOnFrameAvailableHandlerThread.quit();
                }
                mOnFrameAvailableHandlerThread = null;
            }
            mSnapshotListener = null;
            mWriteSurfaceTexture = null;
            // The listener is told before the program is deleted so it can release its own state
            // tied to it.
            if (mProgram != 0) {
                synchronized (mGLThreadManager) {
                    if (mRenderListener != null) {
                        mRenderListener.onDeleteProgram(mProgram);
                    }
                }
                BaseGLRender.deleteProgram(mProgram);
                mProgram = 0;
            }
            mRenderListener = null;
            // The caller is notified before the read SurfaceTexture is released.
            if (mReadSurfaceTexture != null) {
                if (mListener != null) {
                    mListener.onSurfaceTextureDestroyed(mReadSurfaceTexture);
                }
                mReadSurfaceTexture.release();
                mReadSurfaceTexture = null;
            }
            if (mTextures != null) {
                BaseGLRender.deleteTextures(mTextures);
                mTextures = null;
            }
        }

        /**
         * Latches the newest frame, sets the viewport, draws, then serves any pending snapshot
         * from the freshly drawn buffer before guardedRun swaps it.
         */
        private void drawEglSurface() {
            // Exits without drawing if the display target was cleared after the loop released the
            // monitor.
            synchronized (mGLThreadManager) {
                if (mWriteSurfaceTexture == null) {
                    return;
                }
            }
            // A program handle of 0 means initGLResource has not built one yet; nothing is drawn.
            if (mProgram > 0) {
                mReadSurfaceTexture.updateTexImage();
                // The transform maps mTexCoords into the decoded frame, covering its crop and
                // orientation.
                mReadSurfaceTexture.getTransformMatrix(mTextureMatrix);

                BaseGLRender.clear(0, 0, 0, 1);

                int x = mWriteSurfaceX, y = mWriteSurfaceY;
                int width = mWriteSurfaceWidth, height = mWriteSurfaceHeight;
                // Example: with the default viewport of 0,0,0,0 the whole EGL surface is used,
                // starting at 0,0.
                if (width <= 0 || height <= 0) {
                    x = y = 0;
                    width = mEglCoreProxy.getSurfaceWidth(mEglSurface);
                    height = mEglCoreProxy.getSurfaceHeight(mEglSurface);
                }
                // The viewport is left unchanged if the surface size is also not positive.
                if (width > 0 && height > 0) {
                    BaseGLRender.viewport(x, y, width, height);
                }

                BaseGLRender.useProgram(mProgram);

                drawEglSurfaceWithShader();

                // A copy of the matrix is passed because the snapshot worker reads it on another
                // thread while later draws overwrite mTextureMatrix.
                drawEglSurfaceBitmap(x, y, width, height, mTextureMatrix.clone());

                // The check comes before the increment, so draws with counts 0, 1 and 2 are
                // skipped and the callback fires on the fourth draw, when the count is 3.
                if (!mFirstFrameAvailable && mDrawFrameCount > 2) {
                    mFirstFrameAvailable = true;
                    PlayerLogger.d(TAG, "SurfaceTextureEGLSurface drawEglSurface width = " + mWriteSurfaceWidth +
                            " height = " + mWriteSurfaceHeight);
                    if (mListener != null) {
                        mListener.onFirstFrameAvailable();
                    }
                }
                mDrawFrameCount++;
            }
        }

        /**
         * Always covers the full record surface; sizes of 1 or below leave the viewport as it was.
         */
        private void drawEglRecordSurface() {
            if (mProgram > 0) {
                BaseGLRender.clear(0, 0, 0, 1);

                int width = mEglCoreProxy.getSurfaceWidth(mEglRecordSurface);
                int height = mEglCoreProxy.getSurfaceHeight(mEglRecordSurface);
                if (width > 1 && height > 1) {
                    BaseGLRender.viewport(0, 0, width, height);
                }

                BaseGLRender.useProgram(mProgram);

                drawEglSurfaceWithShader();

                // Stamps the frame with the current monotonic time in nanoseconds so the encoder
                // side gets increasing timestamps.
                mEglCoreProxy.setPresentationTime(mEglRecordSurface, System.nanoTime());
            }

        }

        /**
         * Sets up only the stages that use built-in shaders; any custom stage hands all drawing to
         * onDraw.
         */
        private void drawEglSurfaceWithShader() {
            if (mProgram <= 0) {
                return;
            }

            // Attributes and the texture matrix use the names from the built-in vertex shader, two
            // floats per vertex.
            if (!mRenderFlags[RENDER_VERTEX_SHADER]) {
                BaseGLRender.vertexAttribPointer(mProgram,
                        SurfaceTextureRenderListener.VERTEX_ATTRIBUTE_POSITION, 2, mVertexs);
                BaseGLRender.vertexAttribPointer(mProgram,
                        SurfaceTextureRenderListener.VERTEX_ATTRIBUTE_TEXTURE_COORD, 2, mTexCoords);
                BaseGLRender.uniformMatrix4fv(mProgram,
                        SurfaceTextureRenderListener.VERTEX_UNIFORM_TEXTURE_MATRIX, mTextureMatrix);
            }
            // Binds the external texture to unit 0 and pushes the current filter values, read
            // without locking.
            if (!mRenderFlags[RENDER_FRAGMENT_SHADER]) {
                int textureIndex = 0;
                BaseGLRender.bindTexture(textureIndex,
                        BaseGLRender.TextureType.TEXTURE_EXTERNAL_OES,
                        mTextures[textureIndex]);
                BaseGLRender.uniformTexture(mProgram,
                        SurfaceTextureRenderListener.FRAGMENT_UNIFORM_TEXTURE, textureIndex);
                BaseGLRender.uniform1f(mProgram, "brightness", mBrightnessValue); // 亮度
                BaseGLRender.uniform1f(mProgram, "contrast", mContrastValue); // 对比度
                BaseGLRender.uniform1f(mProgram, "saturation", mSaturationValue); // 饱和度
            }
            // Both shaders built in: draws the four quad vertices directly without blending.
            if (!mRenderFlags[RENDER_VERTEX_SHADER] && !mRenderFlags[RENDER_FRAGMENT_SHADER]) {
                BaseGLRender.drawArrays(false,
                        BaseGLRender.BlendSrcType.BLEND_SRC_ONE, 4);
            } else {
                synchronized (mGLThreadManager) {
                    if (mRenderListener != null) {
                        mRenderListener.onDraw(mProgram, mVertexs, mTexCoords, mTextureMatrix,
                                GLES20.GL_TEXTURE0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextures[0]);
                    }
                }
            }
        }

        /**
         * Reads the current framebuffer region and builds the Bitmap on a new worker thread, so
         * the GL thread only pays for glReadPixels.
         */
        private void drawEglSurfaceBitmap(final int x, final int y, final int width, final int height,
                                          final float[] textureMatrix) {
            // Takes and clears the request atomically, so each snapshot() call is answered once.
            SurfaceTextureSnapshotListener listener = null;
            synchronized (mGLThreadManager) {
                listener = mSnapshotListener;
                mSnapshotListener = null;
            }
            if (listener == null) {
                return;
            }

            PlayerLogger.i(TAG, "snapshot x=" + x + ", y=" + y + ", width=" + width + ", height=" + height);
            if (width > 0 && height > 0) {
                long time = System.currentTimeMillis();
                // One int per RGBA pixel; an example 1280 by 720 region needs 921600 ints.
                final IntBuffer buffer = IntBuffer.allocate(width * height);
                buffer.position(0);
                // Reads from the back buffer before the swap in guardedRun, so it captures exactly
                // the frame just drawn.
                GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                PlayerLogger.i(TAG, "snapshot getReadPixels time=" + (System.currentTimeMillis() - time));

                final SurfaceTextureSnapshotListener snapshotListener = listener;
                // The listener callbacks run on this worker thread, not on the GL thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long time = System.currentTimeMillis();
                            Bitmap bitmap;
                            int[] pixels = new int[width * height];
                            buffer.position(0);
                            buffer.get(pixels);
                            // swap red and blue channels (RGBA to ARGB)
                            for (int i = 0; i < pixels.length; i++) {
                                int pixel = pixels[i];
                                // Example: 0x11223344 becomes 0x11443322; the bytes at bits 0 to 7
                                // and 16 to 23 trade places while the other two stay put.
                                pixels[i] = pixel & 0xff00ff00 | ((pixel << 16) & 0xff0000) | ((pixel >> 16) & 0xff);
                            }

                            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

                            // Takes elements 0, 1, 2, 4, 5, 6, 8, 9 and 10 of the 4x4 texture
                            // matrix and hands them to Matrix.setValues, which reads nine values
                            // row by row.
                            float[] textureMatrix3 = new float[]{
                                    textureMatrix[0], textureMatrix[1], textureMatrix[2],
                                    textureMatrix[4], textureMatrix[5], textureMatrix[6],
                                    textureMatrix[8], textureMatrix[9], textureMatrix[10]
                            };
                            Matrix matrix = new Matrix();
                            matrix.setValues(textureMatrix3);
                            // Creates a new Bitmap with the matrix applied over the full width and
                            // height, with filtering enabled.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                            PlayerLogger.i(TAG, "snapshot bitmap=" + bitmap + ", time=" + (System.currentTimeMillis() - time));

                            if (bitmap != null) {
                                snapshotListener.onSuccess(bitmap);
                            } else {
                                snapshotListener.onError(-1, null);
                            }
                        } catch (Throwable t) {
                            // Any failure during conversion, including running out of memory, is
                            // reported through onError with code -1.
                            snapshotListener.onError(-1, t.getMessage());
                        }
                    }
                }).start();
            } else {
                // A region with no positive size is reported on the GL thread itself, with a null
                // message.
                listener.onError(-1, null);
            }
        }

        /**
         * Locks the monitor to read the flag, though drawEglSurface sets it without that lock.
         */
        public boolean isFirstFrameAvailable() {
            synchronized (mGLThreadManager) {
                return mFirstFrameAvailable;
            }
        }
    }
}
