package com.solradex.wukongtv.module.input;

import android.view.View;
import android.widget.EditText;

import com.login.R;

/**
 * Phone number field of the account screens (an included layout with the EditText input_edit).
 */
public class PhoneInputView {
    protected final View view;
    private EditText editText;

    public PhoneInputView(View view) {
        this.view = view;
    }

    public void analyzeView() {
        if (view != null) {
            editText = view.findViewById(R.id.input_edit);
        }
    }

    public void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /** The number without spaces; "" when empty. */
    public String getPhone() {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().replace(" ", "").trim();
    }
}
