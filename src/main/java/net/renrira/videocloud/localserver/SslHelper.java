package net.renrira.videocloud.localserver;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * The play proxy's SSL support: on ARM devices the proxy loads its SSL library from the plugin
 * folder, which is named here; x86 builds have it built in.
 */
public final class SslHelper {
    private SslHelper() {
    }

    public static boolean isX86() {
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
        return abi != null && abi.startsWith("x86");
    }

    /** files/livecloud/plugins/ssl, made when missing. */
    public static String getPluginDir(Context context) {
        File dir = new File(new File(new File(context.getFilesDir(), "livecloud"), "plugins"), "ssl");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
