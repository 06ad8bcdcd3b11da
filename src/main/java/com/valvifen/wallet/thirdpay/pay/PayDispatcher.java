/*
 * Routes a WeChat payment order to one of three paths, chosen from the JSON in
 * MobilePayModel.data. A FAC_WEIXIN_WAP url goes to WxH5PayHelper, any other url opens
 * WebPayActivity, and a non-empty angent_id with channel WEIXIN_SDK goes to the native SDK through
 * WxPayManager. Errors found before the data is parsed are sent to the handler as status 200.
 * Parameter errors found after parsing show a Toast and finish the activity. sendResult and
 * sendError are shared with SignPayDispatcher.
 */
package com.valvifen.wallet.thirdpay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvifen.wallet.thirdpay.model.MobilePayModel;
import com.valvifen.wallet.thirdpay.model.WXPayReqModel;
import com.valvifen.wallet.util.ExceptionUtil;
import com.valvifen.wallet.util.WalletUtil;
import com.valvifen.wallet.webview.WebPayActivity;

import org.json.JSONObject;

public class PayDispatcher {
    private static final String TAG = "f";

    static void sendResult(int status, Object detail, Handler handler) {
        Message msg = Message.obtain();
        msg.what = status;
        msg.obj = detail;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public static void doPay(final Activity activity, final MobilePayModel mPayInfo, final Handler handler) {
        // All three are needed later. When handler is the null one, sendError drops the message,
        // so the failure is only logged.
        if (activity == null || mPayInfo == null || handler == null) {
            WalletUtil.logE(TAG, "===== doPay activity is null -> " + (activity == null) + " mobilePayModel is null -> " + (mPayInfo == null)
                    + " handler is null -> " + (handler == null));
            sendError("交易出错", handler);
            return;
        }
        // Checked before the order is read, so every path below, the web ones included, requires
        // WeChat to be installed.
        if (!WalletUtil.isWeixinInstalled(activity)) {
            WalletUtil.logE(TAG, "===== weixin is not installed =====");
            sendError("您未安装微信，请使用其他方式支付", handler);
            return;
        }
        try {
            String orderData = mPayInfo.data;
            if (TextUtils.isEmpty(orderData)) {
                WalletUtil.logE(TAG, "===== doPay orderData is empty =====");
                sendError("订单异常", handler);
                return;
            }
            WalletUtil.logD(TAG, "===== doPay orderData -> " + orderData);
            JSONObject payData = new JSONObject(orderData);
            String channelType = payData.optString("channel_type");
            String bankTradeNo = payData.optString("bank_trade_code");
            String innerTradeNo = payData.optString("inner_trade_code");
            String agentId = payData.optString("angent_id");
            String nowParams = payData.optString("now_params");
            // The url key takes precedence, so an order that has both url and angent_id never
            // reaches the SDK branch.
            if (payData.has("url")) {
                if ("FAC_WEIXIN_WAP".equals(channelType)) {
                    WalletUtil.logD(TAG, "===== callOriginalH5Pay =====");
                    WxH5PayHelper helper = new WxH5PayHelper(activity, mPayInfo, handler);
                    // parseUrl splits off any redirect_url, and launch then opens the page only if
                    // a pay URL was found. The helper reports its own failures.
                    helper.parseUrl();
                    helper.launch();
                    return;
                }
                String url = payData.optString("url");
                if (TextUtils.isEmpty(url)) {
                    WalletUtil.logE(TAG, "===== doPay payUrl is empty =====");
                    sendError("订单异常", handler);
                    return;
                }
                WalletUtil.logD(TAG, "===== WXPayByWXWap =====");
                // No message goes to the handler on this path.
                WebPayActivity.start(activity, "微信支付", url, 20);
                return;
            }
            if (!TextUtils.isEmpty(agentId)) {
                if ("WEIXIN_SDK".equals(channelType)) {
                    // now_params holds the WeChat pay request as a JSON string. optString gives an
                    // empty string when the key is absent, so new JSONObject throws and control
                    // lands in the catch.
                    JSONObject paramsJson = new JSONObject(nowParams);
                    WXPayReqModel wxPayRequest = new WXPayReqModel(paramsJson);
                    WalletUtil.logD(TAG, "===== callOriginalPay =====");
                    // init must run before pay, because pay uses the API object and request that
                    // init stores. The SDK result later reaches the handler through
                    // WxEventHandler.
                    WxPayManager.getInstance().init(activity.getApplicationContext(), wxPayRequest, handler);
                    WxPayManager.getInstance().pay();
                } else {
                    Toast.makeText(activity, "交易参数错误[" + channelType + "]", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                return;
            }
            Toast.makeText(activity, "交易参数错误", Toast.LENGTH_SHORT).show();
            activity.finish();
        } catch (Exception e) {
            // Exceptions only log and finish the activity; no status message is sent.
            WalletUtil.logE(TAG, "===== doPay Exception -> " + ExceptionUtil.format(e));
            activity.finish();
        }
    }

    /**
     * Same as sendResult with status 200.
     */
    static void sendError(String hint, Handler handler) {
        Message msg = Message.obtain();
        msg.what = 200;
        msg.obj = hint;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
