/*
 * Drives the screen-recording home screen: the microphone, floating-window and orientation
 * toggles, the start and stop buttons, the three-second countdown and the elapsed-time display.
 * Toggle values live in MediaRecorderConfig; each click flips the stored value, and the matching
 * update method redraws from it. recordState is shared with the package's runnables.
 * setRecordState starts the countdown, CountdownRunnable ticks it on countdownHandler and switches
 * to recording, and FloatWindowPoller then refreshes the time on uiHandler until recording ends.
 * ButtonStateUpdater is posted after each state change to dim or restore the other controls.
 */
package com.media.editor.mediarecorder;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.engine.logger.FileUriUtils;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.ImageTipHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.DeviceUtils;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.RecordTipDialog;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MediaRecordFragment extends Fragment implements View.OnClickListener {
    private ImageView backButton;
    private View adaptViewTop;
    private View adaptViewMiddle;
    private View adaptViewBottom;
    private ImageView questionImage;
    private ImageView newFileSign;
    private FrameLayout startButton;
    private TextView recordingTime;
    private ImageView recordingSign;
    private AnimationDrawable waveAnimation;
    TextView folderNewLabel;

    ImageView settingButton, folderButton, floatingCheckbox;
    TextView floatingLabel, audioLabel;
    TextView verticalOriLabel, horizontalOriLabel;
    ImageView audioIcon, audioWaveView, oriSelectImage;
    ImageView countdownImage;
    ImageView stopButton;
    FrameLayout oriFrame, audioFrame;

    /**
     * Request code matched in onActivityResult to recognise the return from the overlay-permission
     * settings screen.
     */
    private int overlayRequestCode = 1;
    /**
     * Main-thread handler that runs pollRunnable and the delayed refresh after a stop.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    Runnable pollRunnable = new FloatWindowPoller(this);
    /**
     * True while the vertical option is selected. applyOrientation and animateOriSelect set it;
     * the click handlers and ButtonStateUpdater read it to pick label colors.
     */
    boolean oriSwitched = false;

    /**
     * Seconds left in the countdown. A value of 3 means no tick has run yet, which onPause uses to
     * tell whether ticking has begun.
     */
    int countdownSeconds = 3;
    Handler countdownHandler = new Handler(Looper.getMainLooper());
    Runnable countdownTickRunnable = new CountdownRunnable(this);

    /**
     * STATE_WAITING (0) is the countdown, STATE_RECORDING (1) a running recording and
     * STATE_STOPPED (2) idle; the package's runnables read and write this field.
     */
    int recordState = STATE_STOPPED;
    static int STATE_RECORDING = 1;
    private static int STATE_STOPPED = 2;
    static int STATE_WAITING = 0;

    RecordTipDialog confirmDialog;
    ImageTipHelper tipHelper;

    private static final String TAG = "FragmentMediaRecordMain";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_record_main, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The encoder's ranges and the screen's ratio, which the recorder's size is computed from.
        MediaRecorderConfig.initCodecRange();

        view.setOnClickListener(new RootClickListener(this));

        // Views must be bound before the height adjustment and the update calls below, which all
        // use them.
        bindViews(view);
        adjustLayoutHeights();

        // Still images are shown first; the wave animation only plays after a user toggle.
        updateAudioUi(false);
        updateFloatCheckboxIcon();
        updateOrientationUi(false);

        try {
            if (getContext() != null && !MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(getContext(), "qhme_screen_record_main_show");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification prompt appears only when notifications are off and the stored
        // preference, true by default, still allows asking.
        if (getActivity() != null && !RecorderNotificationManager.getInstance().areNotificationsEnabled()
                && (boolean) PreferenceUtil.get(getActivity(), "KEY_ASKFOR_NOTIFICATION_NEW", true)) {
            RecorderNotificationManager.getInstance().show(getActivity());
        }

        // With floating enabled, the window is shown only if it is not already up. With floating
        // disabled, FloatWindowService is started instead.
        if (MediaRecorderConfig.isRecordFloating()) {
            if (!MediaRecorderConfig.isFloatWindowShow(getContext())) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showScreenRecordFloat();
                }
            }
        } else {
            Intent intent = new Intent(getActivity(), FloatWindowService.class);
            FileUriUtils.startService(getContext(), intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs with the recorder: a recording already running puts this screen into the
        // recording state and starts the time poll.
        if (MediaRecorderConfig.isRecording()) {
            recordState = STATE_RECORDING;
            startButton.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            uiHandler.post(pollRunnable);
            updateButtonStates();
        } else if (recordState != STATE_WAITING) {
            recordState = STATE_STOPPED;
            stopButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            updateRecordingTime(0);
            updateButtonStates();
            countdownSeconds = 3;
        }
        // Floating is switched off when overlay permission is missing, which covers coming back
        // from the settings screen without granting it. The icon refresh below then shows it as
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasOverlayPermission(getContext())) {
                MediaRecorderConfig.setRecordFloating(getContext(), 0);
            }
        }
        updateFloatCheckboxIcon();
        updateNewFileSign();
        updateFolderNew();

        Log.d("ssssss", "onResume: main");
    }

    /**
     * Finds every view the fragment uses and attaches this fragment as the click handler. Then, on
     * the first run only, it builds the guide tip anchored to the question icon.
     */
    private void bindViews(View view) {

        //标题栏
        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        folderButton = view.findViewById(R.id.media_recorder_folder);
        folderButton.setOnClickListener(this);
        newFileSign = view.findViewById(R.id.new_file_sign);
        settingButton = view.findViewById(R.id.media_recorder_setting);
        settingButton.setOnClickListener(this);

        //悬浮窗
        floatingCheckbox = view.findViewById(R.id.media_recorder_floating_checkbox);
        floatingCheckbox.setOnClickListener(this);
        floatingLabel = view.findViewById(R.id.media_recorder_floating_tv);

        //竖横
        oriFrame = view.findViewById(R.id.media_ori_frame);
        oriSelectImage = view.findViewById(R.id.ori_select);
        verticalOriLabel = view.findViewById(R.id.ori_ver);
        verticalOriLabel.setOnClickListener(this);
        horizontalOriLabel = view.findViewById(R.id.ori_hor);
        horizontalOriLabel.setOnClickListener(this);

        //录屏
        audioIcon = view.findViewById(R.id.audio_img);
        audioWaveView = view.findViewById(R.id.audio_anim);
        audioLabel = view.findViewById(R.id.audio_tv);
        audioFrame = view.findViewById(R.id.audio_frame_layout);
        audioFrame.setOnClickListener(this);
        recordingSign = view.findViewById(R.id.recording_sign);
        recordingTime = view.findViewById(R.id.recording_time_tv);
        startButton = view.findViewById(R.id.recorder_start);
        startButton.setOnClickListener(this);
        stopButton = view.findViewById(R.id.recorder_stop);
        stopButton.setOnClickListener(this);
        countdownImage = view.findViewById(R.id.count_down_img);
        folderNewLabel = view.findViewById(R.id.media_recorder_folder_new);

        //布局高度
        adaptViewTop = view.findViewById(R.id.adaptation_view1);
        adaptViewMiddle = view.findViewById(R.id.adaptation_view2);
        adaptViewBottom = view.findViewById(R.id.adaptation_view3);

        //tip
        questionImage = view.findViewById(R.id.question_img);
        questionImage.setOnClickListener(this);
        try {
            // The preference defaults to 0 and is set to 1 before the tip is built, so the tip is
            // offered once even if building it throws.
            int showTip = (int) PreferenceUtil.get(getContext(), "Key_media_record_tip", 0);
            if (showTip == 0) {
                PreferenceUtil.put(getContext(), "Key_media_record_tip", 1);
                // An existing helper means a tip is already up. Returning here skips only the tip
                // setup, since it is the last step of the method.
                if (tipHelper != null) {
                    return;
                }
                tipHelper = new ImageTipHelper();
                tipHelper.setDimBackground(false);
                tipHelper.setIconTip(R.drawable.videoedit_guide_record, (ViewGroup) view, ImageTipHelper.PositionEnum.CENTER,
                        questionImage, 120, 57);
                tipHelper.setIconOffset(0, 100);
                tipHelper.setListener(new TipDismissListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the three spacer views so the content fits the screen, using a fixed content height of
     * 477 dp plus the status bar. Below 640 dp of screen, top and bottom get 28 and 48 dp and the
     * middle takes the rest. Otherwise the top becomes 100 dp when the screen is taller than the
     * fixed height plus 148 dp, or is shrunk when it is shorter. Example at density 2 with a 48 px
     * status bar and a 1280 px screen: fixed 1002, threshold 1298, bottom 96, top 1280 - 1002 -
     * 104 - 96 = 78.
     */
    private void adjustLayoutHeights() {

        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        float density = getContext().getResources().getDisplayMetrics().density;
        // fixed content height plus the status bar height
        int fixedHeight = (int) (477 * density) + com.media.editor.util.ScreenUtil.getStatusBarHeight(getContext());

        LinearLayout.LayoutParams layoutParamsTop = (LinearLayout.LayoutParams) adaptViewTop.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsMiddle = (LinearLayout.LayoutParams) adaptViewMiddle.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsBottom = (LinearLayout.LayoutParams) adaptViewBottom.getLayoutParams();

        if (screenHeight < 640 * density) {
            layoutParamsTop.height = (int) (28 * density);
            adaptViewTop.setLayoutParams(layoutParamsTop);

            layoutParamsBottom.height = (int) (48 * density);
            adaptViewBottom.setLayoutParams(layoutParamsBottom);

            // Example at density 2 with a 1200 px screen and fixed 1002: top 56, bottom 96, middle
            // 1200 - 1002 - 56 - 96 = 46.
            layoutParamsMiddle.height = screenHeight - fixedHeight - layoutParamsTop.height - layoutParamsBottom.height;
            adaptViewMiddle.setLayoutParams(layoutParamsMiddle);
        } else {
            float threshold = fixedHeight + 148 * density;
            // When screenHeight equals the threshold exactly, neither branch runs and the layout's
            // own heights stay.
            if (screenHeight > threshold) {
                layoutParamsTop.height = (int) (100 * density);
                adaptViewTop.setLayoutParams(layoutParamsTop);
            } else if (screenHeight < threshold) {
                layoutParamsBottom.height = (int) (48 * density);
                adaptViewBottom.setLayoutParams(layoutParamsBottom);

                layoutParamsTop.height = (int) (screenHeight - fixedHeight - (52 * density) - layoutParamsBottom.height);
                adaptViewTop.setLayoutParams(layoutParamsTop);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id; every control bound in bindViews with this fragment
        // as its listener lands here.
        switch (view.getId()) {
            case R.id.back_btn:
                Log.d("ssssss", "MediaRecorderConfig.getAudioOpen():" + MediaRecorderConfig.isRecordAudio());
                FragmentNavigator2.popFragment(this);
                break;
            case R.id.media_recorder_floating_checkbox:
                // On devices whose lower-cased manufacturer contains the checked string, a
                // permission hint is shown once, tracked by a stored flag.
                if (DeviceUtils.getManufacturer().toLowerCase().contains("oppo")) {
                    if (MediaRecorderConfig.getOppoToast() == 0) {
                        ToastUtils.show(ResourceUtil.getString(R.string.permission_floatWindow));
                        MediaRecorderConfig.setOppoToast(1);
                    }
                }
                // The toggle runs first, so onFloatCheckboxChanged reads the new value.
                toggleFloatWindow();
                onFloatCheckboxChanged();
                break;
            case R.id.audio_frame_layout:
                // Without microphone permission, the tap only asks for it and the setting is not
                // flipped, so the user taps again after granting.
                if (!Tools.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
                    Tools.requestPermission(getContext(), ResourceUtil.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
                    return;
                }
                toggleAudio();
                updateAudioUi(true);
                break;
            case R.id.ori_ver:
                // Vertical is chosen only when it is not already selected, so tapping the selected
                // option does nothing.
                if (!oriSwitched) {
                    toggleOrientation();
                    updateOrientationUi(true);
                }
                break;
            case R.id.ori_hor:
                // Horizontal is chosen only while vertical is selected.
                if (oriSwitched) {
                    toggleOrientation();
                    updateOrientationUi(true);
                }
                break;
            case R.id.media_recorder_setting:
                FragmentNavigator2.pushFragment(new RecorderSettingFragment(), 0, 0, 0, 0);
                break;
            case R.id.media_recorder_folder:
                // Badges are refreshed before the file list opens.
                updateNewFileSign();
                updateFolderNew();
                FragmentNavigator2.pushFragment(new MediaRecordFragment2(), 0, 0, 0, 0);
                break;
            case R.id.recorder_stop:
                MediaRecorderConfig.setCurrentSuccessFrom(1);
                try {
                    if (!MediaApplication.isOverSea()) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("openAudio", MediaRecorderConfig.isRecordAudio() ? "1" : "0");
                        params.put("recordOriVer", MediaRecorderConfig.isRecordOri() ? "1" : "0");
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_screen_record_main_success", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns the UI to idle with the counter at 3 and the first digit restored, so
                // the next countdown starts clean. updateRecordingTime(0) then hides the time,
                // because the state is already STATE_STOPPED.
                recordState = STATE_STOPPED;
                stopButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                countdownSeconds = 3;
                countdownImage.setImageResource(R.drawable.record_3);
                updateRecordingTime(0);
                updateButtonStates();

                ((MainActivity) getActivity()).quitFloatWindow();

                // The notification is switched to not-recording and its time is zeroed.
                RecorderNotificationManager.getInstance().updateRecordingState(MediaApplication.getAppContext(), false);

                RecorderNotificationManager.getInstance().updateTime(0);

                // One second later, the new-file badge and folder label are refreshed.
                uiHandler.postDelayed(new DelayedRefreshRunnable(this), 1000);

                break;
            case R.id.recorder_start:
                try {
                    if (getContext() != null && !MediaApplication.isOverSea()) {
                        StatisticsHelper.onEvent(getContext(), "qhme_screen_record_main_start");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Start does not begin the countdown here. It relaunches MainActivity in a new
                // task with recordState=startRecording; the countdown itself starts through
                // setRecordState.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("recordState", "startRecording");
                startActivity(intent);
                break;
            case R.id.question_img:
                // The dialog is built once and reused, and its confirm button is set again on each
                // open.
                if (confirmDialog == null) {
                    confirmDialog = new RecordTipDialog(getContext());
                }
                confirmDialog.setSureButton(new ConfirmDialogListener(this), ResourceUtil.getString(R.string.i_know), "");
                confirmDialog.show();
                break;
        }
    }

    /**
     * Enters the waiting state and shows the first digit; the first tick is posted one second out
     * while the digit animates now. recordState is set before updateRecordingTime and
     * updateButtonStates, so both take the waiting branch: the time area shows the countdown text
     * and the controls dim.
     */
    private void startCountdown() {
        MediaRecorderConfig.setReady(true);
        recordState = STATE_WAITING;
        startButton.setVisibility(View.GONE);
        countdownImage.setVisibility(View.VISIBLE);
        countdownImage.setImageResource(R.drawable.record_3);
        countdownHandler.postDelayed(countdownTickRunnable, 1000);
        animateCountdownTick(countdownImage);
        updateRecordingTime(0);
        updateButtonStates();
    }

    private void toggleAudio() {
        // XOR with 1 flips the stored flag: 1 becomes 0 and 0 becomes 1.
        int currentState = MediaRecorderConfig.isRecordAudio() ? 1 : 0;
        MediaRecorderConfig.setRecordAudio(currentState ^ 1);
    }

    /**
     * Redraws the microphone control from the stored setting. With animate true it plays the wave
     * animation; with false it shows a still frame, as used on first show and when the controls
     * are restored.
     */
    void updateAudioUi(boolean animate) {
        if (!MediaRecorderConfig.isRecordAudio()) {
            audioIcon.setImageResource(R.drawable.home_create_function_screencap_mic_off);
            audioLabel.setText(ResourceUtil.getString(R.string.macrophone_had_closed));
            audioWaveView.setImageResource(R.drawable.home_create_function_screencap_mic_wave001);
        } else {
            audioIcon.setImageResource(R.drawable.home_create_function_screencap_mic_on);
            audioLabel.setText(ResourceUtil.getString(R.string.macrophone_had_opned));
            if (animate) {
                startAudioAnimation();
            } else {
                audioWaveView.setImageResource(R.drawable.home_create_function_screencap_mic_wave004);
            }
        }
    }

    private void toggleFloatWindow() {
        // Uses the same XOR flip as toggleAudio, stored through the context-taking setter.
        int currentState = MediaRecorderConfig.isRecordFloating() ? 1 : 0;
        MediaRecorderConfig.setRecordFloating(getContext(), currentState ^ 1);
    }

    public void updateFloatCheckboxIcon() {
        if (!MediaRecorderConfig.isRecordFloating()) {
            floatingCheckbox.setImageResource(R.drawable.home_create_function_screencap_off);
        } else {
            floatingCheckbox.setImageResource(R.drawable.home_create_function_screencap_on);
        }
    }

    /**
     * When floating was just enabled without overlay permission, only the settings screen is
     * opened. The window and icon are then handled by onActivityResult if permission is granted,
     * or by onResume, which turns floating back off if it is not.
     */
    private void onFloatCheckboxChanged() {
        if (MediaRecorderConfig.isRecordFloating()) {
            if (!hasOverlayPermission(getContext())) {
                requestOverlayPermission();
            } else {

                FragmentActivity activeAty = getActivity();
                if (activeAty != null && activeAty instanceof MainActivity) {
                    ((MainActivity) getActivity()).showScreenRecordFloat();
                }

                updateFloatCheckboxIcon();
            }
        } else {

            FragmentActivity activeAty = getActivity();
            if (activeAty != null && activeAty instanceof MainActivity) {
                ((MainActivity) getActivity()).hideScreenRecordFloat();
            }

            updateFloatCheckboxIcon();
        }
    }

    /**
     * Both branches send the same intent, so from API 23 up the overlay settings screen opens, and
     * below that nothing happens. Exceptions from starting it are caught and printed.
     */
    private void requestOverlayPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), overlayRequestCode);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), overlayRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request is handled; when permission was granted, the window is shown
        // and the icon redrawn.
        if (requestCode == overlayRequestCode) {
            if (hasOverlayPermission(getContext())) {

                FragmentActivity activeAty = getActivity();
                if (activeAty != null && activeAty instanceof MainActivity) {
                    ((MainActivity) getActivity()).showScreenRecordFloat();
                }

                updateFloatCheckboxIcon();
            }
        }
    }

    /**
     * The drawable must be an animation list, since getDrawable is cast to AnimationDrawable
     * before start.
     */
    private void startAudioAnimation() {
        audioWaveView.setImageResource(R.drawable.media_recorder_audio_anim);
        waveAnimation = (AnimationDrawable) audioWaveView.getDrawable();
        waveAnimation.start();
    }

    private void toggleOrientation() {
        int currentState = MediaRecorderConfig.isRecordOri() ? 1 : 0;
        // isRecordOri is true for a stored 0, so passing currentState as it is flips the stored
        // value: the setter receives 1 when the orientation is currently vertical.
        MediaRecorderConfig.setRecordOri(currentState);
    }

    /**
     * Highlights the selected label in white, dims the other to #80FFFFFF, then moves the
     * selector; isRecordOri being true means vertical.
     */
    private void updateOrientationUi(boolean animate) {
        if (MediaRecorderConfig.isRecordOri()) {
            verticalOriLabel.setTextColor(Color.parseColor("#FFFFFFFF"));
            horizontalOriLabel.setTextColor(Color.parseColor("#80FFFFFF"));
            applyOrientation(animate, true);
        } else {
            verticalOriLabel.setTextColor(Color.parseColor("#80FFFFFF"));
            horizontalOriLabel.setTextColor(Color.parseColor("#FFFFFFFF"));
            applyOrientation(animate, false);
        }
    }

    /**
     * Moves the selector under the chosen label and records the choice in oriSwitched. Without
     * animation, gravity alone places it left for vertical or right for horizontal. With
     * animation, vertical first re-anchors it left and slides it in from one width to the right.
     * Horizontal keeps the current gravity and slides one width right, with fillAfter holding it
     * there.
     */
    private void applyOrientation(boolean animate, boolean vertical) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) oriSelectImage.getLayoutParams();
        if (vertical) {
            if (animate) {
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                oriSelectImage.setLayoutParams(params);
                animateOriSelect(vertical);
            } else {
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                oriSelectImage.setLayoutParams(params);
                oriSwitched = vertical;
            }
        } else {
            if (animate) {
                animateOriSelect(vertical);
            } else {
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                oriSelectImage.setLayoutParams(params);
                oriSwitched = vertical;
            }
        }
    }

    private void animateOriSelect(boolean vertical) {
        TranslateAnimation animation = null;
        if (vertical) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
        } else {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
        }
        // oriSwitched changes at once, not when the 200 ms slide ends, so a tap during the slide
        // already sees the new choice.
        oriSwitched = vertical;
        animation.setDuration(200);
        animation.setFillAfter(true);
        oriSelectImage.startAnimation(animation);
    }

    /**
     * Recording shows the recording sign and the formatted time at 16 dp. Waiting hides the sign
     * and shows a fixed string at 15 dp. Stopped hides both, so the millisecond value is only used
     * while recording.
     */
    public void updateRecordingTime(long recordingTimeMillis) {
        if (recordState == STATE_RECORDING) {
            recordingSign.setVisibility(View.VISIBLE);
            recordingTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            recordingTime.setText(TimeFormatUtils.formatHmsMillis(recordingTimeMillis));
            recordingTime.setVisibility(View.VISIBLE);
        } else if (recordState == STATE_WAITING) {
            recordingSign.setVisibility(View.GONE);
            recordingTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            recordingTime.setText(ResourceUtil.getString(R.string.three_minute_after_auto_shoot));
            recordingTime.setVisibility(View.VISIBLE);
        } else if (recordState == STATE_STOPPED) {
            recordingTime.setVisibility(View.INVISIBLE);
            recordingSign.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Probes the microphone by opening a 16 kHz mono AudioRecord and trying to start it; it
     * returns true only if the recorder actually reached the recording state. An
     * IllegalStateException from start is caught inside, so the state is still checked. Any other
     * exception, such as one from the constructor, yields false.
     */
    public static boolean canRecordAudio() {
        try {
            int minimumBufferSize = AudioRecord.getMinBufferSize(16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord =
                    new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                            16000, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_DEFAULT, minimumBufferSize);
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // The recorder is released on success and on failure.
            boolean recording = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            if (recording) {
                audioRecord.stop();
            }
            audioRecord.release();
            return recording;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void updateButtonStates() {
        // Posting to the main looper defers the redraw until the current message finishes, even on
        // the main thread, so it sees the caller's final recordState.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ButtonStateUpdater(this));
    }

    /**
     * Grows the view to twice its size about its centre while fading it out over 500 ms. fillAfter
     * keeps it invisible until the next tick, 1000 ms after the previous one, restarts the
     * animation on the new digit.
     */
    void animateCountdownTick(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 2.0f, 1.0f, 2.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(500);
        animationSet.setFillAfter(true);

        view.startAnimation(animationSet);
    }

    /** MainActivity's check before it shows the float window: the overlay permission. */
    public static boolean canShowFloat(Context context) {
        return hasOverlayPermission(context);
    }

    /**
     * Calls checkOp through reflection with op 24, the calling uid and this package, and returns
     * true only for MODE_ALLOWED. A missing service or any exception returns false.
     */
    public static boolean hasOverlayPermission(Context context) {
        try {
            Object systemService = context.getSystemService(Context.APP_OPS_SERVICE);
            if (systemService == null) {
                return false;
            }
            Class cls = systemService.getClass();
            Method method = cls.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            if (method == null) {
                return false;
            }
            int mode = (Integer) method.invoke(systemService, new Object[]{24, Binder.getCallingUid(), context.getPackageName()});
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * STATE_STOPPED runs the stop handler through performClick. Any other value starts the
     * countdown, which overwrites recordState with STATE_WAITING.
     */
    public void setRecordState(int state) {
        this.recordState = state;
        if (state == STATE_STOPPED) {
            stopButton.performClick();
        } else {
            startCountdown();
        }
    }

    final void updateNewFileSign() {
        if (MediaRecorderConfig.isNewFileSign()) {
            newFileSign.setVisibility(View.VISIBLE);
        } else {
            newFileSign.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the folder's new label only when the new-file flag is set and the new-file count is 0.
     * Each call that takes this branch starts DelayedHideTask on its own new thread.
     */
    final void updateFolderNew() {
        if (MediaRecorderConfig.isNewFileSign() && MediaRecorderConfig.getNewFileCount() == 0) {
            new Thread(new DelayedHideTask(this)).start();
            folderNewLabel.setVisibility(View.VISIBLE);
        } else {
            folderNewLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Leaving mid-countdown after at least one tick skips the rest of it: recording state
            // is set, startRecordFloat is called and pending ticks are cancelled, with the counter
            // and digit reset. If paused before the first tick, while the counter is still 3,
            // nothing changes and the posted tick still runs.
            if (recordState == STATE_WAITING) {
                if (countdownSeconds != 3) {
                    RecorderNotificationManager.getInstance().updateRecordingState(getActivity(), true);

                    FragmentActivity activeAty = getActivity();
                    if (activeAty instanceof MainActivity) {
                        ((MainActivity) activeAty).startRecordFloat();
                    }

                    recordState = STATE_RECORDING;
                    countdownHandler.removeCallbacks(countdownTickRunnable);
                    countdownImage.setImageResource(R.drawable.record_3);
                    countdownSeconds = 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }
}
