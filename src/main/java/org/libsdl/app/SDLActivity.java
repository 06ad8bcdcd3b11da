package org.libsdl.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Java side of the SDL layer that the native engine (libqme_glue) renders through. It is one
 * object for the process (getInstance): it follows the host activity's lifecycle, knows the preview
 * SurfaceView and, while composing, the encoder's input Surface, and hands the engine the surface
 * to draw on (getNativeSurface) for the current RENDER_MODE. Surface events of the preview are
 * passed to the OnSurfaceListener.
 */
public class SDLActivity {

    public enum RENDER_MODE {
        PREVIEW,
        COMPOSE
    }

    public interface OnSurfaceListener {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestoryed();
    }

    private static SDLActivity mSingleton;

    protected Activity mActivity;
    protected SurfaceView mSurfaceView;
    protected Surface mEncodeSurface;
    protected RENDER_MODE mMode = RENDER_MODE.PREVIEW;
    protected OnSurfaceListener mSurfaceListener;
    protected boolean mHasFocus = true;
    protected boolean mPaused;

    protected SDLActivity() {
    }

    public static synchronized SDLActivity getInstance() {
        if (mSingleton == null) {
            mSingleton = new SDLActivity();
        }
        return mSingleton;
    }

    // ---- native engine side ----

    /** The drawable size of the current target changed. */
    public static native void onNativeResize(int width, int height, int format, float refreshRate);

    public static native void onNativeSurfaceChanged();

    public static native void onNativeSurfaceDestroyed();

    public static native void nativePause();

    public static native void nativeResume();

    /** The surface the engine draws on: the encoder's input while composing, else the preview. */
    public static Surface getNativeSurface() {
        SDLActivity s = getInstance();
        if (s.mMode == RENDER_MODE.COMPOSE && s.mEncodeSurface != null) {
            return s.mEncodeSurface;
        }
        SurfaceView view = s.mSurfaceView;
        return view != null ? view.getHolder().getSurface() : null;
    }

    // ---- host activity lifecycle ----

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onResume() {
        mPaused = false;
        if (mHasFocus) {
            nativeResume();
        }
    }

    public void onPause() {
        mPaused = true;
        nativePause();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        mHasFocus = hasFocus;
        if (hasFocus && !mPaused) {
            nativeResume();
        }
    }

    public void onDestroy() {
        mSurfaceView = null;
        mEncodeSurface = null;
        mSurfaceListener = null;
        mActivity = null;
    }

    // ---- targets ----

    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public void setEncodeSurface(Surface surface) {
        mEncodeSurface = surface;
    }

    public void setMode(RENDER_MODE mode) {
        mMode = mode == null ? RENDER_MODE.PREVIEW : mode;
        if (mMode == RENDER_MODE.PREVIEW) {
            mEncodeSurface = null;
        }
    }

    public RENDER_MODE getMode() {
        return mMode;
    }

    public void setOnSurfaceListener(OnSurfaceListener listener) {
        mSurfaceListener = listener;
    }

    /** Fills the preview with a colour ("#RRGGBB"; black when empty or unreadable). */
    public void clearDraw(String color) {
        int argb = android.graphics.Color.BLACK;
        if (color != null && !color.isEmpty()) {
            try {
                argb = android.graphics.Color.parseColor(color);
            } catch (IllegalArgumentException ignore) {
                // keep black
            }
        }
        clearDraw(argb);
    }

    /** Fills the preview with a colour (ARGB), e.g. when the output size changes. */
    public void clearDraw(int color) {
        SurfaceView view = mSurfaceView;
        if (view == null) {
            return;
        }
        SurfaceHolder holder = view.getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(color);
            }
        } catch (Exception ignore) {
            // the surface went away meanwhile
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    // ---- from SDLSurface ----

    void handleSurfaceCreated(SurfaceView view) {
        if (mSurfaceView == null) {
            mSurfaceView = view;
        }
        if (view == mSurfaceView && mSurfaceListener != null) {
            mSurfaceListener.onSurfaceCreated();
        }
    }

    void handleSurfaceChanged(SurfaceView view, int format, int width, int height) {
        if (view != mSurfaceView) {
            return;
        }
        if (mMode == RENDER_MODE.PREVIEW) {
            onNativeResize(width, height, format, 60f);
            onNativeSurfaceChanged();
        }
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceChanged(width, height);
        }
    }

    void handleSurfaceDestroyed(SurfaceView view) {
        if (view != mSurfaceView) {
            return;
        }
        if (mMode == RENDER_MODE.PREVIEW) {
            onNativeSurfaceDestroyed();
        }
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceDestoryed();
        }
    }
}
