package com.media.editor.splash;

import android.app.Activity;
import android.graphics.Point;
import android.widget.RelativeLayout;

import com.media.editor.Course.AdClickCallback;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.ad.TorchAdHelper;
import com.media.editor.util.CloudConfig;

/**
 * State of the splash ad: the preload at start-up (only when the "splash" ad switch is on), the
 * touch points of a click on the ad, the click and skip actions, and the play state of a splash ad
 * video (SplashAdVideoHelper). Ads come from the ad SDK (TorchAdHelper).
 */
public class SplashAdHelper {

    private static final String TAG = "SplashAdHelper";
    private static final SplashAdHelper INSTANCE = new SplashAdHelper();

    /** Slot of the splash ad (the same slot TorchAdHelper preloads). */
    static final String SPLASH_SLOT_ID = "YOUR_TORCH_SPLASH_SLOT_ID";

    /** The splash ad the ad SDK delivered, while one is shown; null when none was filled. */
    public SplashAd splashAd;
    public AdClickCallback adClickCallback;
    public Runnable skipRunnable;
    /** Where the finger went down and up on the ad, handed to the ad's click report. */
    public Point downPoint = new Point();
    public Point upPoint = new Point();

    private int videoStatus;
    private int videoProgress;

    /** A splash ad delivered by the ad SDK: a() reports a click on it with the touch points. */
    public interface SplashAd {
        void a(Activity activity, RelativeLayout container, Point down, Point up);
    }

    public static SplashAdHelper getInstance() {
        return INSTANCE;
    }

    /** Loads the splash ad for the next start when the splash ad switch is on. */
    public void preload() {
        if (!CloudConfig.isSplashShow()) {
            CourseLogger.log(TAG, "splash ad switched off");
            return;
        }
        TorchAdHelper.getInstance().preloadSplash(MediaApplication.getAppContext());
    }

    /** Status of the splash ad video: 81 preparing, 85 completed; code is the player's code. */
    public void onVideoStatusChanged(int status, int code) {
        videoStatus = status;
        CourseLogger.log(TAG, "video status " + status + " code " + code);
    }

    public void onVideoProgress(int progress) {
        videoProgress = progress;
    }
}
