/*
 * Bottom dialog fragment that shows a CommentListFragment for one recommended video. Callers set
 * the recommend, its list position and optional extra arguments before showing, and onViewCreated
 * builds the comment fragment from them and adds it through the child fragment manager. The window
 * takes the screen width and the screen height minus the status bar, sits at the bottom and has a
 * transparent background. Closing the comment panel and the dismiss listener set here both lead to
 * onDetailClosed, which dismisses this fragment.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.detailpage.CommentListFragment;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.util.ScreenUtil;

public class RecommendDetailDialog extends BaseDetailFragment
        implements CommentListFragment.PanelListener {

    private Bundle detailArgs;
    private VideoListRecommend recommend;
    /**
     * Stays -1 until setRecommend supplies a position; passed straight into
     * CommentListFragment.newInstance.
     */
    private int position = -1;
	private Handler handler = new Handler(Looper.getMainLooper());

    public void setRecommend(VideoListRecommend recommend, int pos) {
        this.recommend = recommend;
        position = pos;
    }

    /**
     * Handed to the comment fragment's restoreExtras in onViewCreated; stays null if this is never
     * called.
     */
    public void setDetailArgs(Bundle args) {
        detailArgs = args;
    }

    /**
     * Single exit path shared by the panel callback and the dismiss listener.
     */
    final void onDetailClosed() {
        dismiss();
    }

    @Override
    public void onPanelDismissed() {
        onDetailClosed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recommend is only set by setRecommend and is not restored from saved state, so it
        // can be null here.
        if (recommend == null) {
            // Recreated by the system without a recommend, so there is nothing to show.
            dismiss();
            return;
        }
        setCancelFlag(true);

        setOnDismissListener(new RecommendDismissListener(this));

        CommentListFragment comment = CommentListFragment.newInstance(recommend.getVid(),
                recommend.getVideoUrl(),
                recommend.qid, true, position);

        comment.restoreExtras(detailArgs);
        comment.setListener(this);


        // The comment fragment is added with a back-stack entry under its class's simple name;
        // commitAllowingStateLoss avoids an exception if state was already saved.
        getChildFragmentManager().beginTransaction().add(
                R.id.content_layut,
                comment,
                CommentListFragment.class.getSimpleName()
        ).addToBackStack(CommentListFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    private View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root and returns it without calling the base onCreateView.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sigle_recommend;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the shadow theme; unlike BaseDialogFragment's full-screen dialog, it
        // can be cancelled by back and by touching outside.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullShadowEdit);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        int width = ScreenUtil.getScreenWidth(getContext());
        int statusBarHeight = ScreenUtil.getStatusBarHeight(MediaApplication.getAppContext());
        // The height leaves room for the status bar, e.g. a 2340-pixel screen with an 80-pixel
        // status bar gives 2260.
        int height = ScreenUtil.getScreenHeight(MediaApplication.getAppContext()) - statusBarHeight;

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;  //从底部出来
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // ADJUST_PAN moves the window for the soft keyboard instead of resizing the dialog
            // content.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        return dialog;
    }
}
