package com.ak.torch.download.extend;

import com.ak.torch.base.bean.AdBean;

/**
 * One pending install of a downloaded app: where it came from (3: found again on start), its ad
 * and the APK's MD5.
 */
final class InstallTask {
    final int source;
    final AdBean bean;
    final String md5;

    private InstallTask(int source, AdBean bean, String md5) {
        this.source = source;
        this.bean = bean;
        this.md5 = md5;
    }

    static InstallTask create(int source, AdBean bean, String md5) {
        return new InstallTask(source, bean, md5);
    }
}
