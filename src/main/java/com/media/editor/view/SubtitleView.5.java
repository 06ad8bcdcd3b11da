package com.media.editor.view;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.media.editor.Course.AlphaAnima;
import com.media.editor.Course.AnimaSet;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.MoveAnima;
import com.media.editor.Course.RotateAnima;
import com.media.editor.Course.ScaleAnima;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.StickerHitUtil;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import common.logger.Logger2;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubtitleView extends FrameLayout {
    private static final String TAG = "SubtitleView";
    public static boolean ENABLE_SNAP = true;
    public static int defaultSurfaceWidth;
    ControlActionView       controlActionView;
    SubtitleView            parentView;
    BaseChildView           activeChildView;
    public int                  controlSize;
    public float                   scaledBaseSize;
    public float baseScale;
    public float baseRotation;
    LinkedHashMap<Integer, BaseChildView> childViewMap;
    int                     selectedIndex;
    private long            lastSelectTime;
    private boolean         isLocked;
    private SparseArray<Boolean> editStates;
    public int currentIndex;
    public boolean hasPendingSelection;
    private BatchSubtitleHelper materialHelper;
    private XunfeiRecordSubtitleManager recordHelper;

    /**
     * Inserts a child so that layers stay grouped by type: picture-in-picture videos lowest, then
     * pictures and stickers, then subtitles, each new view above its own type.
     */
    private void addViewByLayer(BaseChildView baseChildView) {
        if(baseChildView == null){
            Logger2.e(TAG," addViewByLayer baseChildView is null baseChildView: "+baseChildView);
            return;
        }
        int count = getChildCount();
        boolean isLegal = false;
        MaterialTypeEnum addViewType = baseChildView.getType();
        // Only these four types are placed; any other type is logged and never added.
        if(MaterialTypeEnum.PIP_PIC == addViewType
                || MaterialTypeEnum.STICKER == addViewType
                || MaterialTypeEnum.SUBTITLE == addViewType
                || MaterialTypeEnum.PIP_VIDEO == addViewType){
            //合法
            isLegal = true;
        }else{
            Logger2.e(TAG," addViewByLayer addViewType is not legal : "+addViewType.getName());
        }
        if(isLegal){
            if(count > 0){
                int i = count-1;
                int indexSticker = -1;
                int indexSubtitle = -1;
                int indexPipVideo = -1;
                // Children are scanned from the top of the z-order down; the first index recorded
                // per type is therefore the topmost child of that type.
                for(i=count-1;i>=0;i--){
                    try {
                        View view = getChildAt(i);
                        if(view != null && view instanceof BaseChildView){
                            BaseChildView childView = (BaseChildView) view;
                            if(childView != null){
                                MaterialTypeEnum itemType = childView.getType();
                                if(addViewType == itemType){
                                    break;
                                }else{
                                    if(MaterialTypeEnum.SUBTITLE == itemType){
                                        if(indexSubtitle == -1){
                                            indexSubtitle = i;
                                        }
                                    }else if(MaterialTypeEnum.PIP_PIC == itemType
                                            || MaterialTypeEnum.STICKER == itemType){
                                        if(indexSticker == -1){
                                            indexSticker = i;
                                        }
                                    }else if(MaterialTypeEnum.PIP_VIDEO == itemType){
                                        if(indexPipVideo == -1){
                                            indexPipVideo = i;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The loop only ends with i == -1 when no child of the same type was found; a
                // break leaves i at the topmost same-type child so the new view goes just above
                // it.
                if(i == -1){
                    //没有同类型的view
                    if(MaterialTypeEnum.PIP_PIC == addViewType
                            || MaterialTypeEnum.STICKER == addViewType){
                        // Pictures and stickers with no same-type sibling go directly above the
                        // topmost picture-in-picture video, or to the very bottom when there is
                        // none.
                        if(indexPipVideo != -1){
                            addView(baseChildView, indexPipVideo+1);
                        }else{
                            addView(baseChildView, 0);
                        }
                    }else if(MaterialTypeEnum.SUBTITLE == addViewType){
                        // A subtitle with no other subtitle present is always added on top of
                        // every other child.
                        addView(baseChildView);
                    }else if(MaterialTypeEnum.PIP_VIDEO == addViewType){
                        // A picture-in-picture video with no sibling of its type is always placed
                        // at the bottom, below stickers and subtitles.
                        addView(baseChildView, 0);
                    }
                }else{
                    // When the topmost same-type child is already the last child, appending and
                    // inserting at i+1 give the same position.
                    if(i == (count-1)){
                        //如果是最后一个，那么直接添加
                        addView(baseChildView);
                        Log.e("error","字幕、贴纸、画中画添加成功index == count-1  count: "+count+" index: "+i);
                    }else{
                        addView(baseChildView, i+1);
                        Log.e("error","字幕、贴纸、画中画添加成功index == count-1  count: "+count+" index: "+i);
                    }
                }
            }else{
                addView(baseChildView);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBaseStickerRecover(com.media.editor.eventbus.EventbusEvents.StickerEvent stickerEvent) {
        if(stickerEvent == null || stickerEvent.sticker == null || stickerEvent.type == null) return ;
        if(stickerEvent.type == MaterialTypeEnum.SUBTITLE) {
            refreshView(stickerEvent.sticker);
        }
    }


    /**
     * Returns the live map itself, so changes made by the caller also affect this view.
     */
    public LinkedHashMap<Integer, BaseChildView> getImageViewMap() {
        return childViewMap;
    }

    public enum ActionType {
        ROTATE, SCALE, MOVE, NONE
    }


    final void setControlActionViewSize(ActionType type) {
        updateControlAction(type, -1);
    }



    /**
     * Syncs the control overlay with the child at position, or with the selected child when
     * position is -1; nothing happens if no child is mapped there.
     */
    private void updateControlAction(ActionType type, int position) {
        if (position == -1) {
            position = selectedIndex;
        }
        BaseChildView child = childViewMap.get(position);
        if (child == null) return;
        if (type == null || type == ActionType.NONE) {
            int controlMargin = child.margin;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) controlActionView.getLayoutParams();
            // Overlay size is the unscaled container size times the scale factor plus the child
            // margin counted twice, e.g. 200 px wide, scale 1.5, margin 20 gives 340.
            lp.width = (int) (child.getRlActionContainer().getWidth()*child.getScaleFactor())+child.getMargin() + controlMargin;
            lp.height = (int) (child.getRlActionContainer().getHeight()*child.getScaleFactor()) + child.getMargin() + controlMargin;
            controlActionView.setLayoutParams(lp);
            controlActionView.setRotation(child.getRotateDeg());
            controlActionView.setTranslationX(child.getTranslateX());
            controlActionView.setTranslationY(child.getTranslateY());
        } else if (type == ActionType.ROTATE) {
            // Rotate and move read the live view rotation and translation, while the NONE case
            // reads the stored rotate degree and translate values.
            controlActionView.setRotation(child.getRotation());
        } else if (type == ActionType.SCALE) {
            int controlMargin = child.margin;

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) controlActionView.getLayoutParams();
            lp.width = (int) (child.getRlActionContainer().getWidth()*child.getScaleFactor()) + child.getMargin() + controlMargin;
            lp.height = (int) (child.getRlActionContainer().getHeight()*child.getScaleFactor()) + child.getMargin() + controlMargin;
            //这里的width是child按照功能缩放为1时候的宽度
            controlActionView.setLayoutParams(lp);
        } else if (type == ActionType.MOVE) {
            controlActionView.setTranslationX(child.getTranslationX());
            controlActionView.setTranslationY(child.getTranslationY());
        }
    }


    /**
     * Applies a new content size; a non-positive w or h leaves that dimension unchanged.
     */
    private void resizeView(BaseChildView childView, int w, int h) {
        if (childView == null) return;
        if (childView.materialType == MaterialTypeEnum.PIP_VIDEO) {
            setStickerViewSizePip(childView, false, w, h);
        } else {
            float scale = childView.getScaleFactor();
            // Below scale 1 the view itself is scaled, so the window and outer params take the raw
            // size plus margin; from 1 upward the container is scaled, so they take size times
            // scale plus margin.
            if (scale < 1.0f) {
                if (childView.getRlActionContainer() != null) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) childView.getRlActionContainer().getLayoutParams();
                    if (w > 0) {
                        rlp.width = w;
                    }
                    if (h > 0) {
                        rlp.height = h;
                    }
                    childView.getRlActionContainer().setLayoutParams(rlp);
                }

                if (childView.getRlActionWindow() != null) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) childView.getRlActionWindow().getLayoutParams();
                    if (w > 0) {
                        rlp.width = childView.getMargin() + w;
                    }
                    if (h > 0) {
                        rlp.height = childView.getMargin() + h;

                    }
                    childView.getRlActionWindow().setLayoutParams(rlp);
                }
                LayoutParams lp = (LayoutParams) childView.getLayoutParams();
                if (w > 0) {
                    lp.width = w + childView.getMargin();
                }
                if (h > 0) {
                    lp.height = h + childView.getMargin();
                }
                childView.setLayoutParams(lp);
                childView.requestLayout();
                childView.invalidate();
            } else {
                if (childView.getRlActionContainer() != null) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) childView.getRlActionContainer().getLayoutParams();
                    if (w > 0) {
                        rlp.width = w;
                    }
                    if (h > 0) {
                        rlp.height = h;
                    }
                    childView.getRlActionContainer().setLayoutParams(rlp);
                }

                if (childView.getRlActionWindow() != null) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) childView.getRlActionWindow().getLayoutParams();
                    if (w > 0) {
                        // Example: w 100, scale 2, margin 10 gives a window width of 210.
                        rlp.width = (int) (w * scale + childView.getMargin());
                    }
                    if (h > 0) {
                        rlp.height = (int) (h * scale + childView.getMargin());

                    }
                    childView.getRlActionWindow().setLayoutParams(rlp);
                }

                LayoutParams lp = (LayoutParams) childView.getLayoutParams();
                if (w > 0) {
                    lp.width = (int) (w * scale + childView.getMargin());
                }
                if (h > 0) {
                    lp.height = (int) (h * scale + childView.getMargin());
                }
                childView.setLayoutParams(lp);
                childView.requestLayout();
                childView.invalidate();

            }
        }

    }


    /**
     * Scales through two paths: at 1 or more the inner container is scaled and the outer view
     * grown to fit, below 1 the whole child view is scaled and the container kept at 1.
     */
    final void setViewScale(BaseChildView childView, float scale) {
        if (childView == null) return;
        // Zero or negative scales are ignored.
        if (scale <= 0) return;
        float scaleFactor = scale;
        //画中画视频和马赛克不在这里缩放
        if (childView.getType() == MaterialTypeEnum.PIP_VIDEO || (childView.sticker != null && childView.sticker.isPixelation())) {
            return;
        }
        if (scaleFactor >= 1.0f) {
            if (childView.getRlActionContainer() != null) {
                if (childView.getType() != MaterialTypeEnum.PIP_VIDEO && (childView.sticker == null || !childView.sticker.isPixelation())) {
                    childView.getRlActionContainer().setScaleX(scaleFactor);
                    childView.getRlActionContainer().setScaleY(scaleFactor);
                }
                childView.setScaleFactor(scaleFactor);
                if (childView.getBaseSticker() != null) {
                    childView.getBaseSticker().setScaleFactor(scaleFactor);
                }
            }
            // The outer view may still hold a scale below 1 from the other path; it is reset so
            // both scalings are not applied together.
            if (childView.getScaleX() < 1.0f) {
                childView.setScaleX(1.0f);
                childView.setScaleY(1.0f);
            }
            if (childView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) childView.getRlActionWindow().getLayoutParams();
                if (rlp != null) {
                    float width = childView.getRlActionContainer().getWidth() * scaleFactor + childView.getMargin();
                    float height = childView.getRlActionContainer().getHeight() * scaleFactor + childView.getMargin();
                    rlp.width = (int) width;
                    rlp.height = (int) height;
                    childView.getRlActionWindow().setLayoutParams(rlp);
                }
            }
            LayoutParams lp = (LayoutParams) childView.getLayoutParams();
            if (lp != null) {
                // Outer size is the unscaled container size times the factor plus margin, matching
                // the overlay size rule.
                float width = childView.getRlActionContainer().getWidth() * scaleFactor + childView.getMargin();
                float height = childView.getRlActionContainer().getHeight() * scaleFactor + childView.getMargin();
                lp.width = (int) width;
                lp.height = (int) height;
                childView.setLayoutParams(lp);
            }
        } else {
            if (childView != null) {
                if (childView.getRlActionContainer() != null) {
                    childView.getRlActionContainer().setScaleX(1.0f);
                    childView.getRlActionContainer().setScaleY(1.0f);
                }
                if (childView.getType() == MaterialTypeEnum.PIP_VIDEO || (childView.sticker != null && childView.sticker.isPixelation())) {
                    childView.setScaleFactor(scaleFactor);
                    if (childView.getBaseSticker() != null) {
                        childView.getBaseSticker().setScaleFactor(scaleFactor);
                    }
                    if (childView.getRlActionContainer() != null) {
                        childView.getRlActionContainer().setScaleX(1.0f);
                        childView.getRlActionContainer().setScaleY(1.0f);
                    }
                } else {
                    childView.setScaleX(scaleFactor);
                    childView.setScaleY(scaleFactor);
                    childView.setScaleFactor(scaleFactor);
                    if (childView.getBaseSticker() != null) {
                        childView.getBaseSticker().setScaleFactor(scaleFactor);
                    }
                    if (childView.getRlActionContainer() != null) {
                        childView.getRlActionContainer().setScaleX(1.0f);
                        childView.getRlActionContainer().setScaleY(1.0f);
                    }
                }
            }
        }
    }


    public void setControlActionFor(BaseChildView child, boolean prepare) {
        ControlActionView controlActionView = parentView.getControlActionView();
        if (controlActionView != null) {
            controlActionView.updateHandleVisibility(child, prepare);
        }
    }

    public interface StickerActionListener {
        void onStickerMoved(int id, float x, float y);
        void onChildRemoved(int id);
        void onChildRotated(int id, float rotation, boolean finished);
        void onChildScaled(int id, float scale);
        void onChildSelected(int id);
        void onChildCopied(int id);
    }

    public interface ControlViewListener {
        void onControlTouched(int id, GestureDetector.ControlView control, MaterialTypeEnum childViewType);
    }

    public interface RectChangeListener {
        void onRectChanged(Rect rect, float dx, float dy);
    }

    public interface SelectionListener {
        void onActionStart(int type);
        void onActionChanged(int type);
        void onActionEnd();
    }
    /**
     * 应用渐显渐隐字幕动画
     * @param duration
     */
    public void applyFadeAnima(float duration) {
        applyFadeAnima (null, duration);
    }
    /**
     * With no view given, the active child is used only if its sticker id equals the selected
     * index; otherwise the selected child is looked up.
     */
    public void applyFadeAnima(BaseChildView baseChildView,float duration) {
        if(baseChildView == null){
            baseChildView =activeChildView;
            if (activeChildView == null) {
                baseChildView =childViewMap.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViewMap.get(selectedIndex);
                }
            }
        }
        // Only subtitle children carrying a SubtitleSticker receive an animation; all others are
        // silently skipped.
        if (baseChildView == null  || baseChildView.getType() != MaterialTypeEnum.SUBTITLE)return;
        BaseSticker baseSticker = baseChildView.getBaseSticker();
        if(baseSticker == null || !(baseSticker instanceof SubtitleSticker)) return;
        buildFadeAnima(baseChildView, (SubtitleSticker) baseSticker, duration);
    }

    //渐显渐隐：透明度由0变为1，由1变为0
    private void buildFadeAnima(BaseChildView childView, BaseSticker sticker, float duration) {
        // Resetting first makes the new animation start from the stored position, rotation, alpha
        // and scale rather than from a half-played state.
        resetAnima(childView);
        //入场
        AnimaSet anima = new AnimaSet();
        anima.setDuration(duration);
        AlphaAnima alpha1 = new AlphaAnima(true);
        alpha1.setRange(0f, 1f);
        anima.add(alpha1);
        //出场
        AnimaSet anima2 = new AnimaSet();
        anima2.setDuration(duration);
        AlphaAnima alpha2 = new AlphaAnima(false);
        alpha2.setRange(1f, 0f);
        anima2.add(alpha2);
        sticker.setSubtitleAnima(anima,anima2);
    }
    public void applyMoveHorizontalAnima(float duration){
        applyMoveHorizontalAnima (null, duration);
    }
    /**
     * 应用横向滑动字幕动画
     * @param duration
     */
    public void applyMoveHorizontalAnima(BaseChildView baseChildView,float duration) {
        if(baseChildView == null){
            baseChildView =activeChildView;
            if (activeChildView == null) {
                baseChildView =childViewMap.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViewMap.get(selectedIndex);
                }
            }
        }
        if (baseChildView == null  || baseChildView.getType() != MaterialTypeEnum.SUBTITLE)return;
        BaseSticker sticker = baseChildView.getBaseSticker();
        if(sticker == null || !(sticker instanceof SubtitleSticker)) return;
        // Entry slides in from half the view width to the left and exit slides out half a width to
        // the right, e.g. x 300, width 200 gives 200 to 300 to 400.
        Point start = new Point((int)baseChildView.getTranslateX()-baseChildView.getWidth()/2, (int)baseChildView.getTranslateY());
        Point end = new Point((int)baseChildView.getTranslateX()+ baseChildView.getWidth()/2, (int)baseChildView.getTranslateY());
        Point move = new Point ( (int)baseChildView.getTranslateX(), (int)baseChildView.getTranslateY()); //原位置
        buildMoveAnima(baseChildView,(SubtitleSticker)sticker,duration,start,end,move,true);
        //x轴偏移量
        ((SubtitleSticker) sticker).difference = baseChildView.getWidth()/2;
    }
    /**
     * 应用纵向滑动字幕动画
     * @param duration
     */
    public void applyMoveVerticalAnima(float duration) {
        applyMoveVerticalAnima(null, duration);
    }


    /**
     * 滑动类型函数
     * @param boolTag: true 横向移动；false 纵向 移动
     */
    private void buildMoveAnima(BaseChildView childView, BaseSticker sticker, float duration, Point start, Point end, Point move, boolean boolTag) {
        resetAnima(childView);
        //入场
        AnimaSet anima = new AnimaSet();
        anima.setDuration(duration);
        // The boolean flags mark entry versus exit; the second argument selects horizontal or
        // vertical movement.
        MoveAnima move1 = new MoveAnima(true,boolTag);
        move1.setPoints(start, move);
        anima.add(move1);
        AlphaAnima alpha1 = new AlphaAnima(true);
        alpha1.setRange(0f, 1f);
        anima.add(alpha1);
        //出场
        AnimaSet anima2 = new AnimaSet();
        anima2.setDuration(duration);
        AlphaAnima alpha2 = new AlphaAnima(false);
        alpha2.setRange(1f, 0f);
        anima2.add(alpha2);
        MoveAnima move2 = new MoveAnima(false,boolTag);
        move2.setPoints(move, end);
        anima2.add(move2);
        sticker.setSubtitleAnima(anima,anima2);
    }

    /**
     * 应用纵向滑动字幕动画
     * @param duration
     */
    public void applyMoveVerticalAnima(BaseChildView baseChildView,float duration) {
        if(baseChildView == null){
            baseChildView =activeChildView;
            if (activeChildView == null) {
                baseChildView =childViewMap.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViewMap.get(selectedIndex);
                }
            }
        }
        if (baseChildView == null  || baseChildView.getType() != MaterialTypeEnum.SUBTITLE)return;
        BaseSticker sticker = baseChildView.getBaseSticker();
        if(sticker == null || !(sticker instanceof SubtitleSticker)) return;
        // Entry rises from half the height below the resting point and exit continues half a
        // height above it.
        Point start = new Point ((int)baseChildView.getTranslateX(), (int)baseChildView.getTranslateY()+baseChildView.getHeight()/2);
        Point end = new Point((int)baseChildView.getTranslateX(), (int)baseChildView.getTranslateY()-baseChildView.getHeight()/2); //向上方
        Point move = new Point ((int)baseChildView.getTranslateX(),(int)baseChildView.getTranslateY());   //原位置

        buildMoveAnima(baseChildView, (SubtitleSticker) sticker,duration,start,end,move,false);

        //y轴偏移量
        ((SubtitleSticker) sticker).difference = baseChildView.getHeight()/2;
    }

    public void applyRotateAnima(float duration) {
        applyRotateAnima(null,duration);
    }
    /**
     * 应用旋转动画了
     * @param duration
     */
    public void applyRotateAnima(BaseChildView baseChildView,float duration) {
        if(baseChildView == null){
            baseChildView =activeChildView;
            if (activeChildView == null) {
                baseChildView =childViewMap.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViewMap.get(selectedIndex);
                }
            }
        }
        if (baseChildView == null  || baseChildView.getType() != MaterialTypeEnum.SUBTITLE)return;
        BaseSticker sticker = baseChildView.getBaseSticker();
        if(sticker == null || !(sticker instanceof SubtitleSticker)) return;
        buildRotateAnima(baseChildView, (SubtitleSticker) sticker, duration, baseChildView.getRotateDeg());
    }

    private void buildRotateAnima(BaseChildView childView, BaseSticker sticker, float duration, float rotateDeg) {
        resetAnima(childView);
        //入场
        AnimaSet anima = new AnimaSet();
        anima.setDuration(duration);
        RotateAnima rotate1 = new RotateAnima(true);
        // Entry turns 90 degrees up to the stored rotation and exit turns a further 90, e.g. 30
        // gives -60 to 30 then 30 to 120.
        rotate1.setRange(rotateDeg - 90f, rotateDeg);
        anima.add(rotate1);
        AlphaAnima alpha1 = new AlphaAnima(true);
        alpha1.setRange(0f, 1f);
        anima.add(alpha1);
        //出场
        AnimaSet anima2 = new AnimaSet();
        anima2.setDuration(duration);
        AlphaAnima alpha2 = new AlphaAnima(false);
        alpha2.setRange(1f, 0f);
        anima2.add(alpha2);
        RotateAnima rotate2 = new RotateAnima(false);
        rotate2.setRange(rotateDeg, rotateDeg + 90f);
        anima2.add(rotate2);
        sticker.setSubtitleAnima(anima,anima2);
    }

    public void applyScaleAnima(float duration) {
         applyScaleAnima(null,duration);
    }
    /**
     * 应用缩放动画了
     * @param duration
     */
    public void applyScaleAnima(BaseChildView baseChildView,float duration) {
        if(baseChildView == null){
            baseChildView =activeChildView;
            if (activeChildView == null) {
                baseChildView =childViewMap.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViewMap.get(selectedIndex);
                }
            }
        }
        if (baseChildView == null  || baseChildView.getType() != MaterialTypeEnum.SUBTITLE)return;
        BaseSticker sticker = baseChildView.getBaseSticker();
        if(sticker == null || !(sticker instanceof SubtitleSticker)) return;
        buildScaleAnima(baseChildView, (SubtitleSticker) sticker, duration, baseChildView.getRotateDeg());
    }
    /**
     * 应用缩放动画了
     * @param childView
     * @param sticker
     * @param duration
     */
    private void buildScaleAnima(BaseChildView childView, BaseSticker sticker, float duration, float rotateDeg) {
        resetAnima(childView);
        //缩放基准不超过1
        float scale1 = 1f;
        if(sticker.getScaleFactor() < 1.0f){
            scale1 = sticker.getScaleFactor();
        }
        //入场
        AnimaSet anima = new AnimaSet();
        anima.setDuration(duration);
        ScaleAnima scale = new ScaleAnima(true);
        scale.setRange(scale1*0.5f, scale1*1f);
        anima.add(scale);
        AlphaAnima alpha1 = new AlphaAnima(true);
        alpha1.setRange(0f, 1f);
        anima.add(alpha1);
        //出场
        AnimaSet anima2 = new AnimaSet();
        anima2.setDuration(duration);
        AlphaAnima alpha2 = new AlphaAnima(false);
        alpha2.setRange(1f, 0f);
        anima2.add(alpha2);
        ScaleAnima scale2 = new ScaleAnima(false);
        scale2.setRange(scale1*1f, scale1*1.5f);
        anima2.add(scale2);
        sticker.setSubtitleAnima(anima,anima2);
    }
    /**
     * 回归原点
     * @param baseChild
     */
    public void resetAnima(BaseChildView baseChild) {
        BaseChildView baseChildView;
        if (baseChild == null) {
           baseChildView = activeChildView;
        }else{
            baseChildView = baseChild;
        }
        if(baseChildView == null){
            return;
        }
        //回归原点
        baseChildView.setAlpha(1.0f);
        baseChildView.setRotation(baseChildView.getRotateDeg());
        baseChildView.setTranslationX(baseChildView.getTranslateX());
        baseChildView.setTranslationY(baseChildView.getTranslateY());
        // Scale is reapplied only when the live x scale differs from the stored factor, clearing
        // the outer scale first so setViewScale starts clean.
        if (baseChildView.getScaleFactor() != baseChildView.getScaleX()) {
            baseChildView.setScaleX(1.0f);
            baseChildView.setScaleY(1.0f);
            setViewScale(baseChildView, baseChildView.getScaleFactor());
        }

        CourseLogger.log("wjw02", "191016a-SubtitleView-recoverAnima_subtitle-99");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Edit states are cleared on touch-down only when nothing is selected.
            if (selectedIndex == -1) {//检测是否有贴纸被选中
                editStates.clear();// 清除编辑状态
            }

            // 设置锁定状态
            isLocked = StickerHitUtil.hitTestSticker(ev, selectedIndex, childViewMap);

            if (isLocked) {
                editStates.put(selectedIndex, isLocked);

            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
