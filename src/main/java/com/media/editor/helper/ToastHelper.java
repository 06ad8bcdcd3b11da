/*
 * Static toast helpers for the editor, with message text taken from string resources except in
 * showToastOnUi, showToast and showToastAtBottom. Most of them take a Context or Activity and
 * return quietly when it is null. Some post a small Runnable through Activity.runOnUiThread, while
 * others call ToastUtils directly on the caller's thread.
 */
package com.media.editor.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.media.editor.R;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

public class ToastHelper {

    /**
     * 在主线程显示吐司
     */
    public static void showToastOnUi(Activity activity, String msg) {
        if (activity == null) {
            return;
        }
        // The message is captured in a ShowToastRunnable and shown later on the UI thread; this
        // call returns at once.
        activity.runOnUiThread(new ShowToastRunnable(msg));
    }

    /**
     * 如果网络断开，显示提示语
     */
    public static void showNetDisconnectToast(Context context) {
        if (context == null) {
            return;
        }
        // Only an Activity can post to its UI thread here, so an application or service Context
        // shows nothing.
        if (!(context instanceof Activity)) {
            return;
        }

        // The toast appears only when NetworkUtil reports no available network; with a working
        // connection the call does nothing.
        if (!com.media.editor.util.NetworkUtil.isNetworkAvailable(context)) {
            ((Activity) context).runOnUiThread(new NetDisconnectToastRunnable());
        }
    }

    public static void showNoNetwork(Context context) {
        // Behaves exactly like showNetDisconnectToast, including staying silent when the network
        // is up or the context is not an Activity.
        showNetDisconnectToast(context);
    }

    public static void showNetworkError(Context context) {
        // Alias of showNetDisconnectToast, so nothing is shown while the network is available.
        showNetDisconnectToast(context);
    }

    /**
     * 可能网络断开
     */
    public static void showMaybeNetDisconnect() {
        // Unlike showNetDisconnectToast, this does no connectivity check and no UI-thread posting;
        // the toast is requested on the caller's thread.
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
    }

    /**
     * 已取消下载
     */
    public static void showDownloadCanceled(Context context) {
        if (context == null) {
            return;
        }
        // The context only gates the call; the toast itself goes through ToastUtils without it.
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.canceled_download));
    }

    /**
     * 上传失败
     */
    public static void showUploadFailed(Activity activity) {
        if (activity == null) {
            return;
        }
        // The toast is posted to the activity's UI thread, so this may be called from a worker
        // thread.
        activity.runOnUiThread(new UploadFailToastRunnable());
    }


    /**
     * 不支持的视频
     */
    public static void showVideoNotSupported(Context context) {
        if (context == null) {
            return;
        }
        showToast(context, ResourceUtil.getString(R.string.video_not_supported));
    }

    /**
     * 分享失败，应用未安装
     */
    public static void showShareFailed(Context context) {
        if (context == null) {
            return;
        }
        // Non-Activity contexts are silently ignored, because the toast can only be posted via
        // runOnUiThread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new ShareFailToastRunnable());
        }
    }

    /**
     * 超过最大镜头数时进行提示
     *
     */
    public static void showMaxCountFailed(Context context) {
        if (context == null) {
            return;
        }
        showToast(context, ResourceUtil.getString(R.string.failMaxedCount));
    }

    /**
     * 超过4K限制时进行提示
     *
     */
    public static void showMax4KFailed(Context context) {
        if (context == null) {
            return;
        }
        showToast(context, ResourceUtil.getString(R.string.failMaxed4K));
    }

    /**
     * 显示吐司
     *
     */
    public static void showToast(Context context, String msg) {
        // The context is not used; the message goes straight to ToastUtils as a short toast.
        ToastUtils.showShortToast(msg);
    }

    public static void showToastAtBottom(Context context, String msg){
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Anchored to the bottom edge and lifted by 100dp, which DensityUtil converts to pixels
        // for this context.
        toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dp2px(context, 100.0F));
        toast.show();
    }


    /**
     * 请登录
     *
     */
    public static void showLoginPrompt(Activity activity) {
        // A null activity shows nothing, because showToastOnUi returns early.
        showToastOnUi(activity, ResourceUtil.getString(R.string.please_login));
    }
}
