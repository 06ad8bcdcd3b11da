package com.media.editor.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpClient2;

import java.io.File;

/**
 * Splash of the main screen. At each start the splash config is asked for (SplashConfigCallback
 * downloads a changed splash zip into the splash folder, SplashFileCallback unpacks it), and the
 * splash video packed with the app (assets/splash/splash.mp4) plays over the main screen in
 * SplashVideoActivity.
 */
public class SplashManager {

    private static final String TAG = "SplashManager";
    public static final String SPLASH_ASSET_DIR = "splash";
    public static final String SPLASH_ASSET = SPLASH_ASSET_DIR + "/splash.mp4";

    /** Splash config of the server: the zip to download and its md5. */
    public static class SplashData {
        public String zip;
        public String md5;
    }

    private static final SplashManager INSTANCE = new SplashManager();

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        BaseHttp.getSplashConfig(new SplashConfigCallback(this, activity.getApplicationContext()));
        if (hasSplashVideo(activity)) {
            Intent intent = new Intent(activity, SplashVideoActivity.class);
            intent.putExtra(SplashVideoActivity.EXTRA_ASSET, SPLASH_ASSET);
            activity.startActivity(intent);
        }
    }

    private boolean hasSplashVideo(Context context) {
        try {
            String[] names = context.getAssets().list(SPLASH_ASSET_DIR);
            if (names != null) {
                for (String name : names) {
                    if (SPLASH_ASSET.equals(SPLASH_ASSET_DIR + "/" + name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            CourseLogger.log(TAG, "no splash assets " + e);
        }
        return false;
    }

    /** Folder that the downloaded splash zip is unpacked into. */
    public String getSplashDir(Context context) {
        return new File(context.getFilesDir(), "splash").getAbsolutePath();
    }

    public void downloadSplash(Context context, String zipUrl, String dir, String fileName) {
        if (zipUrl == null || zipUrl.isEmpty()) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            CourseLogger.log(TAG, "cannot make " + dir);
            return;
        }
        HttpClient2.download(zipUrl, dir + File.separator + fileName, null, new SplashFileCallback(this, dir, fileName));
    }
}
