package com.media.editor.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.media.editor.MediaApplication;
import com.media.editor.Course.CourseLogger;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.PixelationFragment2;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleBitmapGenerator;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Frame layer holding movable child views (subtitles, stickers, word art, picture-in-picture
 * clips), keyed by id in childViews, with one selection tracked in selectedIndex.
 */
public class SubtitleView extends FrameLayout {
    public static final int EMPTY_VIEW_TAG = -1314;
    public static final float ASPECT_9_16 = 0.5625f;//9:16
    public static float BORDER_OFFSET = 0.12361111f;
    public static boolean ENABLE_SNAP = true;
    public static int nextId;
    public static final float UNIT_SCALE = 1.0f;
    public float baseRotation;
    public float baseScale;
    public SelectionListener selectionListener;
    public int frameWidth;
    public int dipToPx;
    public int currentIndex;
    public int controlSize;
    public boolean canSelect;
    public boolean isEditing;//当前贴纸是否正在编辑
    public float rotation;
    /**
     * An empty list means every id may be selected. A non-empty list limits selection to the ids
     * it holds.
     */
    public ArrayList<Integer> allowedIds;//可用的
    public boolean isScaling;
    float touchStartX, touchStartY;
    float marginRatio;
    float surfaceWidth, surfaceHeight;
    GestureDetector gestureDetector;
    BaseChildView activeChildView;
    private SubtitleBitmapGenerator stickerHelper;
    SubtitleView parentView;
    ControlActionView controlActionView;
    /**
     * Insertion-ordered map from sticker id to child view, so iteration follows the order children
     * were added.
     */
    LinkedHashMap<Integer, BaseChildView> childViews;
    SubtitleViewLineHelper lineHelper;
    int selectedIndex;
    private int pendingIndex;
    private RectChangeListener positionListener;
    boolean hasPendingSelection;
    private boolean isMoving;
    private boolean isDirty;
    private boolean isLocked;
    private Paint borderPaint;
    private PipVideoEditFragment audioController;
    private boolean confirmBeforeEdit;
    /**
     * Per-index edit flags. A PIP_VIDEO touch takes the full path only when the flag stored at
     * selectedIndex is true; most touch paths clear the whole map.
     */
    private SparseArray<Boolean> editStates;
    private final String logTag;
    private long lastSelectTime;

    public interface RectChangeListener {
        void onRectChanged(Rect rect, float touchX, float touchY);
    }

    public interface SelectionListener {
        void onActionStart(int index);

        void onActionEnd();

        void onActionChanged(int index);
    }

    public interface StickerActionListener {
        void onChildSelected(int index);

        void onChildRemoved(int index);

        void onChildCopied(int index);

        void onStickerMoved(int index, float x, float y);

        void onChildScaled(int stickerIndex, float scale);

        void onChildRotated(int stickerIndex, float rotation, boolean dragFinished);

    }

    public interface ControlViewListener {
        void onControlTouched(int index, GestureDetector.ControlView ctrView, MaterialTypeEnum type);
    }

    /**
     * SubtitleView中的obj
     */
    public class BaseChildView extends RelativeLayout {
        public float originWidth;
        public float originHeight;
        public float startOffset = 0.0F;
        public int colorIndex;
        public PixelationFragment2 audioClip;
        int stickerId;
        boolean forceHidden = false;
        BaseSticker sticker;

        private MaterialTypeEnum materialType;
        private Drawable borderDrawable, leftClipDrawable, bottomClipDrawable, rightClipDrawable;
        private RelativeLayout actionBox, actionContainer;
        private ImageView deleteButton, ivCopy, flipHorizontalButton, bottomImage;
        private TextView durationText, leftClipView, endTimeText, bottomClipView;
        private lineOutRelative lineOutView;
        private View centerView, centerHandle, leftTopHandle, bottomHandle, leftHandle, leftBottomHandle;
        private boolean isPipLocked;
        private boolean hiddenState;
        public final int margin = ScreenUtil.toPx(MediaApplication.getContext(), 5.0F);
        private int halfMargin = ScreenUtil.toPx(MediaApplication.getContext(), 14.0F);
        private int dragMode = 1;
        public boolean dirty = false;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            CourseLogger.log("wjw02", "SubtitleView-onTouchEvent-clickPos-type.getName()->" + materialType.getName());
            // While an audio controller is active, non-PIP items let touches pass through to views
            // below them.
            if (audioController != null && materialType != MaterialTypeEnum.PIP_VIDEO) {
                return false;
            }
            if (audioController != null && materialType == MaterialTypeEnum.PIP_VIDEO) {
                // Only the current PIP item reacts, so a tap cannot move the selection to another
                // clip.
                if (this != getCurBaseChildView()) {
                    return false;
                }
            }
            if (materialType == MaterialTypeEnum.PIP_VIDEO) {
                boolean isEdited = false;
                if (null != editStates) {
                    int size = editStates.size();
                    // Linear search over the sparse keys for selectedIndex. The loop stops at the
                    // first match, since keys are unique.
                    for (int i = 0; i < size; i++) {

                        int key = editStates.keyAt(i);
                        if (key == selectedIndex) {
                            boolean edited = editStates.get(editStates.keyAt(i));
                            if (edited) {
                                isEdited = true;
                            }
                            break;
                        }
                    }
                }
                CourseLogger.log("wjw02", "SubtitleView-onTouchEvent-clickPos-a->" + isEdited + "-isEdit->" + isEditing);
                if (!isEdited) {
                    return onPipTouchEvent(event);
                }
            }
            // When not editing, the edit flags are cleared and the touch is consumed, so it does
            // not reach views underneath.
            if (!SubtitleView.this.isEditing) {
                {
                    if (SubtitleView.this.isDoubleTap()) {
                        SubtitleView.this.editStates.clear();
                        return true;
                    } else {
                        if (SubtitleView.this.confirmBeforeEdit) {
                            ToastUtils.showShortToast(ResourceUtil.getString(com.media.editor.R.string.confirm_before_edit));
                        }
                        SubtitleView.this.editStates.clear();
                        return true;
                    }
                }
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The listener gets the position rect before any lock or selection checks,
                        // so it fires even when the touch is then rejected.
                        if (SubtitleView.this.positionListener != null) {
                            Rect positionRect = SubtitleView.this.getPositionRect();
                            SubtitleView.this.positionListener.onRectChanged(positionRect, event.getX(), event.getY());
                        }
                        if (!isPipLocked && SubtitleView.this.isLocked) {
                            return false;
                        }

                        CourseLogger.log("wjw02", "SubtitleView-onTouchEvent-ACTION_DOWN-canSelected->" + SubtitleView.this.canSelect + "-imageIndex->" + selectedIndex);
                        if (!SubtitleView.this.canSelect) {
                            return true;
                        }
                        // The item is refused if either the current selection or this item's own
                        // id is outside a non-empty allowedIds. Both checks return true, which
                        // swallows the touch.
                        if (SubtitleView.this.allowedIds.size() != 0 && !SubtitleView.this.allowedIds.contains(selectedIndex)) {
                            return true;
                        }
                        if (SubtitleView.this.allowedIds.size() > 0 && !SubtitleView.this.allowedIds.contains(stickerId)) {
                            return true;
                        }
                        // This reads the outer view's isLocked. While it is set the selection
                        // stays where it was, so lastIndex below equals the old selection.
                        if (!isLocked) { //选中
                            selectedIndex = stickerId;
                            Log.d("mtest", "stickerID : " + stickerId);
                        }
                        // lastIndex is taken after the assignment, so it normally equals
                        // stickerId. The restore branch below runs only if onActionChanged changes
                        // selectedIndex during the callback.
                        int lastIndex = selectedIndex;
                        dirty = true;
                        // A locked item only records the tap time and shows the control overlay
                        // for text and selectable stickers. It does not refresh the selection or
                        // notify listeners, and the touch is then left unconsumed.
                        if (isPipLocked || isLocked) {
                            lastSelectTime = System.currentTimeMillis();
                            hiddenState = true;
                            if (materialType == MaterialTypeEnum.WORDART || materialType == MaterialTypeEnum.SUBTITLE || (materialType == MaterialTypeEnum.STICKER && canSelect)) {
                                if (controlActionView.getVisibility() != VISIBLE) {
                                    controlActionView.setVisibility(VISIBLE);
                                }

                            }
                        } else {
                            SubtitleView.this.refreshSelected();
                            if (SubtitleView.this.selectionListener != null) {
                                SubtitleView.this.selectionListener.onActionChanged(selectedIndex);
                                // If the listener moved the selection, the earlier index is put
                                // back and listeners are told again, so the final notified index
                                // matches lastIndex.
                                if (lastIndex != selectedIndex) {
                                    selectedIndex = lastIndex;
                                    SubtitleView.this.refreshSelected();
                                    SubtitleView.this.selectionListener.onActionChanged(selectedIndex);
                                }
                                EventbusEvents.ItemSelectedEvent event1 = new EventbusEvents.ItemSelectedEvent();
                                event1.index = (selectedIndex);
                                EventBusHelper.post(event1);
                                Log.d("mtest", "onSelected : " + selectedIndex);
                            }

                            return true;
                        }


                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP: {
                        // Clearing dirty on release lets the next ACTION_DOWN select again.
                        dirty = false;

                        SubtitleView.this.editStates.clear();
                        // For tail-style stickers at tail_pos 2, a finished tap starts an action
                        // on the listener. selectionListener must be non-null here, because this
                        // call is not guarded.
                        if (sticker != null && MediaStyle.tail == sticker.mediaStyle) {
                            if (sticker.tail_pos == 2) {
                                SubtitleView.this.selectionListener.onActionStart(sticker.getIndex());
                            }
                        }

                    }
                    break;
                }

                return false;
            }
        }

        public void notifySelected() {
            resetAnima(this);
        }

        public void copyTranslation(float[] arr) {
            arr[0] = getTranslationX();
            arr[1] = getTranslationY();
        }


        /**
         * Places this item in one of four corners of the parent: 1 is top-left, 2 is top-right, 3
         * is bottom-left, 4 is bottom-right. The translation is relative to the parent's centre.
         * Any other value keeps the frame-centred default. If the view is not measured yet, the
         * call is retried from a global-layout listener.
         */
        public void updatePixelationPos(float x, float y, int position) {

            final int width_out_temp = this.getWidth();
            final int height_out_temp = this.getHeight();
            CourseLogger.log("wjw02", "190419px-SubtitleView-updatePixelationPos->" + "-width_out_temp->" + width_out_temp + "-height_out_temp->" + height_out_temp + "-TranslateX_ori->" + x + "-TranslateY_ori->" + y);

            RelativeLayout frameControl = getRlActionBox();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            RelativeLayout.LayoutParams params_outLine = (RelativeLayout.LayoutParams) frameControl.getLayoutParams();
            final int width_frame = frameControl.getWidth();
            final int height_frame = frameControl.getHeight();
            if (width_out_temp > 0 && height_out_temp > 0) {
                // The default anchor is half the action box size. Integer division truncates here,
                // so an odd width of 101 gives 50.
                float x_parent = width_frame / 2;
                float y_parent = height_frame / 2;

                if (position == 1) {
                    int x_pip = width_out_temp / 2;
                    int x_what = SubtitleView.this.getWidth() / 2;
                    int y_pip = height_out_temp / 2;
                    int y_what = SubtitleView.this.getHeight() / 2;

                    x_parent = 0F;
                    y_parent = 0F;
                } else if (position == 2) {
                    int x_action = SubtitleView.this.getWidth();
                    int x_pip = width_out_temp / 2;
                    int x_what = SubtitleView.this.getWidth() / 2;
                    int y_pip = height_out_temp / 2;
                    int y_what = SubtitleView.this.getHeight() / 2;

                    x_parent = SubtitleView.this.getWidth() - width_frame;
                    y_parent = 0;
                } else if (position == 3) {
                    int x_pip = width_out_temp / 2;
                    int x_what = SubtitleView.this.getWidth() / 2;
                    int y_action = SubtitleView.this.getHeight();
                    int y_pip = height_out_temp / 2;
                    int y_what = SubtitleView.this.getHeight() / 2;

                    y_parent = SubtitleView.this.getHeight() - height_frame;
                    x_parent = 0;
                } else if (position == 4) {
                    int x_action = SubtitleView.this.getWidth();
                    int x_pip = width_out_temp / 2;
                    int x_what = SubtitleView.this.getWidth() / 2;
                    int y_action = SubtitleView.this.getHeight();
                    int y_pip = height_out_temp / 2;
                    int y_what = SubtitleView.this.getHeight() / 2;

                    x_parent = SubtitleView.this.getWidth() - width_frame;
                    y_parent = SubtitleView.this.getHeight() - height_frame;
                }
                // Subtracting the box margins lines the visible outline, not the padded view, up
                // with the corner. For example, with x_parent 0 and leftMargin 20, the view's left
                // edge sits at -20.
                float x_pip_outline = x_parent - params_outLine.leftMargin;//pip输入框左边框的像素位于parent中的坐标
                float y_pip_outline = y_parent - params_outLine.topMargin;//pip输入框上边框的像素位于parent中的坐标
                float x_pip_pixelation = x_pip_outline + width_out_temp / 2;
                float y_pip_pixelation = y_pip_outline + height_out_temp / 2;

                // Converts a parent-space centre into a translation from the parent's centre.
                // Example: parent width 1080, view width 400, top-left corner, margin 20. The
                // centre is -20 + 200 = 180, so the translation is 180 - 540 = -360.
                float x_pip_pixelation_parent = x_pip_pixelation - SubtitleView.this.getWidth() / 2;
                float y_pip_pixelation_parent = y_pip_pixelation - SubtitleView.this.getHeight() / 2;

                x = x_pip_pixelation_parent;
                y = y_pip_pixelation_parent;

                // Both the view's translation and the stored translate values are set, so the
                // on-screen position and the saved position stay equal.
                setTranslationX(x);
                setTranslationY(y);
                setTranslateX(x);
                setTranslateY(y);

                CourseLogger.log("wjw02", !CourseLogger.enabled ? "" : "190419px-SubtitleView-updatePixelationPos-TranslateX->" + x + "-TranslateY->" + y
                        + "-x_parent->" + x_pip_outline + "-y_parent->" + y_pip_outline
                        + "-width_out->" + width_out_temp + "-height_out->" + height_out_temp
                        + "-params_outLine.leftMargin->" + params_outLine.leftMargin + "-params_outLine.topMargin->" + params_outLine.topMargin
                        + "-SubtitleView.this.getWidth()->" + SubtitleView.this.getWidth() + "-SubtitleView.this.getHeight()->" + SubtitleView.this.getHeight()
                        + "-mBaseSticker.getTranslateX()->" + sticker.getTranslateX() + "-mBaseSticker.getTranslateY()->" + sticker.getTranslateY()
                        + "-this.getTranslationX()->" + this.getTranslationX() + "-this.getTranslationY()->" + this.getTranslationY()
                        + "-this.getVisibility()->" + this.getVisibility() + "-pos->" + position
                        + "-SubtitleView.this.getChildCount()->" + SubtitleView.this.getChildCount() + "-this->" + this.toString()
                );
                requestLayout();
                return;

            } else {
                // Width or height is still 0 before the first layout, so positioning waits until
                // layout has run.
                PixelationPosListener onGlobalLayoutListener = new PixelationPosListener(this, x, y, position);
                getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            }


        }

        /**
         * Refreshes the trim arrows on all four edges from the action box's current margins. It
         * must run after the margins change.
         */
        public void updateClipPointStates() {
            RelativeLayout.LayoutParams rlAction = (RelativeLayout.LayoutParams) actionBox.getLayoutParams();
            dealLeftClipPointState(rlAction);
            dealRightClipPointState(rlAction);
            dealTopClipPointState(rlAction);
            dealBottomClipPointState(rlAction);
        }

        public void dealLeftClipPointState(RelativeLayout.LayoutParams rlActionBoxParam) {
            // If the box content is frameWidth + dipToPx or less, the inward arrow is hidden so
            // the handles do not overlap. For example, 30 + 3 = 33, so a content width of 33 or
            // less hides it.
            final int min_height = frameWidth + dipToPx;
            Drawable leftToRightDrawable = rightClipDrawable;
            int contentWidth = actionBox.getWidth() - getMargin();
            if (contentWidth <= min_height) {
                leftToRightDrawable = null;
            }
            // A zero margin means the box already touches this edge, so the outward-pointing arrow
            // is left off.
            if (rlActionBoxParam.leftMargin == 0) {
                if (leftClipView == null) {
                    return;
                }
                leftClipView.setCompoundDrawables(null, null, leftToRightDrawable, null);
            } else {
                if (leftClipView == null) {
                    return;
                }
                leftClipView.setCompoundDrawables(leftClipDrawable, null, leftToRightDrawable, null);
            }
        }

        public void dealRightClipPointState(RelativeLayout.LayoutParams rlActionBoxParam) {
            final int min_height = frameWidth + dipToPx;
            Drawable rightToLeftDrawable = leftClipDrawable;
            // This measures the width, even though the variable is named for height, because it
            // decides the horizontal arrows.
            int contentHeight = actionBox.getWidth() - getMargin();
            if (contentHeight <= min_height) {
                rightToLeftDrawable = null;
            }
            if (rlActionBoxParam.rightMargin == 0) {
                if (durationText == null) {
                    return;
                }
                durationText.setCompoundDrawables(rightToLeftDrawable, null, null, null);
            } else {
                if (durationText == null) {
                    return;
                }
                durationText.setCompoundDrawables(rightToLeftDrawable, null, rightClipDrawable, null);
            }
        }

        public void dealTopClipPointState(RelativeLayout.LayoutParams rlActionBoxParam) {
            final int min_height = frameWidth + dipToPx;
            Drawable topToBottomDrawable = bottomClipDrawable;
            int contentHeight = actionBox.getHeight() - getMargin();
            if (contentHeight <= min_height) {
                topToBottomDrawable = null;
            }
            CourseLogger.log("wjw02", "SubtitleView-dealTopClipPointState-min_height->" + min_height + "-rlActionBoxParam.topMargin->" + rlActionBoxParam.topMargin + "-one_dip_to_px->" + dipToPx + "-lineOutView.getHeight()->" + lineOutView.getHeight());
            if (rlActionBoxParam.topMargin == 0) {
                if (bottomClipView == null)
                    return;
                bottomClipView.setCompoundDrawables(null, null, null, topToBottomDrawable);
            } else {
                if (bottomClipView == null)
                    return;
                bottomClipView.setCompoundDrawables(null, borderDrawable, null, topToBottomDrawable);
            }
        }

        public void dealBottomClipPointState(RelativeLayout.LayoutParams rlActionBoxParam) {
            final int min_height = frameWidth + dipToPx;
            int contentHeight = actionBox.getHeight() - getMargin();
            Drawable bottomToTopDrawable = borderDrawable;
            if (contentHeight <= min_height) {
                bottomToTopDrawable = null;
            }
            CourseLogger.log("wjw02", "SubtitleView-dealBottomClipPointState-min_height->" + min_height + "-contentHeight->" + contentHeight + "-bottomToTopDrawable->" + bottomToTopDrawable + "-one_dip_to_px->" + dipToPx);
            if (rlActionBoxParam.bottomMargin == 0) {
                if (endTimeText == null) {
                    return;
                }
                endTimeText.setCompoundDrawables(null, bottomToTopDrawable, null, null);
            } else {
                if (endTimeText == null) {
                    return;
                }
                endTimeText.setCompoundDrawables(null, bottomToTopDrawable, null, bottomClipDrawable);
            }
        }

        public View getPIPCenterShowView() {
            return centerHandle;

        }

        public View getPIPLeftTop() {
            return leftTopHandle;
        }

        public View getPIPRightTop() {
            return bottomHandle;
        }

        public View getPIPRightBottom() {
            return leftHandle;
        }

        public View getPIPLeftBottom() {
            return leftBottomHandle;
        }

        public View getLineOutView() {
            return lineOutView;
        }

        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // For unlocked PIP items, a down-press outside the action box inset by halfMargin is
            // refused. The whole gesture then passes to views below, and drags only start inside
            // the box.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (getType() == MaterialTypeEnum.PIP_VIDEO && !isPipLocked) {
                    RelativeLayout.LayoutParams rlAction = (RelativeLayout.LayoutParams) actionBox.getLayoutParams();
                    int left = rlAction.leftMargin + halfMargin;
                    int top = rlAction.topMargin + halfMargin;
                    int right = getWidth() - (rlAction.rightMargin + halfMargin);
                    int bottom = getHeight() - (rlAction.bottomMargin + halfMargin);
                    Rect rect = new Rect(left, top, right, bottom);
                    if (rect.contains((int) (ev.getX()), (int) (ev.getY()))) {

                    } else {
                        return false;
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public void setTranslationX(float translationX) {

            super.setTranslationX(translationX);
        }

        @Override
        public void setTranslationY(float translationY) {
            CourseLogger.log("wjw02", "BaseSticker-setTranslationY-translationY->" + translationY);
            super.setTranslationY(translationY);
            if (MediaStyle.tail == getBaseSticker().mediaStyle) {
                if (getBaseSticker().tail_pos == 3) {

                    CourseLogger.log("wjw02", "191014s-BaseSticker-setTranslationY-translationY->" + translationY);
                }
            }
        }

        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {

            super.setLayoutParams(params);

            if (params != null) {
                if (MediaStyle.tail == getBaseSticker().mediaStyle) {
                    if (getBaseSticker().tail_pos == 3) {
                        CourseLogger.log("wjw02", "191014s-BaseSticker-setLayoutParams-params.width->" + params.width + "-params.height->" + params.height);
                    }
                }
            }
        }

        @Override
        public void setPivotX(float pivotX) {
            super.setPivotX(pivotX);
        }

        @Override
        public void setPivotY(float pivotY) {
            super.setPivotY(pivotY);
        }

        @Override
        public void setAlpha(float alpha) {
            super.setAlpha(alpha);
        }

        /**
         * Tail-style stickers always report alpha 0 to callers, whatever alpha was set on the
         * view.
         */
        @Override
        public float getAlpha() {
            if (sticker != null) {
                if (MediaStyle.tail == sticker.mediaStyle) {
                    return 0.0f;
                }
            }
            return super.getAlpha();
        }

        /**
         * Shows or hides the editing controls through alpha only, so they keep their layout space.
         * Tail-style stickers always stay at alpha 0. Every control view must be non-null before
         * this is called.
         */
        public void setSelectAbleSee(boolean setSee) {
            float alpha = 1.0f;
            if (setSee) {

            } else {
                alpha = 0.0f;
            }
            if (sticker != null) {
                if (MediaStyle.tail == sticker.mediaStyle) {
                    alpha = 0.0f;
                }
            }
            deleteButton.setAlpha(alpha);
            ivCopy.setAlpha(alpha);
            flipHorizontalButton.setAlpha(alpha);
            bottomImage.setAlpha(alpha);


            leftClipView.setAlpha(alpha);
            bottomClipView.setAlpha(alpha);
            durationText.setAlpha(alpha);
            endTimeText.setAlpha(alpha);

            lineOutView.setAlpha(alpha);
        }

        @Override
        public void setVisibility(int visibility) {
            // While force-hidden, requests to become VISIBLE are ignored. INVISIBLE and GONE still
            // go through.
            if (forceHidden && visibility == VISIBLE) {

            } else {
                super.setVisibility(visibility);
            }

        }

        /**
         * Takes effect on the next setVisibility call. It does not change the current visibility.
         */
        public void setForceHideState(boolean forceHide) {
            this.forceHidden = forceHide;
        }


        public boolean getForceHideState() {
            return forceHidden;
        }

        /**
         * Touch handling for PIP items. Unlike onTouchEvent, it skips the allowedIds and canSelect
         * checks and keeps the edit flags.
         */
        public boolean onPipTouchEvent(MotionEvent event) {
            if (!SubtitleView.this.isEditing) {
                {
                    if (SubtitleView.this.isDoubleTap()) {

                        return true;
                    } else {
                        if (SubtitleView.this.confirmBeforeEdit) {
                            ToastUtils.showShortToast(ResourceUtil.getString(com.media.editor.R.string.confirm_before_edit));
                        }
                        return true;
                    }
                }
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (SubtitleView.this.positionListener != null) {
                            Rect positionRect = SubtitleView.this.getPositionRect();
                            SubtitleView.this.positionListener.onRectChanged(positionRect, event.getX(), event.getY());
                        }

                        // A down event while dirty is still set, meaning the earlier gesture never
                        // reached ACTION_UP, is refused. This stops the selection from being set
                        // twice.
                        if (dirty) {
                            return false;
                        }
                        selectedIndex = stickerId;
                        dirty = true;
                        // A locked PIP item only records the tap time. It does not change the
                        // highlight and does not notify listeners.
                        if (isPipLocked) {
                            lastSelectTime = System.currentTimeMillis();
                            hiddenState = true;
                        } else {
                            refreshSelected();
                            if (selectionListener != null) {
                                selectionListener.onActionChanged(selectedIndex);
                                EventbusEvents.ItemSelectedEvent event1 = new EventbusEvents.ItemSelectedEvent();
                                event1.index = (selectedIndex);
                                EventBusHelper.post(event1);
                            }

                            return true;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP: {
                        dirty = false;
                    }
                    break;
                }
                return false;
            }
        }

        public void setIvDeleteVisiable(boolean isShow) {
            if (deleteButton != null) {
                deleteButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

        }

    }

}
