/*
 * Base for bottom edit panels shown as plain fragments in a container of the host FragmentManager
 * rather than as dialogs. showWithHeight shrinks the preview by the panel height, then adds or
 * re-shows the fragment with slide animations. dismiss restores the preview and hides the
 * fragment, and the hide's animation carries DismissAnimationListener, which removes the fragment
 * when it ends. While the view exists, the panel is registered for key events with EditFragment
 * and switches the player controls to dialog mode; onDestroy reverses all of that. dialogManager
 * is only set by showWithHeight, so a show must come before dismiss.
 */
package com.media.editor.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.video.PlayerLayoutControler;

public abstract class BaseEditFragment extends Fragment implements KeyEventListener {
    private static final String TAG = "MyFragment";
    public boolean attached = false;
    /**
     * Manager passed to showWithHeight; dismiss and DismissAnimationListener begin their
     * transactions on it, so dismiss before any show throws.
     */
    androidx.fragment.app.FragmentManager dialogManager = null;
    /**
     * Null until dismiss; once set it stays set, and onCreateAnimation attaches it to every
     * animation it creates from then on.
     */
    protected Animation.AnimationListener dismissListener;
    Animation.AnimationListener showListener;

    /**
     * When true, onViewCreated leaves the save-draft control as it is.
     */
    public boolean restorePlayer = false;
    /**
     * When true, onViewCreated leaves the player play icon and progress bars unchanged.
     */
    protected boolean skipPlayerSetup = false;
    /**
     * When true, onViewCreated keeps the layout's own params instead of the fixed-height bottom
     * frame.
     */
    protected boolean fullHeight = false;

    @Override
    public boolean OnKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean OnKeyUp(int i, KeyEvent keyEvent) {
        return false;
    }

    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        // Default panel height is 240dp converted to pixels, e.g. 720 px at a density of 3.0.
        showWithHeight(manager, tag, Tools.dpToPx(MediaApplication.getAppContext(), 240.0F));

    }

    public void showWithHeight(androidx.fragment.app.FragmentManager manager, String tag, int height) {
        CourseLogger.log("wjw02", "190617r-BaseEditFragment-show-01->");
        try {
            // Any exception from the preview call is printed and the fragment transaction still
            // runs.
            EditFragment.getInstance().animatePreview(false, new int[]{height});
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dialogManager = manager;
        androidx.fragment.app.FragmentTransaction transaction = dialogManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        // A fragment that is already added, such as one hidden by dismiss, is shown again instead
        // of being added twice.
        if (isAdded()) {
            transaction.show(this);
        } else {
            // The value from getHeight is passed as the container view id.
            transaction.add(getHeight(), this);
        }
        // commitAllowingStateLoss lets the show happen after state has been saved without
        // throwing, but that change is not kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

    public void dismiss() {
        CourseLogger.log("wjw02", "BaseEditFragment-dismiss-01->");
        try {
            // An empty array is passed, so no height goes with the restore.
            EditFragment.getInstance().animatePreview(true, new int[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        androidx.fragment.app.FragmentTransaction transaction = dialogManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        // Set before the hide so that onCreateAnimation picks it up for the exit animation.
        this.dismissListener = new DismissAnimationListener(this);
        // If the fragment is not added, nothing is committed, but dismissListener stays set.
        if (isAdded()) {
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        }
    }

    public abstract void setHeight(int height);

    public abstract int getHeight();

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            View v = inflater.inflate(getLayoutId(), container, false);
            // A clickable root consumes touches so they do not pass through to views under the
            // panel.
            v.setClickable(true);
            return v;
        } catch (Exception e) {
            e.printStackTrace();
            // If inflation fails, an empty FrameLayout is returned instead; container must be
            // non-null on this path.
            return new FrameLayout(container.getContext());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.setClickable(true);//控制点击，不会让页面穿透
        if (!fullHeight) {
            // The panel height comes from the edit_bottom_content_height dimension and is anchored
            // to the bottom; these params assume a FrameLayout parent.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.edit_bottom_content_height));
            lp.gravity = Gravity.BOTTOM;
            view.setLayoutParams(lp);
        }
        // Registered here and removed only in onDestroy, so key events reach the panel until the
        // fragment is destroyed.
        EditFragment.addOnKeyDownListener(this);
        if (!restorePlayer) {
            EditFragment.setSaveDraftVisible(false);
        }

        if (!skipPlayerSetup) {
            PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(true);
            PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        }
    }

    /**
     * true restores the normal player controls; false shows the dialog-mode play icon and hides
     * the progress bars, the same state onViewCreated sets.
     */
    public void setPlayerState(boolean playing) {
        if (playing) {
            PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(false);
            PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        } else {
            PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(true);
            PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onViewCreated: the save-draft control is shown, the player controls return to
        // normal, the preview listener is cleared and the key listener removed, whatever
        // restorePlayer or skipPlayerSetup were.
        EditFragment.setSaveDraftVisible(true);

        PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(false);
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        PlayerLayoutControler.getInstance().removePreviewListenerTmp();
        EditFragment.removeOnKeyDownListener(this);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = null;
        try {
            // nextAnim is the resource chosen by setCustomAnimations; when it is 0, loadAnimation
            // throws, the catch prints it and null is returned, meaning no animation.
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (this.dismissListener != null)
            {
                // The listener removes the fragment when this animation ends.
                anim.setAnimationListener(dismissListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return anim;
    }

}
