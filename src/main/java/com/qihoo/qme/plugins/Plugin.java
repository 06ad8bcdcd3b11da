/*
 * Base for every plugin: identity, type, served uris, display text, parameter specs and an editor
 * entry point. The context is reached through the registry that built the plugin. The engine comes
 * from that context unless the private field is set. Defaults give one uri equal to the id,
 * identity localization, and every uri available and unlocked.
 */
package com.qihoo.qme.plugins;

import androidx.fragment.app.Fragment;

import com.qihoo.qme.clip.Clip2;
import androidx.fragment.app.DialogFragment;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.biz.Player;

import java.util.List;

public abstract class Plugin {
    private engine engine = null;

    public enum Type { FILTER, TRANSITION, UTIL, BATCH, APP }

    /**
     * Non-static inner class, so each spec is created from inside a Plugin method. min and max
     * bound a numeric value, and defaultValue is kept as text.
     */
    public class ParamSpec {
        public String name;
        public Class<?> type;
        public double min;
        public double max;
        public String defaultValue;
    }

    public Plugin(PluginRegistry registry) {
        mRegistry = registry;
    }

    public abstract String getId();

    public abstract Type getType();

    /**
     * Returns null until PluginRegistry.init has stored a context.
     */
    public PluginContext getContext() {
        return mRegistry.getContext();
    }

    /**
     * The cached engine takes priority; otherwise the context's engine is returned, which
     * PluginContext.getEngine gives as null.
     */
    public engine getEngine() {
        if (engine != null) {
            return engine;
        }

        PluginContext context = getContext();
        return context.getEngine();
    }

    /**
     * One uri equal to the id; filter plugins override this with their filter uris.
     */
    public String[] getUris() {
        return new String[] {getId()};
    }

    public abstract String getTitle();

    public String localize(String name) {
        return name;
    }

    public DialogFragment createPanel(String uri) {
        return null;
    }

    public abstract void showEditor(Fragment fragment, String uri, Clip2 Clip, Object... extra);

    public abstract List<ParamSpec> getParams(String uri);

    public boolean isAvailable(String uri) {
        return true;
    }

    public boolean isLocked(String uri) {
        return false;
    }

    protected Player getPlayer() {
        return getContext().getPlayer();
    }

    protected String resolveName(String name) {
        return name;
    }

    protected static void consume(Object object) {

    }

    public void release() {
    }

    private PluginRegistry mRegistry;
}
