package com.media.editor.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.util.ResourceUtil;

import java.text.DecimalFormat;

/**
 * Custom export page opened by ExportQualitySelector.openCustomSettings: the user picks the short
 * side and the bitrate (up to the clip's maximum), sees the estimated file size, and exports
 * through ExportQualitySelector.onExportClick (which keeps its VIP check) or cancels back to the
 * quality dialog.
 */
public class VideoQualityFragment extends Fragment {
    private static final String TAG = "VideoQualityFragment";
    /** Smallest short side offered, in pixels. */
    private static final int MIN_RESOLUTION = 360;
    /** Smallest bitrate offered, in bits per second. */
    private static final long MIN_BITRATE = 1024 * 1024;
    /** Bitrate slider step, in bits per second. */
    private static final long BITRATE_STEP = 128 * 1024;

    private TextView resolutionText;
    private TextView bitrateText;
    private TextView sizeText;
    private int maxResolution;
    private long maxBitrate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_quality, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ExportQualitySelector selector = ExportQualitySelector.getInstance();
        resolutionText = view.findViewById(R.id.video_quality_resolution_tv);
        bitrateText = view.findViewById(R.id.video_quality_bitrate_tv);
        sizeText = view.findViewById(R.id.video_quality_size_tv);
        SeekBar resolutionBar = view.findViewById(R.id.video_quality_resolution_sb);
        SeekBar bitrateBar = view.findViewById(R.id.video_quality_bitrate_sb);

        maxResolution = Math.max(selector.getResolution(false), MIN_RESOLUTION);
        maxBitrate = Math.max(selector.getBitrate(false), MIN_BITRATE);
        int resolution = clamp(selector.getResolution(true), MIN_RESOLUTION, maxResolution);
        long bitrate = Math.min(Math.max(selector.getBitrate(true), MIN_BITRATE), maxBitrate);
        CourseLogger.log(TAG, "open max " + maxResolution + "p " + maxBitrate + " custom "
                + resolution + "p " + bitrate);

        // Short side in steps of 2 (even sizes), bitrate in steps of BITRATE_STEP.
        resolutionBar.setMax((maxResolution - MIN_RESOLUTION) / 2);
        resolutionBar.setProgress((resolution - MIN_RESOLUTION) / 2);
        bitrateBar.setMax((int) ((maxBitrate - MIN_BITRATE) / BITRATE_STEP));
        bitrateBar.setProgress((int) ((bitrate - MIN_BITRATE) / BITRATE_STEP));
        selector.setCustomWidth(resolution);
        selector.setCustomBitsize(bitrate);
        showValues(resolution, bitrate);

        resolutionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = MIN_RESOLUTION + progress * 2;
                selector.setCustomWidth(value);
                showValues(value, selector.getBitrate(true));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bitrateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long value = progress == seekBar.getMax() ? maxBitrate : MIN_BITRATE + progress * BITRATE_STEP;
                selector.setCustomBitsize(value);
                showValues(selector.getResolution(true), value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        view.findViewById(R.id.video_quality_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.onCustomCancel();
            }
        });
        view.findViewById(R.id.video_quality_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.onExportClick();
            }
        });
    }

    private void showValues(int resolution, long bitrate) {
        if (resolutionText == null) {
            return;
        }
        resolutionText.setText(ResourceUtil.getString(R.string.resolution) + " " + resolution + "P");
        bitrateText.setText(ResourceUtil.getString(R.string.video_quality_bitrate) + " "
                + new DecimalFormat("0.0").format(bitrate / 1024.0 / 1024.0) + "M");
        sizeText.setText(ResourceUtil.getString(R.string.video_quality_size) + " "
                + ExportQualitySelector.getInstance().formatSizeText(false));
    }

    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }
}
