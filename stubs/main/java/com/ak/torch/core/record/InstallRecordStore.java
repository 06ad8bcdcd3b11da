package com.ak.torch.core.record;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.record.InstallRecordStore), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class InstallRecordStore {
    private static final Map<String, JSONObject> RECORDS = new HashMap<>();

    public static synchronized void save(InstallRecord record) {
        RECORDS.put(record.packageName, record.toJson());
    }

    public static synchronized Map<String, JSONObject> getAll() {
        return new HashMap<>(RECORDS);
    }

    public static synchronized void removeAll(Set<String> packageNames) {
        for (String name : packageNames) {
            RECORDS.remove(name);
        }
    }
}
