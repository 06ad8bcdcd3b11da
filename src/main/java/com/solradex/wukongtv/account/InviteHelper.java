package com.solradex.wukongtv.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Invite code of a registration: taken from the link that opened the register screen
 * (?invite=CODE or the "invite_code" extra) by bind(), cleared by complete() once the new user's
 * profile is stored.
 */
public class InviteHelper {
    private static final InviteHelper INSTANCE = new InviteHelper();

    private String inviteCode;

    public static InviteHelper getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        Intent intent = activity.getIntent();
        String code = intent.getStringExtra("invite_code");
        Uri data = intent.getData();
        if (TextUtils.isEmpty(code) && data != null) {
            code = data.getQueryParameter("invite");
        }
        if (!TextUtils.isEmpty(code)) {
            inviteCode = code;
        }
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void complete() {
        inviteCode = null;
    }
}
