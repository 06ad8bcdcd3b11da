/*
 * Holds one shared WeChat SDK session. init stores the pay request and handler and registers the
 * app id; pay then checks that WeChat is installed and recent enough before sending the request.
 * State set by init stays on the singleton and is reused by pay and by WxEventHandler, which posts
 * SDK responses to handler. Failures are reported to handler as status 200.
 */
package com.valvifen.wallet.thirdpay.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvifen.wallet.thirdpay.model.WXPayReqModel;
import com.valvifen.wallet.util.WalletUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayManager {
    static final String TAG = "c";

    private WXPayReqModel reqModel;
    private IWXAPI wxApi;
    /**
     * Created together with this instance, so the same event handler is returned across init
     * calls.
     */
    private IWXAPIEventHandler eventHandler = new WxEventHandler(this);
    /**
     * Package-private so that WxEventHandler can post responses to it.
     */
    Handler handler;

    private WxPayManager() {

    }

    /**
     * Lets WxPayManagerHolder build the shared instance while the no-argument constructor stays
     * private.
     */
    WxPayManager(byte marker) {
        this();
    }

    public static final WxPayManager getInstance() {
        return WxPayManagerHolder.instance;
    }


    private void sendError(String hint) {
        Message msg = Message.obtain();
        msg.what = 200;
        msg.obj = hint;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public final void init(Context context, WXPayReqModel wxReqModel, Handler wxPayHandler) {
        WalletUtil.logD(TAG, "===== initWXPayHandler =====");
        reqModel = wxReqModel;
        handler = wxPayHandler;
        // The handler is stored first so that this error can reach it. wxApi keeps any value left
        // by an earlier init.
        if (reqModel == null) {
            WalletUtil.logD(TAG, "===== registerWXAPI mWxPayReqModel is null =====");
            sendError("订单异常");
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(context, reqModel.appId);
        if (wxApi.registerApp(reqModel.appId)) {
            WalletUtil.logD(TAG, "===== registerWXAPI =====");
        } else {
            sendError("交易出错");
        }
    }

    public final void pay() {
        if (wxApi == null) {
            sendError("交易出错");
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            sendError("您未安装微信，请使用其他方式支付");
            return;
        }
        // minimum WeChat API level that supports payment
        if (wxApi.getWXAppSupportAPI() < 570425345) {
            sendError("您的微信版本太低，请使用其他方式支付");
            return;
        }
        if (reqModel != null && reqModel.payReq != null) {
            if (!wxApi.sendReq(reqModel.payReq)) {
                sendError("交易出错");
            }
        } else {
            sendError("订单异常");
        }
    }

    public final IWXAPI getApi() {
        return wxApi;
    }

    public final IWXAPIEventHandler getEventHandler() {
        return eventHandler;
    }
}
