/*
 * Market-button handler of the wait dialog: it dismisses the dialog and stores true under
 * KEY_MARKET plus the app version code, so the flag is kept per version. It then opens the app
 * market.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.util.DeviceUtils2;
import com.media.editor.util.MarketUtil;
import com.media.editor.util.PreferenceUtil;

class MarketClickListener implements View.OnClickListener {
    final ComposeFragment owner;

    MarketClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.waitDialog.dismiss();
        PreferenceUtil.put(owner.getContext(),"KEY_MARKET" + DeviceUtils2.getAppVersionCode(MediaApplication.getAppContext()), true);
        MarketUtil.jumpToMarket(owner.getContext());
    }
}
