/*
 * Voice-change panel of the editor, kept as one shared fragment instance. It hosts an
 * InflexionContentLinear list and a seek panel for fine pitch adjustment. onViewCreated reads the
 * InflexionBean from the arguments, builds the seek panel hidden one panelHeight below its place,
 * and wires the title-bar buttons. showSeekPanel and hideSeekPanel each run a 150 ms slide,
 * cancelling any slide already in progress. updateLabel and refreshValueText convert between seek
 * position, the speed value (0.5 to 2.0) and the displayed pitch (-10 to 10), and the listener
 * classes read these package fields directly.
 */
package com.media.editor.material;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.util.ResourceUtil;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.widget.SeekBarLayoutView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class InflexionDialogFragment extends BaseEditFragment{
    /**
     * Bundle key under which newInstance stores the InflexionBean and from which onViewCreated
     * reads it back.
     */
    private static final String DATA_KEY = "data_";
    /**
     * AddPitchClickListener passes this same literal to postPlay.
     */
    public static final String TAG8 = "InflexionFragment";

    /**
     * The show or hide slide currently running. Each new slide cancels it first, so two animators
     * never write the same translations.
     */
    private ValueAnimator animator;

    /**
     * Package-visible so the click listeners can commit, cancel or reselect through it.
     */
    InflexionContentLinear contentView;
    private BothEndSeekBar rangeSeekBar;
    private TextView valueText;
    private SeekBarLayoutView seekLayout;
    private TitleBarHolder titleBar;
    /**
     * Shared instance returned by newInstance. onDestroy clears it, so the next call builds a
     * fresh fragment.
     */
    static private InflexionDialogFragment instance = null;

    /**
     * Slide distance in pixels, taken from R.dimen.edit_bottom_content_height. It is also the seek
     * panel's starting offset.
     */
    int panelHeight;
    View waveParent;
    RelativeLayout seekPanel;

    /**
     * Displayed pitch, as last computed from the seek bar or from speed. SeekFormatListener
     * formats it for the label.
     */
    public float pitch;

    /**
     * Value the seek bar maps to, with 1.0 at the centre. AddPitchClickListener applies it to item
     * 5.
     */
    float speed;

    /**
     * Seek position from 0 to 100, derived from speed in refreshValueText.
     */
    private int seekProgress;
    /**
     * Slide duration in milliseconds.
     */
    private int animDuration = 150;
    /**
     * Value at the moment the panel opened. PitchResetClickListener restores it when the user
     * cancels.
     */
    float originalSpeed;
    /**
     * Holds the index stored through setHeight and returned by getHeight, not a pixel height.
     */
    private int pageIndex;
    /**
     * List position passed to showSeekPanel and reused when the pitch edit is cancelled.
     */
    int selectedPosition;

    /**
     * Formats to one decimal place; for example, 3.46 becomes "3.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private NumberFormat numberFormat = NumberFormat.getInstance();


    /**
     * Keeps a page index under the height accessor names. getHeight returns whatever was last set,
     * or 0 if nothing was.
     */
    @Override
    public void setHeight(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getHeight() {
        return pageIndex;
    }

    /**
     * Clearing the static reference lets newInstance create a new fragment next time, instead of
     * returning this destroyed one.
     */
    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * The bean is only stored when the instance is first created. While an instance exists, later
     * beans are ignored, the same fragment is returned, and attached is set to false instead of
     * true.
     */
    public static InflexionDialogFragment newInstance(InflexionContentLinear.InflexionBean inflexionBean) {
        if (instance == null) {
            Bundle args = new Bundle();
            args.putSerializable(DATA_KEY, inflexionBean);
            instance = new InflexionDialogFragment();
            instance.setArguments(args);
            instance.attached = true;
        } else {
            instance.attached = false;
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_inflexion_layout;
    }

    /**
     * Returning true reports every key press as handled to the caller; OnKeyUp below does the
     * same.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
    /**
     * The seek panel is built and added before setData, so anything setData triggers on this
     * fragment finds seekPanel, seekLayout and rangeSeekBar already assigned.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_inflexion_click");
        // Without arguments there is no bean to edit, so the host activity is finished.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        InflexionContentLinear.InflexionBean inflexionBean = (InflexionContentLinear.InflexionBean) getArguments().getSerializable(DATA_KEY);
        contentView = (InflexionContentLinear) view.findViewById(R.id.inflexion_out);
        waveParent = view.findViewById(R.id.wave_parent_out);
        panelHeight = getResources().getDimensionPixelSize(R.dimen.edit_bottom_content_height);
        // 创建seekbar
        initSeekPanel(getContext());
        ((ViewGroup) view).addView(seekPanel);
        // Starts hidden, offset down by one panelHeight.
        seekPanel.setTranslationY(panelHeight);
        // 音调播放逻辑
        contentView.setData(inflexionBean, this);
        // 设置inflexionBean中的listener
        inflexionBean.getSetPlayerChange().onFrameChanged(contentView);

        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.change_voice));
        // Tapping the title only refreshes the list adapter. Cancel discards the edit through
        // ApplyClickListener, and confirm commits it through AddClickListener.
        titleBar.getTitleView().setOnClickListener(new RefreshClickListener(this));
        titleBar.getCancelButton().setOnClickListener(new ApplyClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new AddClickListener(this));

        // Clears the shared loading indicator once the panel is set up.
        LoadingHelper.getInstance().hide();
    }

    /**
     * Inflated without a parent, so onViewCreated adds it to the root itself. The empty click
     * listener makes the panel clickable, so taps on it are consumed and do not reach the views
     * beneath.
     */
    public void initSeekPanel(Context context) {
        seekPanel = (RelativeLayout) View.inflate(context, R.layout.dialog_inflexion_seekbar, null);
        seekPanel.setOnClickListener(new NoOpDialogClickListener(this));
        TitleBarHolder titleBar = new TitleBarHolder(seekPanel);
        titleBar.setTitle(ResourceUtil.getString(R.string.dialog_inflexion_content));
        titleBar.getCancelButton().setOnClickListener(new PitchResetClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new AddPitchClickListener(this));

        seekLayout = (SeekBarLayoutView) seekPanel.findViewById(R.id.seek_layout);
        // slAllTime is the same view as seekLayout, found by the same id.
        SeekBarLayoutView slAllTime = (SeekBarLayoutView) seekPanel.findViewById(R.id.seek_layout);
        rangeSeekBar = (BothEndSeekBar) slAllTime.getSeekBar();
        rangeSeekBar.setBothMode(true);
        valueText = slAllTime.getProgress_tv();
        /*
         * 进度格式化成显示的
         */
        slAllTime.setSeekProcessTransformToShowStr(new SeekFormatListener(this));
        // The formatter above ignores the raw progress and shows the current pitch field.
        // ProgressSeekListener receives the slider movements.
        slAllTime.setSeekBarListener(new ProgressSeekListener(this));
    }
    /**
     * Maps the slider to speed and pitch using the ratio getProgress()/getMax(); the progress
     * argument only pins the exact ends. Above the midpoint, localPer = (per - 0.5) / 0.5, giving
     * speed 1 to 2 and pitch 0 to 10: 75 of 100 gives per 0.75, speed 1.5 and pitch 5. Below the
     * midpoint, localPer = per / 0.5, giving speed 0.5 to 1 and pitch -10 to 0: 25 of 100 gives
     * speed 0.75 and pitch -5.
     */
    final void updateLabel(int progress) {
        float per = (float) rangeSeekBar.getProgress() / rangeSeekBar.getMax();
        CourseLogger.log("wjw02", "190603f-InflexionFragment-progressToShow-progress->" + progress + "-mBothEndSeekBar.getMax()->" + rangeSeekBar.getMax() + "-per->" + per);
        if (per > 0.5f) {
            float localPer = (per - 0.5f) / 0.5f;
            speed = localPer * 1.0f + 1.0f;
            if (speed > 2.0f) {
                speed = 2.0f;
            }
            pitch = localPer * 10f;
            if (progress == 100) {
                pitch = 10f;
            }
        } else if (rangeSeekBar.getProgress() == rangeSeekBar.getMax() / 2) {
            speed = 1.0f;
            pitch = 0;
        } else {
            float localPer = per / 0.5f;
            speed = localPer * 0.5f + 0.5f;
            if (speed > 1.0f) {
                speed = 1.0f;
            }
            if (speed < 0.5f) {
                speed = 0.5f;
            }
            pitch = -(10f - localPer * 10f);
            if (progress == 0) {
                pitch = -10f;
            }
        }
    }

    /**
     * Inverse of updateLabel: it derives pitch and a 0 to 100 seek position from speed. Speed 1.5
     * gives localPer 0.5, pitch 5 and progress 75. Speed 0.75 gives localPer 0.5, pitch -5 and
     * progress 25, and speed 1.0 gives progress 50. Progress is clamped to its half of the range;
     * pitch is not clamped.
     */
    private void refreshValueText() {
        if (speed > 1.0f) {
            float localPer = (speed - 1.0f) / 1.0f;
            pitch = 10f * localPer;
            seekProgress = (int) (localPer * 50f + 50f);
            if (seekProgress > 100) {
                seekProgress = 100;
            }
        } else {
            float localPer = (speed - 0.5f) / 0.5f;
            pitch = -(10f - localPer * 10f);
            seekProgress = (int) (localPer * 50f);
            if (seekProgress > 50) {
                seekProgress = 50;
            }
            if (seekProgress < 0) {
                seekProgress = 0;
            }
        }
        // Null until initSeekPanel has run.
        if (valueText != null) {
            valueText.setText(Tools.formatNumber(decimalFormat.format(pitch)));
        }
    }

    /**
     * The parameter named pitch is read on the speed scale. It becomes both the working value and
     * originalSpeed, and the position is kept for PitchResetClickListener.
     */
    public void showSeekPanel(float pitch, int position) {
        speed = pitch;
        originalSpeed = pitch;
        selectedPosition = position;
        CourseLogger.log("wjw02", "190603f-InflexionFragment-show_seekbarParentView-ori_inflexion->" + originalSpeed);
        // Must run before setSeekBarProgress, which reads the seekProgress this computes.
        refreshValueText();
        CourseLogger.log("wjw02", "InflexionFragment-show_seekbarParentView-showStr->" + Tools.formatNumber(decimalFormat.format(this.pitch)));
        seekLayout.setSeekBarProgress(seekProgress);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new SlideAnimationListener(this));
        animator.addListener(new ShowAnimatorListener2(this));
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * Updates the values the same way as showSeekPanel, but does not move the seek bar or animate.
     * It also overwrites originalSpeed, so a later cancel returns to this value.
     */
    public void updateSpeed(float pitch) {
        speed = pitch;
        originalSpeed = pitch;
        refreshValueText();
    }

    /**
     * Animates f from 0 to 1. SlideAnimatorUpdateListener moves waveParent from a panelHeight
     * offset to 0 and seekPanel from 0 to panelHeight, so the seek panel leaves and the wave area
     * returns.
     */
    public void hideSeekPanel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new SlideAnimatorUpdateListener(this));
        animator.addListener(new DismissAnimatorListener(this));
        animator.setDuration(animDuration);
        animator.start();
    }
}
