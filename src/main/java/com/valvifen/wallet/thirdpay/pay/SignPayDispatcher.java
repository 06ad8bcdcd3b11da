/*
 * Converts WeChat withholding orders into the url form or SDK form that PayDispatcher.doPay reads,
 * then hands the rebuilt model to doPay. The bank_code decides the form. WEIXIN_DAIKOU_MOBILE
 * becomes a WEIXIN_SDK order that carries the data object as now_params, and WEIXIN_DAIKOU_WAP
 * becomes a FAC_WEIXIN_WAP order that carries the data url. Status messages use the codes and
 * helpers inherited from PayDispatcher.
 */
package com.valvifen.wallet.thirdpay.pay;

import android.app.Activity;
import android.os.Handler;

import com.valvifen.wallet.QPWalletPlugin;
import com.valvifen.wallet.thirdpay.model.MobilePayModel;
import com.valvifen.wallet.util.ExceptionUtil;
import com.valvifen.wallet.util.WalletUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SignPayDispatcher extends PayDispatcher {
    private static final String TAG = "g";

    /**
     * Rewrites withholding orders into the JSON shape doPay expects, then passes on to doPay
     * unless the order was already signed and paid.
     */
    public static void doSignPay(final Activity activity, MobilePayModel mPayInfo, Handler handler) {
        // Checked here as well because mPayInfo.data is parsed before doPay runs its own check.
        if (activity == null || mPayInfo == null || handler == null) {
            WalletUtil.logE(TAG, "===== doSignPay activity is null -> " + (activity == null) + " mobilePayModel is null -> " + (mPayInfo == null)
                    + " handler is null -> " + (handler == null));
            sendError("交易出错", handler);
            return;
        }
        try {
            JSONObject payJson = new JSONObject(mPayInfo.data);
            if (QPWalletPlugin.isSignedAndPaySuccess(payJson)) {
                // An already paid order ends here, so no further messages follow the success result.
                sendResult(100, "订单支付成功", handler);
                return;
            }
            String bankCode = payJson.optString("bank_code");
            if ("WEIXIN_DAIKOU_MOBILE".equals(bankCode)) {
                JSONObject json = payJson.optJSONObject("data");
                JSONObject temp = new JSONObject();
                temp.put("channel_type", "WEIXIN_SDK");
                // doPay enters the SDK branch only when angent_id is non-empty, so a placeholder
                // value is set alongside channel_type.
                temp.put("angent_id", "WEIXIN_SDK");
                // Stored as a string because doPay parses now_params back into a JSONObject.
                temp.put("now_params", json.toString());
                mPayInfo = new MobilePayModel(temp.toString());
            } else if ("WEIXIN_DAIKOU_WAP".equals(bankCode)) {
                JSONObject json = payJson.optJSONObject("data");
                JSONObject temp = new JSONObject();
                temp.put("channel_type", "FAC_WEIXIN_WAP");
                // Only the url is kept. doPay sends it to WxH5PayHelper, which splits off any
                // redirect_url.
                temp.put("url", json.optString("url"));
                mPayInfo = new MobilePayModel(temp.toString());
            } else {
                sendResult(200, "暂不支持此支付方式", handler);
            }
        } catch (JSONException e) {
            WalletUtil.logE(TAG, "===== doPay Exception -> " + ExceptionUtil.format(e));
            activity.finish();
        }
        doPay(activity, mPayInfo, handler);
    }
}
