/*
 * Shows a full-screen, non-cancellable progress dialog with a frame-animated loading image and an
 * optional row of cancel and retry buttons. onCreate wires cancel to dismiss and retry to the
 * RetryCallback given at construction. show starts the animation, while dismiss and hide stop it.
 * showLoading stops the animation and reveals the buttons; startLoading and hideLoading restart it
 * and hide them. show, dismiss and hide print exceptions instead of throwing them.
 */
package com.media.editor.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;

public class LoadingDialog extends ProgressDialog {
    private ImageView loadingImage;
    /**
     * Above 0 it sets the loading block's top margin; 0 or less centers the block in the parent
     * instead.
     */
    private int topMargin;
    /**
     * May be null, in which case the retry button does nothing.
     */
    RetryCallback callback;
    private LinearLayout buttonLayout;
    private TextView cancelButton;
    private TextView retryButton;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context, int theme, int topMargin, RetryCallback callback) {
        super(context, theme);
        this.topMargin = topMargin;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Back presses and outside touches never close the dialog; only the cancel button or code
        // can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.vipcheck_loading);
        // The window is stretched to match its parent in both directions so the layout can place
        // the loading block anywhere on screen.
        if (window != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
        loadingImage = (ImageView) findViewById(R.id.pbLoading);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.pbLoading_layout);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        if (topMargin > 0) {
            rl.setMargins(0, topMargin, 0, 0);
        }else{
            rl.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        }
        layout.setLayoutParams(rl);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_btns);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        retryButton = (TextView) findViewById(R.id.tv_retry);
        cancelButton.setOnClickListener(new LoadingCancelListener(this));
        retryButton.setOnClickListener(new LoadingRetryListener(this));
    }

    /**
     * [showLoading 停止加载动画，显示取消/重试按钮]
     * 
     * 
     */
    public void showLoading() {
        stopAnimation(loadingImage);
        // buttonLayout is set in onCreate, so calls made before the first show leave the buttons
        // untouched.
        if (buttonLayout!=null) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>
     * [hideLoading 仅显示进度条，隐藏重新加载按钮]
     * </p>
     * 
     */
    public void startLoading() {
        hideLoading();
    }

    public void hideLoading() {
    	startAnimation(loadingImage);
        if (buttonLayout!=null) {
            buttonLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        try {
        	CourseLogger.log("wjw02", "QmeDialog-show-01->");
            super.show();
            // Started after super.show because the first show runs onCreate, which assigns
            // loadingImage; before that startAnimation skips the null image.
            startAnimation(loadingImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
        	CourseLogger.log("wjw02", "QmeDialog-dismiss-01->");
            super.dismiss();
            stopAnimation(loadingImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        try {
        	CourseLogger.log("wjw02", "QmeDialog-hide-01->");
            super.hide();
            stopAnimation(loadingImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animation resource is set again each time so getDrawable returns an AnimationDrawable;
     * the cast requires progress_loading_anim to be one.
     */
    private void startAnimation(ImageView loadingImage) {
        if (loadingImage!=null) {
            loadingImage.setImageResource(R.drawable.progress_loading_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * A null image is skipped, so dismissing a dialog that was never shown does nothing here.
     */
    private void stopAnimation(ImageView loadingImage) {
        if (loadingImage!=null) {
            loadingImage.setImageResource(R.drawable.progress_loading_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.stop();
        }
    }

    public interface RetryCallback {
        void onRetry();
    }
}
