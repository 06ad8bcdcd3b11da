package com.media.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.R;
import com.media.editor.util.PreferenceUtil;

/**
 * One-time guide of the record page's subtitle mode. Closing it stores KEY_RECORD_SHOW_GUIDE as
 * false, so it is not shown again, and then tells the callback.
 */
public class SubtitleGuideDialog extends DialogFragment {

    public interface Callback {
        void onDialogDone();
    }

    private Callback callback;
    private boolean done;

    public SubtitleGuideDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_subtitle_guide, container, false);
        view.findViewById(R.id.subtitle_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        finishGuide();
    }

    /** Runs once, however the dialog was closed (button, back key or outside tap). */
    private void finishGuide() {
        if (done) {
            return;
        }
        done = true;
        if (getContext() != null) {
            PreferenceUtil.put(getContext(), "KEY_RECORD_SHOW_GUIDE", false);
        }
        if (callback != null) {
            callback.onDialogDone();
        }
    }
}
