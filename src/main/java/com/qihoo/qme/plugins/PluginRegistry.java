/*
 * Singleton list of plugins in registration order, with lookups by index, id, or filter uri. init
 * stores the context that every plugin reads through getContext and appends a VideoPlugin, then an
 * AudioPlugin. Since each lookup returns the first match, registration order decides ties.
 */
package com.qihoo.qme.plugins;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    private static final PluginRegistry instance = new PluginRegistry();
    public static PluginRegistry getInstance() { return instance; }

    private PluginRegistry() {}

    private PluginContext mContext = null;
    private List<Plugin> plugins = new ArrayList<>();

    /**
     * Always returns true. Calling init again without clear appends a second pair of plugins, and
     * lookups keep returning the first pair.
     */
    public boolean init(PluginContext context) {
        mContext = context;

        plugins.add(new VideoPlugin(this));
        plugins.add(new AudioPlugin(this));
        return true;
    }

    /**
     * Only the plugin list is emptied; the stored context stays.
     */
    public void clear() {
        plugins.clear();
    }

    public PluginContext getContext() {
        return mContext;
    }

    public int size() { return plugins.size(); }

    /**
     * Out-of-range indexes return null instead of throwing.
     */
    public Plugin get(int index) {
        if (index < 0 || index >= size()) {
            return null;
        }
        return plugins.get(index);
    }

    public Plugin findById(String id) {
        for(int i=0; i<plugins.size(); ++i) {
            Plugin plugin = plugins.get(i);
            if (plugin.getId().equals(id)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Only FILTER plugins are searched. For example, "volume" finds the AudioPlugin and
     * "movit.opacity" finds the VideoPlugin.
     */
    public Plugin findByUri(String uri) {
        for(int i=0; i<plugins.size(); ++i) {
            Plugin plugin = plugins.get(i);
            if (plugin.getType() != Plugin.Type.FILTER) {
                continue;
            }
            FilterPlugin filterPlugin = (FilterPlugin)plugin;
            String[] uris = filterPlugin.getUris();
            for (int j=0; j<uris.length; ++j) {
                if (uris[j].equals(uri)) {
                    return plugin;
                }
            }
        }
        return null;
    }

    /** The plugin with this id, else the filter plugin serving this uri, else null. */
    public Plugin getPlugin(String idOrUri) {
        if (idOrUri == null) {
            return null;
        }
        Plugin plugin = findById(idOrUri);
        return plugin != null ? plugin : findByUri(idOrUri);
    }

    /** Same as getPlugin. */
    public Plugin findPlugin(String idOrUri) {
        return getPlugin(idOrUri);
    }
}
