package com.media.editor.weiboshare;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * Host of the Weibo share flow: its H5 authorization page (WebViewFragment) reports a refused
 * authorization through onAuthFailed, which tells the user and closes the share.
 */
public class WeiboShareActivity extends FragmentActivity {

    public void onAuthFailed() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.weibo_auth_failed));
        finish();
    }
}
