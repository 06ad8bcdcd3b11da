package com.media.editor.material.callback;

import com.media.editor.homepage.bean.CreditIncreaseBean;

/**
 * Result of asking the server to add credit points.
 */
public interface CreditCallback {

    void onCreditIncreaseSuccess(CreditIncreaseBean data);

    void onCreditIncreaseFailure(int errCode, String errMsg);
}
