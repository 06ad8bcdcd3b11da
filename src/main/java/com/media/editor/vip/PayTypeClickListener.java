/*
 * Click handler for one payment-option row. It first asks AppUtil whether the option's payment app
 * package is installed; if not, it shows a please-install toast naming the option and stops.
 * Otherwise it reports the row position to the adapter's selection listener, if one is set.
 */
package com.media.editor.vip;

import android.app.Activity;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AppUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class PayTypeClickListner implements View.OnClickListener{
    final PayTypeAdapter adapter;
    final PayType payType;
    final int position;
    PayTypeClickListner(PayTypeAdapter adapter, PayType payType, int position) {
        this.adapter = adapter;
        this.payType = payType;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // The adapter's context is cast to Activity, so the adapter must have been created with an
        // Activity.
        if (!AppUtil.checkAppInstalled((Activity) adapter.context,payType.getPayPackage())) {
            // the toast uses the pay type name without its last two characters
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.please_install)
                    +payType.getName().substring(0,payType.getName().length()-2)
                    +ResourceUtil.getString(R.string.than_payfor));
            return;
        }
        if (adapter.listener != null) {
            adapter.listener.onPayTypeSelected(position);
        }
    }
}
