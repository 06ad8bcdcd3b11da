/*
 * Provides a base DialogFragment whose subclasses supply only a layout id. By default the window
 * is full width, wraps its content and sits at the screen bottom. Calling attachToContainer before
 * the dialog is created anchors it at the top and resizes it to the container's height on every
 * global layout. While the view exists, it adjusts shared editor UI through EditFragment and
 * PlayerLayoutControler. onDestroy shows the save-draft control again, detaches the container
 * listener and clears both the container and the static current reference.
 */
package com.media.editor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.qme.plugins.Plugin;

public abstract class BaseDetailFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Cleared in onDestroy; no code here assigns it.
     */
    protected static BaseDetailFragment current;
    DialogInterface.OnDismissListener dismissListener;
    /**
     * When true, releasing back notifies dismissListener and lets the dialog process the key; when
     * false, back presses are swallowed.
     */
    boolean cancelFlag = true;
    /**
     * Last container height applied to the window; it starts at zero, so the first non-zero height
     * always triggers a resize.
     */
    int fullHeight = 0;
    public boolean fullScreen = false;
    /**
     * When false, onViewCreated changes the player's play image and progress bars; touchable true
     * forwards the root view's touches to container.
     */
    protected boolean hideOnTouch = false;
    protected boolean touchable = false;
    private boolean topGravity = false;
    protected boolean cancelable = false;
    ViewGroup container;
    private Activity activity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View rootView;

    public BaseDetailFragment() {
        super();
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setContainer(@Nullable ViewGroup container) {
        this.container = container;
    }

    /**
     * Must run before the dialog is created so onCreateDialog sees topGravity; the container must be non-null
     * or the listener registration throws.
     */
    public void attachToContainer(@Nullable ViewGroup container) {
        topGravity = true;
        this.container = container;
        // Keeps the dialog window sized to the container whenever its height changes.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (BaseDetailFragment.this.container == null) {
                    return;
                }
                int heightFull = BaseDetailFragment.this.container.getHeight();
                // Resizing happens only on a change: a container going from 1800 to 1600 pixels
                // causes one setLayout(width, 1600), and later passes at 1600 do nothing.
                if (fullHeight != heightFull) {
                    fullHeight = heightFull;
                    if (getDialog() != null) {
                        CourseLogger.log("wjw02", "BaseDialogFragment-setFullHeight-do-" + "heightFull->" + fullHeight);
                        getDialog().getWindow().setLayout(BaseDetailFragment.this.container.getWidth(), fullHeight);
                    }
                }
            }
        };
        this.container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // If the dialog already exists, it is switched to top gravity here, because onCreateDialog
        // has already chosen its gravity.
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(Gravity.TOP);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullShadowEdit) {
        };
        // Cancelling is switched off on the dialog itself; back key handling comes from the key
        // listener set in onCreateView.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // requestFeature must be called before any content is added to the window, which is why it
        // sits here rather than in onCreateView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = null;
        // Zero decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        if (topGravity) {
            window.setGravity(Gravity.TOP);
            lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Only the top branch pins y to 0; otherwise both branches use the same width and
            // height and differ in gravity.
            lp.y = 0;
            window.setAttributes(lp);
        } else {
            window.setGravity(Gravity.BOTTOM);
            lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        try {
            // The window animation is switched to the AnimaDialogNull style before closing; if the
            // dialog or window is missing, the error is printed and dismissal still goes ahead.
            getDialog().getWindow().setWindowAnimations(R.style.AnimaDialogNull);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * The plugin argument is ignored; this shows the dialog exactly like show().
     */
    public void showWithPlugin(androidx.fragment.app.FragmentManager manager, String tag, Plugin plugin) {
        super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CourseLogger.log("wjw06", "test-1818141430-a5->");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // For back, key-down is consumed; key-up with cancelFlag notifies the listener
                    // and returns false so the event continues; key-up without it is consumed.
                    // Other keys return false.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        int action = event.getAction();
                        if (action == KeyEvent.ACTION_DOWN) {
                        } else if (action == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && cancelFlag) {
                                if (dismissListener != null) {
                                    dismissListener.onDismiss(getDialog());
                                }
                                return false;
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            // A transparent window background leaves only the inflated layout visible.
            if (getDialog().getWindow() != null)
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
        // An empty click listener makes the root clickable, so taps on it are consumed instead of
        // passing through.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (touchable) {
            // Every touch on the root is consumed by returning true; it is first copied to the
            // container when one is set.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (container != null)
                        container.dispatchTouchEvent(event);
                    return true;
                }
            });
        }
        // The save-draft control is hidden only for non-full-screen dialogs, but onDestroy shows
        // it again in every case.
        if (!fullScreen) {
            EditFragment.setSaveDraftVisible(false);
        }
        if (!hideOnTouch) {
            PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(true);
            PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        }
        // The enter/exit animation is set only once the view exists; getDialog() can be null here, which
        // the catch absorbs.
        try {
            getDialog().getWindow().setWindowAnimations(R.style.AnimaDialogEditBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EditFragment.setSaveDraftVisible(true);
        // The listener is removed only while a container is set; the container is then dropped so
        // this fragment no longer refers to it.
        if (container != null)
            Tools.removeOnGlobalLayoutListener(container.getViewTreeObserver(), layoutListener);
        this.container = null;
        current = null;
    }

    public abstract int getLayoutId();
}
