package com.media.editor.framesetting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.R;

/**
 * Bottom sheet of the edit page's frame settings: fit or clip the video into the canvas, and the
 * canvas background colour. Choices go to the callback at once; closing the sheet calls
 * onRestoreUi.
 */
public class FrameSettingFragment extends DialogFragment {

    public interface FrameSettingCallback {
        void onColorChanged(String color);

        void onClipModeSelected();

        void onFitModeSelected();

        void onRestoreUi();
    }

    /** Background colours offered, as the "#AARRGGBB" text VideoSettingController stores. */
    static final String[] COLORS = {"#FF000000", "#FFFFFFFF", "#FF8E8E93", "#FFE80000", "#FFFFB300",
            "#FF4CD964", "#FF3FA9F5", "#FFAF52DE"};

    private FrameSettingCallback callback;

    public void setCallback(FrameSettingCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.DialogFullTransparentEdit);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.frame_mode_fit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFitModeSelected();
                }
            }
        });
        view.findViewById(R.id.frame_mode_clip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClipModeSelected();
                }
            }
        });
        view.findViewById(R.id.frame_setting_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        LinearLayout colors = view.findViewById(R.id.frame_color_list);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        for (final String color : COLORS) {
            View swatch = new View(view.getContext());
            swatch.setBackgroundColor(Color.parseColor(color));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            colors.addView(swatch, lp);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onColorChanged(color);
                    }
                }
            });
        }
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onRestoreUi();
        }
    }
}
