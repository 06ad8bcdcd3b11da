package com.media.editor.vip;

import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

import com.media.editor.EditorStats;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.widget.WebViewActivity;

/**
 * "Terms of use" in the VIP protocol line: opens the user agreement in the in-app web view.
 */
class TermsClickSpan extends android.text.style.ClickableSpan {
    static final String TERMS_URL = "https://app.example/edit/h5/user_agreement.html";

    final VipFragment vipFragment;

    TermsClickSpan(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (vipFragment.getActivity() == null) {
            return;
        }
        StatisticsHelper.onEvent(vipFragment.getContext(), EditorStats.vipTermsOfUseClick);
        vipFragment.startActivity(WebViewActivity.createIntent(vipFragment.getActivity(), TERMS_URL));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
