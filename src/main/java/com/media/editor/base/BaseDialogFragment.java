/*
 * Base for full-screen, transparent dialog fragments whose layout comes from getLayoutId.
 * onCreateDialog builds a FullScreenDialog that is not cancelable and fills the screen from the
 * top. onCreateView installs DialogKeyListener for back handling and a transparent background, and
 * onViewCreated makes the root swallow clicks, can forward touches to contentView and sets the
 * bottom slide animation. contentView, dismissListener, dismissOnBack and forwardTouches are
 * package fields read by the helper listeners and by FullScreenDialog. onDestroy unregisters the
 * layout listener and clears contentView and the static current.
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

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.qihoo.qme.plugins.Plugin;

public abstract class BaseDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Static slot shared by all subclasses; onDestroy of any instance resets it to null.
     */
    protected static BaseDialogFragment current;
    /**
     * View that receives forwarded touches from DialogTouchListener and FullScreenDialog and whose
     * tree observer holds layoutListener; null when none is set.
     */
    ViewGroup contentView;
    /**
     * Called by DialogKeyListener on back release when dismissOnBack is true; it is kept here and
     * is not attached to the Dialog itself.
     */
    DialogInterface.OnDismissListener dismissListener;
    /**
     * When false, DialogKeyListener consumes the back release and the dismiss listener is not
     * called.
     */
    boolean dismissOnBack = true;
    public boolean keepAlive = false;
    private View rootView;
    private int windowFlags = 0;
    public boolean pending = false;
    protected boolean forceHeight = false;
    /**
     * Read in onViewCreated to install the root touch listener and by FullScreenDialog on every
     * touch, so it must be set before the view is created to affect the root.
     */
    protected boolean forwardTouches = false;
    /**
     * Kept so onDestroy can unregister the same instance from contentView's observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean layoutBound = false;
    private Activity activity;

    protected boolean sticky = false;

    public void setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
    }

    public abstract int getLayoutId();

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return dismissListener;
    }

    public void setContentView(@Nullable ViewGroup viewGroup) {
        contentView = viewGroup;
    }

    /**
     * contentView must be non-null here or the observer call throws; each call creates a new
     * LayoutListener and keeps only the latest in layoutListener, which is the one onDestroy
     * removes.
     */
    public void attachToContainer(@Nullable ViewGroup viewGroup) {
        layoutBound = true;
        contentView = viewGroup;
        layoutListener = new LayoutListener(this);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Before onCreateDialog has run there is no dialog yet, so only the listener is
        // registered; onCreateDialog sets top gravity itself.
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(Gravity.TOP);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // FullScreenDialog keeps this fragment as owner so it can pass touches that its own views
        // leave unhandled on to contentView.
        Dialog dialog = new FullScreenDialog(this, getActivity(), R.style.DialogFullTransparentEdit);
        // Back and outside touches do not cancel the dialog directly; a back release only reaches
        // the dismiss listener through DialogKeyListener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // requestFeature has to be called before any content is added, which holds here because
        // the dialog has no content yet.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.TOP);
        // The window fills the screen from the top edge with y at 0, so the inflated layout
        // decides where panels sit.
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        param.y = 0;
        window.setAttributes(param);
        return dialog;
    }

    @Override
    public void dismiss() {
        try {
            // Clearing the animation before super.dismiss removes the slide-out; if getDialog
            // returns null the resulting exception is caught and dismiss still runs.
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

    public void showWithPlugin(androidx.fragment.app.FragmentManager manager, String tag, Plugin plugin) {
        super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CourseLogger.log("wjw06", "test-1818141430-a5->");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // getDialog is null when the fragment is used without a dialog, and then neither the
            // key listener nor the background is set.
            getDialog().setOnKeyListener(new DialogKeyListener(this));

            if (getDialog().getWindow() != null)
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Inflated with attachToRoot false; the fragment attaches the returned view itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;

        super.onViewCreated(view, savedInstanceState);
        // An empty click listener makes the root clickable, so taps on blank areas do not reach
        // views beneath.
        view.setOnClickListener(new DialogClickListener(this));

        // With forwardTouches set, every touch on the root is consumed and re-dispatched to
        // contentView.
        if (forwardTouches)
            view.setOnTouchListener(new DialogTouchListener(this));

        // A failure to reach the window is printed and the view setup still completes.
        try {
            // The slide animation is set only after the view exists; dismissal through dismiss()
            // replaces it with none.
            getDialog().getWindow().setWindowAnimations(R.style.AnimaDialogEditBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When contentView was set only through setContentView, no listener was registered and
        // layoutListener may be null here.
        if (contentView != null)
            Tools.removeOnGlobalLayoutListener(contentView.getViewTreeObserver(), layoutListener);

        contentView = null;
        // Clears the static slot no matter which instance set it.
        current = null;
    }

}
