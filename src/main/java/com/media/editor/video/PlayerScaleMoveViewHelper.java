/*
 * Overlays a scale-and-move editing mode on a parent view group: a 44dp top bar with cancel,
 * confirm and two display-mode buttons, and a translucent bottom panel that shows a drag hint.
 * dealScale builds these views on its first call and reattaches them on later calls. It also
 * pauses playback and gets from the shared PlayerLayoutControler the PlayerScaleMoveView that the
 * mode buttons then drive. Both sureScale and cannelScale end in dismissScale, which detaches the
 * overlay, restores the player control bar and runs the cancel callback. sureScale also refreshes
 * the preview and runs the hook set by setOKRunable. dealScale must have run before any dismiss
 * path, because dismissScale reads the parent and the views that dealScale stores.
 */
package com.media.editor.video;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.qihoo.vue.configs.QhDisplayMode;

import java.util.HashMap;

public class PlayerScaleMoveViewHelper {

    private Runnable sureRunable;
    /**
     * dismissScale runs this each time it actually removes the overlay, on confirm as well as on
     * cancel.
     */
    private Runnable cannelRunable;
    /**
     * Optional hook set through setOKRunable; sureScale runs it after the preview refresh, and
     * only when it is non-null.
     */
    private Runnable mRunable;
    private RelativeLayout bottomView;
    private TextView hintTextView;
    private View topView;
    private ViewGroup parentViewRelative;
    /**
     * Replaced on each dealScale call; the mode-button listeners read it at click time, so they
     * act on the most recent clip and not the one present when they were built.
     */
    MediaData curMediaData;
    View scaleIn, scaleOut;
    /**
     * Black at alpha 178 of 255, about 70% opaque, used behind the bottom panel.
     */
    private int frontBg = Color.argb(178,0,0,0);
    /**
     * These are public statics applied to a mode button when it is clicked; with the declared
     * values (true and 1) a clicked button stays enabled and fully opaque.
     */
    public static boolean in_out_unable = true;
    public static float in_out_alpha_0 = 1.0f;
    public static float in_out_alpha_0_3 = 1;
    /**
     * Set from setPlayerControlBarVisible in dealScale; the mode-button listeners call into it, so
     * a click before dealScale has run would find it unset.
     */
    PlayerScaleMoveView mPlayerScaleMoveView;

    /**
     * cannelRun becomes the callback that dismissScale runs after it removes the overlay.
     */
    public PlayerScaleMoveViewHelper(Runnable sureRun, Runnable cannelRun) {
        this.sureRunable = sureRun;
        this.cannelRunable = cannelRun;
    }

    /**
     * Uses the non-video case, which gives the top bar a transparent background.
     */
    public void dealScale(final ViewGroup parentViewRelative, MediaData curMediaData) {
        dealScale(parentViewRelative, curMediaData, false);
    }
    public void dealScale(final ViewGroup parentViewRelative, MediaData curMediaData, boolean isVideo) {
        CourseLogger.log("wjw02", "Fragment_SimpleEdit--dealScale--01->");
        // A null clip makes the call a no-op and leaves the earlier clip, parent and views as they
        // were.
        if (curMediaData == null) return;
        this.curMediaData = curMediaData;
        this.parentViewRelative = parentViewRelative;
        // Views and listeners are built only on the first call; later calls reuse them and only
        // update the background and reattach them further down.
        if (topView == null) {
            // Inflated without a parent so that layout params can be set before it is added by
            // hand.
            topView = LayoutInflater.from(parentViewRelative.getContext()).inflate(R.layout.frgment_edit_scale_sure, null, false);
            topView.findViewById(R.id.cannel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cannelScale();
                }
            });
            topView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sureScale();
                }
            });
            scaleOut = topView.findViewById(R.id.scale_out);
            scaleOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scaleOut.setAlpha(in_out_alpha_0_3);
                    scaleOut.setEnabled(in_out_unable);
                    // Switches the clip to Clip mode and has the editor apply it, then the move
                    // view recentres and updates its scale state.
                    PlayerScaleMoveViewHelper.this.curMediaData.scale_type = QhDisplayMode.Clip;
                    editor_context.getInstance().clipMediaToFrame(PlayerScaleMoveViewHelper.this.curMediaData);
                    mPlayerScaleMoveView.sureCentrePerScope();
                    mPlayerScaleMoveView.updateScaleState();
                    // Statistics are sent only when isOverSea is false; type 0 marks the Clip
                    // button and type 1 the Fit button.
                    if (!MediaApplication.isOverSea()) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("type", "0");
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_clip_scalingmode", params);
                    }
                }
            });
            scaleIn = topView.findViewById(R.id.scale_in);
            scaleIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scaleIn.setAlpha(in_out_alpha_0_3);
                    scaleIn.setEnabled(in_out_unable);
                    // Same sequence as the other mode button, with Fit mode and the editor's fit
                    // call.
                    PlayerScaleMoveViewHelper.this.curMediaData.scale_type = QhDisplayMode.Fit;
                    editor_context.getInstance().fitMediaToFrame(PlayerScaleMoveViewHelper.this.curMediaData);
                    mPlayerScaleMoveView.sureCentrePerScope();
                    mPlayerScaleMoveView.updateScaleState();
                    if (!MediaApplication.isOverSea()) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("type", "1");
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_clip_scalingmode", params);
                    }
                }
            });
            // The top bar spans the full width at a fixed 44dp height, pinned to the parent's top.
            RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Tools.dpToPx(topView.getContext(), 44));
            fl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topView.setLayoutParams(fl);
            bottomView = new RelativeLayout(parentViewRelative.getContext());
            bottomView.setBackgroundColor(frontBg);
            // The MATCH_PARENT height is overridden two lines below by a dimension resource, so
            // the panel has exactly that height and is pinned to the bottom.
            fl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            fl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fl.height = parentViewRelative.getResources().getDimensionPixelOffset(R.dimen.edit_bottom_content_height);
            bottomView.setLayoutParams(fl);
            // Added here so the overlay appears on the first call; the indexOfChild checks further
            // down then find both views present and skip.
            parentViewRelative.addView(topView);
            parentViewRelative.addView(bottomView);
            hintTextView = new TextView(parentViewRelative.getContext());
            fl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fl.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            fl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // The hint sits 40dp below the panel's top and is centred horizontally, with 24dp side
            // padding and 6dp vertical padding.
            fl.topMargin = Tools.dpToPx(parentViewRelative.getContext(),40);
            hintTextView.setLayoutParams(fl);
            int hp = Tools.dpToPx(parentViewRelative.getContext(), 6);
            int wp = Tools.dpToPx(parentViewRelative.getContext(), 24);
            hintTextView.setPadding(wp, hp, wp, hp);
            // 11dp is converted to pixels and set as a raw pixel size, so it is not scaled a
            // second time.
            hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Tools.dpToPx(parentViewRelative.getContext(),11));
            hintTextView.setText(ResourceUtil.getString(R.string.finger_scale_drag));
            hintTextView.setTextColor(0xff1f1f1f);
            hintTextView.setBackgroundResource(R.drawable.bg_video_scale_hint_bg);
            bottomView.addView(hintTextView);

            // An empty listener still makes the bar clickable, so taps on its background are
            // consumed instead of passing to the views beneath.
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // A tap anywhere on the bottom panel confirms, the same as the sure button.
            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseLogger.log("wjw02", "Fragment_Edit--bottomView.setOnClickListener--01->");
                    sureScale();
                }
            });
        }
        // Opaque near-black bar for video, fully transparent (alpha 0) otherwise; set on every
        // call because the flag can change between calls.
        if (isVideo) {
            topView.setBackgroundColor(0xff0c0c0d);
        } else {
            topView.setBackgroundColor(0x000c0c0d);
        }
        // Reattaches views that an earlier dismiss removed; the checks keep a view from being
        // added twice, which ViewGroup rejects with an exception.
        if (parentViewRelative.indexOfChild(topView) == -1) parentViewRelative.addView(topView);
        if (parentViewRelative.indexOfChild(bottomView) == -1) parentViewRelative.addView(bottomView);

        PlayerLayoutControler.getInstance().pause();

        // The mode buttons are handed over with false here; dismissScale calls the same method
        // with a null clip, true and the confirm flag.
        mPlayerScaleMoveView = PlayerLayoutControler.getInstance().setPlayerControlBarVisible(this.curMediaData,scaleIn,scaleOut,false,null);
    }

    public void setOKRunable(Runnable runnable) {
        mRunable = runnable;
    }

    /**
     * Dismisses first, then refreshes the preview and runs the OK hook; the result of dismissScale
     * is not checked, so the refresh, hook and event still run when the overlay was already gone.
     */
    public void sureScale() {
        CourseLogger.log("wjw02", "Fragment_Edit--sureScale--01->");
        dismissScale(true);
        editor_context.getInstance().refreshPreview();
        if (mRunable != null) mRunable.run();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_clip_scale_sure");
        }
    }

    public void cannelScale() {
        CourseLogger.log("wjw02", "Fragment_Edit--cannelScale--01->");
        dismissScale(false);
    }

    /**
     * Returns true only when the top bar was attached and got removed. The panel removal, the
     * control-bar restore and the cancel callback happen only in that branch, so a repeat call
     * only resets the subtitle touch mark. issure is passed straight to
     * setPlayerControlBarVisible.
     */
    public boolean dismissScale(boolean issure) {
        PlayerLayoutControler.getInstance().getSubtitleView().setSubtitleViewTouchFullTouchMark(true);
        if (parentViewRelative.indexOfChild(topView) != -1) {
            parentViewRelative.removeView(topView);
            if (parentViewRelative.indexOfChild(bottomView) != -1) {
                parentViewRelative.removeView(bottomView);
            }
            PlayerLayoutControler.getInstance().setPlayerControlBarVisible(null,scaleIn,scaleOut,true,issure);
            cannelRunable.run();
            return true;
        }
        return false;
    }


}
