package com.media.editor.homepage.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.R;
import com.media.editor.homepage.bean.CreditProfileBean;
import com.media.editor.material.callback.CreditProfileCallback;

/**
 * The daily sign-in (points) icon on the edit home page. refresh() reads the credit profile:
 * before today's sign-in the "welfare" animation plays next to the icon, after it the plain icon
 * stays. shown is true once the icon was put on screen.
 */
public class SignCreditHelper {
    public boolean shown;
    private Activity activity;
    private ImageView icon;
    private LottieAnimationView welfare;
    private boolean prizeEnabled = true;
    private RestTimeRequest profileRequest;

    /** Puts the sign-in image on an icon (the activate entry reuses it). */
    public void bindIcon(ImageView imageView, boolean visible) {
        if (imageView == null) return;
        imageView.setImageResource(R.drawable.videoedit_function_credits_add);
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void init(Activity activity, ImageView icon, LottieAnimationView welfare) {
        this.activity = activity;
        this.icon = icon;
        this.welfare = welfare;
        bindIcon(icon, prizeEnabled);
    }

    /** Whether the icon is offered at all (cloud switch "show integral prize"). */
    public void setPrizeEnabled(boolean enabled) {
        prizeEnabled = enabled;
        if (icon != null) icon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (!enabled && welfare != null) {
            welfare.cancelAnimation();
            welfare.setVisibility(View.GONE);
        }
    }

    /** Asks for the credit profile and shows the icon state for today. */
    public void refresh() {
        if (activity == null || icon == null || !prizeEnabled) return;
        if (profileRequest == null) profileRequest = new RestTimeRequest();
        profileRequest.setCallback(new CreditProfileCallback() {
            @Override
            public void onCreditProfileInfSuccess(CreditProfileBean profile) {
                if (activity == null || activity.isFinishing()) return;
                boolean signedToday = profile != null && profile.getIs_today_signin() == 1;
                icon.setVisibility(View.VISIBLE);
                if (welfare != null) {
                    if (signedToday) {
                        welfare.cancelAnimation();
                        welfare.setVisibility(View.GONE);
                    } else {
                        welfare.setVisibility(View.VISIBLE);
                        welfare.setRepeatCount(-1);
                        welfare.playAnimation();
                    }
                }
                shown = true;
            }

            @Override
            public void onCreditProfileInfFailure(int errCode, String errMsg) {
                if (activity == null || activity.isFinishing()) return;
                icon.setVisibility(View.VISIBLE);
                shown = true;
            }
        });
        profileRequest.request(activity, null);
    }
}
