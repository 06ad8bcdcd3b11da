/*
 * Credit-loss callback that hands each loss notification to the fragment's dealBack handling,
 * adding no logic of its own.
 */
package com.media.editor.simpleEdit;

import com.media.editor.homepage.credit.CreditManager;

class CreditLossCallback implements CreditManager.CreditLossListener {
    final Fragment_MultiJoint fragment;

    CreditLossCallback(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void creditLoss() {
        fragment.dealBack();
    }
}
