package com.media.editor.material.audio;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Beat-mark editor for an audio item: shows its wave (AudioWaveLinearLayout), adds a mark where
 * the wave is scrolled to, removes a mark that is tapped, and on confirm hands the marks, as
 * times inside the source file, to the OnMarkChangeListener.
 */
public class AudioMarkFragment extends BaseEditFragment {

    private static final String TAG = "AudioMarkFragment";
    protected static final String DATA_KEY = "data";

    /** Receives the new mark times (ms inside the source file, ascending). */
    public interface OnMarkChangeListener {
        void onMarkTimesChanged(List<Long> list);
    }

    private int containerId;
    private int markIndex = -1;
    private OnMarkChangeListener markListener;
    AudioWaveLinearLayout contentView;
    AudioWaveLinearLayout.InflexionBean inflexionBean;

    @Override
    public void setHeight(int height) {
        containerId = height;
    }

    /** show() adds the panel to the container whose id getHeight() returns. */
    @Override
    public int getHeight() {
        return containerId;
    }

    public void setContainerId(int id) {
        setHeight(id);
    }

    public void showFragment(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void setMarkListener(OnMarkChangeListener listener) {
        markListener = listener;
    }

    /** The mark to scroll to when the panel opens. */
    public void setMarkIndex(int index) {
        markIndex = index;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio_mark;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            dismiss();
            return;
        }
        inflexionBean = (AudioWaveLinearLayout.InflexionBean) getArguments().getSerializable(DATA_KEY);
        TitleBarHolder titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.audio_mark_title));
        titleBar.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        titleBar.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        view.findViewById(R.id.audio_mark_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView.waveView != null) {
                    contentView.waveView.addMarkAtScroll();
                    contentView.waveView.invalidate();
                }
            }
        });
        view.findViewById(R.id.audio_mark_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView.waveView != null && contentView.waveView.markPoints != null) {
                    contentView.waveView.markPoints.clear();
                    contentView.waveView.invalidate();
                }
            }
        });
        contentView = (AudioWaveLinearLayout) view.findViewById(R.id.audio_mark_content);
        if (inflexionBean == null) {
            return;
        }
        contentView.setData(inflexionBean);
        if (inflexionBean.getSetPlayerChange() != null) {
            inflexionBean.getSetPlayerChange().onFrameChanged(contentView);
        }
        if (markIndex >= 0) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToMark(markIndex);
                }
            });
        }
    }

    private void scrollToMark(int index) {
        if (contentView == null || contentView.waveView == null || contentView.waveView.markPoints == null) {
            return;
        }
        List<Integer> points = contentView.waveView.markPoints;
        if (index < points.size()) {
            View scroll = contentView.findViewById(R.id.HorizontalScrollView);
            if (scroll != null) {
                scroll.scrollTo(points.get(index), 0);
            }
        }
    }

    /** Mark positions on the wave (px) back to times inside the source file (ms). */
    List<Long> collectMarkTimes() {
        List<Long> times = new ArrayList<>();
        if (contentView == null || contentView.waveView == null || contentView.waveView.markPoints == null) {
            return times;
        }
        int width = contentView.waveView.waveWidth;
        long duration = contentView.endTime - contentView.startTime;
        if (width <= 0 || duration <= 0) {
            return times;
        }
        for (Integer point : contentView.waveView.markPoints) {
            if (point == null || point < 0) {
                continue;
            }
            long time = (long) ((double) point / width * duration) + contentView.playoffTime;
            if (!times.contains(time)) {
                times.add(time);
            }
        }
        Collections.sort(times);
        return times;
    }

    void confirm() {
        List<Long> times = collectMarkTimes();
        CourseLogger.log("dev02", TAG + "-confirm-marks->" + times);
        if (contentView != null) {
            contentView.confirmEdit();
        }
        if (markListener != null) {
            markListener.onMarkTimesChanged(times);
        }
        dismiss();
    }

    void cancel() {
        if (contentView != null) {
            contentView.cancelEdit();
        }
        if (inflexionBean != null && inflexionBean.getAudioObject() instanceof BaseAudioBean) {
            // Marks added on the wave are dropped; the bean keeps its saved times.
            ((BaseAudioBean) inflexionBean.getAudioObject()).audioMarkPoints = null;
        }
        dismiss();
    }
}
