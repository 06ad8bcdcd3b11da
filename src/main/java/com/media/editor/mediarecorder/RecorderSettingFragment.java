/*
 * Shows the recorder settings page: a back button, a resolution row that opens the shared quality
 * selector, and three on/off rows whose state lives in MediaRecorderConfig. Each row click flips
 * the stored flag and then redraws its checkbox from the stored value, so the icon reflects what
 * was saved. The resolution label is rebuilt from the stored recording size when the view is
 * created, and again whenever the selector reports completion through RecorderSettingCallback.
 */
package com.media.editor.mediarecorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.fragment.FragmentNavigator2;

public class RecorderSettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Left package-visible, unlike the other view fields; it is assigned in initViews and written
     * by updateResolutionText.
     */
    TextView fpsText;
    private RelativeLayout fpsLayout;
    private ImageView backButton;
    private ImageView floatingCheckbox;
    private RelativeLayout floatingLayout;
    private ImageView lockFinishCheckbox;
    private RelativeLayout lockFinishLayout;
    private ImageView finishDialogCheckbox;
    private RelativeLayout finishDialogLayout;

    /**
     * Created with the fragment and handed to the quality selector, so a finished selection calls
     * updateResolutionText.
     */
    private ActionCallback callback = new RecorderSettingCallback(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so nothing is attached here and the fragment host adds the
        // returned view.
        return inflater.inflate(R.layout.fragment_media_record_setting, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // instead of reaching whatever lies beneath this page.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        // initViews must run before the refresh calls, which dereference the checkbox and text
        // fields it assigns.
        initViews(view);
        refreshFloatingCheckbox();
        refreshLockFinishCheckbox();
        refreshFinishDialogCheckbox();
        updateResolutionText();
    }

    private void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        fpsText = (TextView) view.findViewById(R.id.recorder_current_fps);

        fpsLayout = (RelativeLayout) view.findViewById(R.id.select_recorder_fps);
        fpsLayout.setOnClickListener(this);

        floatingCheckbox = (ImageView) view.findViewById(R.id.recorder_hint_floating_checkbox);
        floatingLayout = (RelativeLayout) view.findViewById(R.id.recorder_hint_floating_layout);
        floatingLayout.setOnClickListener(this);

        lockFinishCheckbox = (ImageView) view.findViewById(R.id.recorder_when_lock_finish_checkbox);
        lockFinishLayout = (RelativeLayout) view.findViewById(R.id.recorder_when_lock_finish_layout);
        lockFinishLayout.setOnClickListener(this);

        finishDialogCheckbox = (ImageView) view.findViewById(R.id.recorder_finish_show_dialog_checkbox);
        finishDialogLayout = (RelativeLayout) view.findViewById(R.id.recorder_finish_show_dialog_layout);
        finishDialogLayout.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                FragmentNavigator2.popFragment(this);
                break;
            case R.id.select_recorder_fps:
                // The quality picker is the shared selector dialog (the full-page picker of app
                // mode 1 is not part of this build).
                ExportQualitySelector.getInstance().setRecorder(callback).show(getActivity());
                break;
            case R.id.recorder_hint_floating_layout:
                // Toggle first, then refresh: the refresh reads the flag back from
                // MediaRecorderConfig, so the icon matches the stored value.
                toggleFloatingHint();
                refreshFloatingCheckbox();
                break;
            case R.id.recorder_when_lock_finish_layout:
                toggleLockFinish();
                refreshLockFinishCheckbox();
                break;
            case R.id.recorder_finish_show_dialog_layout:
                toggleFinishDialog();
                refreshFinishDialogCheckbox();
                break;
            default:
                break;
        }
    }

    /**
     * Writes 0 when the flag is currently on and 1 when it is off, so each call inverts it, as do
     * the other two toggles.
     */
    private void toggleFloatingHint() {
        MediaRecorderConfig.setRecordingHintFloating(MediaRecorderConfig.isRecordingHintFloating() ? 0 : 1);
    }

    private void refreshFloatingCheckbox() {
        if (MediaRecorderConfig.isRecordingHintFloating()) {
            floatingCheckbox.setImageResource(R.drawable.home_create_function_screencap_on);
        } else {
            floatingCheckbox.setImageResource(R.drawable.home_create_function_screencap_off);
        }
    }

    private void toggleLockFinish() {
        MediaRecorderConfig.setRecordingLockFinish(MediaRecorderConfig.isRecordingLockFinish() ? 0 : 1);
    }

    private void refreshLockFinishCheckbox() {
        if (MediaRecorderConfig.isRecordingLockFinish()) {
            lockFinishCheckbox.setImageResource(R.drawable.home_create_function_screencap_on);
        } else {
            lockFinishCheckbox.setImageResource(R.drawable.home_create_function_screencap_off);
        }
    }

    private void toggleFinishDialog() {
        MediaRecorderConfig.setRecordedShow(MediaRecorderConfig.isRecordedShow() ? 0 : 1);
    }

    private void refreshFinishDialogCheckbox() {
        if (MediaRecorderConfig.isRecordedShow()) {
            finishDialogCheckbox.setImageResource(R.drawable.home_create_function_screencap_on);
        } else {
            finishDialogCheckbox.setImageResource(R.drawable.home_create_function_screencap_off);
        }
    }

    final void updateResolutionText() {
        // The work is posted to the main looper so the text update runs on the UI thread,
        // whichever thread calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                try {
                    // getContext is null once the fragment is detached, and the label is then left
                    // unchanged.
                    if (getContext() != null) {
                        // Label the recording by the shorter side of its size
                        int entry = Math.min(MediaRecorderConfig.getRecorderSize(getContext())[0], MediaRecorderConfig.getRecorderSize(getContext())[1]);
                        int videoRes = 1080;
                        if (entry > 720 && entry <= 1080) {
                            videoRes = 1080;
                        } else if (entry <= 720 && entry > 480) {
                            videoRes = 720;
                        } else if (entry <= 480) {
                            videoRes = 480;
                        }

                        fpsText.setText(videoRes + "P");
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                }

            }
        });
    }
}
