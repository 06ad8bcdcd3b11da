package com.media.editor.record;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.media.editor.base.BaseFragment;

/**
 * The base of the record page's bottom panels (subtitle style, beauty…): a shared instance the
 * record page shows with showDialog and closes with dismissPanel. canShow is false while the
 * panel is up, so the page does not open it twice. A dismissal the user makes (Back, a touch
 * outside) is reported to the dismiss listener; dismissPanel, the panel's own close, is not.
 */
public abstract class RecordPanelFragment extends BaseFragment {

    /** Whether getInstance just built the shared instance (false when it reused it). */
    public boolean isNewInstance;
    /** False while the panel is shown. */
    public boolean canShow = true;
    /** The content slides up from the bottom when it is shown. */
    protected boolean animEnabled = false;
    /** A touch outside the content closes the panel like Back does. */
    protected boolean dismissOnTouchOutside = false;
    /**
     * Shown as a dialog over the page (true), or added into the page's root layout (false, when
     * that layout has an id).
     */
    protected boolean isDialogStyle = true;

    private RelativeLayout rootLayout;
    private DialogInterface.OnDismissListener panelDismissListener;
    private boolean showing;

    public abstract int getLayoutId();

    /** The record page's root layout the panel belongs to. */
    public void setRootLayout(RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.panelDismissListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (animEnabled) {
            TranslateAnimation slideUp = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
            slideUp.setDuration(200);
            view.startAnimation(slideUp);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        }
    }

    /** Shows the panel (see isDialogStyle); does nothing while it is already up. */
    public void showDialog(FragmentManager manager, String tag) {
        if (!canShow || manager == null) {
            return;
        }
        canShow = false;
        showing = true;
        if (!isDialogStyle && rootLayout != null && rootLayout.getId() != View.NO_ID) {
            setShowsDialog(false);
            manager.beginTransaction().add(rootLayout.getId(), this, tag).commitAllowingStateLoss();
        } else {
            setShowsDialog(true);
            show(manager, tag);
        }
    }

    /** Takes the panel out of its fragment manager (before it is shown again). */
    public void detach() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
        showing = false;
        canShow = true;
    }

    /** The panel's own close: no dismiss report. */
    public void dismissPanel() {
        if (!showing) {
            return;
        }
        showing = false;
        canShow = true;
        if (getShowsDialog()) {
            if (getDialog() != null) {
                dismissAllowingStateLoss();
            }
        } else if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Same as dismissPanel. */
    public void close() {
        dismissPanel();
    }

    /** The record screen's close (RecordFragment2): same as dismissPanel. */
    public void hide() {
        dismissPanel();
    }

    /** Closes the panel; report: tell the panel's dismiss listener, as a dismiss by the user does. */
    public void hide(boolean report) {
        boolean wasShowing = showing;
        dismissPanel();
        if (report && wasShowing && panelDismissListener != null) {
            panelDismissListener.onDismiss(getDialog());
        }
    }

    /** RecordFragment3's name of setRootLayout. */
    public void attachTo(RelativeLayout rootLayout) {
        setRootLayout(rootLayout);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        boolean byUser = showing;
        showing = false;
        canShow = true;
        if (byUser && panelDismissListener != null) {
            panelDismissListener.onDismiss(dialog);
        }
    }
}
