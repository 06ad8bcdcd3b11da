/*
 * Shows a dialog for changing one clip's playback speed, chosen from a scale, from preset target
 * lengths or from a typed target length. initForMedia must run before the view is created: it sets
 * the clip index, the listener and the allowed target-length range that onViewCreated uses to
 * enable the presets. setFromType must also come before view creation, because the layout and the
 * extra VIDEO_SPEED behaviour depend on it. Every input path writes the shared speed field.
 * applySpeedToPlayer then hands that speed to the editor and notifies the listener. A reverse
 * checkbox drives ReversePlayHelper for the same clip and always snaps back to the clip's real
 * reversed state.
 */
package com.media.editor.material.speed;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.AppUtil;
import com.media.editor.util.EditDialog;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.scaleview.HorizontalScaleScrollView;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpeedDialogFragment extends BaseFragment implements View.OnClickListener, ConfigsCallback {
    public static final String TAG = "SpeedDialogFragment";
    private static final String ARG_DATA_KEY = "data";

    /**
     * Serializable so it can be put into the fragment's argument Bundle; newInstance stores it and
     * onViewCreated reads it back into speedBean.
     */
    public static class SpeedBean implements Serializable {
        public boolean bRePlay;
        public double dbSpeed;
        public long tTarget;
    }

    /**
     * applySpeedToPlayer always calls this with 0, 0.0 and false, so a receiver learns that the
     * speed changed but gets no values from the call.
     */
    public interface SpeedChangeListener {
        void onSpeedChanged(long timeMs, double speedIndex, boolean fromUser);
    }

    HorizontalScaleScrollView scaleView;
    LinearLayout layout10s;
    LinearLayout layout15s;
    LinearLayout layout17s;
    private LinearLayout layoutCustom;
    private TextView label10s;
    private TextView label15s;
    private TextView label17s;
    private TextView labelCustom;
    private ImageView imageCustom;
    private View disable10s;
    private View disable15s;
    private View disable17s;
    private TextView text10s;
    private TextView text15s;
    private TextView text17s;
    private View customSpeedView;
    private TextView durationText;
    private RelativeLayout container;
    CheckBox reverseCheckBox;
    private TextView reverseText;
    private TextView targetDurationText;
    private RelativeLayout clockBarContainer;
    private LinearLayout customLayout;
    private RelativeLayout clockBarRoot;
    ReversePlayHelper reverseHelper;
    CompoundButton.OnCheckedChangeListener reverseCheckedListener;
    private boolean reversed;
    private TitleBarHolder titleBar;
    FragmentVideoBeautify.FromTypeEnum fromType;
    private FragmentVideoBeautify beautifyFragment;
    /**
     * Both prefixes are read from resources when the fragment object is constructed, not when the
     * view is built.
     */
    private String durationPrefix = ResourceUtil.getString(R.string.adjust_duration);
    private String timeWantedPrefix = ResourceUtil.getString(R.string.time_wanted);
    private SpeedChangeListener speedListener;
    /**
     * Stays -1 until initForMedia sets it; every clip lookup and editor call uses this index.
     */
    int mediaIndex = -1;
    /**
     * The current speed, shared by the scale, the presets, the custom dialog, the duration text
     * and applySpeedToPlayer.
     */
    double speed = 1.0;
    /**
     * Only picks the scroll delay in scrollToSpeed; it is set true at the end of onViewCreated.
     */
    private boolean initialized = false;
    EditDialog inputDialog;

    /** The typed number, or 0 (ignored by setSpeedFromDivisor's range check) when it is not a number. */
    private static int parseDivisor(String text) {
        try {
            // Rounds to the nearest whole second, so "10.6" gives 11. Null or non-numeric text
            // throws, and the catch turns that into 0.
            return (int) Math.round(Double.parseDouble(text.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    private void setSpeedFromDivisor(int n) {
        MediaData data = editor_context.getInstance().getClip2(mediaIndex);
        if (data != null && n >= minDuration && n <= maxDuration) {
            // Converts a target output length of n seconds into a speed: source seconds at 1x
            // divided by n. Example: getVaildDuration 20000 at dbSpeed 1.0 gives 20 s, so n = 10
            // yields speed 2.0. Rounded to two decimals. A length outside minDuration..maxDuration
            // (0 among them) would leave 1/8x..8x, so it is ignored and the speed kept.
            speed = AppUtil.round((double) data.getVaildDuration() * data.dbSpeed * 1.0 / 1000.0 / n, 2);
            // Moves the scale to the new speed; this method writes no duration text itself.
            scrollToSpeed();
        }
    }

    private void scrollToSpeed() {
        // Searches for the section whose two neighbouring nodes enclose speed. A speed outside
        // 0.125..8 matches no section, so the scale is left where it is.
        for (int i = 0; i < speedValues.length - 1; i++) {
            if (speed >= speedValues[i] && speed <= speedValues[i + 1]) {
                // Example: speed 1.5 falls in section 3 (1..2), so progress = 50. If getMax is
                // 600, offset = 3.5 * 600 / 6 = 350. A speed of exactly 2 matches section 3 first
                // and gives offset 400, the same point as the start of section 4.
                int progress = (int) ((speed - speedValues[i]) * 100 / (speedValues[i + 1] - speedValues[i]));
                int offset = (int) ((i + progress / 100.0) * scaleView.getMax() / (speedValues.length - 1));
                // 延迟滚动：界面初始化完成前等待更久
                int delayMs = initialized ? 100 : 200;
                // Each call posts a new Handler task on the calling thread's looper, so the move
                // runs after the current layout pass instead of immediately.
                new Handler().postDelayed(() -> scaleView.setDefaultPosition(com.media.editor.view.scaleview.BaseScaleView.DEFAULT_POS.defaultLeft, offset), delayMs);
                break;
            }
        }
    }

    private void loadSpeedFromMedia() {
        MediaData data = editor_context.getInstance().getClip2(mediaIndex);
        if (data != null) {
            // Takes the clip's stored speed as is; only scrollToSpeed's range search decides
            // whether the scale moves.
            speed = data.dbSpeed;
            scrollToSpeed();
        }
    }

    private void showCustomSpeedDialog() {
        // Returns without a dialog when the fragment is not attached to a context.
        if (getContext() == null) {
            return;
        }
        String title = ResourceUtil.getString(R.string.input_video_speed_duration);
        // The confirmed text goes through parseDivisor and setSpeedFromDivisor, so a blank,
        // non-numeric or out-of-range entry leaves the speed unchanged. The hint shows minDuration
        // and maxDuration joined by string resources.
        inputDialog = new EditDialog(getContext(), false, false)
                .setOnConfirmListener(number -> setSpeedFromDivisor(parseDivisor(number)))
                .setTitle(title).setHintWithInputType(minDuration + ResourceUtil.getString(R.string.second2) + maxDuration + ResourceUtil.getString(R.string.second), 2);
        inputDialog.show();
    }

    /**
     * Seven nodes split the scale into six equal sections, and speedLabels matches them index for
     * index. Both scrollToSpeed and the scroll listener interpolate linearly inside a section, so
     * each section covers a different speed span.
     */
    private double[] speedValues = {0.125, 0.25, 0.5, 1, 2, 4, 8};
    private String[] speedLabels = {"1/8x", "1/4x", "1/2x", "1x", "2x", "4x", "8x"};
    /**
     * Target output lengths in seconds for the three preset buttons, in button order.
     */
    private int[] presetSeconds = {10, 15, 17};
    /**
     * Both stay 0 until initForMedia runs, which disables every preset and the custom entry in
     * onViewCreated.
     */
    long maxDuration = 0;
    long minDuration = 0;

    /**
     * Clears the highlight on all four choices so that at most one shows as selected.
     */
    private void clearPresetSelection() {
        layout10s.setSelected(false);
        layout15s.setSelected(false);
        layout17s.setSelected(false);
        layoutCustom.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Each preset turns its target seconds into a speed, then highlights only its own button.
        // Disabled presets get no clicks, and setSpeedFromDivisor also ignores out-of-range
        // values.
        if (v.getId() == R.id.ll_time_speed_10s) {
            setSpeedFromDivisor(presetSeconds[0]);
            clearPresetSelection();
            layout10s.setSelected(true);
            // Only in VIDEO_SPEED mode does a preset dim the other labels to 0.6, log a statistics
            // event outside the overseas build and apply the speed at once.
            if (fromType != null && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED) {
                text10s.setAlpha(1f);
                text15s.setAlpha(0.6f);
                text17s.setAlpha(0.6f);
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(getContext(), "qhme_speed_pengyuoquan_clk");
                }
                applySpeedToPlayer();
            }
        } else if (v.getId() == R.id.ll_time_speed_15s) {
            setSpeedFromDivisor(presetSeconds[1]);
            clearPresetSelection();
            layout15s.setSelected(true);
            if (fromType != null && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED) {
                text10s.setAlpha(0.6f);
                text15s.setAlpha(1f);
                text17s.setAlpha(0.6f);
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(getContext(), "qhme_speed_douyin_clk");
                }
                applySpeedToPlayer();
            }
        } else if (v.getId() == R.id.ll_time_speed_17s) {
            setSpeedFromDivisor(presetSeconds[2]);
            clearPresetSelection();
            layout17s.setSelected(true);
            if (fromType != null && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED) {
                text10s.setAlpha(0.6f);
                text15s.setAlpha(0.6f);
                text17s.setAlpha(1f);
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(getContext(), "qhme_speed_kuaishou_clk");
                }
                applySpeedToPlayer();
            }
        } else if (v.getId() == R.id.ll_time_speed_custom) {
            // The custom entry only opens the input dialog and clears the highlight; it does not
            // select itself.
            showCustomSpeedDialog();
            clearPresetSelection();
        }
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigSpeed;
    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType type) {
        // After the editor reports a speed update, playback seeks to 0 and starts again.
        if (type == ConfigUpdateVideoType.enumConfigSpeed) {
            PlayerLayoutControler.getInstance().seekTo(0L);
            PlayerLayoutControler.getInstance().dealStartPlay();
        }
    }

    @Override
    public void onVideoUpdated() {

    }

    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayoutId reads fromType at this point, so a later setFromType call does not change
        // the inflated layout.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** Called when the dialog closes, however it is closed. */
    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener listener) {
        // Holds a single listener, and a later call replaces it. In VIDEO_SPEED mode,
        // onViewCreated installs its own listener and replaces any set earlier.
        dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        // The base handling runs first, and then the stored listener, if any.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /** Layout of this dialog; depends on fromType. */
    public int getLayoutId() {
        if (fromType != null && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED) {
            return R.layout.speed_dialog_fragment_beauty;
        }
        return R.layout.speed_dialog_fragment;
    }

    public static SpeedDialogFragment newInstance(SpeedBean bean) {
        Bundle args = new Bundle();
        // Stored under ARG_DATA_KEY and restored in onViewCreated.
        args.putSerializable(ARG_DATA_KEY, bean);
        SpeedDialogFragment fragment = new SpeedDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDialogStyle = true; // shown as a dialog (BaseFragment builds a title-less dialog)
    }

    SpeedBean speedBean;
    boolean isDialogStyle;
    private android.content.DialogInterface.OnDismissListener dismissListener;
    long startTime = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            speedBean = (SpeedBean) getArguments().getSerializable(ARG_DATA_KEY);
        }

        // layoutCustom and customSpeedView both look up ll_time_speed_custom, so they refer to the
        // same view.
        layout10s = view.findViewById(R.id.ll_time_speed_10s);
        layout15s = view.findViewById(R.id.ll_time_speed_15s);
        layout17s = view.findViewById(R.id.ll_time_speed_17s);
        layoutCustom = view.findViewById(R.id.ll_time_speed_custom);
        label10s = view.findViewById(R.id.time_speed_10s_label);
        label15s = view.findViewById(R.id.time_speed_15s_label);
        label17s = view.findViewById(R.id.time_speed_17s_label);
        labelCustom = view.findViewById(R.id.time_speed_custom_label);
        imageCustom = view.findViewById(R.id.time_speed_custom);
        disable10s = view.findViewById(R.id.vDisable10s);
        disable15s = view.findViewById(R.id.vDisable15s);
        disable17s = view.findViewById(R.id.vDisable17s);

        text10s = view.findViewById(R.id.time_speed_10s);
        layout10s.setOnClickListener(this);
        text10s.setText(presetSeconds[0] + "s");

        text15s = view.findViewById(R.id.time_speed_15s);
        layout15s.setOnClickListener(this);
        text15s.setText(presetSeconds[1] + "s");
        text17s = view.findViewById(R.id.time_speed_17s);
        layout17s.setOnClickListener(this);
        text17s.setText(presetSeconds[2] + "s");

        customSpeedView = view.findViewById(R.id.ll_time_speed_custom);
        layoutCustom.setOnClickListener(this);

        // Both fields are bound to the same rl_clockbar view.
        clockBarRoot = view.findViewById(R.id.rl_clockbar);
        clockBarContainer = view.findViewById(R.id.rl_clockbar);
        container = view.findViewById(R.id.rlContainer);
        reverseText = view.findViewById(R.id.tvReverse);
        customLayout = view.findViewById(R.id.ll_custom);
        durationText = view.findViewById(R.id.tv_duration);
        targetDurationText = view.findViewById(R.id.tvTargetDuration);
        scaleView = view.findViewById(R.id.horizontalScale);
        scaleView.setOnScrollListener(new HorizontalScaleScrollView.OnScrollListener() {
            @Override
            public void onScroll(int pos, boolean scrollStop) {
                int min = 0;
                int max = scaleView.getMax();
                // Guards against an empty scale before dividing by its length.
                if (max <= min) {
                    return;
                }
                // 将水平滚动位置映射到速度值
                double sectionSize = (double) (max - min) / (speedValues.length - 1);
                // The min keeps pos == max inside the last section. Example: max 600, pos 600
                // gives sectionIndex 5 and ratio 1, so the speed is 4 + 1 * (8 - 4) = 8.
                int sectionIndex = Math.min((int) (pos / sectionSize), speedValues.length - 2);
                double sectionOffset = pos - (sectionIndex * sectionSize);
                double sectionRatio = sectionOffset / sectionSize;
                // Example: max 600, pos 350 gives sectionSize 100, sectionIndex 3 and ratio 0.5,
                // so the speed is 1 + 0.5 * (2 - 1) = 1.5. pos 50 gives 0.1875, which rounds to
                // 0.19.
                double newSpeed = speedValues[sectionIndex] +
                        sectionRatio * (speedValues[sectionIndex + 1] - speedValues[sectionIndex]);
                speed = AppUtil.round(newSpeed, 2);
                updateDurationText();
                updateBeautifyDurationText();
                customSpeedView.setSelected(false);
                // While dragging, only the text updates; the editor gets the speed once scrolling
                // stops.
                if (scrollStop) {
                    applySpeedToPlayer();
                }
            }
        });

        // 初始化速度
        // 速度刻度条
        List<String> speedNodes = new ArrayList<>();
        for (int i = 0; i < speedLabels.length; i++) {
            speedNodes.add(speedLabels[i]);
        }
        // The node labels go to the scale first, and then the scale is positioned at the clip's
        // current speed. That happens before initialized is set, so the scroll waits 200 ms.
        scaleView.setSpeedBar(speedNodes);
        loadSpeedFromMedia();

        // 倒放
        reverseHelper = new ReversePlayHelper();
        reverseCheckBox = view.findViewById(R.id.cbReverse);
        reverseCheckedListener = (buttonView, isChecked) -> {
            // A change that differs from the clip's state reverses the clip (or restores the
            // original); when that ends or is cancelled the box shows the clip's real state.
            if (isChecked != ReversePlayHelper.isReversed(mediaIndex)) {
                Runnable showRealState = () -> {
                    // The listener is detached so this programmatic setChecked does not start
                    // another reverse task.
                    reverseCheckBox.setOnCheckedChangeListener(null);
                    reverseCheckBox.setChecked(ReversePlayHelper.isReversed(mediaIndex));
                    reverseCheckBox.setOnCheckedChangeListener(reverseCheckedListener);
                };
                reverseHelper.applyReverse(this, mediaIndex, speed, new ReversePlayHelper.ReverseTaskListener() {
                    @Override
                    public void onStart(boolean success) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFinish(boolean success) {
                        // post runs the reset on the UI thread, through the checkbox's message
                        // queue.
                        reverseCheckBox.post(showRealState);
                    }

                    @Override
                    public void onCancel() {
                        reverseCheckBox.post(showRealState);
                    }
                });
            }
        };
        reverseCheckBox.setOnCheckedChangeListener(reverseCheckedListener);
        // Records the clip's reversed state when the view is built; syncReverseCheckBox later
        // compares against it.
        reversed = ReversePlayHelper.isReversed(mediaIndex);
        if (reversed) {
            // Both branches set the box to the clip's state with the listener detached, so showing
            // the dialog never starts a reverse task.
            reverseCheckBox.setOnCheckedChangeListener(null);
            reverseCheckBox.setChecked(true);
            reverseCheckBox.setOnCheckedChangeListener(reverseCheckedListener);
        } else {
            reverseCheckBox.setOnCheckedChangeListener(null);
            reverseCheckBox.setChecked(false);
            reverseCheckBox.setOnCheckedChangeListener(reverseCheckedListener);
        }
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.speed));
        // Cancel and confirm both only dismiss; neither applies nor reverts the speed here.
        titleBar.getCancelButton().setOnClickListener(v -> dismiss());
        titleBar.getConfirmButton().setOnClickListener(v -> dismiss());
        for (int i = 0; i < presetSeconds.length; i++) {
            // A preset is usable only inside minDuration..maxDuration. Example: a 1 s clip gives
            // the range 2..7, so 10, 15 and 17 are all disabled and their overlays are shown. A 20
            // s clip gives 3..159, so all three are enabled.
            boolean enabled = presetSeconds[i] >= minDuration && presetSeconds[i] <= maxDuration;
            if (i == 0) {
                layout10s.setEnabled(enabled);
                if (enabled) {
                    disable10s.setVisibility(View.GONE);
                } else {
                    disable10s.setVisibility(View.VISIBLE);
                }
            } else if (i == 1) {
                layout15s.setEnabled(enabled);
                if (enabled) {
                    disable15s.setVisibility(View.GONE);
                } else {
                    disable15s.setVisibility(View.VISIBLE);
                }
            } else if (i == 2) {
                layout17s.setEnabled(enabled);
                if (enabled) {
                    disable17s.setVisibility(View.GONE);
                } else {
                    disable17s.setVisibility(View.VISIBLE);
                }
            }
        }
        // The custom entry needs a non-empty range; before initForMedia both bounds are 0, so it
        // stays disabled.
        customSpeedView.setEnabled(minDuration > 0 && maxDuration > minDuration);
        initialized = true;

        // VIDEO_SPEED 模式下隐藏多余的按钮，显示各档位标签
        if (fromType != null && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED) {
            reverseCheckBox.setVisibility(View.GONE);
            reverseText.setVisibility(View.GONE);
            titleBar.getCancelButton().setVisibility(View.GONE);
            titleBar.getConfirmButton().setVisibility(View.GONE);
            imageCustom.setVisibility(View.GONE);
            label10s.setVisibility(View.VISIBLE);
            label15s.setVisibility(View.VISIBLE);
            label17s.setVisibility(View.VISIBLE);
            labelCustom.setVisibility(View.VISIBLE);
            label10s.setText(ResourceUtil.getString(R.string.fragment_about9));
            label15s.setText(ResourceUtil.getString(R.string.douyin));
            label17s.setText(ResourceUtil.getString(R.string.kuaishou));
            labelCustom.setText(ResourceUtil.getString(R.string.custom));
            text10s.setAlpha(0.6f);
            text15s.setAlpha(0.6f);
            text17s.setAlpha(0.6f);
            titleBar.setTitleAlpha(0.6f);

            // In this mode the final speed is passed to the beautify fragment whenever the dialog
            // closes.
            setOnDismissListener(dialog -> {
                if (beautifyFragment != null) {
                    beautifyFragment.updateVideoSpeedText(speed);
                }
            });
        }
    }

    final void syncReverseCheckBox() {
        // Acts only when the stored state differs from the helper's current state for this clip.
        // performClick toggles the box, and its listener reverses or restores the clip back to
        // the stored state.
        if (reversed != ReversePlayHelper.isReversed(mediaIndex)) {
            reverseCheckBox.performClick();
        }
    }

    final void applySpeedToPlayer() {
        try {
            // Sends the current speed to the editor for this clip and then notifies the listener.
            // Any exception from either call is caught and printed, so the dialog stays open.
            EditorController.getInstance().updateSpeed(mediaIndex, speed);
            speedListener.onSpeedChanged(0L, 0.0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initForMedia(int mediaIndex, SpeedChangeListener listener) {
        this.speedListener = listener;
        this.mediaIndex = mediaIndex;
        MediaData data = editor_context.getInstance().getClip2(this.mediaIndex);
        if (data != null) {
            // Source length in whole seconds at 1x, truncated. Example: getVaildDuration 20000 at
            // dbSpeed 1.0 gives 20.
            long vaildDuration = (long) (data.getVaildDuration() * data.dbSpeed) / 1000;
            speed = data.dbSpeed;
            // maxDuration is the length at 1/8x minus 1, and minDuration is the length at 8x plus
            // 1, at least 2. Example for 20 s: max = 160 - 1 = 159 and min = 2 + 1 = 3. For 4 s:
            // max = 31 and min = 0 + 1, raised to 2.
            maxDuration = (long) (vaildDuration / speedValues[0]);
            maxDuration -= 1;
            minDuration = (long) (vaildDuration / speedValues[speedValues.length - 1]);
            minDuration += 1;
            if (minDuration < 2) {
                minDuration = 2;
            }
        }
    }

    final void updateDurationText() {
        MediaData data = editor_context.getInstance().getClip2(mediaIndex);
        if (data != null) {
            // New output length in ms is the source length at 1x divided by speed. Example: 20000
            // at dbSpeed 1.0 with speed 2 gives 10000.
            long vaildDuration = (long) (data.getVaildDuration() * data.dbSpeed / speed);
            String time = TimeFormatUtils.formatHmsMillis(vaildDuration);
            durationText.setText(durationPrefix + time);
        }
    }

    final void updateBeautifyDurationText() {
        // Does the same calculation as updateDurationText, but only in VIDEO_SPEED mode, and
        // writes the same view.
        if (fromType != null && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED) {
            MediaData data = editor_context.getInstance().getClip2(mediaIndex);
            if (data != null) {
                long vaildDuration = (long) (data.getVaildDuration() * data.dbSpeed / speed);
                String time = TimeFormatUtils.formatHmsMillis(vaildDuration);
                durationText.setText(durationPrefix + time);
            }
        }
    }

    public void setFromType(FragmentVideoBeautify.FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    public void setBeautifyFragment(FragmentVideoBeautify fragment) {
        this.beautifyFragment = fragment;
    }

    @Override
    public void onVideoStoped() {

    }

    /**
     * Public entry point that applies the current speed field to the editor and listener.
     */
    public void confirmSpeed() {
        applySpeedToPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onPlaybackIdle() {

    }
}
