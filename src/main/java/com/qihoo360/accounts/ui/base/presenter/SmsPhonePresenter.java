package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.api.auth.PhoneCheckRequest;
import com.qihoo360.accounts.api.auth.SendSmsCode;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.utils.CountryUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.view.ISmsPhoneView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * SMS sign-in, first step: the number is checked with the server, then a code is sent to it.
 * A sent code opens the code page ("qihoo_account_sms_verify_view") with the code's vt; when the
 * server wants a captcha first, the captcha page ("qihoo_account_sms_captcha_verify_view") opens.
 */
public class SmsPhonePresenter extends BasePresenter<ISmsPhoneView> {
    Bundle arguments;
    Country country;
    String phone;
    String vt;
    boolean dialogShowing;
    private LoadingDialog sendingDialog;
    private SendSmsCode sendTask;

    /** The code was sent: the code page takes over with the code's vt. */
    static void onSendSuccess(SmsPhonePresenter presenter, String phone, String countryCode, String vt) {
        presenter.navigate("qihoo_account_sms_verify_view",
                SmsVerifyPresenter.buildArgs(SmsPhonePresenter.class.getSimpleName(), presenter.country, phone, vt));
    }

    /** The server wants a captcha before it sends a code: the captcha page takes over. */
    static void onSendFailure(SmsPhonePresenter presenter, String phone, String countryCode) {
        presenter.navigate("qihoo_account_sms_captcha_verify_view",
                CaptchaVerifyPresenter.createArguments(SmsPhonePresenter.class.getSimpleName(), presenter.country, phone));
    }

    @Override
    public void readArguments(Bundle arguments) {
        this.arguments = arguments != null ? arguments : new Bundle();
        country = CountryUtils.getDefaultCountry(activity);
    }

    @Override
    public void registerCallbacks() {
        view.setCountry(country.getCountryCode(), country.getCountryName());
        view.setBackAction(new SmsPhoneBackAction(this));
        view.setSelectCountryAction(new SmsPhoneSelectCountryAction(this));
        view.setSendAction(new SmsPhoneSendAction(this));
    }

    final void sendSmsCode() {
        ProgressUtils.hideSoftInput(activity);
        if (dialogShowing) {
            return;
        }
        phone = view.getPhoneNumber();
        if (!PhoneValidator.checkPhone(activity, phone, country.getPattern())) {
            return;
        }
        dialogShowing = true;
        sendingDialog = DialogManager.getInstance().showLoadingDialog(activity, 5, new SmsPhoneDialogDismissListener(this));
        new PhoneCheckRequest(activity, ClientAuthKey.getDefault(), new SmsPhoneAuthCallback(this))
                .check(view.getCountryCode() + phone);
    }

    /** The number may sign in: the code is sent. */
    final void onSuccess() {
        if (activity == null) {
            return;
        }
        if (sendTask == null) {
            sendTask = new SendSmsCode.Builder(activity)
                    .clientAuthKey(ClientAuthKey.getDefault())
                    .condition("0").smsScene("0")
                    .listener(new SmsPhoneSendCallback(this)).build();
        }
        sendTask.sendByCaptcha(view.getCountryCode() + phone, "", "");
    }

    final void hideLoading() {
        dialogShowing = false;
        DialogUtils.closeDialog(activity, sendingDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 17 && resultCode == Activity.RESULT_OK && data != null) {
            Country picked = data.getParcelableExtra("data");
            if (picked != null) {
                country = picked;
                view.setCountry(country.getCountryCode(), country.getCountryName());
            }
        }
    }

    @Override
    public void detach() {
        DialogUtils.closeDialog(sendingDialog);
        super.detach();
    }
}
