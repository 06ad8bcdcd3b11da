/*
 * Single shared entry point for adding or removing a favorite on a recommended video. collect and
 * cancel check connectivity, then send the same relation request with action 1 or 2, passing a
 * CollectCallback or CancelCallback that keeps this manager, the activity, the listener and the
 * id. Those callbacks later call showFavoriteToast on the UI thread and notify the optional
 * FavoriteListener. The only state the manager holds is its singleton instance.
 */
package com.media.editor.material.collect;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.editor.R;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.http.BaseHttp;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;

public class FavoriteManager {

    private FavoriteManager() {
    }

    private static volatile FavoriteManager instance;

    /**
     * Double-checked locking on the volatile instance: the outer check skips the lock once the
     * manager exists, and the inner check stops two threads that both saw null from each building
     * a manager.
     */
    public static FavoriteManager getInstance() {
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager();
                }
            }
        }
        return instance;
    }

    /**
     * 收藏
     *
     * @param activity Activity
     * @param item     VideoListRecommend
     */
    public void collect(Activity activity, VideoListRecommend item, FavoriteListener favoriteListener) {
        // checkNetwork runs first, so an offline device gets the disconnect toast and no request
        // even when item is null; a null activity or item afterwards sends nothing, and the
        // listener is never called.
        if (checkNetwork(activity) &&
                activity != null &&
                item != null) {
            int rId = item.recommendid;
            // The first argument, 1, is what marks this request as an add; cancel sends 2 with the
            // same id.
            BaseHttp.getRelationList(1, rId, new CollectCallback(this, activity, favoriteListener, rId));
        }
    }

    /**
     * 取消收藏
     *
     * @param activity Activity
     * @param item     VideoListRecommend
     */
    public void cancel(Activity activity, VideoListRecommend item, FavoriteListener favoriteListener) {
        if (checkNetwork(activity) &&
                activity != null &&
                item != null) {
            int rId = item.recommendid;
            BaseHttp.getRelationList(2, rId, new CancelCallback(this, activity, favoriteListener, rId));
        }
    }


    private boolean checkNetwork(Context ctx) {
        boolean networkOnline = NetworkUtil.isNetworkAvailable(ctx);
        if (!networkOnline) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
        }
        return networkOnline;
    }

    /**
     * 显示收藏成功或者取消收藏的的toast
     *
     * @param activity Activity
     * @param msg      show content
     */
    public void showFavoriteToast(Activity activity, String msg) {
        View toastView = LayoutInflater.from(activity).inflate(R.layout.layout_favorite_toast, null);
        TextView textView = toastView.findViewById(R.id.textView);
        // Forces the text view to wrap-content width and a fixed 48dp height, converted to pixels
        // for this screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(activity, 48.0F));
        textView.setLayoutParams(params);
        textView.setText(msg);

        // A Toast with a custom view has to be created on a thread with a Looper; callers in this
        // package reach it through runOnUiThread tasks.
        Toast toast = new Toast(activity);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * 是否已收藏回调
     */
    public interface FavoriteListener {
        /**
         * 收藏成功
         *
         * @param recommendingId recommendingId
         */
        void onCollectSuccess(int recommendingId);

        /**
         * collect 失败
         *
         * @param recommendingId recommendingId
         */
        void onCollectFail(int recommendingId);

        /**
         * 取消收藏成功
         *
         * @param recommendingId recommendingId
         */
        void onCancelSuccess(int recommendingId);

        /**
         * 取消收藏 失败
         *
         * @param recommendingId recommendingId
         */
        void onCancelFail(int recommendingId);
    }


}
