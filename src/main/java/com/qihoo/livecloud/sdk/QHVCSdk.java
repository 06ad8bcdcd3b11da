package com.qihoo.livecloud.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.qihoo.livecloud.authentication.QHVCAppAuth;
import com.qihoo.livecloud.tools.DeviceIDUtils;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;

import java.io.File;

/**
 * Entry of the video cloud SDK. init(context) sets the SDK up once for the app: the config (app id
 * = package name, app version, machine id, network type, play-proxy cache folder), the statistics
 * and the app auth context; later calls keep the first config.
 */
public final class QHVCSdk {
    private static final String TAG = "QHVCSdk";
    private static final QHVCSdk sInstance = new QHVCSdk();

    private volatile QHVCSdkConfig mConfig;

    private QHVCSdk() {
    }

    public static QHVCSdk getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mConfig != null || context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        QHVCSdkConfig config = new QHVCSdkConfig();
        config.setAppId(app.getPackageName());
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            config.setAppVersion(info.versionName);
        } catch (Exception e) {
            config.setAppVersion("");
        }
        String machineId = DeviceIDUtils.getIMEI2(app);
        config.setMachineId(machineId);
        config.setUserId(machineId);
        config.setNetworkType(NetUtil.getNetworkTypeName(app));
        File cache = new File(app.getCacheDir(), "localserver");
        cache.mkdirs();
        config.setCacheDir(cache.getAbsolutePath());
        Stats.init(app, null, null);
        Stats.setBid(config.getAppId());
        QHVCAppAuth.getInstance().setContext(app);
        mConfig = config;
        Logger.i(TAG, "init appId=" + config.getAppId() + " version=" + config.getAppVersion());
    }

    /** The config of init; null before init. */
    public QHVCSdkConfig getConfig() {
        return mConfig;
    }
}
