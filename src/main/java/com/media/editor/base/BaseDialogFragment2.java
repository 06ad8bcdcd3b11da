/*
 * Base for dialog fragments whose subclasses supply only a layout id. onCreateDialog builds a
 * borderless, full-width, wrap-height window anchored to the bottom, or to the top once
 * attachToContainer has been called. onCreateView makes the window transparent, installs a key
 * listener and inflates the layout. onViewCreated adds click handling, optional touch handling and
 * the bottom window animation. dismiss swaps that animation out before closing, and onDestroy
 * unhooks the container's layout listener and clears the container and the static current
 * reference.
 */
package com.media.editor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.qihoo.qme.plugins.Plugin;

public abstract class BaseDialogFragment2 extends DialogFragment {
    protected static BaseDialogFragment2 current;
    ViewGroup container;
    boolean cancelable = true;
    public boolean fullScreen = false;
    int offsetY = 0;
    public boolean hideOnTouch = false;
    /**
     * Read only in onViewCreated, so it must be set before the view is created for the touch
     * listener to be installed.
     */
    protected boolean touchable = false;
    private boolean topGravity = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View rootView;
    private Activity activity;
    DialogInterface.OnDismissListener dismissListener;

    public void setCancelFlag(boolean can) {
        this.cancelable = can;
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return this.dismissListener;
    }

    public void setContainer(@Nullable ViewGroup container) {
        this.container = container;
    }

    /**
     * Switches the dialog to top gravity and registers a global layout listener on the container.
     * If called before the dialog exists, onCreateDialog takes the top branch; if called after,
     * the existing window is moved to the top here. The listener stays registered until onDestroy
     * removes it.
     */
    public void attachToContainer(@Nullable ViewGroup container) {
        this.topGravity = true;
        this.container = container;
        this.layoutListener = new AnimEditorPanel(this);
        this.container.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(Gravity.TOP);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseDialog mDialog = new BaseDialog(this, getActivity(), R.style.DialogFullTransparentEdit);
        Window mDialogWindow = mDialog.getWindow();
        mDialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Only attachToContainer sets topGravity, so a fragment that is never attached always
        // takes the bottom branch.
        if (this.topGravity) {
            mDialogWindow.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A y offset of 0 keeps the window flush with the top edge.
            lp.y = 0;
            mDialogWindow.setAttributes(lp);
        } else {
            mDialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lpHeight = mDialogWindow.getAttributes();
            lpHeight.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lpHeight.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDialogWindow.setAttributes(lpHeight);
        }
        return mDialog;
    }

    @Override
    public void dismiss() {
        try {
            // Replacing the AnimaDialogEditBottom style set in onViewCreated makes the close use
            // AnimaDialogNull's animation instead. The catch also covers getDialog() returning
            // null, so super.dismiss() still runs.
            getDialog().getWindow().setWindowAnimations(R.style.AnimaDialogNull);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void showWithPlugin(FragmentManager manager, String tag, Plugin plugin) {
        super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CourseLogger.log("dev06", "test-1818141430-a5->");
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // getDialog() is null when the fragment is not shown as a dialog, and in that case
            // only the layout is inflated.
            getDialog().setOnKeyListener(new BackKeyListener(this));
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // attachToRoot is false because DialogFragment itself sets the returned view as the
        // dialog's content.
        return inflater.inflate(getLayoutId(), parent, false);
    }

    public abstract int getLayoutId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);
        // Setting a click listener also makes the root view clickable.
        view.setOnClickListener(new ContainerClickListener(this));
        if (this.touchable) {
            view.setOnTouchListener(new ContainerTouchListener(this));
        }
        try {
            // This animation is set here, once the view exists, and replaced in dismiss().
            getDialog().getWindow().setWindowAnimations(R.style.AnimaDialogEditBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.container != null) {
            ViewTreeObserver mViewTreeObserver = this.container.getViewTreeObserver();
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this.layoutListener;
            // Only a fragment given a container through attachToContainer or setContainer has a
            // listener to detach here. After this, the fragment holds no container and current is
            // null, whether or not it pointed to this fragment.
            Tools.removeGlobalLayoutListener(mViewTreeObserver, onGlobalLayoutListener);
        }
        this.container = null;
        current = null;
    }
}
