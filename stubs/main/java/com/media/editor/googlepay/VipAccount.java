package com.media.editor.googlepay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.media.editor.Course.CourseLogger;

/**
 * Stand-in for the store (Google Play billing) account of the overseas build: no billing service
 * can be reached, so the account holds no purchase, isVip() answers false, and every purchase or
 * restore answers unsuccessful (onResult(Boolean.FALSE)) on the main thread. It never grants VIP.
 */
public class VipAccount {

    private static final String TAG = "VipAccount";
    private static final VipAccount INSTANCE = new VipAccount();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public static VipAccount getInstance() {
        return INSTANCE;
    }

    /** Connects to the store at start-up; the stand-in only records that it was asked. */
    public void initialize() {
        initialized = true;
        CourseLogger.log(TAG, "store billing not available: no purchases");
    }

    /** True while the store holds an active VIP purchase; the stand-in holds none. */
    public boolean isVip() {
        return false;
    }

    public void purchase(Activity activity, String productId, Callback2 callback) {
        CourseLogger.log(TAG, "purchase " + productId + " refused: store billing not available");
        answerUnpaid(callback);
    }

    public void restore(Activity activity, Callback2 callback) {
        CourseLogger.log(TAG, "restore: no purchases to restore (initialized " + initialized + ")");
        answerUnpaid(callback);
    }

    private void answerUnpaid(final Callback2 callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(Boolean.FALSE);
            }
        });
    }
}
