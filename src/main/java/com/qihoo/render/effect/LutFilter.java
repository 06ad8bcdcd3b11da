package com.qihoo.render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * The colour filter (LUT) of the camera effects: maps each pixel through a 512x512 lookup image
 * of 8x8 tiles (64 blue levels, red across and green down each tile). Parameters: "lutbmp" the
 * lookup Bitmap, "is_gray" 1 to show the mapped colour as grey, "ratio" 0..1 how much of the
 * mapped colour replaces the original. Without a lookup image the input is copied.
 */
public class LutFilter extends PreviewRenderer {

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "uniform sampler2D lutTexture;\n" +
            "uniform float ratio;\n" +
            "uniform float is_gray;\n" +
            "uniform float has_lut;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
            "    if (has_lut < 0.5) { gl_FragColor = color; return; }\n" +
            "    float blue = color.b * 63.0;\n" +
            "    vec2 q1; q1.y = floor(floor(blue) / 8.0); q1.x = floor(blue) - q1.y * 8.0;\n" +
            "    vec2 q2; q2.y = floor(ceil(blue) / 8.0); q2.x = ceil(blue) - q2.y * 8.0;\n" +
            "    vec2 t1 = (q1 * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * color.rg);\n" +
            "    vec2 t2 = (q2 * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * color.rg);\n" +
            "    vec4 mapped = mix(texture2D(lutTexture, t1), texture2D(lutTexture, t2), fract(blue));\n" +
            "    if (is_gray > 0.5) {\n" +
            "        float g = dot(mapped.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "        mapped = vec4(g, g, g, mapped.a);\n" +
            "    }\n" +
            "    gl_FragColor = vec4(mix(color.rgb, mapped.rgb, clamp(ratio, 0.0, 1.0)), color.a);\n" +
            "}\n";

    private int lutTextureId;
    private Bitmap uploaded;

    public LutFilter(Context context) {
        super(context);
        floatParameters.put("ratio", 1.0f);
        floatParameters.put("is_gray", 0f);
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    protected void onPreDraw() {
        Object value = parameters.get("lutbmp");
        Bitmap lut = value instanceof Bitmap && !((Bitmap) value).isRecycled() ? (Bitmap) value : null;
        if (lut != null && lut != uploaded) {
            if (lutTextureId == 0) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                lutTextureId = ids[0];
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, lut, 0);
            uploaded = lut;
        }
        boolean hasLut = lut != null && lutTextureId != 0;
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "has_lut"), hasLut ? 1f : 0f);
        if (hasLut) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "lutTexture"), 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void release() {
        if (lutTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{lutTextureId}, 0);
            lutTextureId = 0;
        }
        uploaded = null;
        super.release();
    }
}
