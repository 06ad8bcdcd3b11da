package com.qihoo.recorder.session;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.qihoo.recorder.encoder.MediaEncoder;

/**
 * What renders the decoded frames of a Transcoder (on its GL thread): set up with the input
 * textures (one per input), the rotation and the output size; asked to draw each frame
 * (encoder non-null when the output is being encoded); released at the end.
 */
public interface FrameHandler {

    void onInit(Context context, int[] textureIds, int rotation, int width, int height);

    void onDraw(SurfaceTexture[] frames, long timestampUs, MediaEncoder encoder);

    void onRelease();
}
