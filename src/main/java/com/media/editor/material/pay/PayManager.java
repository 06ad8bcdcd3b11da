package com.media.editor.material.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.wallet.plugin.Host;
import com.qihoo.wallet.plugin.HostResultActivity;

import org.json.JSONObject;

import common.logger.Logger2;

/**
 * 支付管理：把服务端下的订单交给钱包收银台（插件宿主 HostResultActivity），
 * 收银台的结果经 onActivityResult(8100/8101) 回到 handlePayResult。
 */
public class PayManager {
    private static final String TAG = "PayManager";

    /** 单次购买 / 连续包月（代扣）的请求码，MainActivity、VipFragment、WebViewFragment 按它们分发结果 */
    public static final int REQUEST_PAY = 8100;
    public static final int REQUEST_PAY_CONTINUE = 8101;

    /** onPayResult 的状态码：已付款待确认、失败、用户取消 */
    public static final int STATE_WAIT_CONFIRM = 100;
    public static final int STATE_FAIL = 200;
    public static final int STATE_CANCEL = 300;

    /** 收银台所在的钱包插件与页面 */
    static final String PLUGIN_NAME = "com.qihoo.wallet.plugin";
    static final String PAY_TARGET = "com.qihoo.wallet.plugin.EntryFragment";
    static final int PAGE_CASHIER = 1;

    public interface MaterialPayCallback {
        void onPayResult(int resultStateCode, String resultMsg);
    }

    /**
     * @param orderResult      下单接口的应答（JSON，订单在 data 中）
     * @param payType          0 支付宝，1 微信
     * @param useContinuePrice 连续包月价格（走代扣，结果请求码 8101）
     */
    public static void startPay(Activity activity, String orderResult, int payType, boolean useContinuePrice) {
        if (activity == null || TextUtils.isEmpty(orderResult)) {
            Logger2.e(TAG, "startPay: no activity or empty order");
            return;
        }
        String order = orderResult;
        try {
            JSONObject json = new JSONObject(orderResult);
            if (json.has("data")) {
                order = json.optString("data");
            }
        } catch (Exception e) {
            // 应答本身就是订单串
        }
        Bundle args = new Bundle();
        args.putInt("page", PAGE_CASHIER);
        args.putString("extra", order);
        args.putInt("pay_type", payType);
        args.putBoolean("continue", useContinuePrice);
        Logger2.i(TAG, "startPay payType=" + payType + " continue=" + useContinuePrice);
        Host.launch(activity, HostResultActivity.Translucent.class, PLUGIN_NAME, PAY_TARGET, args,
                useContinuePrice ? REQUEST_PAY_CONTINUE : REQUEST_PAY);
    }

    /**
     * 解析收银台返回的结果（extras 中的 pay_status / pay_msg），映射为 100/200/300。
     * 付款成功只代表“待确认”，会员状态仍以服务端为准。
     */
    public static void handlePayResult(Bundle extras, MaterialPayCallback callback) {
        if (callback == null) {
            return;
        }
        String status = extras == null ? null : extras.getString("pay_status");
        String msg = extras == null ? null : extras.getString("pay_msg");
        Logger2.i(TAG, "handlePayResult status=" + status + " msg=" + msg);
        if ("SUCCESS".equalsIgnoreCase(status)) {
            callback.onPayResult(STATE_WAIT_CONFIRM, msg);
        } else if ("CANCEL".equalsIgnoreCase(status)) {
            callback.onPayResult(STATE_CANCEL, msg);
        } else {
            callback.onPayResult(STATE_FAIL, msg);
        }
    }
}
