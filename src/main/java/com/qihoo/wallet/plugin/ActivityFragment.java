/*
 * Base fragment whose key and new-intent hooks do nothing by default, plus helpers that pass
 * upgrade and finish requests on to the hosting activity.
 */
package com.qihoo.wallet.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ActivityFragment extends Fragment {

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onNewIntent(Intent intent) {
    }

    /**
     * A detached fragment has a null activity, which fails the instanceof test, so the call is
     * skipped.
     */
    protected void upgradePlugin() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PluginHostActivity) {
            ((PluginHostActivity) activity).upgradePlugin();
        }
    }

    public void finishActivity() {
        Activity activity = getActivity();

        if (null != activity) {
            activity.finish();
        }
    }
}
