/*
 * Splits a WeChat H5 pay URL from the order JSON into the page to open and an optional decoded
 * redirect URL, then opens WXH5PayWebActivity with both. parseUrl must run before launch, because
 * launch reads the two fields that parseUrl sets and does nothing if no pay URL was stored. Parse
 * failures go to the handler as status 200.
 */
package com.valvifen.wallet.thirdpay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvifen.wallet.thirdpay.model.MobilePayModel;
import com.valvifen.wallet.util.ExceptionUtil;
import com.valvifen.wallet.util.WalletUtil;
import com.valvifen.wallet.webview.WXH5PayWebActivity;

import java.net.URLDecoder;

import org.json.JSONObject;

public class WxH5PayHelper {
    private final static String TAG = "b";

    private MobilePayModel payModel;
    private Activity activity;
    private Handler handler;

    /**
     * The pay URL without its redirect_url part; it stays null when parsing fails.
     */
    private String originalPayUrl;
    /**
     * The decoded redirect_url value, or null when the URL carries none.
     */
    private String redirectUrl;

    public WxH5PayHelper(Activity activity, MobilePayModel payModel, Handler handler) {
        this.activity = activity;
        this.payModel = payModel;
        this.handler = handler;
    }

    private void sendError(String hint) {
        Message msg = Message.obtain();
        msg.what = 200;
        msg.obj = hint;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public final void parseUrl() {
        if (payModel == null) {
            sendError("订单异常");
            return;
        }
        String orderData = payModel.data;
        if (TextUtils.isEmpty(orderData)) {
            sendError("订单异常");
            return;
        }
        try {
            JSONObject payData = new JSONObject(orderData);
            String payUrl = payData.optString("url");
            if (TextUtils.isEmpty(payUrl)) {
                sendError("订单异常");
                return;
            }
            if (payUrl.contains("redirect_url")) {
                // The match is looser than the split: a URL containing "redirect_url" without the
                // "&redirect_url=" or "?redirect_url=" prefix gives index -1, substring throws, and
                // the catch reports a trade error.
                int index = payUrl.indexOf("&redirect_url=");
                if (index < 0) {
                    index = payUrl.indexOf("?redirect_url=");
                }
                originalPayUrl = payUrl.substring(0, index);
                // Both prefixes are 14 characters long, so the same offset works for either match.
                // For a URL p&redirect_url=r%2Fs, originalPayUrl is p and redirectUrl is r/s.
                redirectUrl = URLDecoder.decode(payUrl.substring(index + "&redirect_url=".length()));
                WalletUtil.logD(TAG, "===== mOriginalPayUrl -> " + originalPayUrl + " \n ===== mRedirectUrl -> " + redirectUrl);
            } else {
                originalPayUrl = payUrl;
                redirectUrl = null;
            }
        } catch (Exception e) {
            sendError("交易出错");
            WalletUtil.logE(TAG, "===== parse url exception -> " + ExceptionUtil.format(e));
        }
    }

    public final void launch() {
        if (!TextUtils.isEmpty(originalPayUrl)) {
            WXH5PayWebActivity.launch(activity, originalPayUrl, redirectUrl, 19);
        }
    }
}
