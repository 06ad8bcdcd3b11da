/*
 * Builds a bottom panel that holds a titled seek bar and an apply-to-all check, adds it to the
 * given parent and parks it panelHeight below its resting place. show() records the starting
 * progress, time and check state, then animates this panel up while the host's panel slides down;
 * hide() reverses that. The listeners created in initViews read and write the package-visible
 * fields. The seek bar listener updates progress, and confirm and cancel report back through
 * host.setProgressState, using either progress or the saved ori values. Both confirm and cancel
 * then call hide().
 */
package com.media.editor.material;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.widget.SeekBarLayoutView;

import java.text.DecimalFormat;

public class CutToSeekbarHelper {
    RelativeLayout container;
    ViewGroup parentView;
    View panelView;
    CutToFragment host;
    private Context context;
    private BothEndSeekBar seekBar;
    private SeekBarLayoutView seekLayout;
    private int edgeMargin;//左右边距
    private TitleBarHolder toolbarHelper;

    private float currentValue;
    private ValueAnimator animator;
    /**
     * Slide distance for both panels, in pixels, taken from the bottom content height dimension.
     */
    int panelHeight;
    private int animDuration = 150;

    private DecimalFormat timeFormat = new DecimalFormat("0.0");

    /**
     * Latest bar value, updated by SeekBarChangeListener while dragging; confirm sends it only
     * when seekAble is true.
     */
    int progress;

    /**
     * Captured in show() so that cancel can report the state the panel opened with.
     */
    int oriProgress;
    double oriTime;
    boolean oriSelected;

    private View checkAllLayout;
    View checkAllIcon;//勾选

    boolean seekAble;//seekbar可拖动标记

    public CutToSeekbarHelper(Context context, CutToFragment fragment, ViewGroup parentView, View panelView) {
        this.host=fragment;
        this.parentView = parentView;
        this.panelView = panelView;
        this.context = context;

        panelHeight = context.getResources().getDimensionPixelSize(R.dimen.edit_bottom_content_height);

        edgeMargin = Tools.dpToPx(context, 20.0F);
        initViews(context);
    }

    public void initViews(Context context) {
        container = (RelativeLayout) View.inflate(context, R.layout.cut_to_seekbar, null);
        checkAllLayout = container.findViewById(R.id.ll_checkAll);
        checkAllIcon = container.findViewById(R.id.iv_checkAll);
        checkAllLayout.setOnClickListener(new CheckAllClickListener(this));
        parentView.addView(container);
        // Starts one panel height down, out of view, until show() animates it up.
        container.setTranslationY(panelHeight);
        // Consumes taps on the panel so they do not reach the views beneath it.
        container.setOnClickListener(new EmptyClickListener(this));
        toolbarHelper = new TitleBarHolder(container);
        toolbarHelper.setTitle("");
        toolbarHelper.getCancelButton().setOnClickListener(new CancelClickListener(this));
        toolbarHelper.getConfirmButton().setOnClickListener(new ConfirmClickListener(this));
        seekLayout = (SeekBarLayoutView) container.findViewById(R.id.seek_layout);
        seekLayout.setEdgeMargins(edgeMargin, edgeMargin);
        SeekBarLayoutView seekView = (SeekBarLayoutView) container.findViewById(R.id.seek_layout);
        seekView.setEdgeMargins(20, 20);
        seekBar = (BothEndSeekBar) seekView.getSeekBar();

        seekView.setSeekProcessTransformToShowStr(new SeekTextFormatter(this));

        seekView.setSeekBarListener(new SeekBarChangeListener(this));
    }

    public void show(double time, int progress, String title, boolean ori_selected, boolean seek) {
        toolbarHelper.setTitle(title);
        oriTime = time;
        this.progress = progress;
        oriProgress = progress;
        oriSelected = ori_selected;
        seekAble = seek;

        seekLayout.setTouchAble(seekAble);
        checkAllIcon.setSelected(ori_selected);
        // Formatted only for the log line below.
        String showStr = timeFormat.format(currentValue);
        seekLayout.setSeekBarProgress(this.progress);
        CourseLogger.log("trace02","CutToSeekbarHelper-show_seekbarParentView-showStr->"+showStr+"-time->"+time+"-progress->"+progress+"-seekbarAble->"+seekAble+"-ori_select->"+oriSelected+"-ori_time->"+oriTime+"-ori_progress->"+oriProgress);
        // Cancelling the running animation first keeps a show and a hide from driving the
        // translations at the same time.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Animates from 0 to 1 over animDuration ms; ShowAnimatorUpdateListener turns each value
        // into the two panel offsets.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ShowAnimatorUpdateListener(this));
        animator.addListener(new ShowAnimatorListener(this));
        animator.setDuration(animDuration);
        animator.start();
    }

    public void hide() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new HideAnimatorUpdateListener(this));
        animator.addListener(new HideAnimatorListener(this));
        animator.setDuration(animDuration);
        animator.start();
    }
}
