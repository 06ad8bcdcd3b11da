package com.media.editor.mediarecorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.scan.MediaBean;

import common.ThreadUtils2;

/**
 * The screen recordings (MediaRecorderConfig.recorderDir) as a grid, newest first; a tap opens a
 * recording in RecordDetailFragment.
 */
public class MediaRecordFragment2 extends Fragment {
    private MediaSelectAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_record_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator2.popFragment(MediaRecordFragment2.this);
            }
        });
        GridView grid = (GridView) view.findViewById(R.id.media_record_grid);
        adapter = new MediaSelectAdapter(getContext(), this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openRecording((MediaBean) adapter.getItem(position));
            }
        });
        adapter.setData(MediaRecorderConfig.getRecordedMedia());
        MediaRecorderConfig.scanRecordedMediaAsync(new Runnable() {
            @Override
            public void run() {
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            adapter.setData(MediaRecorderConfig.getRecordedMedia());
                        }
                    }
                });
            }
        });
    }

    /** A recording was deleted in its detail page: it leaves the list. */
    void removeMedia(MediaBean bean) {
        MediaRecorderConfig.removeRecordedMedia(bean);
        if (adapter != null) {
            adapter.setData(MediaRecorderConfig.getRecordedMedia());
        }
    }

    void openRecording(MediaBean bean) {
        if (bean == null) {
            return;
        }
        FragmentNavigator2.pushFragment(new RecordDetailFragment().setMedia(bean).setListener(this), 0, 0, 0, 0);
    }
}
