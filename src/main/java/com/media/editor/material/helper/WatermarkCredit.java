/*
 * Drives a watermark credit inside a container: it finds the credit text view, makes the whole
 * container clickable and shows a countdown number. The container must be set before setup,
 * because setup finds the view and binds the click once and does nothing with a null container.
 * refresh only redraws the text.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;

/**
 * 水印喵
 */
public class WatermarkCredit {
    private TextView creditView;
    private RelativeLayout container;
    /**
     * Values of 0 or less leave the shown text unchanged.
     */
    private int countdown = 5; //水印等待初始值
    /**
     * Takes effect on the next setup or refresh.
     */
    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setContainer(RelativeLayout container) {
        // A null argument keeps the earlier container rather than clearing it.
        if (container == null) {
            return;
        }

        this.container = container;
    }

    public void setup() {
        findViews();
        bindClick();
        updateCount();
    }

    private void findViews() {
        if (container == null) {
            return;
        }

        creditView = container.findViewById(R.id.tvWatermarkCredit);
    }

    private void bindClick() {
        if (container == null) {
            return;
        }

        container.setOnClickListener(new WatermarkClickListener(this));
    }

    private void updateCount() {
        if (countdown <= 0) {
            return;
        } else {
            if (creditView == null) {
                return;
            }

            creditView.setText(countdown + "");
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        updateCount();
    }

    /**
     * 设置水印“点击”的监听
     */
    public void setClickCallback(CreditClickCallback callback) {
        clickCallback = callback;
    }

    /**
     * Read on each click by WatermarkClickListener; null means clicks are ignored.
     */
    CreditClickCallback clickCallback;
    /**
     * 水印的“点击”回调事件
     */
    public interface CreditClickCallback {
        void onClicked(View view);
    }
}
