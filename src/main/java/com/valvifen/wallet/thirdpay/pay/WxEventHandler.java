/*
 * Receives WeChat SDK responses and turns each errCode into a status Message for the handler held
 * by WxPayManager: 100 on success, 300 on user cancel, and 200 otherwise.
 */
package com.valvifen.wallet.thirdpay.pay;

import android.os.Message;
import android.text.TextUtils;

import com.valvifen.wallet.util.WalletUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

final class WxEventHandler implements IWXAPIEventHandler {

    private WxPayManager wxPayManager;

    WxEventHandler(WxPayManager wxPayManager) {
        this.wxPayManager = wxPayManager;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // do nothing
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WalletUtil.logD(WxPayManager.TAG, "===== mWxEventHandler onResp result code -> " + baseResp.errCode);
        Message msg = Message.obtain();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg.what = 100;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg.what = 300;
                break;
            case BaseResp.ErrCode.ERR_COMM:
                msg.what = 200;
                msg.obj = baseResp.errStr;
                break;
            default:
                msg.what = 200;
                // Other codes carry errStr, or a generic hint when errStr is empty. ERR_COMM above
                // passes errStr as it is, even when it is null.
                msg.obj = TextUtils.isEmpty(baseResp.errStr) ? "交易出错" : baseResp.errStr;
                break;
        }
        // The handler is read at response time, so it is whichever one the most recent init call
        // stored.
        if (wxPayManager.handler != null) {
            wxPayManager.handler.sendMessage(msg);
        }
    }
}
