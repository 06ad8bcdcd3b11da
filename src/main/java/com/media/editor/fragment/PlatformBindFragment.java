package com.media.editor.fragment;

import android.net.Uri;
import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.http.ApiUrls;
import com.media.editor.publish.PublishPlatformData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.widget.WebViewFragment;
import com.solradex.wukongtv.account.AccountManager;

/**
 * Binding page of a publish platform (opened from the publish icons and from the settings' platform
 * rows): the server's H5 authorization page of the platform, in the app's web view. The server
 * keeps the binding; when the page closes, EventbusEvents.BindingRefreshEvent tells the screens
 * that show the bindings to read them again.
 */
public class PlatformBindFragment extends WebViewFragment {
    private static final String TAG = "PlatformBindFragment";
    PublishPlatformData platformData;

    /** Must be called before the page is shown: it sets the page's url and title. */
    public void setPlatformData(PublishPlatformData data) {
        this.platformData = data;
        String platform = data != null && data.getPlatform() != null ? data.getPlatform() : "";
        // The account that authorizes: its Q cookie, as the publish upload's "user" field names it.
        String url = ApiUrls.getBaseUrl() + "platform/bind?platform=" + Uri.encode(platform)
                + "&user=" + Uri.encode(AccountManager.getInstance(getContext()).getQ());
        String title = data != null ? data.getPlatformName() : null;
        if (TextUtils.isEmpty(title)) {
            title = ResourceUtil.getString(R.string.authorize_immediately);
        }
        // The same arguments WebViewFragment.createWithTitle builds for a titled page.
        setArguments(WebViewFragment.createWithTitle(url, title).getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.post(new EventbusEvents.BindingRefreshEvent());
    }
}
