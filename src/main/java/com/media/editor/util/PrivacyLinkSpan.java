package com.media.editor.util;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

import com.media.editor.widget.WebViewActivity;

/**
 * Clickable "Privacy Policy" text that opens the policy page in the in-app web view.
 */
class PrivacyLinkSpan extends android.text.style.ClickableSpan {
    final PrivacyPolicyDialog dialog;

    final Activity activity;

    PrivacyLinkSpan(PrivacyPolicyDialog privacypolicydialog, Activity activity1) {
        dialog = privacypolicydialog;
        activity = activity1;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Started for a result with request code 1, so the activity's onActivityResult sees the
        // return from the page.
        activity.startActivityForResult(WebViewActivity.createIntent(activity, "https://app.example/edit/h5/user_privacy.html"), 1);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Underline is turned off; the blue bold styling set on the same range marks the link
        // instead.
        ds.setUnderlineText(false);
    }
}
