package com.media.stubs;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.Map;

/**
 * Host stand-in for the TensorFlow Lite interpreter (org.tensorflow.lite.Interpreter over the native
 * libtensorflowlite_jni, which the host cannot load). No network is run. For an image classifier's
 * input (RGB floats in 0..1, three per pixel, in a ByteBuffer) and a float[1][n] output, output slot
 * i of n scores the share of the picture's colour whose hue lies in [360*i/n, 360*(i+1)/n) degrees,
 * each pixel weighted by its saturation and brightness; the scores add up to 1 (all 0 for a grey
 * picture).
 */
@Implements(className = "org.tensorflow.lite.Interpreter", isInAndroidSdk = false)
public class ShadowInterpreter {
    private boolean closed;

    @Implementation
    protected void __constructor__(ByteBuffer model, @ClassName("org.tensorflow.lite.Interpreter$Options") Object options) {
        // As the library: the model is a direct or memory-mapped buffer holding the model file.
        if (model == null || !(model instanceof MappedByteBuffer || model.isDirect()) || model.capacity() == 0) {
            throw new IllegalArgumentException("Model ByteBuffer should be either a MappedByteBuffer of the model file,"
                    + " or a direct ByteBuffer using ByteOrder.nativeOrder() which contains bytes of model content.");
        }
    }

    @Implementation
    protected void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (closed) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        ByteBuffer input = (ByteBuffer) inputs[0];
        float[] scores = ((float[][]) outputs.get(0))[0];
        float[] bands = new float[scores.length];
        float total = 0;
        for (int at = 0; at + 12 <= input.capacity(); at += 12) {
            float r = input.getFloat(at);
            float g = input.getFloat(at + 4);
            float b = input.getFloat(at + 8);
            float max = Math.max(r, Math.max(g, b));
            float min = Math.min(r, Math.min(g, b));
            if (max <= 0 || max == min) {
                continue;
            }
            float hue;
            if (max == r) {
                hue = 60 * ((g - b) / (max - min));
            } else if (max == g) {
                hue = 60 * ((b - r) / (max - min) + 2);
            } else {
                hue = 60 * ((r - g) / (max - min) + 4);
            }
            if (hue < 0) {
                hue += 360;
            }
            float weight = (max - min);   // saturation x brightness
            bands[Math.min(bands.length - 1, (int) (hue / 360 * bands.length))] += weight;
            total += weight;
        }
        for (int i = 0; i < scores.length; i++) {
            scores[i] = total > 0 ? bands[i] / total : 0;
        }
    }

    @Implementation
    protected void close() {
        closed = true;
    }
}
