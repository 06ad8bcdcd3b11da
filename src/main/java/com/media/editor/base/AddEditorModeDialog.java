/*
 * Shows a bottom-anchored, full-width dialog with subtitle, video and camera tiles; each tile
 * dismisses the dialog and then runs the Runnable the caller passed for it. The root view's bottom
 * padding is set to the root height minus the height of the caller's content view. That padding is
 * computed in the constructor and again on each show. Listeners built around this dialog are
 * attached to the content view on show and detached and nulled on dismiss, so repeated show and
 * dismiss cycles do not stack them.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;

public class AddEditorModeDialog extends Dialog {
    private TextView subtitleView;
    private TextView videoView;
    private TextView cameraView;
    /**
     * Set by configureWindow to twice the display height; adjustContentPadding falls back to it
     * while the root view has not been laid out.
     */
    private int dialogHeight;
    View contentView;
    View rootView;
    /**
     * Both listener fields are non-null only between show and dismiss; null means nothing is
     * registered.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    View.OnLayoutChangeListener layoutChangeListener = null;
    Handler handler = new Handler(Looper.getMainLooper());

    public AddEditorModeDialog(Context context, final Runnable cameraAction, final Runnable subtitleAction,
                               final Runnable videoAction, final Runnable extraAction, View contentView) {
        super(context, R.style.DialogFullTransparentAddUp);
        View view = getLayoutInflater().inflate(R.layout.dialog_eidtor_add, null);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // configureWindow must run before adjustContentPadding below, because it sets
        // dialogHeight, the only usable height before the first layout pass.
        configureWindow();
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        videoView = (TextView) view.findViewById(R.id.video);
        cameraView = (TextView) view.findViewById(R.id.camera);
        this.contentView = contentView;
        // Icons are drawn as 28dp squares, and 8dp serves both as the gap between icon and label
        // and as the corner radius of each white tile.
        int iconSize = Tools.dp2px(context, 28);
        int radius = Tools.dp2px(context, 8);
        rootView = view.findViewById(R.id.root_view);
        // At this point rootView has no height yet, so dialogHeight is used: a 2400px display
        // gives 4800, and a 1500px content view then gives a padding of 3300.
        adjustContentPadding();
        Drawable img = getContext().getResources().getDrawable(R.drawable.videoedit_video_add_subtitle);
        // setCompoundDrawablesRelative draws using the drawable's current bounds, so each
        // drawable's bounds are set before it is assigned.
        img.setBounds(0, 0, iconSize, iconSize);
        subtitleView.setCompoundDrawablesRelative(img, null, null, null);
        subtitleView.setCompoundDrawablePadding(radius);

        img = getContext().getResources().getDrawable(R.drawable.videoedit_common_add_album);
        img.setBounds(0, 0, iconSize, iconSize);
        videoView.setCompoundDrawablesRelative(img, null, null, null);
        videoView.setCompoundDrawablePadding(radius);

        img = getContext().getResources().getDrawable(R.drawable.videoedit_video_add_shoot);
        img.setBounds(0, 0, iconSize, iconSize);
        cameraView.setCompoundDrawablesRelative(img, null, null, null);
        cameraView.setCompoundDrawablePadding(radius);

        subtitleView.setBackground(Tools.createRoundRectDrawable(Color.WHITE, radius));
        videoView.setBackground(Tools.createRoundRectDrawable(Color.WHITE, radius));
        cameraView.setBackground(Tools.createRoundRectDrawable(Color.WHITE, radius));

        // The camera tile is hidden when isOverSea() is true; its listener stays attached, but a
        // gone view cannot be tapped.
        cameraView.setVisibility(MediaApplication.isOverSea() ? View.GONE : View.VISIBLE);

        // A tap on the background outside the tiles closes the dialog without running any action.
        view.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first removes the dialog and its layout listeners before the caller's
                // action runs.
                dismiss();
                subtitleAction.run();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                videoAction.run();
            }
        });
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                cameraAction.run();
            }
        });
    }

    // Pads the root view at the bottom so that the area above the padding matches the content view's height.
    final void adjustContentPadding() {
        try {
            CourseLogger.log("wjw02", "191210s-AddEditorModeDialog-check_height-" +
                    "heightPixels_show->" + dialogHeight + "-" +
                    "root_view.getHeight()->" + rootView.getHeight() + "-" +
                    "contentView.getHeight()->" + contentView.getHeight() + "-" +
                    "root_view.getPaddingBottom()->" + rootView.getPaddingBottom());
            int rootHeight = rootView.getHeight();
            // A height of zero or less means no layout pass has happened yet.
            if (rootHeight <= 0) {
                rootHeight = dialogHeight;
            }
            int padding = rootHeight - contentView.getHeight();
            // When the padding is already correct, this skips requesting another layout and
            // redraw.
            if (rootView.getPaddingBottom() != padding) {
                rootView.setPadding(0, 0, 0, padding);
                rootView.requestLayout();
                ViewCompat.postInvalidateOnAnimation(rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        window.setWindowAnimations(R.style.AnimaRightInRightOut);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        // The window is as wide as the display and twice as tall, anchored by bottom gravity.
        dialogHeight = metrics.heightPixels * 2;
        lp.height = dialogHeight;
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CourseLogger.log("wjw02", "191210s-AddEditorModeDialog-dismiss");
        // The layout-change listener is removed only when a content view exists, and the field is
        // nulled so a second dismiss skips it.
        if (contentView != null) {
            if (layoutChangeListener != null) {
                contentView.removeOnLayoutChangeListener(layoutChangeListener);
                layoutChangeListener = null;
            }
        }
        if (layoutListener != null) {
            Tools.removeOnGlobalLayoutListener(contentView.getViewTreeObserver(), layoutListener);
            layoutListener = null;
        }
    }

    @Override
    public void show() {
        // super.show() comes first so the window exists before the listeners are attached and the
        // padding is recomputed.
        super.show();
        registerLayoutListeners();
        adjustContentPadding();
        onShown();
    }

    /**
     * Each call creates new listener objects, so it belongs once per show; dismiss is what removes
     * them.
     */
    private void registerLayoutListeners() {
        layoutListener = new AddEditorModeLayoutListener(this);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutChangeListener = new AddEditorModeLayoutChangeListener(this);
        contentView.addOnLayoutChangeListener(layoutChangeListener);
    }

    private void onShown() {
    }

}
