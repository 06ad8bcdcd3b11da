/*
 * Links stickers and subtitles on a SubtitleView with the material panels and edit pops. The
 * constructor registers the helper on EventBus, and release unregisters it. setViewSize,
 * setContainer and setFontCategory only take effect if called before attach, which builds the
 * subtitle and sticker panel helpers and binds listener objects to the view. Those listeners and
 * this class share the package-visible currentSticker, and handlePanelState turns it into either a
 * delete pop for chartlet stickers or the text edit pop for subtitles. MaterialSource callbacks
 * preview, confirm, cancel or remove stickers through StickerController, and font events restyle
 * the current subtitle.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.SubtitleEditDialog;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.KeyframePop;
import com.media.editor.pop.subpop.StickerDeletePop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.StickerTextPop;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.logger.Logger2;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 贴纸的逻辑封装类
 */
public class StickerEncapsulationHelper implements MaterialSource {
    /**
     * Source of the child fragment manager that the edit dialogs use, and the host passed to both
     * panel helpers.
     */
    Fragment hostFragment;
    SubtitleHelper subtitleHelper;
    /**
     * The panel helper shown most recently, either subtitleHelper or stickerHelper; null until one
     * is shown and again after detach.
     */
    MaterialBaseHelper activeHelper;
    FragmentSubtitleClassify subtitleClassify;
    private StickerHelper stickerHelper;
    private StickerClassifyFragment stickerClassifyFragment;
    private String fontCategory = "";
    /**
     * Bound in attach; most methods dereference it without a null check, so they need attach first
     * and must not run after detach.
     */
    SubtitleView subtitleView;
    private SubtitleEditDialog subtitleEditDialog;
    /**
     * Sticker now being edited. SubtitleViewListener sets it on selection, and insertSticker, the
     * preview callbacks and the pop listeners read or replace it.
     */
    BaseSticker currentSticker;
    SubtitleEditDialogFragment editDialog;
    SubtitleViewEditFragment editFragment;
    private StickerTextPop stickerTextPop;
    /**
     * Stored only so that SubtitleViewListener can pass it to
     * SubtitleViewEditFragment.initFragmentHelper.
     */
    int panelType;

    private StickerTextEditPop.StickerEditCallback editCallback;
    private StickerDeletePop.DeleteListener deleteListener;

    /**
     * Read as ints by bindSubtitleView, so setViewSize must run before attach or the view gets 0
     * by 0.
     */
    private double viewWidth;
    private double viewHeight;
    private final String tag = "StickerEncapsulationHelper";
    /**
     * Told true when a font dialog opens and false when it is dismissed; may be null, and every
     * caller checks for that.
     */
    OnEditStateListener stateListener;

    public StickerEncapsulationHelper(Fragment fragment) {
        hostFragment = fragment;
        // Registration makes onEventSubtile receive events; it lasts until release, so each
        // constructed helper needs a matching release.
        EventBusHelper.register(this);
    }

    public void setPanelType(int type) {
        panelType = type;
    }

    public void release() {
        EventBusHelper.unregister(this);
    }

    /**
     * After release: the bound SubtitleView and the helpers built by attach are dropped, so the
     * closed page is not kept alive through them.
     */
    public void detach() {
        // Only references are cleared here; EventBus registration is left to release, and the
        // view's listeners are not removed.
        subtitleView = null;
        currentSticker = null;
        activeHelper = null;
        subtitleHelper = null;
        subtitleClassify = null;
        stickerHelper = null;
        stickerClassifyFragment = null;
        editCallback = null;
        deleteListener = null;
    }

    /** Container view of the subtitle/sticker panels; must be set before attach. */
    private int containerId = R.id.flContainer;

    public void setContainer(int containerId) {
        this.containerId = containerId;
    }

    public void attach(View rootView) {
        // createHelpers must run first, because it reads containerId and fontCategory at the
        // moment the panels are built.
        createHelpers();
        bindSubtitleView(rootView);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    private void bindSubtitleView(View rootView) {
        subtitleView = rootView.findViewById(R.id.subtitleView);
        // Puts the view into editing mode, with touch receipt on and no pending selection, before
        // any sticker is added.
        subtitleView.isEditing = true;
        subtitleView.setTouchEventRecieveMark(true);
        subtitleView.hasPendingSelection = false;
        // Casts the stored doubles back to int; for example, setViewSize(1080, 608) gives parent
        // sizes 1080 and 608.
        subtitleView.setParentWidth((int) viewWidth);
        subtitleView.setParentHeight((int) viewHeight);
        // Selection and control-touch events from the view are routed back into this helper
        // through these two listener objects.
        subtitleView.setSubtitleviewInterFace(new SubtitleViewListener(this));
        subtitleView.setControlActioViewListener(new ControlViewListener(this));
        // Starts from an empty view, so children left over from an earlier bind are removed.
        subtitleView.clearViews();
        // The pop callbacks are created only here, so handlePanelState and showSubtitleEditPop
        // pass null listeners if they run before attach.
        editCallback = new SubtitleEditPopListener(this);
        deleteListener = new StickerDeleteCallback(this);
    }

    /**
     * 拷贝贴纸
     */
    public void insertSticker(BaseSticker sticker) {
        // A null sticker is ignored, and so is any type other than the three handled below,
        // because match becomes false for it.
        if (sticker == null) {
            return;
        }

        long startime = sticker.getStartTime();
        long endtime = sticker.getEndTime();

        BaseSticker copy = null;
        boolean match = true;

        // SubtitleSticker uses the base clone, while chartlet and picture-in-picture stickers call
        // their own typed clone.
        if (sticker instanceof SubtitleSticker) {
            copy = sticker.clone();
        } else if (sticker instanceof ChartletSticker) {
            copy = ((ChartletSticker) sticker).clone();
        } else if (sticker instanceof PIPPICSticker) {
            copy = ((PIPPICSticker) sticker).clone();
        } else {
            match = false;
        }

        if (match) {
            // The current selection is cleared before the copy is checked, so a null clone still
            // leaves nothing selected.
            subtitleView.unselectCurrentView();

            if (copy == null) return;

            // The source's start and end times are set on the copy again, so the copy covers the
            // same time range as the original.
            copy.setStartTime(startime);
            copy.setEndTime(endtime);
            // The copy is previewed and refreshed on the view, then becomes currentSticker, then
            // is registered with StickerController and added to the view, in that order.
            subtitleView.previewSticker(copy, false);
            subtitleView.updateSticker3(copy);
            currentSticker = copy;
            StickerController.getInstance().addSticker(copy);
            subtitleView.addSticker(copy);
        }
    }

    public void setFontCategory(String fontCategory) {
        this.fontCategory = fontCategory;
    }

    /**
     * The font category is passed to both classify fragments here, so setFontCategory has an
     * effect only if it is called before attach. Both helpers use the same container,
     * containerId (R.id.flContainer unless setContainer changed it); activeHelper records which one was shown last.
     */
    private void createHelpers() {
        // Both panel helpers use the same container, so showing one panel in it shows the shared
        // container for both.
        subtitleHelper = (SubtitleHelper) new SubtitleHelper(hostFragment).setContainerId(containerId);
        subtitleClassify = new FragmentSubtitleClassify();
        subtitleClassify.setSubtitleManager(subtitleHelper);
        subtitleClassify.setMaterialCallback(this);
        subtitleClassify.setFontCategory(fontCategory);
        subtitleClassify.setDeleteMode(true);
        subtitleClassify.setHasSubtitleAdded(false);//是不是没加字幕的模式
        subtitleHelper.setContentFragment(subtitleClassify);
        subtitleHelper.setVisibilityListener(new SubtitleMaterialCallback(this));

        //sticker
        stickerHelper = (StickerHelper) new StickerHelper(hostFragment).setContainerId(containerId);
        stickerClassifyFragment = new StickerClassifyFragment();
        stickerClassifyFragment.setPageStateHelper(stickerHelper);
        stickerClassifyFragment.setMaterialCallback(this);
        stickerClassifyFragment.setCategoryId(fontCategory);
        stickerHelper.setContentFragment(stickerClassifyFragment);
        stickerHelper.setVisibilityListener(new StickerMaterialCallback(this));
    }

    /**
     * Callers pass 8 for the cancel path and 0 otherwise; any value other than 8 takes the else
     * branch.
     */
    void handlePanelState(int action) {
        if (action == 8) {
            //取消所在动作面板  转到编辑面板
            BasePop topPop = EditPopManager.getInstance().getTopPop();
            // instanceof is false for null, so a StickerTextEditPop check with no pop on top is
            // harmless. This branch hides a top KeyframePop or StickerTextEditPop, and then the
            // subtitle text pop.
            if (topPop != null && topPop instanceof KeyframePop || topPop instanceof StickerTextEditPop) {
                topPop.hide();
            }
            if (stickerTextPop != null) {
                stickerTextPop.hide();
            }
        } else {
            // Clears the whole pop stack first, so only the pop chosen below is left showing.
            dismissPops();
            if (currentSticker instanceof ChartletSticker) {
                BasePop topPop = EditPopManager.getInstance().getTopPop();
                // If a delete pop is already on top, no second one is stacked on it.
                if (topPop != null && topPop instanceof StickerDeletePop) {
                    return;
                }
                // A fresh delete pop is built each time, using the callback that bindSubtitleView
                // created.
                StickerDeletePop deletePop = new StickerDeletePop(MediaApplication.getAppContext());
                deletePop.setListener(deleteListener);
                deletePop.show();
            } else if (currentSticker instanceof SubtitleSticker) {
                showSubtitleEditPop();
            }
        }
    }

    private void dismissPops() {
        List<BasePop> stack = EditPopManager.getInstance().getPopStack();
        if (stack == null || stack.size() <= 0) {
            return;
        }

        // Always hides the top entry; the loop ends only once hide has taken pops off the
        // manager's stack.
        while (stack.size() > 0) {
            BasePop pop = stack.get(stack.size() - 1);
            pop.hide();
        }
    }

    /**
     * Switches the subtitle panel to ADD mode, clears the view selection, shows the panel, records
     * it as active and pauses playback; this needs attach first.
     */
    public void beginAddSubtitle() {
        if (subtitleClassify != null) {
            subtitleClassify.setOperateStyle(SubtitleOperateStyleEnum.ADD);
        }
        subtitleView.deselectCurrentView();
        subtitleHelper.show();
        activeHelper = subtitleHelper;

        PlayerLayoutControler.getInstance().pause();
    }

    /**
     * Any Throwable thrown while hiding is caught and dropped, so if the sticker panel throws, the
     * subtitle panel is not hidden.
     */
    public void hideHelpers() {
        try {
            if (stickerHelper != null) stickerHelper.hide();
            if (subtitleHelper != null) subtitleHelper.hide();
        } catch (Throwable t) {
        }
    }

    /**
     * Shows the sticker panel in place of any selection; stickerHelper is null unless attach ran
     * and detach has not.
     */
    public void beginStickerMode() {
        subtitleView.deselectCurrentView();
        stickerHelper.show();
        activeHelper = stickerHelper;
    }

    /**
     * Returns null when no view is bound, which is before attach or after detach.
     */
    public LinkedHashMap<Integer, SubtitleView.BaseChildView> getSubtitleViewMap() {
        if (subtitleView != null) {
            return subtitleView.getImageViewMap();
        }

        return null;
    }

    /**
     * 移除所有字幕
     */
    public void removeAllSubtitleStickers() {
        // Removes from StickerController every id that is a key in the view's map; the kind is
        // logged only for ids the controller still knows.
        if (subtitleView != null && subtitleView.getImageViewMap() != null) {

            for (Integer mStickerID : subtitleView.getImageViewMap().keySet()) {

                if (StickerController.getInstance().getSticker(mStickerID) != null) {
                    String kind = StickerController.getInstance().getSticker(mStickerID).getKind();
                    Logger2.log(StickerEncapsulationHelper.class.getName(), " id: " + mStickerID + "  kind: " + kind);
                }
                StickerController.getInstance().removeSticker(mStickerID.intValue());
                Log.d("mtest", "remove sticker: " + mStickerID);

            }
        }
    }

    /**
     * 删除贴纸
     */
    @Override
    public void onMaterialDeleted(MaterialTypeEnum type, int id, MaterialCompoundStatus action, boolean applyAll) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            switch (action) {
                case CHANGE:
                    // CHANGE handling reads the view's current child and does nothing if the view
                    // has none.
                    SubtitleView.BaseChildView subtitleImageView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                    if (subtitleImageView == null) {
                        return;
                    }
                    // The child's rotation, scale and translations are stored in the view's
                    // lastY2, baseScale, baseRotation and rotation fields, in that order.
                    this.subtitleView.lastY2 = subtitleImageView.getRotateDeg();
                    // A scale of NaN, 0 or less is reset to 1.0 before it is stored; for example,
                    // a scale of 0 becomes 1.0.
                    if (Float.isNaN(subtitleImageView.getScaleFactor()) || subtitleImageView.getScaleFactor() <= 0) {
                        Logger2.log(EditFragment.class.getName(), " subtitleImageView.getScaleFactor() is NaN");
                        subtitleImageView.setScaleFactor(1.0f);
                    }
                    this.subtitleView.baseScale = subtitleImageView.getScaleFactor();

                    this.subtitleView.baseRotation = subtitleImageView.getTranslateX();
                    this.subtitleView.rotation = subtitleImageView.getTranslateY();

                    // The view is toggled first, and then the sticker with the given id is removed
                    // from the controller.
                    subtitleView.toggleCurrentView();
                    StickerController.getInstance().removeSticker(id);
                    break;
            }
        } else if (type == MaterialTypeEnum.STICKER) {
            switch (action) {
                // A cancelled sticker refreshes the view and goes to the cancel panel path, which
                // hides the edit pops.
                case CANCEL:
                    subtitleView.refreshCurrentView();
                    handlePanelState(8);
                    break;
            }
        }
    }

    @Override
    public void onStickerAction(MaterialTypeEnum type, BaseSticker baseSticker, MaterialCompoundStatus compoundStatus) {
        // Same handling as onStickerStatusChanged, with apply set to true.
        onStickerStatusChanged(type, baseSticker, compoundStatus, true);
    }

    @Override
    public void onStickerStatusChanged(MaterialTypeEnum type, BaseSticker baseSticker, MaterialCompoundStatus compoundStatus, boolean apply) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            switch (compoundStatus) {
                case PREVIEW_CONFIRM:
                    // Confirming a new subtitle replaces currentSticker and previews it without
                    // adding it to the view; the modify case below also adds it.
                    currentSticker = baseSticker;
                    subtitleView.previewSticker(currentSticker, false);
                    FragmentSubtitleClassify fragment = subtitleClassify;
                    Log.d("mtest", "add sticker: " + currentSticker.getIndex());
                    break;
                case PREVIEW_CONFIRM_MODIFY:
                    currentSticker = baseSticker;
                    subtitleView.previewSticker(currentSticker, true);
                    subtitleView.addSticker(currentSticker);
                    break;
            }
        } else if (type == MaterialTypeEnum.STICKER) {
            switch (compoundStatus) {
                // Sticker preview takes effect only for a non-null sticker; otherwise the previous
                // currentSticker is kept.
                case PREVIEW:
                    if (baseSticker != null) {
                        currentSticker = baseSticker;
                        subtitleView.previewSticker(currentSticker, true);
                    }
                    break;
            }
        }

        // Runs for every type and status, including unmatched ones. For example, after a SUBTITLE
        // PREVIEW_CONFIRM, pops are cleared and the text edit pop opens for the new subtitle.
        handlePanelState(0);
    }

    /**
     * Refreshes the current sticker on the view; subtitles also get the edit pop again.
     */
    private void refreshCurrentSticker() {
        if (currentSticker instanceof ChartletSticker || currentSticker instanceof PIPPICSticker) {
            subtitleView.updateSticker3(currentSticker);
            EditPopManager manager = EditPopManager.getInstance();
            BasePop topPop = manager.getTopPop();
            if (topPop != null && topPop instanceof KeyframePop) {
            }
        } else if (currentSticker instanceof SubtitleSticker) {
            subtitleView.updateSticker3(currentSticker);

            SubtitleOperateStyleEnum operateStyle = FragmentSubtitleClassify.operateStyle;
            SubtitleOperateStyleEnum modifyStyle = SubtitleOperateStyleEnum.MODIFY;

            // The static MODIFY style is cleared only when the subtitle panel exists and is not
            // visible to the user.
            if (subtitleClassify != null && !subtitleClassify.isVisibleToUser()
                    && FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.MODIFY) {
                FragmentSubtitleClassify.operateStyle = null;
            }
            showSubtitleEditPop();
        }
    }

    /**
     * Requires currentSticker to be a SubtitleSticker, because of the casts. One text pop is
     * reused and only its edit type is reset; its callback is the editCallback set when it was
     * first built.
     */
    private void showSubtitleEditPop() {
        if (stickerTextPop != null) {
            stickerTextPop.setEditType(((SubtitleSticker) currentSticker).getEditType(), false);
            stickerTextPop.show();
        } else {
            stickerTextPop = new StickerTextPop(MediaApplication.getAppContext(), ((SubtitleSticker) currentSticker)
                    .getEditType(), false);
            stickerTextPop.setCallback(editCallback);
            stickerTextPop.show();
        }
    }

    /**
     * 取消操作
     */
    @Override
    public void onMaterialCancelled(MaterialTypeEnum type, MaterialCompoundStatus action) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            switch (action) {
                case DELETE:
                    SubtitleView.BaseChildView subView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                    // A subtitle is removed on DELETE only if the view's current child exists and
                    // is selected; the view is refreshed in either case.
                    if (subView != null && subView.isSelected()) {
                        subtitleView.toggleCurrentView();
                        StickerController.getInstance().removeSticker(subView.getStickerID());
                    }
                    subtitleView.refreshCurrentView();
                    break;
            }
        } else if (type == MaterialTypeEnum.STICKER) {
            switch (action) {
                // For stickers, cancelling only refreshes the view and leaves the pops as they
                // are.
                case CANCEL:
                    subtitleView.refreshCurrentView();
                    break;
            }
        }
    }

    @Override
    public void onStickerTextUpdated(String text) {
        // The current sticker is written to the controller and then added to the view again, so
        // both show the new text.
        StickerController.getInstance().updateSticker(currentSticker, false);
        subtitleView.addSticker(currentSticker);

        if (currentSticker instanceof SubtitleSticker) {
            if (!TextUtils.isEmpty(currentSticker.getText()) && subtitleClassify != null && FragmentSubtitleClassify.keepSubtitleDirty) {
            }
        }
    }

    /**
     * 确认
     */
    @Override
    public void onStickerMaterialConfirmed(MaterialTypeEnum type, MaterialCompoundStatus action, StickerBean bean) {
        if (type == MaterialTypeEnum.STICKER) {
            switch (action) {
                case CONFIRM:
                    if (subtitleView != null) {
                        // Confirmation needs a bound view with a current child; without either,
                        // nothing changes and the panel is not reset.
                        SubtitleView.BaseChildView chartImageView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                        if (chartImageView != null) {
                            float rotateDeg = chartImageView.getRotateDeg();
                            float scaleFactor = chartImageView.getScaleFactor();
                            float translateX = chartImageView.getTranslateX();
                            float translateY = chartImageView.getTranslateY();
                            if (currentSticker != null) {
                                // Stores the chosen material id and the child's scale, rotation
                                // and translations on currentSticker, so the sticker keeps the
                                // on-screen transform.
                                currentSticker.setMaterialId(bean.getId());
                                currentSticker.setScaleFactor(scaleFactor);
                                currentSticker.setRotateDeg(rotateDeg);
                                currentSticker.setTranslateX(translateX);
                                currentSticker.setTranslateY(translateY);
                            }
                            // The sticker panel is reset after confirmation even when
                            // currentSticker is null.
                            if (stickerClassifyFragment != null) {
                                stickerClassifyFragment.onReset();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 取消模式
     */
    @Override
    public void onSubtitleConfirmed(MaterialTypeEnum type, MaterialCompoundStatus action) {
        // OPERATE_CANCEL takes the cancel panel path for both stickers and subtitles.
        if (type == MaterialTypeEnum.STICKER) {
            switch (action) {
                case OPERATE_CANCEL:
                    handlePanelState(8);
                    break;
            }
        } else if (type == MaterialTypeEnum.SUBTITLE) {
            switch (action) {
                case OPERATE_CANCEL:
                    handlePanelState(8);
                    break;
                // UNSELECT for subtitles clears the selection only while a view is bound.
                case UNSELECT:
                    if (subtitleView != null) {
                        subtitleView.unselectCurrentView();
                    }
                    break;
            }
        }
    }

    /**
     * 控件点击，点删除时删除当前贴纸
     */
    void onControlTouched(int viewIndex, GestureDetector.ControlView click, MaterialTypeEnum entity) {
        // Only the DELETE control acts; other controls, and a PIP_VIDEO delete, are ignored.
        if (click == GestureDetector.ControlView.DELETE) {
            if (entity == MaterialTypeEnum.STICKER) {
                deleteCurrentSticker();
            } else if (entity == MaterialTypeEnum.SUBTITLE) {
                deleteCurrentSticker();
            } else if (entity == MaterialTypeEnum.PIP_PIC) {
                deleteCurrentSticker();
            } else if (entity == MaterialTypeEnum.PIP_VIDEO) {
            }
        }
    }

    /**
     * The view is toggled before removal. The controller removal runs only when currentSticker is
     * set, and the cancel panel path then hides the edit pops in either case.
     */
    private void deleteCurrentSticker() {
        subtitleView.toggleCurrentView();
        if (currentSticker != null) {
            StickerController.getInstance().removeSticker(currentSticker.getIndex());
        } else {
            Logger2.log(EditFragment.class.getName(), " deleteSticker mSticker is null " + currentSticker);
        }

        handlePanelState(8);
    }

    /**
     * Delivered on the main thread while the helper is registered, that is between construction
     * and release.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubtile(EventbusEvents.SubtitleEvent subtitleEvent) {
        if (subtitleEvent == null) {
            return;
        }

        // Assumes the current sticker is a subtitle; the cast runs for every non-null event.
        SubtitleSticker sticker = (SubtitleSticker) currentSticker;

        // Only the first matching group is applied, in this order: typeface, colour, outline,
        // projection. An event with both a colour and outline size 2 changes only the colour.
        if (!TextUtils.isEmpty(subtitleEvent.fontTypefacePath)) {
            sticker.setFontId(subtitleEvent.fontId);
            sticker.setFontTypefacePath(subtitleEvent.fontTypefacePath);
        } else if (!TextUtils.isEmpty(subtitleEvent.fontColor)) {
            sticker.setFontColor(subtitleEvent.fontColor);
            // Alpha is applied only within 0 to 1; an alpha of 1.5 is skipped, but the colour is
            // still set.
            if (subtitleEvent.fontAlpha >= 0 && subtitleEvent.fontAlpha <= 1) {
                sticker.setFontAlpha(subtitleEvent.fontAlpha);
            }
        } else if (subtitleEvent.fontOutlineSize >= 0) {
            sticker.setFontOutlineSize(subtitleEvent.fontOutlineSize);
            if (!TextUtils.isEmpty(subtitleEvent.fontOutlineColor)) {
                sticker.setFontOutlineColor(subtitleEvent.fontOutlineColor);
            }
        } else if (!TextUtils.isEmpty(subtitleEvent.fontProjectionColor)) {
            sticker.setFontProjectionColor(subtitleEvent.fontProjectionColor);
            if (subtitleEvent.fontProjectionAlpha >= 0 && subtitleEvent.fontProjectionAlpha <= 1) {
                sticker.setFontProjectionAlpha(subtitleEvent.fontProjectionAlpha);
            }
            // A projection width of 0 or more is applied even when the projection alpha is out of
            // range.
            if (subtitleEvent.fontProjectionWidth >= 0) {
                sticker.setFontProjectionWidth(subtitleEvent.fontProjectionWidth);
            }
        }

        // The controller is updated even when no group matched.
        StickerController.getInstance().updateSticker(currentSticker, false);
    }

    public void setOnEditStateListener(OnEditStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Receives true when a subtitle font dialog opens and false when it closes.
     */
    public interface OnEditStateListener {
        void onEditStateChanged(MaterialTypeEnum type, boolean editable);
    }
}
