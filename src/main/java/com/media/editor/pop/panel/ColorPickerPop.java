package com.media.editor.pop.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.media.editor.util.ScreenUtil;

/**
 * Fine-tuning slider of the colour-pick (chroma key) pop: 0..100, reported on every move.
 */
public class ColorPickerPop extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    public interface ColorChangeListener {
        void onValueChanged(int value);
    }

    private final Context context;
    private final SeekBar seekBar;
    private ColorChangeListener listener;

    public ColorPickerPop(Context context, int value) {
        super(context);
        this.context = context;
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(Math.max(0, Math.min(100, value)));
        seekBar.setOnSeekBarChangeListener(this);
        int padding = ScreenUtil.dpToPx(context, 16.0F);
        seekBar.setPadding(padding, padding, padding, padding);
        setContentView(seekBar);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6141416")));
    }

    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the slider over the bottom of the activity's content.
     */
    public void show() {
        if (isShowing() || !(context instanceof Activity)) {
            return;
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM, 0, ScreenUtil.dpToPx(context, 120.0F));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && listener != null) {
            listener.onValueChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
