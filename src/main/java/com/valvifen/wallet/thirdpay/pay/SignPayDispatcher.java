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
     * Rewrites withholding orders into the JSON shape doPay expects, then always passes on to
     * doPay.
     */
    public static void doSignPay(final Activity activity, MobilePayModel mPayInfo, Handler handler) {
        if (activity == null || mPayInfo == null || handler == null) {
            WalletUtil.logE(TAG, "===== doSignPay activity is null -> " + (activity == null) + " mobilePayModel is null -> " + (mPayInfo == null)
                    + " handler is null -> " + (handler == null));
            sendError("交易出错", handler);
            return;
        }
        try {
            JSONObject payJson = new JSONObject(mPayInfo.data);
            if (QPWalletPlugin.isSignedAndPaySuccess(payJson)) {
                // No return follows, so a success result can be followed by further messages from
                // the branches below and from doPay.
                sendResult(100, "订单支付成功", handler);
            }
            String bankCode = payJson.optString("bank_code");
            if ("WEIXIN_DAIKOU_MOBILE".equals(bankCode)) {
                JSONObject json = payJson.optJSONObject("data");
                JSONObject temp = new JSONObject();
                temp.put("channel_type", "WEIXIN_SDK");
                temp.put("angent_id", "WEIXIN_SDK");
                // The keys match what doPay reads for the WeChat SDK route, so the data object
                // becomes now_params.
                temp.put("now_params", json.toString());
                mPayInfo = new MobilePayModel(temp.toString());
            } else if ("WEIXIN_DAIKOU_WAP".equals(bankCode)) {
                JSONObject json = payJson.optJSONObject("data");
                JSONObject temp = new JSONObject();
                temp.put("channel_type", "FAC_WEIXIN_WAP");
                temp.put("url", json.optString("url"));
                mPayInfo = new MobilePayModel(temp.toString());
            } else {
                // Unsupported codes still fall through to doPay with the original model, which can
                // add its own messages.
                sendResult(200, "暂不支持此支付方式", handler);
            }
        } catch (JSONException e) {
            WalletUtil.logE(TAG, "===== doPay Exception -> " + ExceptionUtil.format(e));
            // After a parse failure the activity is finished but doPay still runs with the
            // original model.
            activity.finish();
        }
        doPay(activity, mPayInfo, handler);
    }
}
