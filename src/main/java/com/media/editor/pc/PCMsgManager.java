/*
 * Coordinates messages sent from a computer: polling for their count, showing an in-app banner or
 * a system notification, and fetching the message list. startPolling schedules a MsgCountTimerTask
 * on a Timer every 30 seconds; its response handler compares counts with cachedCount and calls
 * showBanner on the UI thread. reset cancels the timer and zeroes the cache, and it must run
 * before polling can be started again. Banner show and hide slide the view between -200 and 0 over
 * 500 ms, with listener classes in this package handling visibility and taps. Notifications open
 * MainActivity with a "from" extra that isFromPcMsg recognizes.
 */
package com.media.editor.pc;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.engine.logger.FileUriUtils;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.http.BaseHttp;
import com.media.editor.util.ResourceUtil;
import com.solradex.wukongtv.account.AccountManager;

import common.logger.Logger2;

import java.util.List;
import java.util.Timer;

public class PCMsgManager {
    private static final String TAG = "PCMsgManager";
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static PCMsgManager instance;
    private static final int NOTIFICATION_ID = 100;
    private Timer timer;
    /**
     * Last nonzero message count that triggered a banner; written by MsgCountResponseHandler and
     * zeroed by reset.
     */
    int cachedCount;

    public static PCMsgManager getInstance() {
        if (instance == null) {
            instance = new PCMsgManager();
        }
        return instance;
    }

    public void reset() {
        this.cachedCount = 0;
        if (this.timer != null) {
            // Cancelling and nulling the timer lets a later startPolling create a new one, since
            // startPolling skips while a timer exists.
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    public boolean isPolling() {
        return this.timer != null;
    }

    public void startPolling(BaseFragment baseFragment, View view, CountCallback countCallback) {
        Logger2.info(TAG, "getMsgCount start");
        // Polling starts only for a logged-in account and only once; while a timer exists, a later
        // call's fragment, view and callback are ignored.
        if (this.timer == null && AccountManager.getInstance(baseFragment.getContext()).isLoggedIn()) {
            this.timer = new Timer();
            // Delay 0 sends the first request at once, then every 30,000 ms.
            this.timer.schedule(new MsgCountTimerTask(this, baseFragment, view, countCallback), 0, 30000);
        }
    }

    public void showSystemNotification(Context context, int count) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FileUriUtils.CHANNEL_ID).setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle((CharSequence) String.format(ResourceUtil.getString(R.string.receive_video_from_computer), Integer.valueOf(count))).setAutoCancel(true);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from", "pc_msg");
        // The "from" extra is what isFromPcMsg checks; FLAG_UPDATE_CURRENT makes an existing
        // PendingIntent for this intent take the new extras.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(activity);
        builder.setFullScreenIntent(activity, true);
        Notification notification = builder.build();
        // The fixed NOTIFICATION_ID means a newer count replaces the earlier notification instead
        // of stacking.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    void showBanner(BaseFragment baseFragment, View view, int count) {
        Logger2.info(TAG, "showNotification " + count);
        ((TextView) view.findViewById(R.id.tv_pc_msg_notification_text)).setText(String.format(ResourceUtil.getString(R.string.receive_video_from_computer), Integer.valueOf(count)));
        // The banner starts 200 pixels above its resting place and slides down;
        // BannerAnimatorListener makes it visible when this starts.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationY", new float[]{-200.0f, 0.0f});
        slideIn.setDuration(500L);
        slideIn.addListener(new BannerAnimatorListener(this, view));
        slideIn.start();
        view.setOnClickListener(new BannerClickListener(this, view));
        // VisibleViewRunnable is posted to run 3.5 seconds after the banner is shown.
        view.postDelayed(new VisibleViewRunnable(this, view), 3500);
    }

    public void hideBanner(View view) {
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, -200.0f});
        slideOut.setDuration(500L);
        slideOut.addListener(new HideViewAnimatorListener(this, view));
        slideOut.start();
        // The click listener is removed as the slide-out starts, so the banner cannot be tapped
        // while it leaves.
        view.setOnClickListener(null);
    }

    public void fetchMessages(Context context, String lastId, PCMsgListener listener) {
        // Results come back through PCMsgResponseCallback to the given listener; lastId is passed
        // to the request as given.
        BaseHttp.getPcMsgList(context, lastId, new PCMsgResponseCallback(this, listener));
    }

    public boolean isFromPcMsg(Intent intent) {
        // A null intent or one without the extra gives false.
        return intent != null && "pc_msg".equals(intent.getStringExtra("from"));
    }

    public interface PCMsgListener {
        void onFailure(int code, String message);

        void onLoaded(List<PCMsgData> list);
    }

    public interface CountCallback {
        void onCount(int count);
    }
}
