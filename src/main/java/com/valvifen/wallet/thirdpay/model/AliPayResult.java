package com.valvifen.wallet.thirdpay.model;

import java.util.Map;

/**
 * Result map of the Alipay SDK's payV2: resultStatus (9000 paid, 8000/6004 pending, 4000 failed,
 * 6001 cancelled …), result and memo.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
