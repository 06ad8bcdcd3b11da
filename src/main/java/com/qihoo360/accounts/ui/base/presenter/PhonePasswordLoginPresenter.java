package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.utils.CountryUtils;
import com.qihoo360.accounts.ui.base.view.IPhonePasswordLoginView;

/**
 * Phone + password sign-in: the country list sets the dialing code in front of the number.
 */
public class PhonePasswordLoginPresenter extends BasePasswordLoginPresenter<IPhonePasswordLoginView> {
    Bundle arguments;
    Country country;

    @Override
    public void readArguments(Bundle arguments) {
        this.arguments = arguments != null ? arguments : new Bundle();
        country = CountryUtils.getDefaultCountry(activity);
    }

    @Override
    public void registerCallbacks() {
        view.setCountry(country.getCountryCode(), country.getCountryName());
        view.setSelectCountryAction(new PhonePasswordSelectCountryAction(this));
        view.setLoginAction(new PasswordLoginAction(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == Activity.RESULT_OK && data != null) {
            Country picked = data.getParcelableExtra("data");
            if (picked != null) {
                country = picked;
                view.setCountry(country.getCountryCode(), country.getCountryName());
            }
        }
    }
}
