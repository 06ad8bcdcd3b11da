package com.qihoo.qme.plugins.audio;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.plugins.FilterPlugin;
import com.qihoo.qme.plugins.Plugin;

import java.util.Locale;
import java.util.Properties;

/**
 * The volume editor of the audio plugin: one slider for the clip's "volume" gain (-25..0 dB).
 * Each change is saved in the clip's "volume" properties and the clip's filters are applied
 * again, so the player follows the slider.
 */
public class AudioEditPanel extends DialogFragment {

    public static final String TAG = "AudioEditPanel";
    static final int MIN_GAIN = -25;
    static final int MAX_GAIN = 0;

    private Clip2 clip;
    private Plugin plugin;

    public void setClip(Clip2 clip) {
        this.clip = clip;
    }

    public void show(FragmentManager manager, String tag, Plugin plugin) {
        this.plugin = plugin;
        show(manager, tag);
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /** The clip's saved gain, or 0 dB when none is saved. */
    static int readGain(Clip2 clip) {
        if (clip == null) return MAX_GAIN;
        Properties p = clip.getProperties("volume");
        String v = p == null ? null : p.getProperty("gain");
        if (v == null) return MAX_GAIN;
        try {
            return (int) Math.round(Math.max(MIN_GAIN, Math.min(MAX_GAIN, Double.parseDouble(v))));
        } catch (NumberFormatException e) {
            return MAX_GAIN;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        final TextView label = new TextView(requireContext());
        label.setGravity(Gravity.CENTER);
        SeekBar bar = new SeekBar(requireContext());
        bar.setMax(MAX_GAIN - MIN_GAIN);
        int gain = readGain(clip);
        bar.setProgress(gain - MIN_GAIN);
        label.setText(String.format(Locale.US, "%d dB", gain));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progress + MIN_GAIN;
                label.setText(String.format(Locale.US, "%d dB", value));
                if (fromUser && clip != null) {
                    Properties p = clip.getProperties("volume");
                    if (p != null) {
                        p.setProperty("gain", String.valueOf(value));
                        FilterPlugin.applyFilters(clip);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(label);
        root.addView(bar);
        dialog.setContentView(root);
        return dialog;
    }
}
