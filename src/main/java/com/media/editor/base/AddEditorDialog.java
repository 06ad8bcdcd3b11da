/*
 * Bottom sheet that offers two choices, shoot and edit, plus a close view. The constructor
 * inflates the layout, sizes the window to the full screen width, spaces out and decorates the two
 * buttons, and wires each view to a listener that dismisses the dialog and then runs the matching
 * Runnable. Overriding show() plays a staggered rise-in animation on the two buttons each time the
 * dialog appears.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

public class AddEditorDialog extends Dialog {

    private TextView shootButton;
    private TextView editButton;
    private View closeButton;

    public AddEditorDialog(Context context, Runnable shootRunnable, Runnable editRunnable, Runnable resetRunnable) {
        super(context, R.style.DialogFullTransparentAddUp);
        View contentView = getLayoutInflater().inflate(R.layout.activity_eidtor_add, null);
        // Tapping outside or pressing back dismisses the sheet without running any of the three
        // Runnables, because only the click listeners call them.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Full width, height of the content.
        setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setupWindow();
        this.shootButton = (TextView) contentView.findViewById(R.id.shoot);
        this.editButton = (TextView) contentView.findViewById(R.id.edit);
        this.closeButton = contentView.findViewById(R.id.close);
        // Both button icons are drawn as squares of this size, and the same size feeds the margin
        // computed below.
        int textBgSize = Tools.dip2px(context, 72.0f);
        // Each button is inset from its outer edge by half the screen width minus the icon size
        // and another 40dp. For example, on a 1080 px screen where dip2px returns 216 and 120, the
        // margin is 540 - 336 = 204 px. On a narrow enough screen the value goes negative.
        int paddingBetweenTwoText = (ScreenUtil.getScreenWidth(context) / 2) - (textBgSize + Tools.dip2px(context, 40.0f));
        ((RelativeLayout.LayoutParams) this.shootButton.getLayoutParams()).leftMargin = paddingBetweenTwoText;
        ((RelativeLayout.LayoutParams) this.editButton.getLayoutParams()).rightMargin = paddingBetweenTwoText;
        Drawable shootDrawable = Tools.getDrawable(context.getResources(), R.drawable.main_edit_shoot);
        // setCompoundDrawables draws the drawable with the bounds it already has, so the bounds
        // must be set first or the icon has empty bounds.
        shootDrawable.setBounds(0, 0, textBgSize, textBgSize);
        this.shootButton.setCompoundDrawables(null, shootDrawable, null, null);
        Drawable editDrawable = Tools.getDrawable(context.getResources(), R.drawable.main_edit_pic);
        editDrawable.setBounds(0, 0, textBgSize, textBgSize);
        this.editButton.setCompoundDrawables(null, editDrawable, null, null);
        this.closeButton.setOnClickListener(new AddEditorCloseListener(this, resetRunnable));
        this.shootButton.setOnClickListener(new AddEditorShootListener(this, shootRunnable));
        this.editButton.setOnClickListener(new AddEditorEditListener(this, editRunnable));
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int dialogWidth = dm.widthPixels;
        window.setWindowAnimations(R.style.AnimaDialogAdd);
        setDialogWidth(dialogWidth);
    }

    private void setDialogWidth(int dialogWidth) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        // The rise-in starts here rather than in the constructor, so it replays on every show().
        startEntryAnimations();
    }

    private void startEntryAnimations() {
        // Each button slides up from 1.5 times its own height below its place and overshoots
        // slightly. Shoot starts 240 ms after the call and edit starts 310 ms after it, so edit
        // trails by 70 ms; both run for 260 ms.
        TranslateAnimation toCurrentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        toCurrentAnimation.setDuration(260);
        toCurrentAnimation.setFillAfter(false);
        toCurrentAnimation.setStartOffset(240);
        toCurrentAnimation.setInterpolator(new OvershootInterpolator());
        this.shootButton.startAnimation(toCurrentAnimation);
        TranslateAnimation toCurrentAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        toCurrentAnimation2.setDuration(260);
        toCurrentAnimation2.setFillAfter(false);
        toCurrentAnimation2.setStartOffset(310);
        toCurrentAnimation2.setInterpolator(new OvershootInterpolator());
        this.editButton.startAnimation(toCurrentAnimation2);
    }
}
