/*
 * Gives static JNI entry points into a beauty and face-reshaping library, loaded when the class is
 * first initialized. init returns an int, and most other calls take an int handle, which release
 * also takes. The drawing calls take two texture ids, a size, a picture mode, a byte buffer and a
 * float parameter array. Single settings go through setParam or setParamArray, keyed by an int
 * item. Whole makeup sets move in and out through arrays of QhMakeupInfo.
 */
package com.qihoo.vision;

public class QhMakeupApi {

	static {
		System.loadLibrary("qhbeautysdk");
	}

	/**
	 * The codes are not contiguous: 7–9 and 16–19 have no constant here, and 20–24 are declared
	 * out of order.
	 */
	public final static int ZW_BEAUTIFY_NONE = 0;

	public final static int ZW_BEAUTIFY_SMOOTH = 1;

	public final static int ZW_BEAUTIFY_SOFT = 2;
	public final static int ZW_BEAUTIFY_SATURATE = 3;
	public final static int ZW_BEAUTIFY_CONTRAST = 4;
	public final static int ZW_BEAUTIFY_SHARP = 5;

	public final static int ZW_BEAUTIFY_WHITE = 6;

	public final static int ZW_BEAUTIFY_ENLARGE_EYE = 10;

	public final static int ZW_BEAUTIFY_SHRINK_FACE = 11;

	public final static int ZW_BEAUTIFY_SMALL_FACE = 12;

	public final static int ZW_BEAUTIFY_MORPH = 13;

	public final static int ZW_BEAUTIFY_MASK = 14;
	public final static int ZW_BEAUTIFY_BLING = 15;

	public final static int ZW_BEAUTIFY_HEAD = 22;
	public final static int ZW_BEAUTIFY_NOSE = 21;
	public final static int ZW_BEAUTIFY_MOUTH = 20;
	public final static int ZW_BEAUTIFY_FOREHEAD = 23;
	public final static int ZW_BEAUTIFY_JAW = 24;

	public final static int ZW_BEAUTIFY_MOVE_EYE = 25;

	public final static int ZW_BEAUTIFY_ROTATE_EYE = 26;

	public final static int ZW_BEAUTIFY_ROTATE_EYEBROW = 27;

	public static native int init();

	public static native int release(int handle);

	public static native void setLogable(boolean enable);

	public static native int drawBeautyFrame(int handle, int texIn, int texOut,
			int width, int height, int orientation, int pictureMode,
			byte[] encryptPicture, float[] params);

	public static native int getTextureId(int handle);

	public static native int drawFaceFrame(int handle, int texIn, int texOut,
			int width, int height, int orientation, int pictureMode,
			byte[] encryptPicture, float[] params);

	/**
	 * Unlike the other draw calls, it takes landmark points and their count directly and no
	 * orientation.
	 */
	public static native int drawOldFaceFrame(int handle, int texIn,
			int texOut, float[] pointsArray, int numOfPoints, int width,
			int height, int pictureMode, byte[] encryptPicture, float[] params);

	public static native String getVersion();

	public static native int loadMaskModel(int handle, String configPathName);

	public static native int loadMorphModel(int handle, String morphParams);

	public static native int setParam(int handle, int item, float value);

	public static native int setParamArray(int handle, int item, float[] value);

	public static native int setAllPlasticData(int handle,
			String configPathName, QhMakeupInfo[] makeups);

	public static native int getAllPlasticData(int handle, QhMakeupInfo[] makeups);
	/**
	 * Takes a raw camera image with its size and a format code, and fills the float array passed
	 * in.
	 */
	public static native int getBlingData(int handle, byte[] cameraImg, int imgWidth, int imgHeight, int format, float[] blingPoints);

}
