package com.qihoo.fabby;

/**
 * The MODE constants are not referenced in this class.
 */
public class QhFabbyApi {
    public final static int MODE_0 = 0;
    public final static int MODE_1 = 1;
    public final static int MODE_2 = 2;
    public final static int MODE_3 = 3;

    /**
     * Call before any detect method; FabbyDestroy pairs with it.
     */
    public static native int FabbyInit(String facebbyPath);
    public static native void FabbyDestroy();
    public static native void FabbySetLogable(boolean islog);

    /*
     * name:int FabbyDetectYUV
     * params:byte[] yuvImage,int width,int height,int x, int y,byte[] rgbBuffer,int cutWidth,int cutHeight,float confidence
     * yuvImage :yuv data
     * width:from UI start cut WideVlue
     * height:from UI start cut heightVlue
     * x,y:from UI from start cute lx and ly
     * rgbBuffer:cut RGB point out pointer
     * int cutWidth:RGB cut width
     * int cutHeight:RGB cut Height
     * confidence:recommend factor
     */
    public static native int FabbyDetectYUV(byte[] yuvImage,int width,int height,int x, int y,byte[] rgbBuffer,int cutWidth,int cutHeight, float confidence);

	/*
	 * name:int FabbyDetectRGBA
	 * params:byte[] rbgaImage,int width,int height,int x, int y,byte[] rgbBuffer,int cutWidth,int cutHeight,float confidence
	 * rbgaImage:rgba data
	 * width:from UI start cut WideVlue
	 * height:from UI start cut heightVlue
	 * x,y:from UI from start cute lx and ly
     * rgbBuffer:cut RGB point out pointer
	 * int cutWidth:RGB cut width
	 * int cutHeight:RGB cut Height
	 * confidence:recommend factor
	 */
    public static native int FabbyDetectRGBA(byte[] rbgaImag, int width, int height, int x, int y, byte[] rgbBuffer, int cutWidth, int cutHeight, float confidence);

    static {
        // Runs on first use of the class; if the library is missing, an UnsatisfiedLinkError is
        // thrown there rather than at a later native call.
        System.loadLibrary("qhfabbysdk");
    }
}
