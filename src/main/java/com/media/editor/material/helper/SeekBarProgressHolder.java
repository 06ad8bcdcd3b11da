/*
 * Wraps a seek bar layout: the seek bar, two labels for the current value (perText, kept
 * invisible, and thumbText drawn over the thumb), a transparency label and a GradientProgressView
 * used as the filled part. The constructors look up the views, then register a one-shot
 * SeekLayoutListener. After the first layout it measures the thumb offset and calls alignLabels.
 * restoreProgress sets a value, writes it to both labels and realigns them.
 */
package com.media.editor.material.helper;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.view.GradientProgressView;

public class SeekBarProgressHolder {
    private View root;
    TextView perText;
    TextView thumbText;
    SeekBar seekBar;
    private TextView transparencyText;
    GradientProgressView progressView;

    /**
     * This is the lower bound checked by setProgress and setMaxProgress; the seek bar itself is
     * not given it.
     */
    int minProgress = 0;
    private int maxProgress = 100;
    /**
     * SeekLayoutListener sets this after layout to 16dp plus the seek bar's x. It stays zero until
     * then, so alignLabels called earlier places perText without it.
     */
    int thumbOffset = 0;

    private void initViews() {
        // With a null root, no view is looked up and every view field stays null.
        if (root == null) {
            return;
        }

        perText = (TextView) root.findViewById(R.id.per);
        thumbText = (TextView) root.findViewById(R.id.tvPerSeekThumb);
        seekBar = (SeekBar) root.findViewById(R.id.seekBar);
        transparencyText = (TextView) root.findViewById(R.id.tvTransparency);
        progressView = (GradientProgressView) root.findViewById(R.id.progressView);

        perText.setVisibility(View.INVISIBLE);
        thumbText.setVisibility(View.VISIBLE);

        seekBar.setMax(maxProgress);
    }

    private void addLayoutListener() {
        // The listener removes itself on its first call, so this alignment runs once per holder.
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new SeekLayoutListener(this));
    }

    public void setSeekBarOnChangeListener(final SeekChangeListener seekChangeListener) {
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, seekChangeListener));
    }

    /**
     * Centres perText over the thumb. Its left margin is the thumb's left bound plus thumbOffset
     * plus half the thumb width, minus half the label width; a fixed layout width is used if there
     * is one, otherwise the measured text. For example, left 40, offset 50, thumb 30 and text 20
     * give 40 + 50 + 15 - 10 = 95.
     */
    public void alignLabels() {
        String text = perText.getText().toString();
        float len = perText.getPaint().measureText(text);

        Rect bounds = seekBar.getThumb().getBounds();

        RelativeLayout.LayoutParams perParams =
                (RelativeLayout.LayoutParams) perText.getLayoutParams();
        int width = perParams.width;
        if (width > 0) {
            perParams.leftMargin = bounds.left + thumbOffset + bounds.width() / 2 - width/ 2;
        } else {
            perParams.leftMargin = (int) (bounds.left + thumbOffset + bounds.width() / 2 - len / 2);
        }
        perText.setLayoutParams(perParams);

        RelativeLayout.LayoutParams thumbParams =
                (RelativeLayout.LayoutParams) thumbText.getLayoutParams();
        thumbParams.width = bounds.width();
        thumbParams.height = bounds.height();
        // thumbText takes the thumb's size and is shifted only by the seek bar's x, not by the
        // 16dp in thumbOffset.
        thumbParams.leftMargin = bounds.left + (int) seekBar.getX();
        thumbParams.topMargin = bounds.top;
        thumbText.setLayoutParams(thumbParams);
    }

    public void setTransparencyText(String text) {
        if (!TextUtils.isEmpty(text)) {
            transparencyText.setText(text);
        }
    }

    public void setPerText(String text) {
        perText.setText(text);
        thumbText.setText(text);
    }

    public void setProgress(int i) {
        // Out-of-range values are dropped, not clamped; 150 with a max of 100 leaves the bar
        // unchanged.
        if (i >= minProgress && i <= maxProgress) {
            seekBar.setProgress(i);
        }
    }

    public void setMaxProgress(int max) {
        // A max that is not above minProgress is ignored, so the seek bar and the field keep the
        // old max.
        if (max <= minProgress) {
            return;
        }

        seekBar.setMax(max);
        this.maxProgress = max;
    }

    public TextView getPerText() {
        return perText;
    }

    public TextView getThumbText() {
        return thumbText;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * Uses the default max of 100.
     */
    public SeekBarProgressHolder(View root) {
        this.root = root;
        initViews();
        addLayoutListener();
    }

    public SeekBarProgressHolder(View root, int max) {
        // max is stored before initViews, so the seek bar's setMax uses it.
        this.maxProgress = max;
        this.root = root;
        initViews();
        addLayoutListener();
    }

    public void setSeekEnabled(boolean enable) {
        if (seekBar == null) {
            return;
        }
        seekBar.setEnabled(enable);
    }

    /**
     * The fill width is the progress fraction of the parent's width minus the same fraction of the
     * thumb width. For example, progress 50 of 100, parent 400 and thumb 40 give 200 - 20 = 180.
     * The parent's width is zero before layout.
     */
    public void updateProgressWidth() {
        int tempWidth = ((RelativeLayout) progressView.getParent()).getWidth();
        float progressScale = seekBar.getProgress() * 1.0f / seekBar.getMax();
        float offset = seekBar.getThumb().getBounds().width() * progressScale;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        layoutParams.width = (int) (progressScale * tempWidth) - (int) (offset);
        progressView.setLayoutParams(layoutParams);
        progressView.invalidate();
    }


    /**
     * 恢复到指定进度并重新对齐标签
     */
    public void restoreProgress(int progress) {
        // The labels show the seek bar's actual value, so a rejected out-of-range request shows
        // the previous value.
        setProgress(progress);
        setPerText(seekBar.getProgress() + "");
        alignLabels();
        if (progressView != null) {
            // Further work waits for progressView's next layout pass through LayoutReadyListener.
            progressView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        }
    }


    /**
     * Handed to SeekBarListener by setSeekBarOnChangeListener. Implementers must supply the start
     * and progress callbacks.
     */
    public interface SeekChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        /** The drag ended; most listeners only follow the progress, so this does nothing by default. */
        default void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
