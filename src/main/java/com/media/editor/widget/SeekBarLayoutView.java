package com.media.editor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.view.BothEndSeekBar;

/********************************************************
 * 带标题、左右文字和进度提示的滑杆：
 * 上排是跟随滑块的进度文字（progress_tv），下排依次为标题、左侧文字、滑杆、右侧文字。
 * 进度文字默认显示数值，可用 setSeekProcessTransformToShowStr 换成自定义文字（如时间）。
 *******************************************************/
public class SeekBarLayoutView extends LinearLayout {

    public static final int SIGN_TYPE_NUMBER = 0;
    public static final int SIGN_TYPE_TIME = 1;

    public interface ProgressFormatter {
        String formatProgress(int progress);
    }

    public interface SeekProgressTextFormatter {
        String toTargetFormatter(int progress);
    }

    public interface OnProgressChangedEndListener {
        void onProgressChangedEnd();
    }

    private final TextView titleTv;
    private final TextView leftTv;
    private final TextView rightTv;
    private final TextView progressTv;
    private final BothEndSeekBar seekBar;
    private final FrameLayout signRow;

    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private OnProgressChangedEndListener progressChangedEndListener;
    private ProgressFormatter progressFormatter;
    private SeekProgressTextFormatter textFormatter;
    private int signType = SIGN_TYPE_NUMBER;
    private boolean touchAble = true;

    public SeekBarLayoutView(Context context) {
        this(context, null);
    }

    public SeekBarLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        signRow = new FrameLayout(context);
        progressTv = new TextView(context);
        progressTv.setTextColor(0xFFFFFFFF);
        progressTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        signRow.addView(progressTv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(signRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        titleTv = makeText(context);
        titleTv.setVisibility(GONE);
        leftTv = makeText(context);
        leftTv.setVisibility(GONE);
        rightTv = makeText(context);
        rightTv.setVisibility(GONE);
        seekBar = new BothEndSeekBar(context);
        row.addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(leftTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(rightTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                updateSign();
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(bar);
                }
                if (progressChangedEndListener != null) {
                    progressChangedEndListener.onProgressChangedEnd();
                }
            }
        });
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 不可拖动时吞掉触摸
                return !touchAble;
            }
        });
        seekBar.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int bottom, int ol, int ot, int or, int ob) {
                updateSign();
            }
        });
        updateSign();
    }

    private TextView makeText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(0xFFCCCCCC);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = dp(6);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /* 进度文字跟随滑块位置 */
    private void updateSign() {
        int progress = seekBar.getProgress();
        String text;
        if (textFormatter != null) {
            text = textFormatter.toTargetFormatter(progress);
        } else if (progressFormatter != null) {
            text = progressFormatter.formatProgress(progress);
        } else if (signType == SIGN_TYPE_TIME) {
            text = String.format(java.util.Locale.US, "%.1fs", progress / 10f);
        } else {
            text = String.valueOf(progress);
        }
        text = text == null ? "" : text;
        // Setting the same text again would request another layout from within onLayoutChange.
        if (!text.contentEquals(progressTv.getText())) {
            progressTv.setText(text);
        }
        int max = seekBar.getMax();
        int trackWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        if (trackWidth <= 0 || max <= 0) {
            return;
        }
        float thumbX = seekBar.getLeft() + ((View) seekBar.getParent()).getLeft() + seekBar.getPaddingLeft()
                + trackWidth * (progress - minOf()) / (float) Math.max(1, max - minOf());
        progressTv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        progressTv.setTranslationX(thumbX - progressTv.getMeasuredWidth() / 2f);
    }

    private int minOf() {
        return 0;
    }

    /* ---------------- 滑杆 ---------------- */

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getProgress_tv() {
        return progressTv;
    }

    public int getSeekBarMax() {
        return seekBar.getMax();
    }

    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
        updateSign();
    }

    public int getSeekBarProgress() {
        return seekBar.getProgress();
    }

    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
        updateSign();
    }

    public void setSeekBarEnable(boolean enable) {
        seekBar.setEnabled(enable);
        seekBar.setAlpha(enable ? 1f : 0.4f);
        progressTv.setAlpha(enable ? 1f : 0.4f);
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarListener = listener;
    }

    public void setOnProgressChangedEnd(OnProgressChangedEndListener listener) {
        progressChangedEndListener = listener;
    }

    public void setSeekProcessTransformToShowStr(ProgressFormatter formatter) {
        progressFormatter = formatter;
        updateSign();
    }

    public void setSeekProcessTransformToShowStr(SeekProgressTextFormatter formatter) {
        textFormatter = formatter;
        updateSign();
    }

    public void setSignType(int type) {
        signType = type;
        updateSign();
    }

    /* 进度文字与滑杆的间距（dp） */
    public void setSignTvBottomMargin(int marginDp) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressTv.getLayoutParams();
        lp.bottomMargin = dp(marginDp);
        progressTv.setLayoutParams(lp);
    }

    /* 滑杆左右留白（dp） */
    public void setEdgeMargins(int leftDp, int rightDp) {
        LayoutParams lp = (LayoutParams) seekBar.getLayoutParams();
        lp.leftMargin = dp(leftDp);
        lp.rightMargin = dp(rightDp);
        seekBar.setLayoutParams(lp);
    }

    /* ---------------- 文字 ---------------- */

    /* 左侧标题，textSizeSp 为字号 */
    public void setTitle(String title, int textSizeSp) {
        titleTv.setText(title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setup(String title, int textSizeSp) {
        setTitle(title, textSizeSp);
    }

    public void setSeekBarLeftTv(String text) {
        leftTv.setText(text);
        leftTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setSeekBarRightTv(String text) {
        rightTv.setText(text);
        rightTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
