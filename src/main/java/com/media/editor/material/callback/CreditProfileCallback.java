package com.media.editor.material.callback;

import com.media.editor.homepage.bean.CreditProfileBean;

/**
 * The user's credit profile, or why it could not be loaded.
 */
public interface CreditProfileCallback {

    void onCreditProfileInfSuccess(CreditProfileBean profile);

    void onCreditProfileInfFailure(int errCode, String errMsg);
}
