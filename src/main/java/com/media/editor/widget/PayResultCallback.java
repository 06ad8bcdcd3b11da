/*
 * Turns a payment result into the JSON text {"stateCode":"<code>","resultMsg":"<msg>"} and passes
 * it to the page's payResult function through the fragment's runJavascript, doing nothing once the
 * fragment's web view is gone.
 */
package com.media.editor.widget;

import com.media.editor.material.pay.PayManager;

/**
 * WebViewFragment 支付结果回调
 */
class PayResultCallback implements PayManager.MaterialPayCallback {
    final WebViewFragment fragment;

    PayResultCallback(WebViewFragment f) {
        this.fragment = f;
    }

    @Override
    public void onPayResult(int resultStateCode, String resultMsg) {
        // 转义后放入 JSON 与 JS 单引号字符串，防止注入脚本
        String safeMsg = String.valueOf(resultMsg)
                .replace("\\", "\\\\\\\\")
                .replace("\"", "\\\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\\\n")
                .replace("\r", "\\\\r");
        // Each escape is doubled because the text is read twice, first by the JS single-quoted
        // literal and then as JSON, so a message's double quote arrives in JSON as \". stateCode
        // is written as a JSON string.
        String result = "{\"stateCode\":\"" + resultStateCode + "\"," +
                "\"resultMsg\":\"" + safeMsg + "\"}";
        if (fragment.webView == null)
            return;
        String js = "payResult('" + result + "')";
        fragment.runJavascript(js);
    }
}
