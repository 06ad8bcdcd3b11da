package com.media.editor.homepage;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.util.PreferenceUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Names of the publish platforms the user has bound, kept in memory and saved to preferences
 * so a first-time binding can be told from a refresh.
 */
public class PlatformBindingStore {
    private static final String PREF_FILE = "platform_binding";
    private static final String KEY_BOUND = "KEY_BOUND_PLATFORMS";
    private static PlatformBindingStore instance;

    private final Set<String> bound = new LinkedHashSet<>();

    private PlatformBindingStore() {
        reload();
    }

    public static synchronized PlatformBindingStore getInstance() {
        if (instance == null) {
            instance = new PlatformBindingStore();
        }
        return instance;
    }

    public synchronized boolean isBound(String platform) {
        return platform != null && bound.contains(platform);
    }

    public synchronized void setBound(String platform, boolean isBound) {
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        if (isBound) {
            bound.add(platform);
        } else {
            bound.remove(platform);
        }
        save();
    }

    public void removeBound(String platform) {
        setBound(platform, false);
    }

    /**
     * Reads the saved set again, e.g. after another screen changed a binding.
     */
    public synchronized void reload() {
        bound.clear();
        Object saved = PreferenceUtil.getPreference(MediaApplication.getAppContext(), PREF_FILE, KEY_BOUND, "");
        if (saved instanceof String && !TextUtils.isEmpty((String) saved)) {
            for (String name : ((String) saved).split(",")) {
                if (!name.isEmpty()) {
                    bound.add(name);
                }
            }
        }
    }

    private void save() {
        PreferenceUtil.savePreference(MediaApplication.getAppContext(), PREF_FILE, KEY_BOUND, TextUtils.join(",", bound));
    }
}
