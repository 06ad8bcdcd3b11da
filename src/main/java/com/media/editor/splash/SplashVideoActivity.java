package com.media.editor.splash;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen splash video over the main screen: the asset named by EXTRA_ASSET plays once; the
 * end of the clip, an error or a tap closes the splash (SplashVideoPlayer.startNext).
 */
public class SplashVideoActivity extends Activity {

    public static final String EXTRA_ASSET = "asset";

    /** Set by the first tap, so that later taps are ignored. */
    boolean clicked;
    private SplashVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String asset = getIntent().getStringExtra(EXTRA_ASSET);
        if (TextUtils.isEmpty(asset)) {
            finish();
            return;
        }
        player = new SplashVideoPlayer(this);
        setContentView(player);
        player.setOnClickListener(new SplashVideoClickListener(this, player));
        player.setPathData(asset);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.releasePlayer();
            player.detachCallback();
        }
        super.onDestroy();
    }
}
