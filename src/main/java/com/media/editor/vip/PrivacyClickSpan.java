package com.media.editor.vip;

import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

import com.media.editor.EditorStats;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.widget.WebViewActivity;

/**
 * "Privacy policy" in the VIP protocol line: opens the policy page in the in-app web view.
 */
class PrivacyClickSpan extends android.text.style.ClickableSpan {
    static final String PRIVACY_URL = "https://app.example/edit/h5/user_privacy.html";

    final VipFragment vipFragment;

    PrivacyClickSpan(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (vipFragment.getActivity() == null) {
            return;
        }
        StatisticsHelper.onEvent(vipFragment.getContext(), EditorStats.vipPrivacyPolicyClick);
        vipFragment.startActivity(WebViewActivity.createIntent(vipFragment.getActivity(), PRIVACY_URL));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
