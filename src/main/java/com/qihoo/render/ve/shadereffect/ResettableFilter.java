package com.qihoo.render.ve.shadereffect;

/**
 * A filter that keeps state between frames (an effect's own clock); reset() starts it over,
 * e.g. when the preview seeks back (VideoEffectRenderManager.resetFilters).
 */
public interface ResettableFilter {
    void reset();
}
