package com.ak.torch.download.extend;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ad ids per downloaded package: which ads asked for the same app, so every one of them hears
 * about its download and install.
 */
final class AdIdSets {
    private final Map<String, Set<String>> sets = new ConcurrentHashMap<>();

    void add(String packageName, String adId) {
        if (packageName == null || adId == null) {
            return;
        }
        Set<String> ids = sets.get(packageName);
        if (ids == null) {
            ids = Collections.synchronizedSet(new HashSet<String>());
            sets.put(packageName, ids);
        }
        ids.add(adId);
    }

    Set<String> get(String packageName) {
        if (packageName == null) {
            return Collections.emptySet();
        }
        Set<String> ids = sets.get(packageName);
        return ids == null ? Collections.<String>emptySet() : new HashSet<>(ids);
    }

    void remove(String packageName) {
        if (packageName != null) {
            sets.remove(packageName);
        }
    }
}
