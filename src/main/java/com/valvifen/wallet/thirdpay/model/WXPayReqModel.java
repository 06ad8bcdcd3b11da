package com.valvifen.wallet.thirdpay.model;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

/**
 * WeChat SDK payment request built from the order's now_params (appid, partnerid, prepayid,
 * package, noncestr, timestamp, sign).
 */
public class WXPayReqModel {
    public final String appId;
    public final PayReq payReq;

    public WXPayReqModel(JSONObject params) {
        appId = params.optString("appid");
        payReq = new PayReq();
        payReq.appId = appId;
        payReq.partnerId = params.optString("partnerid");
        payReq.prepayId = params.optString("prepayid");
        payReq.packageValue = params.optString("package", "Sign=WXPay");
        payReq.nonceStr = params.optString("noncestr");
        payReq.timeStamp = params.optString("timestamp");
        payReq.sign = params.optString("sign");
    }
}
