/*
 * Handles a tap on a publish-platform icon through a chain of gates, then either opens platform
 * binding or toggles the category row. A logged-out user is sent to login. A required phone
 * binding or profile setup shows a dialog and stops. Otherwise, bindTipView visibility chooses
 * between binding and category selection. Opening the row rebuilds iconView.platformData, and for
 * platforms other than "ugc" it shows a category dialog whose PublishTipCallback writes the choice
 * back into that same object.
 */
package com.media.editor.publish;

import android.content.Context;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.PlatformBindFragment;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ResourceUtil;
import com.solradex.wukongtv.account.AccountManager;

class PublishIconClickListener implements View.OnClickListener {
    final PublishPlatformIconView iconView;
    final Context context;

    PublishIconClickListener(PublishPlatformIconView iconView, Context context) {
        this.iconView = iconView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Login starts only when the icon view holds an activity; either way, a logged-out click
        // ends here.
        if (!AccountManager.getInstance(context).isLoggedIn()) {
            if (iconView.activity != null) {
                LoginManager2.setTag(PublishPlatformIconView.class.getSimpleName());
                LoginManager2.getInstance().startLogin(iconView.activity);
            }
            return;
        }

        LoginManager2.getInstance().reportNotNeedBind(ResourceUtil.getString(R.string.share));
        // Phone binding is checked first; the profile dialog appears only when setup is needed and
        // the app-level profile prompt is enabled.
        if (CloudConfig.needBindPhone(iconView.activity)) {
            LoginManager2.getInstance().showLoginDialog(iconView.activity, ResourceUtil.getString(R.string.you_could_share_video_after_band_phone));
            return;
        } else if (LoginManager2.getInstance().needsProfileSetup(iconView.activity) && MediaApplication.isProfilePromptEnabled()) {
            LoginManager2.getInstance().showHomeDialog(iconView.activity, ResourceUtil.getString(R.string.share));
            return;
        }

        // A visible bind tip leads to PlatformBindFragment, given a fresh PublishPlatformData that
        // carries only the platform.
        if (iconView.bindTipView.getVisibility() == View.VISIBLE) {
            // 去绑定
            PlatformBindFragment page = new PlatformBindFragment();
            PublishPlatformData data = new PublishPlatformData();
            data.platform = iconView.platform;
            page.setPlatformData(data);
            BaseFragment.showFragment(context, page);
        } else {
            // The category row works as a toggle; hiding a visible row leaves platformData
            // untouched.
            if (iconView.categoryLayout.getVisibility() == View.VISIBLE) {
                iconView.categoryLayout.setVisibility(View.GONE);
            } else {
                // 是否加载热门分类标签接口
                iconView.platformData = new PublishPlatformData.Builder()
                        .setPlatform(iconView.platform)
                        .setPlatformName(iconView.platformName)
                        .setPlatformIcon(iconView.platformIcon)
                        .build();
                // platformData was just replaced with a new object from platform, name and icon,
                // and the dialog's callback writes into that instance; for "ugc", no dialog
                // appears and the row simply opens.
                if (!"ugc".equals(iconView.platform)) {
                    androidx.fragment.app.FragmentManager manager = iconView.resolveFragmentHost(context);
                    // With no fragment host, the click returns before the row is made visible.
                    if (manager == null) {
                        return;
                    }
                    PublishHelper.showCategoryDialog(manager, iconView.platformData, new PublishTipCallback(this));
                }
                // The row is shown at once, before any dialog result arrives; PublishTipCallback
                // hides it again if the dialog is cancelled.
                iconView.categoryLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
