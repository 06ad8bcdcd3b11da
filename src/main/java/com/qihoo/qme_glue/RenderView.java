/*
 * Java holder for a native view handle created in the constructor, forwarding the surface created,
 * changed and destroyed events, with that handle, to native code in whatever order the caller
 * invokes them.
 */
package com.qihoo.qme_glue;

import android.view.Surface;

public class RenderView {
    public RenderView()
    {
        mNativeView = nativeCreateView();
    }
    private static native long nativeCreateView();
    private long mNativeView;
    public void surfaceCreated(Surface surface)
    {
        nativeSurfaceCreated(mNativeView, surface);
    }
    public void surfaceChanged(int width, int height)
    {
        nativeSurfaceChanged(mNativeView, width, height);
    }
    public void surfaceDestroyed()
    {
        nativeSurfaceDestroyed(mNativeView);
    }
    private static native void nativeSurfaceCreated(long nativeView, Surface surface);
    private static native void nativeSurfaceChanged(long nativeView, int width, int height);
    private static native void nativeSurfaceDestroyed(long nativeView);
};
