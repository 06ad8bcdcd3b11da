package org.libsdl.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The preview surface of the SDL layer: reports its surface being created, resized and destroyed
 * to SDLActivity, which tells the engine and the editor.
 */
public class SDLSurface extends SurfaceView implements SurfaceHolder.Callback {

    public SDLSurface(Context context) {
        super(context);
        init();
    }

    public SDLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SDLActivity.getInstance().handleSurfaceCreated(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SDLActivity.getInstance().handleSurfaceChanged(this, format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SDLActivity.getInstance().handleSurfaceDestroyed(this);
    }
}
