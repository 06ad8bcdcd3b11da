package com.media.editor.pop.popup;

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
 * Volume popup of an edit pop: a slider from 0 to 200 (100 = original volume) shown above the
 * bottom of the screen; each move is reported to the VolumeChangeListener.
 */
public class PlayerController extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private static final int MAX_VOLUME = 200;

    private final Context context;
    private final SeekBar seekBar;
    private VolumeChangeListener volumeChangeListener;

    public PlayerController(Context context, int volume) {
        super(context);
        this.context = context;
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX_VOLUME);
        seekBar.setProgress(Math.max(0, Math.min(MAX_VOLUME, volume)));
        seekBar.setOnSeekBarChangeListener(this);
        int padding = ScreenUtil.dpToPx(context, 16.0F);
        seekBar.setPadding(padding, padding, padding, padding);
        setContentView(seekBar);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6141416")));
        setOutsideTouchable(true);
    }

    public void setVolumeChangListener(VolumeChangeListener listener) {
        this.volumeChangeListener = listener;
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
        if (fromUser && volumeChangeListener != null) {
            volumeChangeListener.onVolumeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
