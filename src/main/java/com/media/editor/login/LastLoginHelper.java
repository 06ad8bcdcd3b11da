package com.media.editor.login;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.R;
import com.qihoo360.accounts.ui.base.a.n;
import com.qihoo360.accounts.ui.base.c.a.c;

/**
 * 快登界面上显示“上次登录方式”的帮助类。
 * <p>
 * 负责把上次登录时使用的登录方式排在首位，并给出对应的提示语。
 */
public class LastLoginHelper {

    private static String[] loginTypes = {
            "SMS",
            "weixin",
            "Sina"
    };

    /**
     * 调整登录方式的排列。将最近一次登录的方式显示在第一位。
     * @param context the context.
     * @return the types
     */
    public static String[] getOrderedLoginTypes(Context context) {
        // The stored value is cast straight to String, so a non-String value would throw
        // ClassCastException here.
        String lastLoginType = (String) new c(context).b();
        // If no last login type available, return the initial types.
        if (TextUtils.isEmpty(lastLoginType) || !isKnownLoginType(lastLoginType)) {
            // Returns the shared static array itself, so a caller that writes into the result
            // changes the order for every later call.
            return loginTypes;
        }

        // Sized to all types because lastLoginType is known to be in the list; with three entries
        // and last "Sina" the result is Sina, SMS, weixin.
        String[] ordered = new String[loginTypes.length];
        // the lastLoginType shall come first.
        ordered[0] = lastLoginType;

        int index = 1;
        // then add the rest.
        for (String name : loginTypes) {
            if (!name.equals(lastLoginType)) {
                ordered[index++] = name;
            }
        }
        return ordered;
    }

    private static boolean isKnownLoginType(String lastLoginType) {
        for (String name : loginTypes) {
            if (name.equals(lastLoginType)) {
                return true;
            }
        }
        return false;
    }

    public static String getLastLoginTip(Context context) {
        String lastLoginType = (String) new c(context).b();
        // "default_360" and "PhonePwd" give no tip here, while getLastLoginTipFor returns a tip
        // for both.
        if (TextUtils.isEmpty(lastLoginType)
                || "default_360".equals(lastLoginType)
                || "PhonePwd".equals(lastLoginType)) {
            return "";
        }

        String text;
        switch (lastLoginType) {
            // "qq" has a tip but is not in loginTypes, so getOrderedLoginTypes never moves it to
            // the front.
            case "qq":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_qq);
                break;
            case "weixin":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_wechat);
                break;
            case "SMS":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_phone);
                break;
            case "Sina":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_sina);
                break;
            default:
                text = "";
        }
        return text;
    }

    /**
     * 快登中页面的默认标题。
     * @return String the default title.
     */
    public static String getQuickLoginDefaultTitle(Context context) {
        return n.b(context, R.string.qihoo_accounts_quick_login_default_title);
    }

    /**
     * 调整登录方式组合。通过外部调用方设定的方式组合，生成新的组合，使得最近登录的方式
     * 能够排列在最前面。
     * @param context the context.
     * @param loginTypes the login type array specified by the caller.
     * @return types
     */
    public static String[] prepareLoginTypes(Context context, String[] loginTypes) {
        if (loginTypes == null) {
            return new String[0];
        }

        for (String type : loginTypes) {
            if (TextUtils.isEmpty(type)) {
                return new String[0];
            }
        }

        String lastLoginType = (String) new c(context).b();
        // If no last login type is available, return the initial types.
        if (lastLoginType == null) {
            return loginTypes;
        }

        // At most four login types are kept.
        int len = loginTypes.length;
        // Callers asking for more than four types lose the tail; with six configured only the
        // first four survive, unless the last login type sits beyond them, when it is moved up and
        // one of the first four drops out.
        if (len > 4) {
            len = 4;
        }
        String[] ordered = new String[len];

        // Check whether the app has configured the last login type.
        boolean lastLoginConfigured = false;
        for (String type : loginTypes) {
            if (type.equals(lastLoginType)) {
                lastLoginConfigured = true;
                break;
            }
        }

        // If the last login type is configured, shift it to the top
        // while keeping the rest.
        if (lastLoginConfigured) {
            int index = 1;
            ordered[0] = lastLoginType;
            for (String name : loginTypes) {
                // The index bound stops the copy once the four slots are full, so the last login
                // type always keeps its place at the front.
                if (!name.equals(lastLoginType) && index < len) {
                    ordered[index++] = name;
                }
            }
        } else {
            // The last login type is not configured, so order is kept and only the first len
            // entries are copied.
            for (int i = 0; i < len; i++) {
                ordered[i] = loginTypes[i];
            }
        }

        return ordered;
    }

    /**
     * 获取上次登录的相关提示语。
     * @param context the context.
     * @param loginTypes the loginTypes array which shall be visible to the user.
     * @return the tip.
     */
    public static String getLastLoginTipFor(Context context, String[] loginTypes) {
        if (loginTypes == null) {
            return "";
        }

        String lastLoginType = (String) new c(context).b();
        if (lastLoginType == null) {
            return "";
        }

        boolean lastLoginConfigured = false;
        for (String type : loginTypes) {
            // A null element in loginTypes throws NullPointerException here, because this method
            // does not check entries the way prepareLoginTypes does.
            if (type.equals(lastLoginType)) {
                lastLoginConfigured = true;
                break;
            }
        }
        // No tip is shown for a login type the user cannot see on the page.
        if (!lastLoginConfigured) {
            return "";
        }
        String text;
        switch (lastLoginType) {
            case "qq":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_qq);
                break;
            case "weixin":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_wechat);
                break;
            case "Sina":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_sina);
                break;
            case "SMS":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_phone);
                break;
            case "default_360":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_360);
                break;
            case "PhonePwd":
                text = n.b(context, R.string.qihoo_accounts_tips_last_login_Phone_Pwd);
                break;
            default:
                text = "";
        }
        return text;
    }
}
