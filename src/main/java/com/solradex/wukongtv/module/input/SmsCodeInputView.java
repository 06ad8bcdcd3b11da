package com.solradex.wukongtv.module.input;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.login.R;
import com.solradex.framework.activity.GPActivity;

/**
 * SMS code field with its "send code" button (input_send). A tap starts a countdown of timeout
 * seconds, during which the button is disabled, and calls onSendCodeClick; stopCountDown ends it
 * early (e.g. when the phone number is wrong).
 */
public abstract class SmsCodeInputView {
    protected final GPActivity activity;
    protected final View view;
    private final int timeout;
    private EditText editText;
    private TextView sendView;
    private CountDownTimer timer;

    public SmsCodeInputView(GPActivity activity, View view, int timeout) {
        this.activity = activity;
        this.view = view;
        this.timeout = timeout;
    }

    public void analyzeView() {
        if (view == null) {
            return;
        }
        editText = view.findViewById(R.id.input_edit);
        sendView = view.findViewById(R.id.input_send);
        if (sendView != null) {
            sendView.setOnClickListener(new SendClick(this));
        }
    }

    public String getCode() {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    public void setCode(String code) {
        if (editText != null) {
            editText.setText(code);
        }
    }

    public void startCountDown() {
        stopCountDown();
        if (sendView == null) {
            return;
        }
        sendView.setEnabled(false);
        timer = new CountDownTimer(timeout * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                resetSendView();
            }
        };
        timer.start();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        resetSendView();
    }

    private void resetSendView() {
        if (sendView != null) {
            sendView.setEnabled(true);
            sendView.setText(activity.getString(R.string.str_send_sms_code));
        }
    }

    public abstract void onSendCodeClick();

    private static class SendClick implements View.OnClickListener {
        final SmsCodeInputView input;

        SendClick(SmsCodeInputView input) {
            this.input = input;
        }

        @Override
        public void onClick(View v) {
            input.startCountDown();
            input.onSendCodeClick();
        }
    }
}
