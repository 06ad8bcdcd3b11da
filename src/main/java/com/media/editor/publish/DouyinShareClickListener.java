/*
 * Share-button handler of the wait dialog: it dismisses the dialog and saves a bundled image under
 * a fixed file name. It then launches the app with the package name below if one is found, sets
 * the notify preference and records the encourage statistic.
 */
package com.media.editor.publish;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.PreferenceUtil;

import java.util.HashMap;

class DouyinShareClickListener implements View.OnClickListener {
    final ComposeFragment owner;

    DouyinShareClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.waitDialog.dismiss();
        boolean saveSuccess = owner.saveAssetImage("douyin_share_img.jpg");
        Log.d("ssssss","saveSuccess:" + saveSuccess);
        Intent i = MediaApplication.getAppContext()
                .getPackageManager().getLaunchIntentForPackage("com.ss.android.ugc.aweme");
        // getLaunchIntentForPackage returns null when that package is not installed; then nothing
        // starts, but the preference and statistic are still written.
        if (i != null && owner != null && owner.getActivity() != null) {
            owner.startActivity(i);
        }
        PreferenceUtil.put(owner.getContext(), "KEY_DY_NOTIFY", true);
        if (owner.getContext() != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            // compose_time is launchCount plus one, so a launchCount of 2 reports "3".
            params.put("compose_time",(owner.launchCount + 1)+"");
            params.put("like_time", "0");
            params.put("showType", "2");
            StatisticsHelper.recordEvent(owner.getContext(),
                    "qhme_encourage_num", params);
        }
    }
}
