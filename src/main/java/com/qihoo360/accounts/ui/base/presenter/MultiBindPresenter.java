/*
 * Shows a tips text from the launch Bundle with each "$$" turned into a line break, and keeps the
 * Bundle's mobile number for the confirm action.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.view.IMultiBindView;

public class MultiBindPresenter extends BasePresenter<IMultiBindView> {

    /**
     * Tips
     */
    public static String KEY_TIPS = "key.multibind.tips";
    public static String KEY_MOBILE = "key.multibind.mobile";

    String mobile;
    private String tips;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        tips = b.getString(KEY_TIPS);
        view.setTips(formatTips(tips));
        mobile = b.getString(KEY_MOBILE);
    }

    @Override
    public void registerCallbacks() {
        super.registerCallbacks();
        view.setClickListener(new MultiBindConfirmAction(this));
    }

    private String formatTips(String tips) {
        // Null or empty tips give "" and leave the field as read. Otherwise the field is
        // overwritten with the formatted text, e.g. "a$$b" becomes "a", a line break, then "b".
        if (TextUtils.isEmpty(tips)) {
            return "";
        }
        this.tips = tips.replace("$$", "\n");
        return this.tips;
    }
}
