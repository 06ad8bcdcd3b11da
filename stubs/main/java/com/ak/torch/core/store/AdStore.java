package com.ak.torch.core.store;

import com.ak.torch.base.bean.AdBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.store.AdStore), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class AdStore {
    private static final Map<String, AdBean> ADS = new ConcurrentHashMap<>();

    public static AdBean load(String id) {
        return id == null ? null : ADS.get(id);
    }

    public static void save(AdBean bean) {
        if (bean != null && bean.getId() != null) {
            ADS.put(bean.getId(), bean);
        }
    }
}
