/*
 * Shows a full-screen loading dialog that cannot be cancelled by the user and holds an animated
 * progress image, placed either a set distance below the top or in the center. The layout is built
 * in onCreate, which the first show() triggers through the framework, and that is where the image
 * view is found. show() displays the window and then starts the frame animation. dismiss() and
 * hide() close the window and reload and restart the animation drawable. Any exception from these
 * three calls is printed and swallowed.
 */
package com.media.editor.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;

public class LoadingDialog2 extends ProgressDialog {

    /**
     * Distance in pixels from the top of the window to the loading box. The first two constructors
     * leave it at 0, and any value of 0 or less centers the box instead.
     */
    private int topMargin;
    private ImageView loadingView;

    public LoadingDialog2(Context context) {
        super(context);
    }

    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog2(Context context, int theme, int topMargin) {
        super(context, theme);
        this.topMargin=topMargin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Back presses and outside touches never close the dialog; only code calling dismiss() or
        // hide() does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.qme_loading);
        // Both sizes are set to MATCH_PARENT so the window covers the screen and the box's top
        // margin is measured from the window's top edge.
        if (window != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
        loadingView=findViewById(R.id.pbLoading);
        RelativeLayout layout=findViewById(R.id.pbLoading_layout);
        // These params come from the box's parent, so the cast holds only while that parent in
        // qme_loading is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // For example, topMargin 200 puts the box 200 px below the top, while 0 centers it.
        if (topMargin > 0){
            layoutParams.setMargins(0, topMargin, 0, 0);
        }else{
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        }
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void show() {
        try {
            CourseLogger.log("wjw02","QmeDialog-show-01->");
           super.show();
            // This runs after super.show() because loadingView is assigned in onCreate, which the
            // first show creates; before that the view is null and startAnimation does nothing.
            startAnimation(loadingView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            CourseLogger.log("wjw02","QmeDialog-dismiss-01->");
           super.dismiss();
            restartAnimation(loadingView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        try {
            CourseLogger.log("wjw02","QmeDialog-hide-01->");
            super.hide();
            restartAnimation(loadingView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The drawable is set again on every call and then started, and the cast needs
     * progress_loading_anim to be an animation-list. The null check covers calls made before
     * onCreate.
     */
    private void startAnimation(ImageView mImgView) {
        if (mImgView!=null){
            mImgView.setImageResource(R.drawable.progress_loading_anim);
            AnimationDrawable anim = (AnimationDrawable) mImgView.getDrawable();
            anim.start();
        }
    }

    /**
     * After the window closes, this reloads the animation drawable and starts it again, so the
     * image is already animating the next time the dialog appears.
     */
    private void restartAnimation(ImageView mImgView) {
        if (mImgView!=null){
            mImgView.setImageResource(R.drawable.progress_loading_anim);
            AnimationDrawable anim = (AnimationDrawable) mImgView.getDrawable();
            anim.start();
        }
    }
}
