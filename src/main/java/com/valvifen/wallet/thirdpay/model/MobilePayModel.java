package com.valvifen.wallet.thirdpay.model;

/**
 * The order of a mobile payment as the cashier server answered it: a JSON string (channel_type,
 * url, angent_id, now_params, bank_code …) read by PayDispatcher and AlipayPayHelper.
 */
public class MobilePayModel {
    public final String data;

    public MobilePayModel(String data) {
        this.data = data;
    }
}
