package com.qihoo.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.wallet.plugin.Host;
import com.qihoo.wallet.plugin.HostActivity;

/**
 * Entry of the wallet / credit centre: opens a page of the wallet plugin in HostActivity, which
 * downloads and installs the plugin first when it is missing.
 */
public class QihooPayWalletPlugin {
    /** Plugin package the host loads, and the fragment of the plugin that shows a page. */
    static final String PLUGIN_NAME = "com.qihoo.wallet.plugin";
    static final String ENTRY_TARGET = "com.qihoo.wallet.plugin.EntryFragment";

    /**
     * @param page       page of the plugin (e.g. 3: credit centre)
     * @param sdkVersion version of the plugin interface the host speaks
     * @param extra      page argument (may be empty)
     * @param fullScreen whether the page takes the whole screen (otherwise translucent)
     */
    public static void launchPage(Context context, int page, int sdkVersion, String extra, boolean fullScreen) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("sdk_version", sdkVersion);
        args.putString("extra", extra);
        Class<?> launcher = fullScreen ? HostActivity.class : HostActivity.Translucent.class;
        Intent intent = Host.getIntent(context, launcher, PLUGIN_NAME, ENTRY_TARGET, args);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
