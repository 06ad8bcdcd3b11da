package com.media.editor.video;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.media.editor.detailpage.DetailFragment;
import com.media.editor.homepage.BackPressListener;

/**
 * 视频详情页（MainActivity.openVideoDetail）：以 intent 里的 videoId 打开 DetailFragment（视频 + 评论）。
 */
public class VideoDetailActivity extends AppCompatActivity {
    public static final String EXTRA_VIDEO_ID = "videoId";
    private static final String TAG_DETAIL = "video_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            DetailFragment fragment = new DetailFragment();
            fragment.setVideoData(getIntent().getStringExtra(EXTRA_VIDEO_ID), null, null);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, TAG_DETAIL)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_DETAIL);
        if (fragment instanceof BackPressListener && ((BackPressListener) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
