/*
 * Base class for plugins whose uris map to engine filters attached to a clip's component element.
 * applyFilters walks every FILTER plugin in the registry and, for each uri, finds the clip's
 * element through ClipLookup and gets or creates the filter. The uri's FilterHandler then decides
 * whether to write the clip's properties into it. A filter the handler does not apply stays in the
 * component but is disabled. The lookup helpers scan the component's children for the first filter
 * whose uri matches.
 */
package com.qihoo.qme.plugins;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.clip.ClipLookup;
import com.qihoo.qmeengine.core.component;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.filter;

import java.util.Properties;

abstract public class FilterPlugin extends Plugin {
    public FilterPlugin(PluginRegistry registry) { super(registry); }

    @Override
    public Type getType() {
        return Type.FILTER;
    }

    public abstract FilterHandler getHandler(String uri);

    /**
     * Enabling is expressed as the engine's "disable" flag set to the inverse value; a null or
     * invalid filter is skipped.
     */
    public static void setFilterEnabled(filter filter, boolean enabled) {
        if (filter == null || !filter.valid()) {
            return;
        }
        filter.set_bool("disable", !enabled);
    }

    /**
     * Every FILTER-typed plugin is cast to FilterPlugin, so such plugins must extend this class.
     * The method returns false whatever was applied.
     */
    public static boolean applyFilters(Clip2 clip) {
        PluginRegistry registry = PluginRegistry.getInstance();
        for (int i=0; i<registry.size(); ++i) {
            Plugin plugin = registry.get(i);
            if (plugin.getType() != Type.FILTER) {
                continue;
            }
            FilterPlugin provider = (FilterPlugin)plugin;
            String[] uris = provider.getUris();
            for (int j=0; j<uris.length; ++j) {
                String uri = uris[j];
                FilterHandler handler = provider.getHandler(uri);
                if (handler == null) {
                    continue;
                }
                // The element is looked up per uri; a clip with no element skips every uri.
                element element = ClipLookup.findElement(plugin.getEngine(), clip.getTag());
                if (element == null) {
                    continue;
                }
                // This creates a missing filter, so each listed uri ends up with a filter on the
                // element, even one that is then disabled.
                filter filter = provider.getOrCreateFilter(element, uri);
                if (filter == null || !filter.valid()) {
                    continue;
                }
                // Properties are read under the filter's own uri, not the plugin's uri.
                Properties properties = clip.getProperties(filter.uri());

                boolean applied = false;

                // If shouldApply is true and apply returns true, the filter is enabled. If apply
                // returns false, or shouldApply is false, the filter is disabled.
                if (handler.shouldApply(clip, properties, filter)) {
                    applied = handler.apply(clip, properties, filter);
                    setFilterEnabled(filter, applied);
                }
                if (!applied) {
                    setFilterEnabled(filter, false);
                }
            }
        }
        return false;
    }

    /**
     * Adds a new filter to the component when none matches.
     */
    public filter getOrCreateFilter(element element, String uri) {
        return lookupFilter(element, uri, true);
    }

    /**
     * Never creates; returns null when no filter matches.
     */
    public filter findFilter(element element, String uri) {
        return lookupFilter(element, uri, false);
    }

    // Finds the filter with the given uri in the component; optionally creates and adds it when missing.
    protected filter lookupFilter(element element, String uri, boolean create) {
        filter matched = null;

        // Only a component can hold filters; for a null or any other element this returns null
        // even when create is true.
        if (element != null && element.is_component()) {
            component comp = component.dyn_cast(element);
            if (comp == null || comp.empty()) {
                return matched;
            }
            // The first matching filter child wins; later duplicates with the same uri are
            // ignored.
            for (int i = 0; i < comp.count(); i++) {
                element sub = comp.at(i);
                if (sub.is_filter() && sub.uri().equals(uri)) {
                    matched = filter.dyn_cast(sub);
                    break;
                }
            }
            // The created filter is returned even when it is null or invalid and was not added, so
            // callers must check valid().
            if (matched == null && create) {
                matched = getEngine().create_filter(uri);
                if (matched != null && matched.valid() && comp != null) {
                    comp.add(matched);
                }
                return matched;
            }
        }
        return matched;
    }

    /**
     * Returns the position of the first filter child with this uri, or -1 for a null element, a
     * non-component, an empty component or no match.
     */
    static protected int indexOfFilter(element element, String uri) {
        if (element == null || !element.is_component()) {
            return -1;
        }
        component comp = component.dyn_cast(element);
        if (comp == null || comp.empty()) {
            return -1;
        }
        for (int i = 0; i < comp.count(); i++) {
            element sub = comp.at(i);
            if (sub.is_filter() && sub.uri().equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    static protected boolean hasFilter(element element, String uri) {
        return indexOfFilter(element, uri) != -1;
    }

    /**
     * Removes the first child whose uri matches the filter's uri, which may be a different object
     * from the filter passed in. The filter must not be null.
     */
    static protected void removeFilter(element element, filter filter) {
        int i = indexOfFilter(element, filter.uri());
        if (i == -1 || !element.is_component()) {
            return;
        }
        component comp = component.dyn_cast(element);
        comp.remove(i);
    }

    /**
     * Holds the per-uri logic. shouldApply decides whether a clip's properties concern the filter.
     * apply writes them and returns whether the filter should end up enabled.
     */
    public static abstract class FilterHandler {
        public FilterHandler(FilterPlugin plugin) {
            mPlugin = plugin;
        }

        public Plugin getPlugin() {
            return mPlugin;
        }

        public abstract boolean shouldApply(Clip2 clip, Properties properties, filter filter);
        public abstract boolean apply(Clip2 clip, Properties properties, filter filter);
        /**
         * Plugin.consume does nothing with properties. The filter is removed only when the clip's
         * element is found and valid.
         */
        public void discardFilter(Clip2 clip, Properties properties, filter filter) {
            consume(properties);
            element element = ClipLookup.findElement(mPlugin.getEngine(), clip.getTag());
            if (element == null || !element.valid()) {
                return;
            }
            removeFilter(element, filter);
        }
        private FilterPlugin mPlugin;
    }

}
