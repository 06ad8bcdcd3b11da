/*
 * Builds launch Intents aimed at a given launcher activity class and starts them from an Activity,
 * a Context or a Fragment, with or without a request code. Every Intent carries one extras Bundle
 * holding the plugin name, the target and the caller's args under fixed keys, and the launched
 * activity must read them back with the same keys. getIntentResult builds exactly the same Intent
 * as getIntent, and the launchResult methods differ only in which of the two they call.
 */
package com.qihoo.wallet.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 用于从Host程序启动Plugin
 */
@SuppressWarnings("unchecked")
public final class Host {

    /**
     * The args Bundle is nested whole under its own key rather than merged into the extras, so its
     * entries never clash with the plugin name or target keys.
     */
    public static Intent getIntent(Context context, Class launcherCls,
                                   String pluginName, String target, Bundle args) {
        Intent intent = new Intent(context, launcherCls);
        Bundle bundle = new Bundle();
        bundle.putString("key.plugin.name", pluginName);
        bundle.putString("key.target", target);
        bundle.putBundle("key.args", args);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent getIntentResult(Context context, Class launcherCls,
                                         String pluginName, String target, Bundle args) {
        Intent intent = new Intent(context, launcherCls);
        Bundle bundle = new Bundle();
        bundle.putString("key.plugin.name", pluginName);
        bundle.putString("key.target", target);
        bundle.putBundle("key.args", args);
        intent.putExtras(bundle);
        return intent;
    }

    public static void launch(Activity context, Class launcherCls,
                              String pluginName, String target, Bundle args, int requestCode) {
        context.startActivityForResult(
                getIntent(context, launcherCls, pluginName, target, args), requestCode);
    }

    public static void launch(Context context, Class launcherCls,
                              String pluginName, String target, Bundle args) {
        context.startActivity(getIntent(context, launcherCls, pluginName, target, args));
    }

    /**
     * Precondition: the fragment must be attached, because its activity supplies the Intent's
     * package context.
     */
    public static void launch(Fragment context, Class launcherCls,
                              String pluginName, String target, Bundle args) {
        context.startActivity(getIntent(context.getActivity(), launcherCls, pluginName, target, args));
    }

    public static void launch(Fragment context, Class launcherCls,
                              String pluginName, String target, Bundle args, int requestCode) {
        // The activity is started through the fragment, so the result for requestCode comes back
        // to this fragment's onActivityResult.
        context.startActivityForResult(getIntent(context.getActivity(), launcherCls, pluginName, target, args), requestCode);
    }

    /**
     * Here the parameter named context is the launcher class, and with no request code no result
     * is returned.
     */
    public static void launchResult(Fragment fragment, Class context,
                                    String pluginName, String target, Bundle args) {
        fragment.startActivity(getIntentResult(fragment.getActivity(), context, pluginName, target, args));
    }

    public static void launchResult(Fragment fragment, Class launcherCls,
                                    String pluginName, String target, Bundle args, int requestCode) {
        fragment.startActivityForResult(getIntentResult(fragment.getActivity(), launcherCls, pluginName, target, args), requestCode);
    }
}
