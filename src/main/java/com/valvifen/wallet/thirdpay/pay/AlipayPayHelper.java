/*
 * Runs Alipay payments and reports each outcome to the caller's Handler as a Message whose what is
 * a status code and whose obj is a hint string. payWithModel handles orders that are already
 * signed and paid, as well as withholding orders opened through ZFBDaiKou. payWithOrderString runs
 * the Alipay SDK with an order string and maps its resultStatus onto the same codes: 100 success,
 * 200 failure, 300 cancel or repeat, and 600 result not yet known. Both methods catch any
 * exception and report 200.
 */
package com.valvifen.wallet.thirdpay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valvifen.wallet.QPWalletPlugin;
import com.valvifen.wallet.daikou.ZFBDaiKou;
import com.valvifen.wallet.thirdpay.model.AliPayResult;
import com.valvifen.wallet.thirdpay.model.MobilePayModel;
import com.valvifen.wallet.util.ExceptionUtil;
import com.valvifen.wallet.util.WalletUtil;

import java.util.Map;

import org.json.JSONObject;

public class AlipayPayHelper {

    private static final String TAG = "a";

    /**
     * The message is dropped when handler is null, so a caller that passes no handler gets no
     * result at all.
     */
    private static void sendResult(int status, Object detail, Handler handler) {
        Message msg = Message.obtain();
        msg.what = status;
        msg.obj = detail;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public static void payWithModel(Activity context, final MobilePayModel mPayInfo, final Handler handler) {
        try {
            JSONObject payJson = new JSONObject(mPayInfo.data);
            if (QPWalletPlugin.isSignedAndPaySuccess(payJson)) {
                sendResult(100, "订单支付成功", handler);
            } else {
                String bankCode = payJson.optString("bank_code");
                if ("ZFB_DAIKOU".equals(bankCode)) {
                    JSONObject json = payJson.optJSONObject("data");
                    String url = json.optString("url");
                    // The withholding flow is only launched here, so the outcome is reported as
                    // 600 rather than success. A missing data object throws and ends in the catch
                    // with 200.
                    new ZFBDaiKou(context).doDaikou(url);
                    sendResult(600, "支付结果未知", handler);
                } else {
                    sendResult(200, "暂不支持该渠道", handler);
                }
            }
        } catch (Exception ex) {
            WalletUtil.logE(TAG, "===== pay Exception -> " + ExceptionUtil.format(ex));
            sendResult(200, "数据错误", handler);
        }
    }

    public static void payWithOrderString(Activity context, String orderString, final Handler handler) {
        try {
            PayTask alipay = new PayTask(context);
            // payV2 returns only when the Alipay flow ends, so this call blocks the calling thread
            // until then.
            Map<String, String> result = alipay.payV2(orderString, true);
            AliPayResult aliPayResult = new AliPayResult(result);
            String resultStatus = aliPayResult.getResultStatus();
            WalletUtil.logD(TAG, "===== pay resultStatus -> " + resultStatus);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                sendResult(100, "订单支付成功", handler);
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                // "8000"代表支付结果正在确认中
                if (TextUtils.equals(resultStatus, "8000")) {
                    sendResult(600, "支付结果确认中", handler);
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    sendResult(200, "订单支付失败", handler);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    sendResult(300, "用户中途取消", handler);
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    sendResult(200, "网络连接出错", handler);
                } else if (TextUtils.equals(resultStatus, "5000")) {
                    sendResult(300, "重复请求", handler);
                } else if (TextUtils.equals(resultStatus, "6004")) {
                    sendResult(600, "支付结果未知", handler);
                } else {
                    // Any status not matched above is treated as failure, including a null one,
                    // since TextUtils.equals(null, "9000") is false.
                    sendResult(200, "订单支付失败", handler);
                }
            }
        } catch (Exception ex) {
            WalletUtil.logE(TAG, "===== pay Exception -> " + ExceptionUtil.format(ex));
            sendResult(200, "请先打开支付宝", handler);
        }
    }
}
