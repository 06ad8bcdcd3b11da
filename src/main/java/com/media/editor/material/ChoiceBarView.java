/*
 * Wraps a choice bar found under a root view. The bar has cancel and confirm controls, shown
 * either as icons or as text, plus a centre label. The constructor looks the views up once; if the
 * root or the bar itself is missing, every child field stays null. Setters return this so calls
 * can be chained, and most do nothing when a view is missing or a colour string cannot be parsed.
 * Clicks on the four controls reach one ChoiceBarListener through separate small adapter classes.
 */
package com.media.editor.material;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;

public class ChoiceBarView {
    /**
     * Null when rootView has no R.id.choice_bar view, in which case setBarVisible does nothing.
     */
    private View choiceBar;
    /**
     * Icon and text variants of the same two actions. setIconMode shows one pair and sets the
     * other to GONE, so the hidden pair takes no space.
     */
    private ImageView cancelIcon, confirmIcon;
    private TextView cancelText, confirmText;
    private TextView centerText;
    private View rootView;

    public ChoiceBarView(View rootView) {
        this.rootView = rootView;
        bindViews();
    }

    /**
     * A null listener leaves any earlier click handlers in place. Each of the four views gets its
     * own adapter object, and all of them wrap the same listener.
     */
    public ChoiceBarView setChoiceListener(ChoiceBarListener listener) {
        if (listener != null) {
            cancelIcon.setOnClickListener(new ChoiceCancelIconListener(this, listener));
            confirmIcon.setOnClickListener(new ChoiceConfirmIconListener(this, listener));
            cancelText.setOnClickListener(new ChoiceCancelTextListener(this, listener));
            confirmText.setOnClickListener(new ChoiceConfirmTextListener(this, listener));
        }
        return this;
    }

    public ChoiceBarView setIconMode(boolean isIcon) {
        if (isIcon) {
            cancelIcon.setVisibility(View.VISIBLE);
            confirmIcon.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            confirmText.setVisibility(View.GONE);
        } else {
            cancelIcon.setVisibility(View.GONE);
            confirmIcon.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            confirmText.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Null or empty text keeps the layout's current label instead of clearing it.
     */
    public ChoiceBarView setConfirmText(String text) {
        if (!TextUtils.isEmpty(text) && confirmText != null) {
            confirmText.setText(text);
        }
        return this;
    }

    /**
     * Stops at the first missing piece: without rootView or the choice_bar container, none of the
     * child views are looked up.
     */
    private void bindViews() {
        if (rootView == null) {
            return;
        }
        choiceBar = rootView.findViewById(R.id.choice_bar);
        if (choiceBar == null) {
            return;
        }
        cancelIcon = rootView.findViewById(R.id.choice_cancel);
        confirmIcon = rootView.findViewById(R.id.choice_confirm);
        cancelText = rootView.findViewById(R.id.tvCancel);
        confirmText = rootView.findViewById(R.id.tvConfirm);
        centerText = rootView.findViewById(R.id.tv_choice_bar_center);
    }

    /**
     * 滑动选择条本身显示/隐藏
     *
     * @param visible
     */
    public void setBarVisible(boolean visible) {
        if (choiceBar == null) {
            return;
        }
        if (visible) {
            choiceBar.setVisibility(View.VISIBLE);
        } else {
            choiceBar.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setConfirmText, null or empty strings are applied here, which clears the label.
     */
    public ChoiceBarView setCenterText(String centerStr) {
        if (centerText == null) {
            return this;
        }
        centerText.setText(centerStr);
        return this;
    }

    /**
     * Accepts any string Color.parseColor understands, such as "#FF0000". An unparsable string
     * throws IllegalArgumentException, which is swallowed, so the colour stays unchanged.
     */
    public ChoiceBarView setCenterTextColor(String colorStr) {
        if (centerText == null || TextUtils.isEmpty(colorStr)) {
            return this;
        }
        try {
            int color = Color.parseColor(colorStr);
            centerText.setTextColor(color);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Sizes are given in scaled pixels, so they follow the user's font-scale setting; for example,
     * 14 means 14sp. Nothing changes unless both centerText and context are non-null.
     */
    public ChoiceBarView setTextSizes(Context context, int centerTextSize, int textSize) {
        if (centerText != null && context != null) {
            try {
                centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, centerTextSize);
                // 重设确定和取消的字体大小
                cancelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                confirmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            } catch (Exception e) {
            }
        }
        return this;
    }

    /**
     * Parses the colour the same way as setCenterTextColor, but applies it to the whole bar's
     * background.
     */
    public ChoiceBarView setBarBackgroundColor(String colorStr) {
        if (centerText == null || TextUtils.isEmpty(colorStr)) {
            return this;
        }
        try {
            int color = Color.parseColor(colorStr);
            choiceBar.setBackgroundColor(color);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Receives the bar's two actions, whichever of the icon or text pair was tapped.
     */
    public interface ChoiceBarListener {
        void onCancel();

        void onConfirm();
    }

}
