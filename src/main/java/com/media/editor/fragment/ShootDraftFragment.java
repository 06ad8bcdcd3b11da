package com.media.editor.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.record.RecordItem;

import java.io.File;

/**
 * Preview of one take from the record page's tray: the take plays in a loop; delete removes it
 * from the session (RecordFragment2.deleteSegment) and closes the preview.
 */
public class ShootDraftFragment extends BaseFragment {
    private Context context;
    private RecordFragment2 recordFragment;
    private RecordItem recordItem;
    private VideoView videoView;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRecordFragment(RecordFragment2 fragment) {
        this.recordFragment = fragment;
    }

    public void setRecordItem(RecordItem item) {
        this.recordItem = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shoot_draft, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (context == null) {
            context = getContext();
        }
        videoView = (VideoView) view.findViewById(R.id.shoot_draft_video);
        view.findViewById(R.id.shoot_draft_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator2.remove(ShootDraftFragment.this);
            }
        });
        view.findViewById(R.id.shoot_draft_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordFragment != null && recordItem != null) {
                    recordFragment.deleteSegment(recordItem);
                }
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(context, "qhme_record_preview_delete");
                }
                FragmentNavigator2.remove(ShootDraftFragment.this);
            }
        });
        if (recordItem != null && !TextUtils.isEmpty(recordItem.videoPath) && new File(recordItem.videoPath).exists()) {
            videoView.setVideoPath(recordItem.videoPath);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The take plays over and over until the preview is closed.
                    mp.setLooping(true);
                    videoView.start();
                }
            });
        }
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
        if (videoView != null && recordItem != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroyView();
    }
}
