/*
 * Static bridge to the native editing engine: it loads its libraries once, exposes manager,
 * runner, playlist and playback calls that take a long manager handle, and forwards play progress
 * to one registered listener.
 */
package com.qihoo.qme_glue;

import android.util.Log;

public class NativeMediaLib {
	
	static {
        System.loadLibrary("qmeengine");
		System.loadLibrary("qme_glue");
	}
	public static native long  createQmeManager();
	public static native void startupQmeManager(long mNativePtr);
	public static native int creatRunner(long mNativePtr, int width, int height, int fps);
	public static native int creatplaylist(long mNativePtr, int playlistindex);
	public static native int addClip(long mNativePtr, int playlistindex, String filename);
	public static native int playMovie(long mNativePtr);
	public static native int pauseMovie(long mNativePtr);
	public static native int stopMovie(long mNativePtr);
	public static native int seekMovie(long mNativePtr, int pos);
	public interface OnPreviewProgressListener {
		void onProgress(int pos, long len);
	}

	/**
	 * Only one listener is held; setting another replaces it, and setting null stops forwarding.
	 */
	static OnPreviewProgressListener onPreviewListener = null;
	public static void setPreviewListener(OnPreviewProgressListener listener) {
		onPreviewListener = listener;
	}

	public static void onProgress(int pos) {

	}

	/**
	 * Logs every report, then passes it on with len widened to long.
	 */
	public static void onPlayProgress(int pos, int len) {
		Log.v("PlayProress", "pos " + pos + ", len" + len);
		if (onPreviewListener != null) {
			onPreviewListener.onProgress(pos, len);
		}
	}

	public static native long SetCallbackObject(long mNativePtr, CallBackObj CallObj);

}
