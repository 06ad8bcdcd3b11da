package com.qihoo.recorder.codec;

/**
 * The recorder's native helpers: the sonic time stretcher (speed change of PCM without changing
 * pitch), the audio volume meter and the WebM sticker decoder. The natives live in the engine's
 * libraries, loaded by com.qihoo.qme_glue.NativeMediaLib before any recording starts.
 */
public class NativeMediaLib {

    /** A sonic stream for PCM of this rate and channel count; the handle for the calls below. */
    public static native long sonicInitNative(int sampleRate, int channels);

    public static native void sonicSetSpeedNative(long stream, float speed);

    public static native void sonicSetRateNative(long stream, float rate);

    public static native void sonicSetPitchNative(long stream, float pitch);

    public static native int sonicPutBytesNative(long stream, byte[] buffer, int length);

    public static native int sonicAvailableBytesNative(long stream);

    public static native int sonicReceiveBytesNative(long stream, byte[] buffer, int length);

    public static native void sonicCloseNative(long stream);

    /** The volume level of 16-bit PCM. */
    public static native int calcAudioVolumeNative(byte[] data, int length);

    public static native long DecodeWebmCreate();

    public static native int DecodeWebmProcess(long handle, String path);

    /** Decodes the frame at pos (ms) into the decoder's image. */
    public static native int DecodeWebmUpdateImage(long handle, long pos);

    public static native int DecodeWebmGetWidth(long handle);

    public static native int DecodeWebmGetHeight(long handle);
}
