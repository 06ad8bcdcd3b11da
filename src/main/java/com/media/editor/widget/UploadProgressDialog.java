/*
 * Shows a full-screen dialog fragment with a transparent window, a progress wheel, percent text
 * and an optional message. The message must be set before the view is created, because
 * onViewCreated reads it only once. setProgress does nothing until the view exists. show first
 * removes this fragment from the manager, then shows it again.
 */
package com.media.editor.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.R;
import com.media.editor.view.ProgressWheel;

public class UploadProgressDialog extends DialogFragment {

    private String message;

    private ProgressWheel progressWheel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen theme without a title bar, so the layout covers the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (null != getDialog() && null != getDialog().getWindow()) {
            // The window background is made transparent so only the inflated layout's own
            // background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_fragment_upload_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressWheel = view.findViewById(R.id.pw_upload_progress);
        TextView tv_info = view.findViewById(R.id.pw_upload_textview);
        // A null or empty message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(message)){
            tv_info.setText(message);
        }
    }

    public void setProgress(int progress) {
        if (progressWheel == null){
            return;
        }
        // progress is a percentage; times 3.6 gives the wheel's 0 to 360 range. For example, 25
        // gives 90, and 33 gives 118.8, truncated to 118.
        progressWheel.setProgress((int)(progress*3.6));
        progressWheel.setText(progress+"%");
    }
    /** false: back and outside taps do not close the dialog. */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    public void setMessage(String info){
        this.message = info;
    }

    /** The task's title is shown as the message line under the wheel. */
    public void setTitle(String title) {
        setMessage(title);
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing the fragment first means a fragment already added is taken out before
            // super.show adds it again. Failures are printed instead of thrown.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
