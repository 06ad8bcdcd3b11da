/*
 * Owns one native profile, created in the constructor and freed in finalize. It forwards
 * resolution, software decoding, play mode, background track color, fps and RGB settings to that
 * profile through its handle, and getNativeProfile exposes the handle.
 */
package com.qihoo.qme_glue;

public class Profile {
	
	/**
	 * transient keeps the handle out of Java serialization.
	 */
	private transient long  mNativeProfile;
	
	public Profile() {
		mNativeProfile = nativeInit();
	}
	
	/**
	 * Runs only when the garbage collector reclaims the object; zeroing the handle stops a second
	 * call from freeing it twice.
	 */
	@Override
	protected void finalize() {
		if(mNativeProfile != 0) {
			nativeFinalize(mNativeProfile);
			mNativeProfile = 0;
		}
	}
	
	public long getNativeProfile() {
		return mNativeProfile;
	}

	public void setResolution(int w, int h) {
		nativeSetResolution(mNativeProfile, w, h);
	}
	
	public int getWidth() {
		return nativeGetWidth(mNativeProfile);
	}
	
	public int getHeight() {
		return nativeGetHeight(mNativeProfile);
	}
	
	public void setFrameRate(int numerator, int denominator) {

	}

	public void setSoftwareDecode(boolean enable) {
		// The boolean is sent to native code as 1 or 0.
		if (enable) {
			nativeSetSoftdecode(mNativeProfile, 1);
		} else {
			nativeSetSoftdecode(mNativeProfile, 0);
		}
	}
	
	public boolean isSoftwareDecode() {
		return false;
	}
	
	public double getFrameRate() {

		return 0;
	}
	
	public void setSampleAspect(int numerator, int denominator) {

	}
	
	public double getSampleAspect() {

		return 0;
	}
	
	public void setPlayMode(int mode) {
		nativeSetMode(mNativeProfile, mode);
	}

	public void setBgTrackColor(int color) {
		nativeSetBgTrackColor(mNativeProfile, color);
	}
	
	public void setNoFps(int value){
		nativeSetNoFps(mNativeProfile, value);
	}
	
	/**
	 * Public despite its native-style name; it calls the private static overload that takes the
	 * handle.
	 */
	public int nativeGetBgTrackColor() {
		return nativeGetBgTrackColor(mNativeProfile);
	}

	public void setDecodeRgb(int value) {
		nativeSetDecodeRgb(mNativeProfile, value);
	}

	private native static long nativeInit();
    private native static void nativeFinalize(long ptr);
    private native static void nativeSetResolution(long ptr, int w, int h);
    private native static int nativeGetWidth(long ptr);
    private native static int nativeGetHeight(long ptr);
    private native static void nativeSetSoftdecode(long ptr, int enable);
    private native static void nativeSetMode(long ptr, int mode);
    private native static void nativeSetBgTrackColor(long ptr, int color);
	private native static void nativeSetNoFps(long ptr, int value);
	private native static int nativeGetBgTrackColor(long ptr);
	private native static void nativeSetDecodeRgb(long ptr, int value);
}
