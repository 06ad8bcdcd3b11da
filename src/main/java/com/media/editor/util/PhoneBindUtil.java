package com.media.editor.util;

import android.content.Context;

import com.media.editor.login.LoginManager2;

/** Whether the signed-in account has no bound mobile number yet. */
public class PhoneBindUtil {

    public static boolean isPhoneUnbound(Context context) {
        String mobile = LoginManager2.getInstance().getCachedMobile();
        return mobile == null || mobile.isEmpty();
    }
}
