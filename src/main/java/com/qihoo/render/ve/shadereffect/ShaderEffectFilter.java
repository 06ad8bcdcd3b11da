package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import com.qihoo.render.effect.PreviewRenderer;

/**
 * A time-driven shader effect over the video: the fragment shader gets the effect's local time
 * (uniform "uTime", seconds since the effect began) and the frame size ("uWidth", "uHeight").
 */
public class ShaderEffectFilter extends PreviewRenderer implements ResettableFilter {

    private final String fragmentShader;
    private float time;

    public ShaderEffectFilter(Context context, String fragmentShader) {
        super(context);
        this.fragmentShader = fragmentShader;
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShader != null ? fragmentShader : super.getFragmentShader();
    }

    /** Local time of the effect, seconds. */
    public void setTime(float time) {
        this.time = time;
        setFloatParameter("uTime", time);
    }

    public float getTime() {
        return time;
    }

    public void setSize(int width, int height) {
        setFloatParameter("uWidth", width);
        setFloatParameter("uHeight", height);
    }

    @Override
    public void reset() {
        setTime(0f);
    }
}
