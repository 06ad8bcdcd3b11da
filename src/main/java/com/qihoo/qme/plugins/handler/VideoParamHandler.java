package com.qihoo.qme.plugins.handler;

import com.qihoo.qme.plugins.FilterPlugin;

/**
 * The video plugin's parameters (transform, chroma key, mirror, colour, beauty, opacity,
 * pixelation…): written to the movit filter as saved. Keys starting with "_" are the editor's
 * own bookkeeping and stay out of the engine.
 */
public class VideoParamHandler extends ParamHandler {

    public VideoParamHandler(FilterPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean accept(String uri, String key, String value) {
        return !key.startsWith("_");
    }
}
