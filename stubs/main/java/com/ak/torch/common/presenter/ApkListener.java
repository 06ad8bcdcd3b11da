package com.ak.torch.common.presenter;

import java.util.Set;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.common.presenter.ApkListener), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public interface ApkListener {
    void onApkDownloadStart(Set<String> adIds);

    void onApkDownloadProgress(Set<String> adIds, int progress);

    void onApkDownloadPaused(Set<String> adIds);

    void onApkDownloadCanceled(Set<String> adIds);

    void onApkDownloadFailed(Set<String> adIds);

    void onApkDownloadCompleted(Set<String> adIds);

    void onApkInstalled(Set<String> adIds);

    void onApkNameChanged(Set<String> adIds, String name);
}
