/*
 * Panel for choosing and editing the mask of a PIP sticker. A caller gets the shared instance from
 * getInstance and then calls attachSticker, which binds the sticker, its child view and the mask
 * overlay and copies the sticker's current mask values. onViewCreated builds a centred row of mask
 * options and highlights the one matching the sticker's mask_style. Tapping an option clears the
 * sticker's mask keyframes, sets the new style and adds the matching overlay, while a child
 * KeyframeFragment calls back here to add, remove and step between keyframes. commitMask saves the
 * mask and dismisses the panel, and onDestroy clears the static instance and hides the overlay.
 */
package com.media.editor.material.audio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.KeyframeFragment;
import com.media.editor.material.newlut.IndependentSeekFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.OnEditPopListener.EDIT_TYPE;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.MaskFrameLayout;
import com.media.editor.view.SubtitleView;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PipMaskFragment extends BaseEditFragment implements View.OnClickListener, KeyframeFragment.KeyframeCallback, IndependentSeekFragment.Callback, SlowScrollView.ScrollStateListener {


    //    ======全局参数=======

    public static PipMaskFragment instance;
    /**
     * Child fragment manager taken in onViewCreated; it hosts the keyframe editor that
     * showKeyFrameEditor adds and that onConfirm and onCancel remove.
     */
    private FragmentManager fragmentManager;
    private ImageView vipTag;
    MaskFrameLayout maskLayout;
    private int selectedIndex ;
    /**
     * Stores the given value in selectedIndex; getHeight returns it unchanged, and no other method
     * in this class reads it.
     */
    @Override
    public void setHeight(int selectedIndex ) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getHeight() {
        return selectedIndex;
    }


    /**
     * Main-thread handler for the delayed show, sync and refresh tasks; commitMask removes every
     * pending callback on it before dismissing, so none of them runs after the commit.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    BaseSticker sticker;
    /**
     * onClick returns early while this is false, and it starts false, so option taps do nothing
     * until it is set elsewhere.
     */
    boolean interactive = false;                 //   是否可交互
    public EditFragment editorFragment;   //   EditFragment的引用
    private SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;

    /**
     * Captured from the child view in attachSticker and written back to it in commitMask.
     */
    private boolean forceHidden ;
    Context context;

    /**
     * Time of the keyframe last added or reported by the keyframe editor; -1 means none, and
     * removeKeyframe does nothing in that case.
     */
    long currentKeyFrameTime = -1;


    // 蒙版样式及参数
    public PIPEditor.MaskStyle maskStyle = PIPEditor.MaskStyle.none;

    public float anchorXDefault = 0.5F;
    public float anchorYDefault = 0.5F;
    public float thetaDefault = 0.0F;
    public float bandwidthDefault = 0.0F;
    public float parallelDisDefault = 0.0F;
    public float radiusDefault = 0.0F;

    public float anchorXSaved ;
    public float anchorYSaved ;
    public float thetaSaved ;
    public float bandwidthSaved ;


    //   当前蒙版参数
    public float anchorX = 0.5F;
    /**
     * These current-mask fields are overwritten by loadMaskStyle with the sticker's *_now values,
     * so their initial values hold only until a sticker is attached.
     */
    public float anchorY = 0.5F;
    public float theta = 0.0F;
    public float bandwidth = 0.0F;
    public float parallelDis = 0.0F;
    public float radius = 0.0F;


    /**
     * Pixel size of 4dp, set in onViewCreated; selectMaskItem uses it as both the red line height
     * and the name's bottom margin of the selected item.
     */
    int lineThicknessPx;
    private int iconSizePx;
    private int iconTopPx;                                //   标题图标宽高以及上下间隔参数
    private int titleMarginPx;


    //    ======标记变量=======
    public boolean viewCreated = false;
    /**
     * True when getInstance has just created the object, false when it returned an existing one.
     */
    public boolean newInstance =false;

    /**
     * Filled by initMaskOptions; this class indexes it by sticker.mask_style.value, so the list
     * order is what maps a style value to its option view.
     */
    protected List<OpraBean> maskOptions = new ArrayList<>();

    /**
     * Duration in milliseconds of each expand or collapse animation.
     */
    private int animationDuration = 240;


    /**
     * Lazily creates the single static instance; it stays until onDestroy sets it back to null.
     */
    public static PipMaskFragment getInstance() {
        if (instance == null) {
            instance = new PipMaskFragment();
            instance.newInstance=true;
        }
        else{
            instance.newInstance=false;
        }
        return instance;
    }


    /**
     * Must run before the view is created, since onViewCreated reads sticker, context and
     * maskLayout. Any exception, such as a null fragment making editorFragment.subtitleView throw,
     * is printed and turned into a false return, and the fields assigned before the failure stay
     * set.
     */
    public boolean attachSticker(BaseSticker sticker, SubtitleView.BaseChildView childView, EditFragment fragment, MaskFrameLayout maskLayout) {
        try {
            this.editorFragment =fragment;
            subtitleView = editorFragment.subtitleView;
            this.childView = childView;
            this.sticker = sticker;
            context = editorFragment.getContext();
            this.maskLayout = maskLayout;

            // Passes false here; onDestroy passes true again when the panel closes.
            childView.setSelectAbleSee(false);
            this.maskLayout.bindSubtitleView(subtitleView, childView);

            loadMaskStyle(sticker);
            // Read after loadMaskStyle so commitMask can restore the child's force-hide state.
            forceHidden = childView.getForceHideState();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Logs a statistics event only when a sticker with a mask style exists, a context is present
     * and the app is not the overseas build. A failure while logging is caught so the commit still
     * proceeds: mask data is saved, the force-hide state restored, pending tasks dropped, the
     * preview refreshed and the panel dismissed.
     */
    public void commitMask() {
        if (sticker != null && sticker.mask_style != null) {
            HashMap<String, String> eventParam = new HashMap<>();
            // Appending "" turns the style's int value into the event string, e.g. value 2 becomes
            // "2".
            eventParam.put("mode", sticker.mask_style.value + "");
            try {
                if (getContext() != null) {
                    if (!MediaApplication.isOverSea()) {
                        StatisticsHelper.logEvent(getContext(),
                                "qhme_video_pip_mark_add", eventParam);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sticker.save_mask_to_data();
        childView.setForceHideState(forceHidden);

        // A null token makes Handler remove all pending runnables and messages, including the
        // delayed show, sync and refresh tasks.
        handler.removeCallbacksAndMessages(null);
        updateEditorState(true, true);
        dismiss();
    }

    /**
     * Clearing the static instance lets the next getInstance build a new fragment. The mask
     * overlay is cleared and hidden, and the child view's selection is made visible again. Because
     * cameraRefresh and keep_pause are both true, updateEditorState also refreshes the preview.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        updateEditorState(true, true);

        instance = null;
        subtitleView.setPipVideoEditFragment(null);
        if (maskLayout != null) {
            maskLayout.clearMaskViews();
            maskLayout.setVisibility(View.GONE);
        }
        childView.setSelectAbleSee(true);
    }

    /**
     * Copies the sticker's mask style and its current (*_now) anchor, angle, bandwidth, parallel
     * distance and radius; a null sticker leaves every field unchanged.
     */
    public void loadMaskStyle(BaseSticker sticker) {
        if (sticker == null) {
            return;
        }
        maskStyle = sticker.mask_style;

        anchorX = sticker.mask_anchorx_now;
        anchorY = sticker.mask_anchory_now;
        theta = sticker.mask_theta_now;
        bandwidth = sticker.mask_bandwidth_now;
        parallelDis = sticker.mask_paralleldis_now;
        radius = sticker.mask_radius_now;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        // With cameraRefresh false, only the undo/redo monitor is updated and the preview is not
        // refreshed.
        updateEditorState(false, true);

        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;

        iconSizePx = Tools.dp2px(MediaApplication.getAppContext(), 24.0F);
        iconTopPx = Tools.dp2px(MediaApplication.getAppContext(), 10.0F);
        lineThicknessPx = Tools.dp2px(MediaApplication.getAppContext(), 4.0F);
        titleMarginPx = Tools.dp2px(MediaApplication.getAppContext(), 14.0F);

        // A click listener makes the root clickable, so taps on empty panel space are consumed
        // there.
        view.setOnClickListener(new PipMaskClickListener(this));

        // 标题及取消，确定按钮

        TextView tv = (TextView) view.findViewById(R.id.edit_tvTitle);
        tv.setText(ResourceUtil.getString(R.string.mask));

        // Only the confirm button is shown; cancelling has no button in this panel.
        view.findViewById(R.id.edit_ivCancel).setVisibility(View.GONE);
        if (Tools.isDebugMode()) {

            view.findViewById(R.id.edit_tvTitle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        view.findViewById(R.id.edit_ivConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitMask();
            }
        });


        // Must run before the width math below, which counts maskOptions.
        initMaskOptions();
        ViewGroup linearayout = (ViewGroup) view.findViewById(R.id.RlContainer);
        // 横向居中方案：一、获取屏幕宽度  二、获取控件实际宽度  三、算出总体宽度  四、算出需pad的padding长度
        int valW = Tools.dp2px(MediaApplication.getAppContext(), 64.0F);
        int valH = Tools.dp2px(MediaApplication.getAppContext(), 70.0F);
        int valPad = Tools.dp2px(MediaApplication.getAppContext(), 8.0F);
        int valRest = Tools.dp2px(MediaApplication.getAppContext(), 4.0F);
        int valMiniPad = Tools.dp2px(MediaApplication.getAppContext(), 3.0F);
        // Gaps between items: valPad between the first and second, then valRest between each later
        // pair. With 4 options the gaps are 8dp + 2 × 4dp = 16dp, so realWidth is 4 × 64 + 16 =
        // 272dp. On a 360px screen at density 1, padding is (360 − 272) / 2 = 44px, which centres
        // the row.
        int retainThing = maskOptions.size() >= 2 ? valPad : 0;
        retainThing += maskOptions.size() >= 3 ? valRest * (maskOptions.size() - 2) : 0;
        int realWidth = valW * maskOptions.size() + retainThing;
        int padding = (ScreenUtil.getScreenWidth(view.getContext()) - realWidth) / 2;
        int index = 0;
        for (final OpraBean opraBean : maskOptions) {
            // Inflated with a null parent, so the item has no layout params until addView gives it
            // the container's defaults. That is why the params are read only after addView; the
            // cast to RelativeLayout.LayoutParams relies on RlContainer being a RelativeLayout.
            View temView = View.inflate(view.getContext(), R.layout.bottom_pip_mask_item, null);
            opraBean.setView(temView);

            temView.findViewById(R.id.redLine);
            TextView name = (TextView) temView.findViewById(R.id.name);

            Drawable icon = context.getResources().getDrawable(opraBean.getIcon());
            // The first option gets an icon shifted down by iconTopPx (bounds from 10dp to 34dp)
            // and no name text; every later option gets a top-aligned icon and its name.
            if (index == 0) {
                icon.setBounds(0, iconTopPx, iconSizePx, iconTopPx + iconSizePx);
            } else {
                icon.setBounds(0, 0, iconSizePx, iconSizePx);

                name.setText(opraBean.getName());
            }

            name.setCompoundDrawables(null, icon, null, null);
            name.setCompoundDrawablePadding(valMiniPad);
            linearayout.addView(temView);

            RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) temView.getLayoutParams();
            Params.width = valW;
            Params.height = valH;
            Params.addRule(RelativeLayout.CENTER_VERTICAL);
            Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Matches the width sum above: index 3 gets 3 × 64 + 8 + 4 × 2 = 208dp plus padding,
            // so its right edge lands at padding + 272dp.
            Params.leftMargin = index * valW + padding + (index >= 1 ? valPad : 0) + (index >= 2 ? valRest * (index - 1) : 0);
            temView.setOnClickListener(this);
            // The OpraBean is stored as the tag so onClick can recover which option was tapped.
            temView.setTag(opraBean);

            CourseLogger.log("dev02", "PipMaskFragment-onViewCreated-" + "num->" + index + "-temView.getWidth()->" + temView.getWidth() + "-Params.leftMargin->" + Params.leftMargin + "-Params.width->" + Params.width + "-startX->" + padding);
            index++;
        }

        // Animates the option whose index equals the sticker's mask_style value; this relies on
        // attachSticker having set the sticker and on the value lying within maskOptions.
        selectMaskItem(maskOptions.get(sticker.mask_style.value).getView(), true);

        if (maskLayout != null) {
            maskLayout.setVisibility(View.VISIBLE);
        }

        // Posts MaskShowTask to run one second later on the main thread; commitMask removes it if
        // it is still pending.
        handler.postDelayed(new MaskShowTask(this), 1000);

        keyFrameContainer = view.findViewById(R.id.fl_keyframe_container);
        addButton = view.findViewById(R.id.add_btn);
        addButton.setOnClickListener(new MaskApplyClickListener(this));
        vipTag = (ImageView) view.findViewById(R.id.vip_tag);
        VipManager.getInstance().applyVipVisibility(vipTag);
        if (maskLayout != null) {
            maskLayout.setPointUpCallBack(new MaskLayoutChangeListener(this));
        }
    }

    private View keyFrameContainer;
    private View addButton;

    KeyframeFragment keyFrameFragment;

    /**
     * 创建并显示keyFrameFragment，设置其各种监听
     */
    final void showKeyFrameEditor() {
        // Returns if an editor already exists, so at most one keyframe fragment is open at a time;
        // onConfirm and onCancel set this field back to null.
        if (keyFrameFragment != null) {
            return;
        }
        int materialId = -1;
        // The sticker id must parse as a non-negative int; otherwise the editor is not shown.
        try {
            materialId = Integer.parseInt(sticker.getId());
        } catch (Exception e) {
            return;
        }
        if (materialId < 0) {
            return;
        }
        keyFrameFragment = KeyframeFragment.newInstance(materialId, 0, false, true);
        keyFrameFragment.setLayoutRes(R.layout.layout_fragment_keyframe_noprocessbar);
        // This fragment is both the seek callback, whose onConfirm and onCancel close the editor,
        // and the keyframe callback that adds, removes and steps keyframes.
        keyFrameFragment.setLutCallback(this);
        keyFrameFragment.setCallback(this);
        keyFrameFragment.setStartTime(sticker.getStartTime());
        keyFrameFragment.setSourceOffset(sticker.getPlayOffsetTime());
        keyFrameFragment.setMode(KeyframeFragment.MODE_PIP_STICKER);
        keyFrameFragment.setKeyframes(sticker.mapMaskKeyFrameDatas);
        keyFrameFragment.setScrollListener(this);

        int maskStyle = sticker.mask_style.value;
        // The title is set only when the style value is a valid index into maskOptions.
        if (maskOptions != null && maskStyle >= 0 && maskStyle < maskOptions.size()) {
            keyFrameFragment.setTitle(maskOptions.get(maskStyle).getName());
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,
                R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter,
                R.anim.dialog_edit_bottom_exit);
        fragmentTransaction.add(R.id.fl_keyframe_container, keyFrameFragment,
                KeyframeFragment.class.getSimpleName());
        // Adding to the back stack lets back navigation pop the editor. commitAllowingStateLoss
        // lets the commit go through even after the activity state has been saved.
        fragmentTransaction.addToBackStack(KeyframeFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
        keyFrameContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_pip_mask_fragment;
    }

    // 切换选中项：selected为true时以动画展开选中项并收起其他项，否则直接设置红线高度与文字边距
    private void selectMaskItem(View itemView, boolean selected) {
        // Other items are collapsed only while their red line still has height, so items already
        // collapsed are not animated again.
        if (selected) {
            expandItem(itemView);

            for (OpraBean opra : maskOptions) {
                if (opra.getView() != itemView) {
                    View itemV = opra.getView();
                    View redLine = itemV.findViewById(R.id.redLine);
                    if (redLine.getLayoutParams().height != 0) {
                        collapseItem(itemV);
                    }
                }
            }

        } else {
            // The non-animated path sets the selected item's line and margin to lineThicknessPx
            // and zeroes both on every other item at once.
            View redLine = itemView.findViewById(R.id.redLine);
            redLine.getLayoutParams().height = lineThicknessPx;
            TextView textView = (TextView) itemView.findViewById(R.id.name);
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            frameLayoutParams.bottomMargin = lineThicknessPx;

            for (OpraBean opra : maskOptions) {
                View itemV = opra.getView();
                if (opra.getView() != itemView) {
                    redLine = itemV.findViewById(R.id.redLine);
                    redLine.getLayoutParams().height = 0;
                    textView = (TextView) itemV.findViewById(R.id.name);
                    frameLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                    frameLayoutParams.bottomMargin = 0;
                }
            }
        }
    }

    // 以动画展开选中项的红线及文字边距
    private void expandItem(View itemView) {
        final View redLine = itemView.findViewById(R.id.redLine);
        final ViewGroup.LayoutParams redLineParams = redLine.getLayoutParams();

        final View textView = itemView.findViewById(R.id.name);
        final FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();

        // The start values are captured before animating, so the animation runs from wherever a
        // cancelled earlier animation left them.
        final float redLineH = redLineParams.height;
        final float margin = frameLayoutParams.bottomMargin;


        // The running animator is kept in the name view's tag, and cancelling it first stops an
        // expand and a collapse from driving the same item together.
        Object tag = textView.getTag();
        if (tag != null && tag instanceof ValueAnimator) {
            ((ValueAnimator) tag).cancel();
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        textView.setTag(valueAnimator);

        valueAnimator.addUpdateListener(new PanelExpandAnimator(this,
                redLineParams, redLineH, frameLayoutParams, margin, redLine, textView));
        valueAnimator.addListener(new PanelHideAnimatorListener(this,
                textView));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    // 以动画收起未选中项的红线及文字边距
    private void collapseItem(View itemView) {

        final View redLine = itemView.findViewById(R.id.redLine);
        final ViewGroup.LayoutParams redLineParams = redLine.getLayoutParams();

        final View textView = itemView.findViewById(R.id.name);
        final FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();

        final float redLineH = redLineParams.height;
        final float margin = frameLayoutParams.bottomMargin;


        // Cancel must come before setTag: cancelling calls the old listener's onAnimationEnd,
        // which for TagClearAnimatorListener nulls the tag, and done afterwards it would wipe out
        // the new animator.
        Object tag = textView.getTag();
        if (tag != null && tag instanceof ValueAnimator) {
            ((ValueAnimator) tag).cancel();
        }

        // The animated fraction runs from 0 to 1 over animationDuration.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        textView.setTag(valueAnimator);

        valueAnimator.addUpdateListener(new PanelCollapseAnimator(this,
                redLineParams, redLineH, frameLayoutParams, margin, redLine, textView));
        valueAnimator.addListener(new TagClearAnimatorListener(this,
                textView));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();

    }

    /**
     * Appends four options in the order none, linear, mirror, round, which gives them indexes 0 to
     * 3 in maskOptions.
     */
    protected void initMaskOptions() {
        OpraBean opraBean = null;

        // 无蒙版
        opraBean = new OpraBean();
        opraBean.setName(ResourceUtil.getString(R.string.none));
        opraBean.setIcon(R.drawable.videoedit_common_none);
        opraBean.setType(EDIT_TYPE.PIP_MASK_NONE);
        maskOptions.add(opraBean);

        // 线性蒙版
        opraBean = new OpraBean();
        opraBean.setName(ResourceUtil.getString(R.string.linear));
        opraBean.setIcon(R.drawable.videoedit_function_mask_line);
        opraBean.setType(EDIT_TYPE.PIP_MASK_LINEAR);
        maskOptions.add(opraBean);

        // 镜像蒙版
        opraBean = new OpraBean();
        opraBean.setName(ResourceUtil.getString(R.string.mirror));
        opraBean.setIcon(R.drawable.videoedit_function_mask_plane);
        opraBean.setType(EDIT_TYPE.PIP_MASK_MIRROR);
        maskOptions.add(opraBean);

        // 圆形蒙版
        opraBean = new OpraBean();
        opraBean.setName(ResourceUtil.getString(R.string.round));
        opraBean.setIcon(R.drawable.videoedit_function_mask_circular);
        opraBean.setType(EDIT_TYPE.PIP_MASK_RADIAL);
        maskOptions.add(opraBean);
    }

    /**
     * Always notifies the controller's undo/redo monitor; the preview is refreshed only when both
     * flags are true.
     */
    public void updateEditorState(boolean cameraRefresh, boolean keep_pause) {
        EditorController.getInstance().monitorUndoRedo(cameraRefresh, keep_pause);
        if (cameraRefresh && keep_pause) {
            editor_context.getInstance().refreshPreview();
        }
    }

    /**
     * Returns without change for a view with no OpraBean tag, while interactive is false, or when
     * the tapped type equals selectedEditType. selectedEditType starts as null, so the first tap
     * on any option is processed even if that option matches the sticker's current style.
     */
    @Override
    public void onClick(View v) {
        OpraBean eType = (OpraBean) v.getTag();
        if (eType == null) {
            return;
        }

        if (interactive == false) {
            return;
        } else {
            if (selectedEditType == eType.getType()) {
                return;
            } else {
                selectedEditType = eType.getType();
            }
        }

        // Every style change discards all of the sticker's mask keyframes before the new style is
        // applied.
        sticker.mapMaskKeyFrameDatas.clear();
        if (EDIT_TYPE.PIP_MASK_NONE == eType.getType()) {
            CourseLogger.log("dev02", "190813m-PipMaskFragment-PIP_MASK_NONE->");
            selectMaskItem(eType.getView(), true);

            // For none, the overlay views are removed and the sticker animation is refreshed with
            // mask_style none.
            maskLayout.clearMaskViews();
            // 将CurBaseSticker的mask_style变量中赋值为无效果
            sticker.mask_style = PIPEditor.MaskStyle.none;
            editor_context.getInstance().refreshStickerAnimation((PIPVideoSticker) sticker, false, false);

        } else if (EDIT_TYPE.PIP_MASK_LINEAR == eType.getType()) {
            CourseLogger.log("dev02", "190813m-PipVideoEditFragment-PIP_MASK_LINEAR->");
            //  刷新mask_style并立即生效
            sticker.mask_style = PIPEditor.MaskStyle.none;
            // The sticker is refreshed once with mask_style none before the new style and its
            // overlay view are set.
            editor_context.getInstance().refreshStickerFrame((PIPVideoSticker) sticker);

            selectMaskItem(eType.getView(), true);

            sticker.mask_style = PIPEditor.MaskStyle.linear;
            maskLayout.addLinearMask(context);
            maskLayout.refreshMask();

        } else if (EDIT_TYPE.PIP_MASK_MIRROR == eType.getType()) {
            CourseLogger.log("dev02", "190813m-PipVideoEditFragment-PIP_MASK_MIRROR->");
            //  刷新mask_style并立即生效
            sticker.mask_style = PIPEditor.MaskStyle.none;
            editor_context.getInstance().refreshStickerFrame((PIPVideoSticker) sticker);

            selectMaskItem(eType.getView(), true);

            sticker.mask_style = PIPEditor.MaskStyle.mirror;
            maskLayout.addMirrorMask(context);
            maskLayout.refreshMask();

        } else if (EDIT_TYPE.PIP_MASK_RADIAL == eType.getType()) {
            CourseLogger.log("dev02", "190813m-PipVideoEditFragment-PIP_MASK_RADIAL->");
            //  刷新mask_style并立即生效
            sticker.mask_style = PIPEditor.MaskStyle.none;
            editor_context.getInstance().refreshStickerFrame((PIPVideoSticker) sticker);

            selectMaskItem(eType.getView(), true);

            sticker.mask_style = PIPEditor.MaskStyle.radial;
            maskLayout.addRadialMask(context);
            maskLayout.refreshMask();

        } else if (EDIT_TYPE.PIP_MASK_RECTANGLE == eType.getType()) {
            CourseLogger.log("dev02", "190813m-PipVideoEditFragment-PIP_MASK_RECTANGLE->");
            selectMaskItem(eType.getView(), true);

        }
    }

    /**
     * Refreshes the mask overlay and logs the sizes of the subtitle and mask views plus the
     * sticker's current mask values.
     */
    public void logDebugState() {

        maskLayout.logMaskState();
        maskLayout.refreshMask();
        CourseLogger.log("dev02", "190823p-PipMaskFragment-" + "test_a-mSubtitleView.getWidth()->" + subtitleView.getWidth() + "-mSubtitleView.getHeight()->" + subtitleView.getHeight() + "-mMaskFrameLayout.getWidth()->" + maskLayout.getWidth() + "-mMaskFrameLayout.getHeight()->" + maskLayout.getHeight());
        CourseLogger.log("dev02", "190823p-PipMaskFragment-" + "test_a" + "\n-curBaseSticker.mask_style->" + sticker.mask_style + "\n-curBaseSticker.mask_anchorx_now->" + sticker.mask_anchorx_now + "\n-curBaseSticker.mask_anchory_now->" + sticker.mask_anchory_now + "\n-curBaseSticker.mask_theta_now->" + sticker.mask_theta_now + "\n-curBaseSticker.mask_bandwidth_now->" + sticker.mask_bandwidth_now + "\n-curBaseSticker.mask_paralleldis_now->" + sticker.mask_paralleldis_now + "\n-curBaseSticker.mask_radius_now->" + sticker.mask_radius_now);
    }


    @Override
    public void finish() {

    }

    /**
     * Statistics are logged only for calls not coming from a click: type "2" when notPlayWhenUp is
     * true, otherwise "1". A keyframe is added only for a PIPVideoSticker while the editor is
     * open, and its time becomes currentKeyFrameTime. selectKeyframe passes fromClick true, so
     * selecting never logs.
     */
    @Override
    public void addKeyframe(long time, boolean fromClick, boolean notPlayWhenUp) {
        if (!fromClick && getContext() != null) {
            HashMap<String, String> eventParam = new HashMap<>();
            if (notPlayWhenUp){
                eventParam.put("type", "2");
            }else{
                eventParam.put("type", "1");
            }
            eventParam.put("mode", "7");
            StatisticsHelper.logEvent(getContext(),
                    "qhme_video_edit_key_add", eventParam);
        }
        if (sticker == null) {
            return;
        }

        if (sticker instanceof PIPVideoSticker) {
            if (keyFrameFragment != null) {
                ((PIPVideoSticker) sticker).addMaskKeyFrameData(time, null);
                editor_context.getInstance().refreshStickerAnimation((PIPVideoSticker) sticker, false, true);
                keyFrameFragment.updateButtons();
                keyFrameFragment.hideTimeline();
                currentKeyFrameTime = time;
            }
        }
    }

    @Override
    public void removeKeyframe() {

        if (sticker == null) {
            return;
        }

        if (currentKeyFrameTime == -1) {
            return;
        }

        if (sticker instanceof PIPVideoSticker) {
            ((PIPVideoSticker) sticker).deleteMaskKeyFrameData(currentKeyFrameTime);
            editor_context.getInstance().refreshStickerAnimation((PIPVideoSticker) sticker, false, true);
            keyFrameFragment.updateButtons();
            keyFrameFragment.hideTimeline();
        }
    }

    @Override
    public void selectKeyframe(long time) {
        // Selecting goes through addKeyframe with fromClick and notPlayWhenUp both true.
        addKeyframe(time, true, true);
    }

    @Override
    public long previousKeyframe(long time) {
        if (sticker == null) {
            return 0;
        }

        if (sticker instanceof PIPVideoSticker) {
            scheduleKeyFrameRefresh();
            return ((PIPVideoSticker) sticker).getPreMaskKeyFrameTime(time);
        } else {
            return 0;
        }
    }

    @Override
    public long nextKeyframe(long time) {
        if (sticker == null) {
            return 0;
        }

        if (sticker instanceof PIPVideoSticker) {

            scheduleKeyFrameRefresh();
            return ((PIPVideoSticker) sticker).getNextMaskKeyFrameTime(time);
        } else {
            return 0;
        }
    }

    @Override
    public int indexOfTime(long time) {
        if (sticker == null) {
            return 0;
        }

        if (!(sticker instanceof PIPVideoSticker)) {

        } else {
            return 0;
        }
        return 0;
    }

    @Override
    public void updateKeyframe(long time) {
        currentKeyFrameTime = time;
    }


    @Override
    public void onSeekChanged(int subTrackIndex, int position, int seekbarId, boolean hideKeyFrame) {

    }

    @Override
    public void onConfirm(int subTrackIndex, int position, int seekbarId, boolean domain_change, boolean changed) {
        // 关闭关键帧面板
        Fragment fragment = fragmentManager.findFragmentByTag(KeyframeFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,
                    R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter,
                    R.anim.dialog_edit_bottom_exit);
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        keyFrameFragment = null;
        keyFrameContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCancel(int subTrackIndex, int position, int seekbarId, boolean domain_change, boolean changed) {
        // 关闭关键帧面板
        Fragment fragment = fragmentManager.findFragmentByTag(KeyframeFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,
                    R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter,
                    R.anim.dialog_edit_bottom_exit);
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        keyFrameFragment = null;
        keyFrameContainer.setVisibility(View.GONE);
    }

    /**
     * Forwards the playhead position and time to the editor only while it is open.
     */
    public void updateKeyFrame(int position, long time) {
        if (keyFrameFragment != null) {
            keyFrameFragment.onPositionChanged(position, time);
        }
    }

    @Override
    public String formatProgress(int progress, int pid) {
        return null;
    }

    @Override
    public void onSelectAllChanged(int mType_ID, boolean isChecked) {
    }

    @Override
    public void onAttached(Fragment fragment) {
    }

    @Override
    public void onScrollChanged(SlowScrollView.ScrollType type) {


        if (type == SlowScrollView.ScrollType.DONW) {

        } else if (type == SlowScrollView.ScrollType.TOUCH_SCROLL) {

        } else if (type == SlowScrollView.ScrollType.IDLE) {
            scheduleKeyFrameRefresh();
        }
    }

    /**
     * Each call posts its own SyncMaskPositionTask; calls close together are not merged.
     */
    private void scheduleKeyFrameRefresh() {
        // 延迟刷新视频画面
        handler.postDelayed(new SyncMaskPositionTask(this), 50);
    }


    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The event subscription lasts only while the fragment is resumed, so onEvent can run only
        // between onResume and onPause.
        EventBusHelper.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PipKeyFrameEvent event) {
        if (event != null) {
            // 延迟刷新面板
            handler.postDelayed(new RefreshPanelTask(this), 500);
        }
    }

    /**
     * Last option type handled by onClick; it starts as null and is set only in onClick.
     */
    OnEditPopListener.EDIT_TYPE selectedEditType = null;

}
