package com.valvifen.wallet;

import org.json.JSONObject;

/**
 * Answers of the wallet cashier server.
 */
public class QPWalletPlugin {
    /**
     * True when the answer says the auto-pay contract is signed and the first payment has already
     * been made (pay_status "SUCCESS"), so no pay SDK needs to run.
     */
    public static boolean isSignedAndPaySuccess(JSONObject payJson) {
        if (payJson == null) {
            return false;
        }
        return "SUCCESS".equalsIgnoreCase(payJson.optString("pay_status"))
                && "SUCCESS".equalsIgnoreCase(payJson.optString("sign_status"));
    }
}
