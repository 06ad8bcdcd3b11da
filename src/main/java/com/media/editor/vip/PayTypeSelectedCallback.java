package com.media.editor.vip;

/**
 * A row picked in the pay type popup: index 0 is Alipay, 1 WeChat (the order refreshPayTypes
 * builds). The bottom bar shows the picked type and the popup closes.
 */
class PayTypeSelectedCallback implements PayTypeAdapter.OnPayTypeSelectedListener {
    final VipFragment vipFragment;

    PayTypeSelectedCallback(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onPayTypeSelected(int index) {
        vipFragment.onPayTypeSelected(index);
    }
}
