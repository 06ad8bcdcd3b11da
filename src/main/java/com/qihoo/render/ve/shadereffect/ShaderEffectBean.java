package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import com.qihoo.render.effect.PreviewRenderer;

/**
 * One shader effect on the video timeline: its type and the time range it covers
 * (VideoEffectRenderManager picks the latest bean whose range holds the frame time).
 */
public class ShaderEffectBean {

    public static enum EFFECT_TYPE {
        /** No effect: the frame as it is. */
        NORMAL,
        /** Ghost: a fading, growing copy of the frame over it ("soul out"). */
        GHOST
    }

    /** Ghost: every 0.8 s a copy grows from 1x to 1.6x while fading out. */
    static final String GHOST_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "uniform float uTime;\n" +
            "void main() {\n" +
            "    float progress = mod(uTime, 0.8) / 0.8;\n" +
            "    float scale = 1.0 + 0.6 * progress;\n" +
            "    float alpha = 0.4 * (1.0 - progress);\n" +
            "    vec2 ghostCoord = vec2(0.5) + (vTextureCoord - vec2(0.5)) / scale;\n" +
            "    vec4 base = texture2D(sTexture, vTextureCoord);\n" +
            "    vec4 ghost = texture2D(sTexture, ghostCoord);\n" +
            "    gl_FragColor = mix(base, ghost, alpha);\n" +
            "}\n";

    public EFFECT_TYPE effectType = EFFECT_TYPE.NORMAL;
    public long startTimeMs;
    public long endTimeMs;

    /** The filter that draws this effect. */
    public PreviewRenderer createFilter(Context context) {
        if (effectType == EFFECT_TYPE.GHOST) {
            return new ShaderEffectFilter(context, GHOST_FRAGMENT_SHADER);
        }
        return new PreviewRenderer(context);
    }

    @Override
    public String toString() {
        return "ShaderEffectBean{" + effectType + " " + startTimeMs + "-" + endTimeMs + "}";
    }
}
