package com.qihoo.qme.plugins.handler;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.plugins.FilterPlugin;
import com.qihoo.qmeengine.core.filter;

import java.util.Properties;

/**
 * The audio plugin's parameters: "volume" (gain in dB, -25..0, and level) and "soundtouch"
 * (pitch, -0.5..2). Values outside the range are clamped before they reach the engine; a
 * value that is not a number is not written.
 */
public class AudioParamHandler extends ParamHandler {

    public AudioParamHandler(FilterPlugin plugin) {
        super(plugin);
    }

    @Override
    public boolean apply(Clip2 clip, Properties properties, filter filter) {
        if (!shouldApply(clip, properties, filter)) {
            return false;
        }
        String uri = filter.uri();
        if ("volume".equals(uri)) {
            putClamped(filter, properties, "gain", -25, 0);
            putClamped(filter, properties, "level", -25, 25);
            return true;
        }
        if ("soundtouch".equals(uri)) {
            putClamped(filter, properties, "pitch", -0.5, 2.0);
            return true;
        }
        return super.apply(clip, properties, filter);
    }

    private static void putClamped(filter filter, Properties properties, String key, double min, double max) {
        String value = properties.getProperty(key);
        if (value == null) {
            return;
        }
        try {
            double d = Double.parseDouble(value.trim());
            filter.set_double(key, Math.max(min, Math.min(max, d)));
        } catch (NumberFormatException e) {
            // not a number: left as the engine has it
        }
    }
}
