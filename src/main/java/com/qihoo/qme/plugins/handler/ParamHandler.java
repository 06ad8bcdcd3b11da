package com.qihoo.qme.plugins.handler;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.plugins.FilterPlugin;
import com.qihoo.qmeengine.core.filter;

import java.util.Properties;

/**
 * Applies a clip's saved filter parameters to the engine filter: each property of the clip's
 * set for the filter's uri is written to the filter as it is (the engine parses the numbers).
 * A clip with no parameters for the filter leaves it out (the caller then disables it).
 */
public class ParamHandler extends FilterPlugin.FilterHandler {

    public ParamHandler(FilterPlugin plugin) {
        super(plugin);
    }

    @Override
    public boolean shouldApply(Clip2 clip, Properties properties, filter filter) {
        return clip != null && properties != null && !properties.isEmpty()
                && filter != null && filter.valid();
    }

    @Override
    public boolean apply(Clip2 clip, Properties properties, filter filter) {
        if (!shouldApply(clip, properties, filter)) {
            return false;
        }
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key);
            if (value != null && accept(filter.uri(), key, value)) {
                filter.set(key, value);
            }
        }
        return true;
    }

    /** Whether the parameter goes to the engine; every one does by default. */
    protected boolean accept(String uri, String key, String value) {
        return true;
    }
}
