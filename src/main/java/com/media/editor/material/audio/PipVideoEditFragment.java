/*
 * Runs the bottom edit panel for one picture-in-picture video sticker shown on the preview,
 * offering a scale-mode toggle, a quarter-turn left rotation and horizontal and vertical
 * mirroring. bindSticker supplies the sticker, its on-screen child view and the host's subtitle
 * view, and onViewCreated needs them, because updateScaleLabel reads curSticker there.
 * onViewCreated builds one centred button per bean from addOperationItems, and onClick dispatches
 * on the bean stored in the clicked view's tag. The scale toggle compares the sticker's aspect
 * ratio with the player's, resizes the child's outline by fit or clip rules, then applyTransform
 * recentres, re-pivots and rotates it. refreshRotationState decides whether the sticker already
 * fills the player, and that choice sets the label, icon and dimming that updateScaleLabel
 * applies.
 */
package com.media.editor.material.audio;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SubtitleView;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener of every button built in onViewCreated, and tells them apart only by
 * the OpraBean in each view's tag.
 */
public class PipVideoEditFragment extends BaseEditFragment implements View.OnClickListener {

    /**
     * Single shared fragment: getInstance creates it lazily and onDestroy sets it back to null,
     * and refreshRotationState does nothing while it is null.
     */
    public static PipVideoEditFragment instance;
    private EditFragment editFragment;
    /**
     * Bound to the main looper. It carries the delayed SubtitleShowTask posted in onViewCreated,
     * and resetState, finishEdit and onDestroy each remove every pending callback so that task
     * cannot run after the panel is gone.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The label and icon of the scale button only, captured in onViewCreated. The label is
     * null-checked before use, but the icon is not.
     */
    private TextView scaleLabel;
    private ImageView scaleIcon;
    /**
     * Snapshot of the sticker's centre, PIP scale and rotation taken in bindSticker, which
     * hasStickerChanged compares against with exact float equality.
     */
    private float startCentreXPer, startCentreYPer, startScalePIP, startRotateDeg;
    /**
     * Holds whatever setHeight received, returned unchanged by getHeight; nothing here measures
     * the view.
     */
    private int position;
    private BaseSticker curSticker;
    private SubtitleView subtitleView;
    /**
     * The sticker's child view inside subtitleView. The rotate branch of onClick, toggleScaleMode
     * and refreshRotationState return early when it is null; the scale and transform methods read
     * it without a check.
     */
    SubtitleView.BaseChildView baseChildView;

    /**
     * Reports every key-down as handled without acting on it; OnKeyUp below does the same for
     * key-up.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void setHeight(int height) {
        position = height;
    }

    @Override
    public int getHeight() {
        return position;
    }

    /**
     * created is true only on the call that constructs the object and false on every later call
     * returning the same one, so a caller can tell a fresh fragment from a reused one. After
     * onDestroy clears instance, the next call builds a new fragment.
     */
    public static PipVideoEditFragment getInstance() {
        if (instance == null) {
            instance = new PipVideoEditFragment();
            instance.created = true;
        } else {
            instance.created = false;
        }
        return instance;
    }

    /**
     * Needs editF.subtitleView to be non-null, since it registers this fragment there at once;
     * onDestroy registers null again. It records the starting transform for hasStickerChanged and
     * should run before the view is created.
     */
    public void bindSticker(BaseSticker sticker, SubtitleView.BaseChildView baseChildView, EditFragment editF) {
        editFragment = editF;
        subtitleView = editFragment.subtitleView;
        subtitleView.setPipVideoEditFragment(this);
        this.baseChildView = baseChildView;
        curSticker = sticker;
        startCentreXPer = curSticker.getCentreX_Per();
        startCentreYPer = curSticker.getCentreY_Per();
        startScalePIP = curSticker.getScalePIP();
        startRotateDeg = curSticker.getRotateDeg();
    }

    /**
     * Compares by reference, so only a change to the exact sticker object being edited closes the
     * panel; other stickers are ignored.
     */
    public void onStickerChanged(BaseSticker sticker) {
        if (sticker == curSticker) {
            resetState();
        }
    }

    /**
     * Drops the pending show task before dismissing. finishEdit below does the same but calls
     * setBusy(true, true) first.
     */
    public void resetState() {
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }

    public void finishEdit() {
        handler.removeCallbacksAndMessages(null);
        setBusy(true, true);
        dismiss();
    }

    /**
     * Callbacks are removed first so the delayed show task cannot fire on a destroyed fragment.
     * Clearing instance makes the next getInstance build a new object. The last line needs
     * subtitleView, which only bindSticker sets.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        setBusy(true, true);
        instance = null;
        subtitleView.setPipVideoEditFragment(null);
    }

    /**
     * Called with (false, true) when the view is created and with (true, true) from finishEdit and
     * onDestroy.
     */
    public void setBusy(boolean busy, boolean transform) {
    }

    /**
     * viewCreated flips to true once onViewCreated has run super; created is managed by
     * getInstance.
     */
    public boolean viewCreated = false;
    public boolean created = false;

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        // The statistics event is sent only when the app is not in its overseas mode; every event
        // call in this class follows the same rule.
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_overlay_edit_entry_click");
        }
        setBusy(false, true);
        super.onViewCreated(v, savedInstanceState);
        viewCreated = true;
        v.setOnClickListener(new SubtitleNoOpClickListener(this));
        TextView titleTv = v.findViewById(R.id.edit_tvTitle);
        titleTv.setText(ResourceUtil.getString(R.string.edit));
        // Cancel is hidden, so the confirm button's close listener is the panel's only exit
        // button.
        v.findViewById(R.id.edit_ivCancel).setVisibility(View.GONE);
        v.findViewById(R.id.edit_ivConfirm).setOnClickListener(new SubtitleCloseClickListener(this));
        addOperationItems();
        ViewGroup RlContainer = (ViewGroup) v.findViewById(R.id.RlContainer);
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.edit_video_item_width);
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.edit_video_item_height);
        // Centres the row of buttons. With a 1080 px screen, 200 px items and 4 beans, startX =
        // (1080 - 800) / 2 = 140, so the buttons sit at left margins 140, 340, 540 and 740. If the
        // items are wider than the screen, startX goes negative.
        int startX = (ScreenUtil.getScreenWidth(v.getContext()) - itemWidth * opraBeans.size()) / 2;
        int num = 0;
        for (OpraBean b : opraBeans) {
            View temView = View.inflate(v.getContext(), R.layout.item_video_edit, null);
            ImageView imageView = (ImageView) temView.findViewById(R.id.image);
            TextView name = (TextView) temView.findViewById(R.id.name);
            // Only the scale button's views are kept, so updateScaleLabel and refreshRotationState
            // can later change its text, icon and alpha.
            if (b.getType() == OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP) {
                scaleLabel = name;
                scaleIcon = imageView;
            }
            name.setText(b.getName());
            imageView.setImageResource(b.getIcon());
            // The view was inflated with no parent, so it has layout params only after addView.
            // The RelativeLayout.LayoutParams cast relies on RlContainer being a RelativeLayout.
            RlContainer.addView(temView);
            RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) temView.getLayoutParams();
            Params.width = itemWidth;
            Params.height = itemHeight;
            Params.addRule(RelativeLayout.CENTER_VERTICAL);
            Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            Params.leftMargin = num * itemWidth + startX;
            temView.setOnClickListener(this);
            // The tag is how onClick finds the bean; a view without one makes onClick return at
            // once.
            temView.setTag(b);
            // temView.getWidth() is logged before layout, so it reads 0 here; the real size comes
            // from Params.width.
            CourseLogger.log("devtag", "VideoEditFragment-onViewCreated-num->" + num + "-temView.getWidth()->" + temView.getWidth() + "-Params.leftMargin->" + Params.leftMargin + "-Params.width->" + Params.width + "-startX->" + startX);
            num++;
        }
        // refreshSafely afterwards changes alpha directly, but the label text and icon it selects
        // appear only at the next updateScaleLabel call.
        updateScaleLabel();
        refreshSafely();
        // Runs SubtitleShowTask one second later; the handler clean-ups remove it if the panel
        // closes sooner.
        handler.postDelayed(new SubtitleShowTask(this), 1000);
    }

    /**
     * The order of adds sets the left-to-right order of the buttons. Only the bean typed
     * HUAMIAN_CLIP gets wired as the scale label and icon, which updateScaleLabel needs.
     */
    protected void addOperationItems() {
        OpraBean centerClip = new OpraBean();
        centerClip.setName(ResourceUtil.getString(R.string.scale));
        centerClip.setIcon(R.drawable.videoedit_function_main_adjust_scale);
        centerClip.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP);
        opraBeans.add(centerClip);

        OpraBean rotateLeft = new OpraBean();
        rotateLeft.setName(ResourceUtil.getString(R.string.rotate_left));
        rotateLeft.setIcon(R.drawable.videoedit_function_main_adjust_rotate_left);
        rotateLeft.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT);
        opraBeans.add(rotateLeft);

        OpraBean adjustFlipHorizon = new OpraBean();
        adjustFlipHorizon.setName(ResourceUtil.getString(R.string.flip_horizon));
        adjustFlipHorizon.setIcon(R.drawable.videoedit_function_main_adjust_flip_horizon);
        adjustFlipHorizon.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        opraBeans.add(adjustFlipHorizon);

        OpraBean flipVertical = new OpraBean();
        flipVertical.setName(ResourceUtil.getString(R.string.flip_vertical));
        flipVertical.setIcon(R.drawable.videoedit_function_main_adjust_flip_vertical);
        flipVertical.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL);
        opraBeans.add(flipVertical);
    }

    /**
     * Returns false when no sticker is bound; otherwise any difference in the four snapshot
     * values, however small, counts as a change.
     */
    public boolean hasStickerChanged() {
        if (curSticker == null) return false;
        else
            return curSticker.getCentreX_Per() != startCentreXPer ||
                    curSticker.getCentreY_Per() != startCentreYPer ||
                    curSticker.getScalePIP() != startScalePIP ||
                    curSticker.getRotateDeg() != startRotateDeg;
    }


    /**
     * In Clip mode it shows currentLabel and currentIconRes, otherwise fitLabel and
     * fitIconResCurrent. Dimming applies only when no true flag is passed. This method only ever
     * lowers alpha to 0.4; raising it back is left to refreshRotationState.
     */
    private void updateScaleLabel(boolean... animate) {
        if (curSticker.scale_type == QhDisplayMode.Clip) {
            if (scaleLabel != null) scaleLabel.setText(currentLabel);
            scaleIcon.setImageResource(currentIconRes);
        } else {
            if (scaleLabel != null) scaleLabel.setText(fitLabel);
            scaleIcon.setImageResource(fitIconResCurrent);
        }
        // An explicit null array, no arguments (length 0) or a false first flag all take the
        // dimming path.
        if ((animate == null || animate.length <= 0 || !animate[0])) {
            if (aligned) {
                if (scaleLabel != null) scaleLabel.setAlpha(0.4f);
                scaleIcon.setAlpha(0.4f);
            }
        }
    }

    @Override
    public void onClick(View view) {
        OpraBean bean = (OpraBean) view.getTag();
        if (bean == null) return;
        if (OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP == bean.getType()) {
            CourseLogger.log("devtag", "PipVideoEditFragment-HUAMIAN_CLIP->");
            toggleScaleMode();
        } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT == bean.getType()) {
            CourseLogger.log("devtag", "PipVideoEditFragment-HUAMIAN_ROTATE_LEFT->");
            // Reads the field once into a local so the null check and the rotation all act on the
            // same view.
            SubtitleView.BaseChildView rotateView = baseChildView;
            if (rotateView == null) return;
            View lineOutView = rotateView.getRlActionBox();
            // The action box's pivot is moved into the child's coordinates by adding the box's
            // position. For example, x = 20 and pivotX = 150 give 170, which is 0.5 of a 340 px
            // wide child. That fraction is stored on the sticker and then multiplied back into
            // pixels for the child's own pivot.
            float pivotX = lineOutView.getPivotX() + lineOutView.getX();
            float pivotY = lineOutView.getPivotY() + lineOutView.getY();
            float RotatePivtPerX = pivotX / rotateView.getWidth();
            float RotatePivtPerY = pivotY / rotateView.getHeight();
            rotateView.getBaseSticker().pivotPerX = RotatePivtPerX;
            rotateView.getBaseSticker().pivotPerY = RotatePivtPerY;
            pivotX = rotateView.getWidth() * RotatePivtPerX;
            pivotY = rotateView.getHeight() * RotatePivtPerY;
            Rect rect = new Rect();
            rotateView.getHitRect(rect);
            rotateView.setPivotX(pivotX);
            rotateView.setPivotY(pivotY);

            // rotate 90 degrees to the left and snap to the nearest multiple of 90
            float rawAngle = (((rotateView.getRotateDeg() - 90) % 360) + 360) % 360;
            // Example: at 30 degrees, 30 - 90 = -60 becomes 300, and 300 / 90 truncates to 3,
            // giving 270; the remainder 30 is not above 45, so 270 stays. At 50 degrees the raw
            // angle is 320, which rounds up to 360 rather than 0. A remainder of exactly 45 rounds
            // down.
            float temAngle = (int) (rawAngle / 90) * 90;
            if (rawAngle % 90 > 45) {
                temAngle += 90;
            }
            CourseLogger.log("devtag", "PipVideoEditFragment-HUAMIAN_ROTATE_LEFT-angle->" + temAngle);
            rotateView.setRotateDeg(temAngle);
            rotateView.setRotation(rotateView.getRotateDeg());

            // The subtitle view is told about the turn, then refreshSafely re-checks alignment,
            // because a quarter turn swaps which sides are compared with the player.
            this.subtitleView.dispatchChildRotated(rotateView, true);
            refreshSafely();

            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_overlay_edit_rotate_click");
            }
        } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON == bean.getType()) {
            CourseLogger.log("devtag", "PipVideoEditFragment-HUAMIAN_FLIP_HORIZON->");
            // The cast assumes the bound sticker is a PIPVideoSticker; another BaseSticker
            // subclass would throw ClassCastException here. The mirrored sticker is pushed to the
            // editor context, then the player is paused and refreshed.
            curSticker.setMirrorBgHorizontal();
            editor_context.getInstance().refreshStickerPosition((PIPVideoSticker) curSticker);
            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().refresh();
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_overlay_edit_hor_click");
            }
        } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL == bean.getType()) {
            CourseLogger.log("devtag", "PipVideoEditFragment-HUAMIAN_FLIP_VERTICAL->");
            // Same sequence as the horizontal flip, but mirroring the vertical axis.
            curSticker.setMirrorBgPortait();
            editor_context.getInstance().refreshStickerPosition((PIPVideoSticker) curSticker);
            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().refresh();
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_overlay_edit_ver_click");
            }
        }
    }

    /**
     * Computes how far the sticker's on-screen aspect ratio is from the player's. It then flips
     * scale_type and resizes: matching ratios always take scaleByFit, otherwise the new mode picks
     * the method. updateScaleLabel at the end shows the label for the new mode.
     */
    public void toggleScaleMode() {
        if (baseChildView == null) return;
        try {
            CourseLogger.log("devtag", "PipVideoEditFragment-dealScaleInOut-" +
                    "curBaseSticker.width_original->" + curSticker.width_original + "-" +
                    "curBaseSticker.height_original->" + curSticker.height_original + "-" +
                    "curBaseSticker.width->" + curSticker.getWidth() + "-" +
                    "curBaseSticker.height->" + curSticker.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Float division, so a 1920x1080 source gives 1.777. When both clip sizes differ from the
        // default, the clip width and height are multiplied by the subtitle view's width and
        // height and their quotient is used instead.
        float per_wh_self = (float) curSticker.width_original / curSticker.height_original;
        if (curSticker.clipWidth != ConvertDataUtils.transform_params_clip_defaul &&
                curSticker.clipHeight != ConvertDataUtils.transform_params_clip_defaul) {
            per_wh_self = (curSticker.clipWidth * subtitleView.getWidth()) / (curSticker.clipHeight * subtitleView.getHeight());
        }
        // For example, a 1080x1920 subtitle view gives 0.5625.
        float per_wh_play = (float) (subtitleView.getWidth()) / (subtitleView.getHeight());
        // Snaps the rotation to the nearest quarter turn: 135 degrees has remainder 45, which is
        // not above 45, so it gives 90; 140 gives 180.
        float angle_origin = (((baseChildView.getRotateDeg()) % 360) + 360) % 360;
        int angle_int = (int) (angle_origin / 90) * 90;
        if (angle_origin % 90 > 45) {
            angle_int += 90;
        }
        float temWH = per_wh_self;
        // At 90 or 270 degrees the sticker's width lies along the screen's height, so its ratio is
        // inverted before comparing. A 1.777 video turned 90 degrees becomes 0.5625, which matches
        // a 0.5625 player with differ = 0.
        if (angle_int == 90 || angle_int == 270) {
            temWH = 1.0f / per_wh_self;
        }
        float differ = Math.abs(per_wh_play - temWH);
        CourseLogger.log("devtag", "PipVideoEditFragment-selfChange-angle_int->" + angle_int + "-differ->" + differ);

        // The branch below tests the mode after this flip: a new Clip mode runs scaleByFit and
        // puts type 0, and a new Fit mode runs scaleByClip and puts type 1.
        if (curSticker.scale_type == QhDisplayMode.Clip) {
            curSticker.scale_type = QhDisplayMode.Fit;
        } else {
            curSticker.scale_type = QhDisplayMode.Clip;
        }
        if (differ < tolerance) {
            scaleByFit(subtitleView, baseChildView);
            if (aligned) {
                if (scaleLabel != null) scaleLabel.setAlpha(0.4f);
                scaleIcon.setAlpha(0.4f);
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            if (curSticker.scale_type == QhDisplayMode.Clip) {
                scaleByFit(subtitleView, baseChildView);
                params.put("type", "0");
            } else {
                scaleByClip(subtitleView, baseChildView);
                params.put("type", "1");
            }

            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_overlay_edit_scale_click");
            }
        }
        updateScaleLabel();
    }

    /**
     * Reads the angle, outline and action box from the field baseChildView but resizes the passed
     * child's params; callers here pass the field, so both are the same view.
     */
    public void scaleByFit(SubtitleView mSubtitleView, SubtitleView.BaseChildView baseChildView) {
        float angle_origin = (((this.baseChildView.getRotateDeg()) % 360) + 360) % 360;
        int angle_int = (int) (angle_origin / 90) * 90;
        if (angle_origin % 90 > 45) {
            angle_int += 90;
        }
        View lineOutView = this.baseChildView.getLineOutView();
        RelativeLayout.LayoutParams params_lineOutView = (RelativeLayout.LayoutParams) lineOutView.getLayoutParams();
        RelativeLayout.LayoutParams params_rlActionBox = (RelativeLayout.LayoutParams) this.baseChildView.getRlActionBox().getLayoutParams();
        FrameLayout.LayoutParams params_BaseChildView = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
        float per_wh_self = (float) curSticker.width_original / curSticker.height_original;
        if (curSticker.clipWidth != ConvertDataUtils.transform_params_clip_defaul &&
                curSticker.clipHeight != ConvertDataUtils.transform_params_clip_defaul) {
            per_wh_self = (curSticker.clipWidth * mSubtitleView.getWidth()) / (curSticker.clipHeight * mSubtitleView.getHeight());
        }

        CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByFit-angle_int->" + angle_int + "-" +
                "lineOutView.getWidth()->" + lineOutView.getWidth() + "-" +
                "lineOutView.getHeight()->" + lineOutView.getHeight() + "-" +
                "per_wh_self->" + per_wh_self + "-" +
                "lineOutView.per_wh->" + ((float) lineOutView.getWidth()) / lineOutView.getHeight());
        // Unrotated, the whole source is made visible. With aspectRatio 0.5625 and a 1.777 source,
        // 0.5625 is not above 1.777, so the width becomes the player width (1080) and the height
        // 1080 / 1.777 = 607.
        if (angle_int != 90 && angle_int != 270) {
            if (SimpleEditConfig.aspectRatio > per_wh_self) {
                CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByFit-按高走");
                params_lineOutView.height = mSubtitleView.getHeight();
                params_lineOutView.width = (int) (params_lineOutView.height * per_wh_self);
            } else {
                CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByFit-按宽走");
                params_lineOutView.width = mSubtitleView.getWidth();
                params_lineOutView.height = (int) (params_lineOutView.width / per_wh_self);
            }
            // The child is the outline plus the action box's margins on both sides plus the
            // child's own margin.
            params_BaseChildView.width = params_lineOutView.width + params_rlActionBox.leftMargin + params_rlActionBox.rightMargin + baseChildView.getMargin();
            params_BaseChildView.height = params_lineOutView.height + params_rlActionBox.topMargin + params_rlActionBox.bottomMargin + baseChildView.getMargin();
        } else {
            // Rotated a quarter turn, the outline's height lies along the screen's width, so the
            // inverse ratio is compared. For a 1.777 source at 90 degrees, 0.5625 is not above
            // 0.5625, so the height becomes the player width (1080) and the width 1080 * 1.777 =
            // 1920, which stands 1920 px tall on screen.
            if (SimpleEditConfig.aspectRatio > (1.0f / per_wh_self)) {
                CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByFit-按高走");
                params_lineOutView.width = mSubtitleView.getHeight();
                params_lineOutView.height = (int) (params_lineOutView.width / per_wh_self);
            } else {
                CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByFit-按宽走");
                params_lineOutView.height = mSubtitleView.getWidth();
                params_lineOutView.width = (int) (params_lineOutView.height * per_wh_self);
            }
            params_BaseChildView.width = params_lineOutView.width + params_rlActionBox.leftMargin + params_rlActionBox.rightMargin + baseChildView.getMargin();
            params_BaseChildView.height = params_lineOutView.height + params_rlActionBox.topMargin + params_rlActionBox.bottomMargin + baseChildView.getMargin();
        }
        applyTransform(mSubtitleView, baseChildView, angle_int);
    }

    /**
     * The mirror of scaleByFit: the sides are swapped in each branch, so the source covers the
     * player and overflows on one axis instead of fitting inside it.
     */
    public void scaleByClip(SubtitleView mSubtitleView, SubtitleView.BaseChildView baseChildView) {
        float angle_origin = (((this.baseChildView.getRotateDeg()) % 360) + 360) % 360;
        int angle_int = (int) (angle_origin / 90) * 90;
        if (angle_origin % 90 > 45) {
            angle_int += 90;
        }
        View lineOutView = this.baseChildView.getLineOutView();
        RelativeLayout.LayoutParams params_lineOutView = (RelativeLayout.LayoutParams) lineOutView.getLayoutParams();
        RelativeLayout.LayoutParams params_rlActionBox = (RelativeLayout.LayoutParams) this.baseChildView.getRlActionBox().getLayoutParams();
        FrameLayout.LayoutParams params_BaseChildView = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
        float per_wh_self = (float) curSticker.width_original / curSticker.height_original;
        if (curSticker.clipWidth != ConvertDataUtils.transform_params_clip_defaul &&
                curSticker.clipHeight != ConvertDataUtils.transform_params_clip_defaul) {
            per_wh_self = (curSticker.clipWidth * mSubtitleView.getWidth()) / (curSticker.clipHeight * mSubtitleView.getHeight());
        }

        CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByClip-angle_int->" + angle_int + "-" +
                "lineOutView.getWidth()->" + lineOutView.getWidth() + "-" +
                "lineOutView.getHeight()->" + lineOutView.getHeight() + "-" +
                "per_wh_self->" + per_wh_self + "-" +
                "lineOutView.per_wh->" + ((float) lineOutView.getWidth()) / lineOutView.getHeight());
        // Example: with aspectRatio 1.777 and a 0.5625 portrait source, 1.777 > 0.5625, so the
        // width becomes 1920 and the height 1920 / 0.5625 = 3413, which overflows vertically.
        if (angle_int != 90 && angle_int != 270) {
            if (SimpleEditConfig.aspectRatio > per_wh_self) {
                CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByClip-按高走");
                params_lineOutView.width = mSubtitleView.getWidth();
                params_lineOutView.height = (int) (params_lineOutView.width / per_wh_self);
            } else {
                CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByClip-按宽走");
                params_lineOutView.height = mSubtitleView.getHeight();
                params_lineOutView.width = (int) (params_lineOutView.height * per_wh_self);
            }
        } else {
            if (SimpleEditConfig.aspectRatio > (1.0f / per_wh_self)) {
                CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByClip-按高走");
                params_lineOutView.height = mSubtitleView.getWidth();
                params_lineOutView.width = (int) (params_lineOutView.height * per_wh_self);
            } else {
                CourseLogger.log("devtag", "PipVideoEditFragment-dealRotateScaleByClip-按宽走");
                params_lineOutView.width = mSubtitleView.getHeight();
                params_lineOutView.height = (int) (params_lineOutView.width / per_wh_self);
            }
        }
        // Computed after both branches here, with the same margin sum as in scaleByFit.
        params_BaseChildView.width = params_lineOutView.width + params_rlActionBox.leftMargin + params_rlActionBox.rightMargin + baseChildView.getMargin();
        params_BaseChildView.height = params_lineOutView.height + params_rlActionBox.topMargin + params_rlActionBox.bottomMargin + baseChildView.getMargin();
        applyTransform(mSubtitleView, baseChildView, angle_int);
    }

    /**
     * Centres the resized child over the subtitle view, sets its pivot to the outline's centre and
     * its rotation to the snapped angle, then defers further work to a global-layout listener.
     */
    public void applyTransform(SubtitleView mSubtitleView, SubtitleView.BaseChildView baseChildView, float angle_float) {
        View lineOutView = this.baseChildView.getLineOutView();
        RelativeLayout.LayoutParams params_lineOutView = (RelativeLayout.LayoutParams) lineOutView.getLayoutParams();
        RelativeLayout.LayoutParams params_rlActionBox = (RelativeLayout.LayoutParams) this.baseChildView.getRlActionBox().getLayoutParams();
        FrameLayout.LayoutParams params_BaseChildView = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
        // center the outline inside the subtitle view (integer division as in the layout code)
        float centerX_new = (mSubtitleView.getWidth() - params_lineOutView.width) / 2;
        float centerY_new = (mSubtitleView.getHeight() - params_lineOutView.height) / 2;
        // Example: with a 1080x1920 view and a 1080x607 outline, centerX_new = 0. With leftMargin
        // 20, half margin 10 and a child 1140 px wide, x_new = -30 and translateX_new = -30 + 570
        // - 540 = 0, so a centred child gets zero translation.
        float x_new = centerX_new - params_rlActionBox.leftMargin - baseChildView.getHalfMargin();
        float y_new = centerY_new - params_rlActionBox.topMargin - baseChildView.getHalfMargin();
        float translateX_new = x_new + params_BaseChildView.width / 2 - mSubtitleView.getWidth() / 2;
        float translateY_new = y_new + params_BaseChildView.height / 2 - mSubtitleView.getHeight() / 2;
        // Both the child's own translate values and the View translation are set. setX and setY
        // then recompute the View translation from the view's current left and top, while the
        // custom values keep translateX_new and translateY_new.
        baseChildView.setTranslateX(translateX_new);
        baseChildView.setTranslateY(translateY_new);
        baseChildView.setTranslationX(translateX_new);
        baseChildView.setTranslationY(translateY_new);
        baseChildView.setX(x_new);
        baseChildView.setY(y_new);

        // The pivot is the outline's centre in the child's coordinates, so the quarter-turn
        // rotation turns the sticker about its own middle.
        float pivotX_new = params_lineOutView.width / 2 + params_rlActionBox.leftMargin + baseChildView.getHalfMargin();
        float pivotY_new = params_lineOutView.height / 2 + params_rlActionBox.topMargin + baseChildView.getHalfMargin();
        this.baseChildView.setPivotX(pivotX_new);
        this.baseChildView.setPivotY(pivotY_new);

        CourseLogger.log("devtag", "PipVideoEditFragment-updateScaleData-" +
                "params_BaseChildView.leftMargin->" + params_BaseChildView.leftMargin + "-" +
                "params_BaseChildView.topMargin->" + params_BaseChildView.topMargin + "-" +
                "angle->" + angle_float + "-" +
                "x_new->" + x_new + "-" +
                "y_new->" + y_new + "-" +
                "translateX_new->" + translateX_new + "-" +
                "translateY_new->" + translateY_new);

        // The params were changed in place, so a layout pass must be requested for the new size to
        // apply.
        baseChildView.requestLayout();
        this.baseChildView.setRotateDeg(angle_float);
        this.baseChildView.setRotation(this.baseChildView.getRotateDeg());
        mSubtitleView.dispatchChildRemoved(this.baseChildView);
        // The listener gets the computed translation, position, outline and subtitle view, and
        // runs on a later global layout once the new size has been measured.
        PipFitLayoutListener onGlobalLayoutListener = new PipFitLayoutListener(this, baseChildView, translateX_new, translateY_new, x_new, y_new, lineOutView, mSubtitleView);
        baseChildView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Any exception from refreshRotationState, such as one from an unbound sticker, is printed and
     * swallowed so onViewCreated and the rotate button keep working.
     */
    public void refreshSafely() {
        try {
            refreshRotationState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Aspect ratios closer than about 0.01 count as equal; for example, 0.5625 and 0.5600 differ
     * by 0.0025 and match.
     */
    public final float tolerance = 0.00999f;
    public final int maxItems = 10;
    /**
     * These strings resolve when the fragment object is constructed, not when its view is created.
     */
    final String adaptScreenText = ResourceUtil.getString(R.string.adapt_screen);
    final String fragmentPicEditText = ResourceUtil.getString(R.string.fragment_pic_edit1);
    final int fillIconRes = R.drawable.videoedit_function_adjust_fill;
    final int fitIconRes = R.drawable.videoedit_function_adjust_fit;
    /**
     * refreshRotationState rewrites these four fields and aligned; updateScaleLabel reads them,
     * using the current pair in Clip mode and the fit pair otherwise.
     */
    String currentLabel = adaptScreenText;
    String fitLabel = fragmentPicEditText;
    int currentIconRes = fillIconRes;
    int fitIconResCurrent = fitIconRes;
    boolean aligned = false;

    /**
     * Decides aligned: the sticker's ratio (inverted at a quarter turn) must match the player's,
     * its rotation must be a multiple of 90, it must be centred within 1.5 px, and its outline
     * must match the player. When aligned, both labels show the fit text and the button is dimmed.
     */
    public void refreshRotationState() {
        if (instance == null || baseChildView == null) return;
        try {
            CourseLogger.log("devtag", "PipVideoEditFragment-selfChange-" +
                    "curBaseSticker.width_original->" + curSticker.width_original + "-" +
                    "curBaseSticker.height_original->" + curSticker.height_original + "-" +
                    "curBaseSticker.width->" + curSticker.getWidth() + "-" +
                    "curBaseSticker.height->" + curSticker.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Repeats the earlier null check before lineOutView is read.
        if (baseChildView == null) return;
        View lineOutView = baseChildView.getLineOutView();
        float per_wh_self = (float) curSticker.width_original / curSticker.height_original;
        if (curSticker.clipWidth != ConvertDataUtils.transform_params_clip_defaul &&
                curSticker.clipHeight != ConvertDataUtils.transform_params_clip_defaul) {
            per_wh_self = (curSticker.clipWidth * subtitleView.getWidth()) / (curSticker.clipHeight * subtitleView.getHeight());
        }
        float per_wh_play = (float) (subtitleView.getWidth()) / (subtitleView.getHeight());
        float angle_origin = (((baseChildView.getRotateDeg()) % 360) + 360) % 360;
        int angle_int = (int) (angle_origin / 90) * 90;
        if (angle_origin % 90 > 45) {
            angle_int += 90;
        }
        float temWH = per_wh_self;
        if (angle_int == 90 || angle_int == 270) {
            temWH = 1.0f / per_wh_self;
        }
        float differ = Math.abs(per_wh_play - temWH);
        CourseLogger.log("devtag", "PipVideoEditFragment-selfChange-angle_int->" + angle_int + "-differ->" + differ +
                "-" + "lineOutView.getWidth()->" + lineOutView.getWidth() +
                "-" + "lineOutView.getHeight()->" + lineOutView.getHeight() +
                "-" + "per_wh_play->" + per_wh_play +
                "-" + "mSubtitleView.getWidth()->" + subtitleView.getWidth() +
                "-" + "mSubtitleView.getHeight()->" + subtitleView.getHeight() +
                "-" + "baseChildView.getTranslationX()->" + baseChildView.getTranslationX() +
                "-" + "baseChildView.getTranslationY()->" + baseChildView.getTranslationY() +
                "-" + "Fragment_SimpleEdit.BaseShowWH_Per->" + SimpleEditConfig.aspectRatio +
                "-" + "per_wh_self->" + per_wh_self +
                "-" + "lineOutView.per_wh->" + ((float) lineOutView.getWidth()) / lineOutView.getHeight());
        if (differ < tolerance) {
            aligned = false;
            // already filling the player when unrotated/right-angled, centered and matching its size
            int angle = (((int) baseChildView.getRotateDeg()) + 360) % 360;
            // The angle comes from an int cast, so 90.4 counts as 90. The size test allows 1 px on
            // one side and 10 px on the other, in either order. For example, a 1080x1913 outline
            // in a 1080x1920 view is aligned, while 1080x1900 is not.
            if (angle % 90 == 0 && Math.abs(baseChildView.getTranslationX()) <= 1.5f && Math.abs(baseChildView.getTranslationY()) <= 1.5f) {
                if (angle == 90 || angle == 270) {
                    if (Math.abs(lineOutView.getHeight() - subtitleView.getWidth()) <= 1 && Math.abs(lineOutView.getWidth() - subtitleView.getHeight()) <= 10) {
                        aligned = true;
                    } else if (Math.abs(lineOutView.getHeight() - subtitleView.getWidth()) <= 10 && Math.abs(lineOutView.getWidth() - subtitleView.getHeight()) <= 1) {
                        aligned = true;
                    }
                } else {
                    if (Math.abs(lineOutView.getWidth() - subtitleView.getWidth()) <= 1 && Math.abs(lineOutView.getHeight() - subtitleView.getHeight()) <= 10) {
                        aligned = true;
                    } else if (Math.abs(lineOutView.getWidth() - subtitleView.getWidth()) <= 10 && Math.abs(lineOutView.getHeight() - subtitleView.getHeight()) <= 1) {
                        aligned = true;
                    }
                }
            }
        } else {
            aligned = false;
        }
        if (aligned) {
            currentLabel = fragmentPicEditText;
            fitLabel = fragmentPicEditText;
            fitIconResCurrent = fitIconRes;
            currentIconRes = fitIconRes;
            // Alpha is changed only on a transition, so a button already dimmed or already opaque
            // is left alone.
            if (scaleLabel != null && scaleLabel.getAlpha() >= 1.0f) {
                scaleLabel.setAlpha(0.4f);
                scaleIcon.setAlpha(0.4f);
            }
        } else {
            // Not aligned: the Clip mode label goes back to the fill text and icon, and the button
            // becomes fully opaque again.
            currentLabel = adaptScreenText;
            fitLabel = fragmentPicEditText;
            currentIconRes = fillIconRes;
            fitIconResCurrent = fitIconRes;
            if (scaleLabel != null && scaleLabel.getAlpha() < 1.0f) {
                scaleLabel.setAlpha(1.0f);
                scaleIcon.setAlpha(1.0f);
            }
        }
    }

    /**
     * Logs the child's position and translations and the sticker's centre, scale and clip fields.
     * It reads baseChildView and curSticker without checks, so it needs a bound sticker.
     */
    public void logStickerState() {
        FrameLayout.LayoutParams params_BaseChildView = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" +
                "baseChildView.getX()->" + baseChildView.getX() + "-" +
                "baseChildView.getY()->" + baseChildView.getY() + "-" +
                "baseChildView.getTranslationX()->" + baseChildView.getTranslationX() + "-" +
                "baseChildView.getTranslationY()->" + baseChildView.getTranslationY() + "-" +
                "baseChildView.getTranslateX()->" + baseChildView.getTranslateX() + "-" +
                "baseChildView.getTranslateY()->" + baseChildView.getTranslateY() + "-" +
                "params_BaseChildView.leftMargin->" + params_BaseChildView.leftMargin + "-" +
                "params_BaseChildView.topMargin->" + params_BaseChildView.topMargin);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "centreX_Per->" + curSticker.getCentreX_Per());
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "centreY_Per->" + curSticker.getCentreY_Per());
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "scalePIP->" + curSticker.getScalePIP());
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "transform_clip_left->" + curSticker.transform_clip_left);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "transform_clip_top->" + curSticker.transform_clip_top);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "transform_clip_right->" + curSticker.transform_clip_right);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "transform_clip_bottom->" + curSticker.transform_clip_bottom);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipPointLeftTop_x->" + curSticker.clipPointLeftTop_x);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipPointLeftTop_y->" + curSticker.clipPointLeftTop_y);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipPointRightTop_x->" + curSticker.clipPointRightTop_x);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipPointRightTop_y->" + curSticker.clipPointRightTop_y);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipPointRightBottom_x->" + curSticker.clipPointRightBottom_x);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipPointRightBottom_y->" + curSticker.clipPointRightBottom_y);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipPointLeftBottom_x->" + curSticker.clipPointLeftBottom_x);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipPointLeftBottom_y->" + curSticker.clipPointLeftBottom_y);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipWidth->" + curSticker.clipWidth);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "clipHeight->" + curSticker.clipHeight);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "transform_clip_width_origin->" + curSticker.transform_clip_width_origin);
        CourseLogger.log("devtag", "PipVideoEditFragment-test_a-" + "onClip-" +
                "transform_clip_height_origin->" + curSticker.transform_clip_height_origin);
    }

    /**
     * Filled by addOperationItems and read by onViewCreated; its order is the order of the buttons
     * on screen.
     */
    protected List<OpraBean> opraBeans = new ArrayList<>();


    /**
     * The panel layout must contain edit_tvTitle, edit_ivCancel, edit_ivConfirm and a
     * RelativeLayout with id RlContainer, which onViewCreated looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.edit_bottom_pip_fragment;
    }
}
