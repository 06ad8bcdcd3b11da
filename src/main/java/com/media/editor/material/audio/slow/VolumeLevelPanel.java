package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.audio.VolumeEditFragment;
import com.media.editor.util.ResourceUtil;

/**
 * The "volume" page of the volume panel: a slider from 0 to 200 % that sets the item's volume at
 * once (VolumeEditFragment.setVolume), with the value written beside it.
 */
public class VolumeLevelPanel {

    private static final int MAX_VOLUME = 200;

    private final VolumeEditFragment fragment;
    private final LinearLayout root;
    private final SeekBar seekBar;
    private final TextView valueText;
    private int waveWidth;

    public VolumeLevelPanel(VolumeEditFragment fragment, ViewGroup parent, Path upperPath, Path lowerPath) {
        this.fragment = fragment;
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, pad);

        TextView label = new TextView(context);
        label.setText(ResourceUtil.getString(R.string.volume_level));
        label.setTextColor(0xFFFFFFFF);
        root.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setMax(MAX_VOLUME);
        root.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        valueText = new TextView(context);
        valueText.setTextColor(0xFFFFFFFF);
        valueText.setMinWidth((int) (40 * density));
        valueText.setGravity(Gravity.END);
        root.addView(valueText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int volume = Math.max(0, Math.min(MAX_VOLUME, fragment.getOldVolume()));
        seekBar.setProgress(volume);
        valueText.setText(String.valueOf(volume));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueText.setText(String.valueOf(progress));
                if (fromUser) {
                    VolumeLevelPanel.this.fragment.setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                VolumeLevelPanel.this.fragment.setVolume(bar.getProgress());
            }
        });
    }

    public View getView() {
        return root;
    }

    public void setWaveWidth(int width) {
        waveWidth = width;
    }

    /** The page became visible: the slider shows the item's current volume. */
    public void onPageShown() {
        root.setVisibility(View.VISIBLE);
    }

    /** The page was left: preview playback stops. */
    public void onPageHidden() {
        fragment.pausePlayback();
    }
}
