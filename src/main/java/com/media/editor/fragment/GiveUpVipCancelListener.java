package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

/**
 * "You gave up becoming VIP" dismissed: the user stays in the editor (the dialog closes itself),
 * and the next give-up event may show it again.
 */
class GiveUpVipCancelListener implements View.OnClickListener {
    final EditFragment fragment;

    GiveUpVipCancelListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.giveUpVipDialog = null;
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_give_up_become_vip_cancel");
    }
}
