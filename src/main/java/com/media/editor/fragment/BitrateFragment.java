/*
 * Shows three bitrate radio buttons, checks the middle one and passes selection changes to
 * BitrateCheckedListener, which sends the bitrate to VideoSettingController. getSelectedBitrate
 * reports the checked button as an index, not as a bitrate. onViewCreated must set the button
 * fields before the listener or getSelectedBitrate runs.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;

public class BitrateFragment extends Fragment {
    /**
     * Package-private so BitrateCheckedListener can compare ids with these buttons and click them.
     */
    RadioButton lowBitrateButton;
    RadioButton midBitrateButton;
    RadioButton highBitrateButton;
    private RadioGroup bitrateGroup;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bitrate, container, false);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.bitrateGroup = (RadioGroup) view.findViewById(R.id.rg_bitrate);
        this.lowBitrateButton = (RadioButton) view.findViewById(R.id.rb_bitrate_1);
        this.midBitrateButton = (RadioButton) view.findViewById(R.id.rb_bitrate_2);
        this.highBitrateButton = (RadioButton) view.findViewById(R.id.rb_bitrate_3);

        // The default is checked before the listener is attached, so it does not call setBitRate.
        this.midBitrateButton.setChecked(true);

        this.bitrateGroup.setOnCheckedChangeListener(new BitrateCheckedListener(this));
    }

    /**
     * Returns 1, 2 or 3 for low, mid and high. For example, a checked high button gives 3.
     */
    public int getSelectedBitrate() {
        if (this.lowBitrateButton.isChecked()) {
            return 1;
        } else if (this.midBitrateButton.isChecked()) {
            return 2;
        } else if (this.highBitrateButton.isChecked()) {
            return 3;
        }

        // If nothing is checked it falls back to 2, which matches the mid default set in
        // onViewCreated.
        return 2;
    }
}
