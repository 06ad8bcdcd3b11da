package com.media.editor.material.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * The "make a template" page opened from the export screen (publish/TemplateClickListener).
 * It receives the path of the video that was just composed and previews it in a loop; the back
 * row closes the page again.
 */
public class TemplateFragment extends Fragment {

    private static final String ARG_VIDEO_PATH = "video_path";

    private String videoPath;
    private VideoView videoView;

    public static TemplateFragment newInstance(String videoPath) {
        TemplateFragment fragment = new TemplateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_PATH, videoPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoPath = getArguments().getString(ARG_VIDEO_PATH);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000);
        // Consumes touches so the export page below does not receive them.
        root.setClickable(true);

        TextView back = new TextView(inflater.getContext());
        back.setText("<");
        back.setTextColor(0xFFFFFFFF);
        back.setTextSize(20);
        back.setPadding(32, 24, 32, 24);
        back.setOnClickListener(v -> close());
        root.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout videoBox = new FrameLayout(inflater.getContext());
        videoView = new VideoView(inflater.getContext());
        videoBox.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(videoBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView pathView = new TextView(inflater.getContext());
        pathView.setTextColor(0xFFBBBBBB);
        pathView.setPadding(32, 24, 32, 24);
        pathView.setText(TextUtils.isEmpty(videoPath) ? "" : new File(videoPath).getName());
        root.addView(pathView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an existing file there is nothing to preview; the page stays empty.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return;
        }
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            videoView.start();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null && !TextUtils.isEmpty(videoPath)) {
            videoView.start();
        }
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        super.onDestroyView();
    }

    /** Removes this page through whichever manager added it. */
    private void close() {
        if (!isAdded()) {
            return;
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
