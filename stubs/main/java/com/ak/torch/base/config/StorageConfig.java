package com.ak.torch.base.config;

import com.ak.base.env.AppEnv;

import java.io.File;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.config.StorageConfig), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class StorageConfig {
    public static String getDownloadDir() {
        File dir = AppEnv.getContext().getExternalFilesDir("torch_download");
        if (dir == null) {
            dir = new File(AppEnv.getContext().getFilesDir(), "torch_download");
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getCacheDir() {
        return AppEnv.getContext().getCacheDir().getAbsolutePath() + File.separator;
    }
}
