package com.media.editor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.login.LoginManager2;
import com.media.editor.R;
import com.media.editor.player.PlayerActivity;

/**
 * Base of the pages that MainActivity stacks in R.id.fragment_notify, with the static helpers that
 * open and close such pages from anywhere. A page added to the stack is a plain fragment; the same
 * page shown with show(manager, tag) is a dialog (ForwardingDialog) whose upper half hands touches
 * to touchTarget / motionTarget when they are set, and whose Back key is handled by
 * DismissKeyListener.
 */
public class BaseFragment extends DialogFragment {

    private static final String TAG = "BaseFragment";

    /** View behind the dialog that gets the touches of the upper half of the screen. */
    View touchTarget;
    /** View behind the dialog that gets the trackball and generic motion events there. */
    View motionTarget;
    /** Back closes the dialog (after telling dismissListener); otherwise Back is swallowed. */
    boolean dismissOnBack = true;
    DialogInterface.OnDismissListener dismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ForwardingDialog dialog = new ForwardingDialog(this, requireActivity(), R.style.DialogFullTransparentEdit);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DismissKeyListener(this));
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getShowsDialog()) {
            // The content takes its own clicks, so they don't reach the dialog window.
            view.setOnClickListener(new NoOpClickListener(this));
        }
    }

    /** The page is drawn over the status bar (full-screen window) while it is shown. */
    private boolean fullScreen;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        applyFullScreen(fullScreen && isResumed() && !isHidden());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fullScreen && !isHidden()) {
            applyFullScreen(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fullScreen) {
            applyFullScreen(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (fullScreen) {
            applyFullScreen(!hidden);
        }
    }

    /** Sets or clears the full-screen flag of the window the page is drawn in. */
    private void applyFullScreen(boolean on) {
        Window window = null;
        if (getShowsDialog() && getDialog() != null) {
            window = getDialog().getWindow();
        } else if (getActivity() != null) {
            window = getActivity().getWindow();
        }
        if (window == null) {
            return;
        }
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Whether the page slides in when it is shown; pages turn it off for an instant show. */
    private boolean enterAnim = true;

    public boolean hasEnterAnim() {
        return enterAnim;
    }

    public void setEnterAnim(boolean enterAnim) {
        this.enterAnim = enterAnim;
    }

    static MainActivity mainActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof MainActivity) {
                return (MainActivity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return MainActivity.instance;
    }

    /** Puts the home page at the bottom of MainActivity's page stack. */
    public static void showHome(Activity activity, Fragment homeFragment) {
        MainActivity main = mainActivity(activity);
        if (main != null && homeFragment != null) {
            main.showFragment(homeFragment, false);
        }
    }

    /** Opens a page above the current one, which is hidden underneath. */
    public static void showFragment(Context context, Fragment fragment) {
        MainActivity main = mainActivity(context);
        if (main == null || fragment == null) {
            CourseLogger.log(TAG, "showFragment: no MainActivity for " + fragment);
            return;
        }
        main.showFragment(fragment, true);
    }

    /** Opens a page as the first one above the home page: the pages above home are closed first. */
    public static void showFragmentInNewStack(Context context, Fragment fragment) {
        MainActivity main = mainActivity(context);
        if (main == null || fragment == null) {
            CourseLogger.log(TAG, "showFragmentInNewStack: no MainActivity for " + fragment);
            return;
        }
        main.popToFragment(HomePageFragment.class);
        main.showFragment(fragment, true);
    }

    /** Closes a page opened with showFragment and shows the one below it. */
    public static void popFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        MainActivity main = mainActivity(fragment.getActivity());
        if (main != null) {
            main.removeFragment(fragment);
        }
    }

    /** The sign-in page, started from a page that wants the user signed in. */
    public static void startLoginPage(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            LoginManager2.getInstance().startLogin(fragment.getActivity());
        }
    }

    /** Plays a local video file in the player screen. */
    public static void openVideo(Activity activity, String videoPath) {
        if (activity == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        activity.startActivity(PlayerActivity.createIntent(activity, videoPath));
    }
}
