package com.solradex.wukongtv.module.agreement;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.login.R;

/**
 * Consent line of the register screen: a check box (agreement_check) and the agreement title
 * (agreement_text), which opens the agreement (onAgreementClick).
 */
public abstract class AgreementView {
    protected final View view;
    private CheckBox checkBox;
    private TextView textView;

    public AgreementView(View view) {
        this.view = view;
    }

    public void analyzeView() {
        if (view == null) {
            return;
        }
        checkBox = view.findViewById(R.id.agreement_check);
        textView = view.findViewById(R.id.agreement_text);
        if (textView != null) {
            textView.setOnClickListener(new AgreementClick(this));
        }
    }

    public void setAgreementText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Consent is not given until the user ticks the box. */
    public boolean isAgreed() {
        return checkBox != null && checkBox.isChecked();
    }

    public abstract void onAgreementClick();

    private static class AgreementClick implements View.OnClickListener {
        final AgreementView agreement;

        AgreementClick(AgreementView agreement) {
            this.agreement = agreement;
        }

        @Override
        public void onClick(View v) {
            agreement.onAgreementClick();
        }
    }
}
