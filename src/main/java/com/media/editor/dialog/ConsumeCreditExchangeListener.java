/*
 * Handles the exchange tap. With no network it shows a toast and leaves the dialog open. Otherwise
 * it sends the inverted checkbox state to the dialog's listener, stores the same value through
 * LoginManager2, and dismisses the dialog.
 */
package com.media.editor.dialog;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class ConsumeCreditExchangeListener implements View.OnClickListener {

    final ConsumeCreditDialog dialog;

    ConsumeCreditExchangeListener(ConsumeCreditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.check_net));
            return;
        }
        // An unchecked box yields true both for the callback and for the stored setting.
        boolean checked = dialog.checkBox.isChecked();
        if (dialog.listener != null) {
            dialog.listener.exchange(!checked);
        }
        LoginManager2.getInstance().setCreditExchangeRemind(!checked);

        dialog.dismissDialog();
    }
}
