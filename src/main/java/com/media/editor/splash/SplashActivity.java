package com.media.editor.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;

/**
 * Splash ad page before the main page: asks the ad SDK (torch) for the splash slot; SplashAdCallback
 * moves on to MainActivity when the ad fails, closes or was already dismissed. A tap on a shown ad
 * goes through SplashAdClickListener. The ad stand-in answers no fill, so the page moves on at once.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    /** Longest wait for the ad SDK's answer before the main page opens anyway. */
    private static final long AD_TIMEOUT_MS = 3000;

    /** The main page has been started (goNext ran). */
    boolean hasStarted = false;
    /** The ad has answered (loaded, failed or shown): the next stop may go on to the main page. */
    boolean pendingStart = false;
    /** The user tapped the ad; on coming back the main page opens. */
    boolean adClicked = false;

    private boolean adShowing = false;
    private boolean paused = false;
    private RelativeLayout adContainer;
    private a_com.ak.torch.core.b.a.a adLoader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            CourseLogger.log(TAG, "splash ad timeout");
            goNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adContainer = new RelativeLayout(this);
        adContainer.setBackgroundColor(Color.parseColor("#ff0c0c0d"));
        setContentView(adContainer);

        final SplashAdCallback callback = new SplashAdCallback(this);
        a_com.ak.torch.c.a.a request = new a_com.ak.torch.c.a.a(SplashAdHelper.SPLASH_SLOT_ID);
        adLoader = a_com.ak.torch.c.a_2.a(this, new a_com.ak.torch.a.b.b() {
            @Override
            public void a(Object adList) {
                callback.a(SplashAdHelper.SPLASH_SLOT_ID);
            }

            @Override
            public void a(int code, String msg) {
                callback.a(code, msg);
            }
        }, request);
        adLoader.a();
        handler.postDelayed(timeoutTask, AD_TIMEOUT_MS);
    }

    /** The ad is on screen: a tap on it reports the click and then skips to the main page. */
    void onAdShown() {
        handler.removeCallbacks(timeoutTask);
        setAdShowing(true);
        SplashAdHelper helper = SplashAdHelper.getInstance();
        helper.skipRunnable = new Runnable() {
            @Override
            public void run() {
                if (!adClicked) {
                    goNext();
                }
            }
        };
        if (helper.splashAd != null) {
            adContainer.setOnClickListener(new SplashAdClickListener(helper, this, adContainer));
        }
    }

    void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    /** The page was left (or moved on) before the ad could appear. */
    boolean isAdDismissed() {
        return hasStarted || isFinishing();
    }

    /** Opens the main page once and closes the splash. */
    void goNext() {
        if (hasStarted || isFinishing()) {
            return;
        }
        hasStarted = true;
        handler.removeCallbacks(timeoutTask);
        CourseLogger.log(TAG, "goNext adShowing->" + adShowing + " adClicked->" + adClicked);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.launchWithRecommend(null, null, "", "", intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the ad's landing page: the splash is done.
        if (paused && adClicked && pendingStart) {
            goNext();
        }
        paused = false;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutTask);
        if (adLoader != null) {
            adLoader.b();
        }
        SplashAdHelper.getInstance().skipRunnable = null;
        super.onDestroy();
    }
}
