package com.media.editor.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description:
 * 字幕stickerview
 */
public class SubtitleView extends FrameLayout {

    public static float defaultWidthRatio = 0.3953125F;
    public static float defaultHeightRatio = 0.1388889F;
    public static float BORDER_OFFSET  = 0.12361111F;

    public static int defaultSurfaceWidth;
    public static int defaultSurfaceHeight;
    public static final float ASPECT_9_16 = 9f / 16f;

    public float baseScale;
    public float baseRotation;
    private boolean confirmBeforeEdit;
    /**
     * 当前选中特效的Index
     */
    int selectedIndex;

    LinkedHashMap<Integer, BaseChildView> childViews;
    GestureDetector gestureDetector;
    GestureDetector.GestureListenerPIP gestureListener;
    SubtitleViewLineHelper lineHelper;
    BaseChildView activeChildView;
    SubtitleView parentView;

    ControlActionView controlActionView;
    private long lastSelectTime;
    private PipVideoEditFragment audioController;
    public int currentIndex;
    public ArrayList<Integer> allowedIds;

    public boolean isEditing;
    public boolean canSelect;
    public float rotation;
    public int frameWidth;
    public int controlSize;
    public boolean hasPendingSelection;

    public static final int EMPTY_VIEW_TAG = -1314;
    StickerActionListener actionListener;

    public SelectionListener selectionListener;

    /**
     * 画中画触摸监听
     */
    public interface StickerActionListener{

        void onChildMoved(int stickerId, float dx, float dy);

        void onChildRotated(int stickerId, float rotationAngle, boolean isEnd);

        void onChildScaled(int stickerId, float scaleFactor);

        void onChildSelected(int stickerId);

        void onChildRemoved(int stickerId);

        void onChildCopied(int stickerId);
    }

    public void setOnPIPTouchListener(StickerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Writes the on-screen position and size of a picture-in-picture child back into its sticker
     * as surface-relative fractions; other material types are left alone.
     */
    private void dealPIPXY(BaseChildView hBaseChildView){
        if(hBaseChildView.getType()!= MaterialTypeEnum.PIP_VIDEO){
            return;
        }
        int width_baseChildView = hBaseChildView.getWidth();
        int width_layout = width_baseChildView-hBaseChildView.getMargin();
        float width_surface = getWidth();
        float height_surface = getHeight();
        // A zero-sized surface (before the first layout) would divide by zero below, so the sync
        // is skipped until the view has real dimensions.
        if(Math.abs(width_surface)==0f||Math.abs(height_surface)==0f){return;}
        // Scale ratio of the child's content against the surface, along width or height as the
        // sticker's widthToHuaFuMark chooses; the margin is taken off first so only the content
        // box counts. Example: child width 300, margin 20, surface 1080 gives 280/1080, about
        // 0.259.
        float per = hBaseChildView.sticker.widthToHuaFuMark?(width_layout/width_surface):((hBaseChildView.getHeight()-hBaseChildView.getMargin())/height_surface);
        // Centre is stored as a fraction of the surface so it survives surface resizes. Example: x
        // 400, width 300, surface 1080 gives (400+150)/1080, about 0.509.
        float centreX = (hBaseChildView.getX()+width_baseChildView/2)/width_surface;
        float centreY = (hBaseChildView.getY()+hBaseChildView.getHeight()/2)/height_surface;
        // Ratios above 10 are clamped so a runaway layout cannot push an extreme scale into the
        // sticker.
        per = (per>10f)?10f:per;
        hBaseChildView.sticker.setPosition(centreX,centreY,per,per);
        hBaseChildView.sticker.setScaleFactor(per);
        hBaseChildView.sticker.setScalePIP(per);
        hBaseChildView.sticker.setCentreX_Per(centreX);
        hBaseChildView.sticker.setCentreY_Per(centreY);
        hBaseChildView.sticker.setWidth(width_layout);
        hBaseChildView.sticker.setHeight(hBaseChildView.getHeight()-hBaseChildView.getMargin());
        CourseLogger.log("wjw02","SubtitleView-dealPIP_XY-baseChildView.getX()->"+hBaseChildView.getX()+"-baseChildView.getY()->"+hBaseChildView.getY());
        CourseLogger.log("wjw02","SubtitleView-dealPIP_XY-baseChildView.getTranslateX()->"+hBaseChildView.getTranslateX()+"-baseChildView.getTranslateY()->"+hBaseChildView.getTranslateY());
        CourseLogger.log("wjw02","SubtitleView-dealPIP_XY-width_baseChildView->"+width_baseChildView+"-width_content->"+width_layout+"-width_surface->"+width_surface+"-per->"+per);
        CourseLogger.log("wjw02","SubtitleView-dealPIP_XY-centreX->"+centreX+"-centreY->"+centreY);
        CourseLogger.log("wjw02","SubtitleView-dealPIP_XY-getScaleX->"+hBaseChildView.getScaleX()+"");
    }

    /**
     * Touch handling for picture-in-picture editing. Returns true to consume the event, except for
     * tail-style stickers and a down event with no children, which return false so the event
     * passes on.
     */
    public boolean dealTouchEventPIP(MotionEvent event,boolean hasBind) {
        CourseLogger.log("wjw02","SubtitleView-dealTouchEventPIP-1-event.getAction()->"+event.getAction()+"");
        // Outside edit mode every event is consumed whether or not it is a double tap.
        if (!isEditing) {
            if (isDoubleTap()){
                return true;
            }
            return true;
        }
        // Re-resolve the active child whenever it is unset or no longer matches selectedIndex, so
        // gestures always go to the selected sticker.
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);

        } else if (activeChildView.stickerId != selectedIndex) {
            activeChildView = childViews.get(selectedIndex);

        }
        if (activeChildView == null){
            return true;
        }

        if (activeChildView.getBaseSticker() != null && MediaStyle.tail == activeChildView.getBaseSticker().mediaStyle) {
            return false;
        }
        //进入物料编辑状态时，需要高度>0
        if (activeChildView.getHeight() <= 0) {
            LayoutParams layoutParams =
                    (LayoutParams) activeChildView.getLayoutParams();
            layoutParams.width = (int)activeChildView.getOriginWidth();
            layoutParams.height = (int)activeChildView.getOriginHeight();
            activeChildView.setLayoutParams(layoutParams);
            activeChildView.requestLayout();
            activeChildView.invalidate();
        }

        // A keyframed sticker that is hidden must not be edited, since the change would apply to a
        // frame the user cannot see; the event is consumed after the toast.
        if (activeChildView!=null && activeChildView.getBaseSticker() != null && activeChildView.getBaseSticker().hasKeyFrame() &&
                (activeChildView.getForceHideState() || activeChildView.getVisibility() != View.VISIBLE)) {
            //有关键帧且当前画中画处于隐藏状态，则拦截处理
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.have_keyframe_cannot_edit));
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // When the action box is shown, tell the line helper how far the box centre would
                // sit from the surface centre, so reference lines line up with the
                // picture-in-picture content rather than the child's outer bounds.
                if (activeChildView.getRlActionBox().getVisibility() == View.VISIBLE) {
                    float x_centre_show = this.getWidth() / 2;
                    float y_centre_show = this.getHeight() / 2;
                    View rlActionBox = activeChildView.getRlActionBox();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
                    float x_new = x_centre_show - params.leftMargin - rlActionBox.getWidth() / 2;
                    float y_new = y_centre_show - params.topMargin - rlActionBox.getHeight() / 2;
                    float x_centre_new = x_new + activeChildView.getWidth()/2;
                    float y_centre_new = y_new + activeChildView.getHeight()/2;
                    float translationX = x_centre_new - x_centre_show;
                    float translationY = y_centre_new - y_centre_show;
                    lineHelper.setPipTranslation(translationX,translationY);
                }
                //没有子贴纸不允许点击
                if ( childViews != null && childViews.size() > 0) {
                    lastSelectTime = System.currentTimeMillis();
                }else{
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // An up within 200 ms of the last down counts as a tap rather than a drag.
                boolean isDoubleClick = (System.currentTimeMillis() - lastSelectTime < 200);
                // With an audio controller attached, a tap on the selected child is consumed with
                // no selection change.
                if (isDoubleClick && childViews.get(selectedIndex) != null && audioController != null) {
                    return true;
                }

                // A tap on a hidden child that has been marked dirty starts an action on it and
                // clears the dirty flag.
                if (isDoubleClick && childViews.get(selectedIndex) != null && childViews.get(selectedIndex).hiddenState && childViews.get(selectedIndex).dirty) {
                    CourseLogger.log("wjw02", "SubtitleView-dealTouchEventPIP-ACTION_UP-A->");
                    //素材选中点击事件
                    selectionListener.onActionStart(childViews.get(selectedIndex).stickerId);
                    childViews.get(selectedIndex).dirty = false;
                    if (lineHelper != null) {
                        lineHelper.hideReferenceLine();
                    }
                    isDirty = false;
                    parentView.invalidate();
                    return true;
                } else if (isDoubleClick && !childViews.get(selectedIndex).dirty) {
                    CourseLogger.log("wjw02", "SubtitleView-dealTouchEventPIP-ACTION_UP-B->");


                    if (selectionListener != null) {
                        selectionListener.onActionEnd();
                    }
                    unselectCurrentView();
                    if (selectionListener != null) {
                        selectionListener.onActionChanged(-1);
                    }
                    if (lineHelper != null) {
                        lineHelper.hideReferenceLine();
                    }
                    isDirty = false;
                    parentView.invalidate();
                }
                // The dirty flag is always cleared on up so the next tap starts from a clean
                // state.
                if (childViews.get(selectedIndex) != null) {
                    childViews.get(selectedIndex).dirty = false;
                }
                break;
        }
        // Gestures are forwarded to the detector only while the active child has isPipLocked set.
        if (activeChildView != null && activeChildView.isPipLocked) {
            gestureDetector.onTouchEvent_PIP(event,activeChildView);
        }
        return true;
    }

    /**
     * Removes every child whose sticker is tail-style. Views are collected first because removing
     * while indexing getChildAt would skip the next child.
     */
    public void removeTailViews() {
        try {
            List<View> removeViewList = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView instanceof BaseChildView) {
                    if (MediaStyle.tail==((BaseChildView) childView).getBaseSticker().mediaStyle){
                        removeViewList.add(childView);
                    }
                }
            }
            for (View v:removeViewList){
                removeView(v);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Selects the first tail-style subtitle sticker with tail_pos 2, notifies the listener and
     * clicks it; only the first match is handled.
     */
    public void selectTailSubtitle() {
        try {
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView instanceof BaseChildView) {
                    BaseSticker baseSticker = ((BaseChildView) childView).getBaseSticker();

                    if (MediaStyle.tail==baseSticker.mediaStyle && baseSticker.tail_pos==2 && baseSticker instanceof SubtitleSticker){
                        setSelectedSticker(baseSticker.getIndex());
                        //素材选中点击事件
                        selectionListener.onActionStart(baseSticker.getIndex());

                        childView.performClick();
                        return;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("mtest","subtitleView  onFinishInflate");
    }

    /**
     * 尺寸变化时按新旧宽度比例重新布局子贴纸
     */
    @Override
    protected void onSizeChanged(int id, int bannerIndex, int oldw, int oldh) {
        super.onSizeChanged(id, bannerIndex, oldw, oldh);
        defaultSurfaceWidth = id;
        defaultSurfaceHeight = bannerIndex;
        if (lineHelper != null) {
            lineHelper.updateCenter(this);
        }

        try {
            // Relayout runs only with a pending selection and non-zero old and new sizes, so the
            // ratios below never divide by zero.
            if (hasPendingSelection && id != 0 && bannerIndex != 0 && oldw != 0 && oldh != 0) {
                float per_w = (float)id / (float)oldw;
                float per_h = (float)bannerIndex / (float)oldh;
                // No relayout when either dimension is unchanged or the width change is under one
                // pixel.
                if (oldw == id || oldh == bannerIndex || Math.abs(oldw - id) < 1) {
                    return;
                }

                for (int i = 0; i < getChildCount(); i++) {
                    View hMView = getChildAt(i);
                    if (hMView instanceof BaseChildView && hMView.getWidth() != 0 && hMView.getHeight() != 0) {
                        BaseChildView hBaseChildView = (BaseChildView) hMView;
                        // Picture-in-picture and pixelation children are rebuilt from their stored
                        // fractions; the rest are rescaled in place.
                        if (hBaseChildView.getType() == MaterialTypeEnum.PIP_VIDEO || (hBaseChildView.sticker!=null && hBaseChildView.sticker.isPixelation())) {//画中画用控件缩放比例处理
                            layoutPIPSticker(hBaseChildView, id, bannerIndex, oldw, oldh, per_w, per_h);
                        }else{
                            // Scale and both translations use the width ratio only, keeping the
                            // sticker's aspect ratio and its position relative to width. Example:
                            // 720 to 1080 scales everything by 1.5.
                            setViewScale(hBaseChildView, hBaseChildView.getScaleFactor() * per_w );
                            hBaseChildView.setTranslateX(hBaseChildView.getTranslateX() * per_w );
                            hBaseChildView.setTranslateY(hBaseChildView.getTranslateY() * per_w );
                            hBaseChildView.setTranslationX(hBaseChildView.getTranslateX());
                            hBaseChildView.setTranslationY(hBaseChildView.getTranslateY());
                            hBaseChildView.requestLayout();
                            if(hBaseChildView.sticker != null){
                                hBaseChildView.sticker.areaHeight = bannerIndex;
                            }
                            Log.d("mtest","onSizeChanged stickerId: "+hBaseChildView.sticker.getIndex()+"  per_w: "+per_w+"  areaHeight: "+bannerIndex+"  hBaseChildView.getTranslateY(): "+hBaseChildView.getTranslateY()+"  hBaseChildView.getScaleFactor(): "+hBaseChildView.getScaleFactor());
                            BaseSticker baseSticker = hBaseChildView.getBaseSticker();
                            if (null != baseSticker) {
                                // Clip animations are applied again so they use the rescaled
                                // geometry. The time is multiplied by 1000, which suggests seconds
                                // converted to milliseconds; the type codes 1 to 5 choose fade,
                                // horizontal move, vertical move, rotate or scale.
                                if (baseSticker.clip_anmia_frame > 0) {
                                    if (baseSticker.clip_anmia_time_type == 1) {
                                        applyFadeAnima(hBaseChildView,baseSticker.clip_anmia_time * 1000);
                                    } else if (baseSticker.clip_anmia_time_type == 2) {
                                        applyMoveHorizontalAnima(hBaseChildView,baseSticker.clip_anmia_time * 1000);
                                    } else if (baseSticker.clip_anmia_time_type == 3) {
                                        applyMoveVerticalAnima(hBaseChildView,baseSticker.clip_anmia_time * 1000);
                                    } else if (baseSticker.clip_anmia_time_type == 4) {
                                        applyRotateAnima(hBaseChildView,baseSticker.clip_anmia_time * 1000);
                                    } else if (baseSticker.clip_anmia_time_type == 5) {
                                        applyScaleAnima(hBaseChildView,baseSticker.clip_anmia_time * 1000);
                                    }
                                }
                            }
                            if (controlActionView!=null && controlActionView.getVisibility()==VISIBLE && hBaseChildView.stickerId==selectedIndex && getCurBaseChildView()!=null && getCurBaseChildView().getType()!=MaterialTypeEnum.PIP_VIDEO){
                                setControlActionViewSize(null);
                            }
                            syncStickerFromView(hBaseChildView);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the current picture-in-picture child at the current size; the old size of -1 and
     * ratios of 1 leave the fallback size unchanged.
     */
    public void relayoutCurrentPIP(){
        layoutPIPSticker(getCurBaseChildView(), getWidth(), getHeight(), -1, -1, 1f, 1f);
    }
    /**
     * Sends a zero down, move and rotate to the gesture listener, resetting its state to the
     * current child.
     */
    public void resetCurrentGesture(){
        gestureListener.onDown(getCurBaseChildView(),0f,0f,0);
        gestureListener.onMoved(0f,0f,EMPTY_VIEW_TAG);
        gestureListener.onRotated(0f,0,false);
    }
    /**
     * Rebuilds a picture-in-picture child's box, pivot, rotation and translation from the
     * sticker's stored fractions for a surface of id by bannerIndex.
     */
    private void layoutPIPSticker(BaseChildView hBaseChildView, int id, int bannerIndex, int oldw, int oldh, float per_w, float per_h) {
        if (Tools.isDebug()) hBaseChildView.setBackground(Tools.createBorder(0x220000ff,0,3, 0x33ff0000));
        View rlActionBox = hBaseChildView.getRlActionBox();
        View lineOut = hBaseChildView.getLineOutView();
        RelativeLayout.LayoutParams layoutParams_lineOut = (RelativeLayout.LayoutParams)lineOut.getLayoutParams();
        int width_lineOut = lineOut.getWidth();
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-===================start=============================->");
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-getRlActionWindow.getVisibility()->"+hBaseChildView.getRlActionWindow().getVisibility()+"-lineOutView.getVisibility()->"+lineOut.getVisibility()+"-width_lineOut->"+width_lineOut+("-hBaseChildView.width_lineOut_temp->"+hBaseChildView.colorIndex+"-hBaseChildView.width->"+hBaseChildView.minScaleX+"-hBaseChildView.height->"+hBaseChildView.minScaleY));
        // With no measured content width, or a hidden action window, there is nothing reliable to
        // scale from, so the layout is left as is.
        if(width_lineOut<=0){
            return;
        }

        if ( hBaseChildView.getRlActionWindow().getVisibility() != VISIBLE) {
            return;
        }
        hBaseChildView.colorIndex =width_lineOut;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
        float x_centre_show = (rlActionBox.getPivotX() + rlActionBox.getX()) + hBaseChildView.getX();
        float y_centre_show = (rlActionBox.getPivotY() + rlActionBox.getY()) + hBaseChildView.getY();
        float width_show = lineOut.getWidth();
        float height_show = lineOut.getHeight();
        float width_new_b;
        
        float height_new_b;
        float x_centre_show_new;
        float y_centre_show_new;
        float x_centre_new;
        float y_centre_new;
        float x_new;
        float y_new;
        float width_new;
        float height_new;
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-hBaseChildView.mBaseSticker.clipWidth->"+hBaseChildView.sticker.clipWidth);
        // -100000 marks "no clip set". With a clip, its centre and size are fractions of the
        // surface.
        if (hBaseChildView.sticker.clipWidth != -100000f){
            CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-clipWidth");
            x_centre_show_new = hBaseChildView.sticker.transform_clip_center_x * (float)id;
            y_centre_show_new = hBaseChildView.sticker.transform_clip_center_y * (float)bannerIndex;
            width_show = (float)hBaseChildView.sticker.clipWidth*(float)id ;
            height_show = (float)hBaseChildView.sticker.clipHeight*(float)bannerIndex;
            CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-clipWidth-transform_clip_center_x->"+hBaseChildView.sticker.transform_clip_center_x+"-transform_clip_center_y->"+hBaseChildView.sticker.transform_clip_center_y+"-clipWidth->"+hBaseChildView.sticker.clipWidth+"-clipHeight->"+hBaseChildView.sticker.clipHeight);

        }else{
            float per_wh_play = (float) id / (float) bannerIndex;
            x_centre_show_new = hBaseChildView.sticker.getCentreX_Per()*(float)id;
            y_centre_show_new = hBaseChildView.sticker.getCentreY_Per()*(float)bannerIndex;
            float per_scale = hBaseChildView.sticker.getScalePIP();
            float per_wh_self = (float)hBaseChildView.sticker.width_original/(float)hBaseChildView.sticker.height_original;
            // Without a clip, the content is fitted by its original aspect ratio: when it is wider
            // than the surface, width is scale times surface width, otherwise height is scale
            // times surface height. Example: 1920x1080 content on a 1080x1920 surface at scale 0.5
            // gives width 540 and height about 304.
            if(per_wh_self>per_wh_play){
                width_show = (float)id*per_scale;
                height_show = width_show/per_wh_self;
            }else{
                height_show = (float)bannerIndex*per_scale;
                width_show = height_show*per_wh_self;
            }
            CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-clipWidth-no-hBaseChildView.mBaseSticker.width_original->"+hBaseChildView.sticker.width_original+"-hBaseChildView.mBaseSticker.height_original->"+hBaseChildView.sticker.height_original
            +"-hBaseChildView.mBaseSticker.getCentreX_Per()->"+hBaseChildView.sticker.getCentreX_Per()+"-hBaseChildView.mBaseSticker.getCentreY_Per()->"+hBaseChildView.sticker.getCentreY_Per()+"-hBaseChildView.mBaseSticker.getScalePIP()->"+hBaseChildView.sticker.getScalePIP()+"-per_wh_play->"+per_wh_play+"-per_wh_self->"+per_wh_self+"-width_original->"+hBaseChildView.sticker.width_original+"-height_original->"+hBaseChildView.sticker.height_original
            +"-getCentreX_Per->"+hBaseChildView.sticker.getCentreX_Per()+"-getCentreY_Per->"+hBaseChildView.sticker.getCentreY_Per()+"-scale->"+per_scale);
        }
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-width_lineOut->"+width_lineOut+"-hBaseChildView.width_lineOut_temp->"+hBaseChildView.colorIndex+"-hBaseChildView.width->"+hBaseChildView.minScaleX+"-hBaseChildView.height->"+hBaseChildView.minScaleY);
        layoutParams_lineOut.width = (int)width_show;
        layoutParams_lineOut.height = (int)height_show;
        // The outer box adds the child's margin and the action box margins around the content, and
        // x_new and y_new place it so the content centre lands on the target centre.
        width_new = width_show+hBaseChildView.getMargin()+params.leftMargin+params.rightMargin;
        height_new = height_show+hBaseChildView.getMargin()+params.topMargin+params.bottomMargin;
        x_new = x_centre_show_new-width_show/2-hBaseChildView.getHalfMargin()-params.leftMargin;
        y_new = y_centre_show_new-height_show/2-hBaseChildView.getHalfMargin()-params.topMargin;
        x_centre_new = x_new+(width_new/2);
        y_centre_new = y_new+(height_new/2);
        width_new_b = (float) hBaseChildView.getWidth()*(float)per_w;
        height_new_b = (float) hBaseChildView.getHeight()*per_h;
        // Translation is measured from the surface centre, as the gesture code expects.
        float translateX_new_b = x_centre_new-this.getWidth()/2;
        float translateY_new_b = y_centre_new-this.getHeight()/2;
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in\n"+("-x_centre_show->"+x_centre_show+"-y_centre_show->"+y_centre_show+"-x_centre_show_new->"+x_centre_show_new+"-y_centre_show_new->"+y_centre_show_new+"-width_show_new->"+width_show+("-height_show_new->"+height_show)+"\n"+"-width_new_b->"+width_new_b+"-height_new_b->"+height_new_b+"-x_centre_new->"+x_centre_new+"-y_centre_new->"+y_centre_new+"\n"+"-hBaseChildView.getX()->"+hBaseChildView.getX()+"-hBaseChildView.getY()->"+hBaseChildView.getY()+"-hBaseChildView.getWidth()->"+hBaseChildView.getWidth()+"-hBaseChildView.getHeight()->"+hBaseChildView.getHeight()+"-hBaseChildView.getTranslateX()->"+hBaseChildView.getTranslateX()+"-hBaseChildView.getTranslateY()->"+hBaseChildView.getTranslateY()+"\n"+"-x_new->"+x_new+"-y_new->"+y_new+"-width_new->"+width_new+"-height_new->"+height_new+("-translateX_new_b->"+translateX_new_b+"-translateY_new_b->"+translateY_new_b)));

        FrameLayout.LayoutParams params_baseChildView = (LayoutParams) hBaseChildView.getLayoutParams();
        params_baseChildView.width = (int)width_new;
        params_baseChildView.height = (int)height_new;
        // minScaleX and minScaleY hold the new box width and height here, and colorIndex holds the
        // content width; these fields store sizes in this path.
        hBaseChildView.minScaleX = params_baseChildView.width;
        hBaseChildView.minScaleY = params_baseChildView.height;

        RelativeLayout.LayoutParams params_rlActionBox = (RelativeLayout.LayoutParams) hBaseChildView.getRlActionBox().getLayoutParams();
        FrameLayout.LayoutParams params_baseChild = (LayoutParams) hBaseChildView.getLayoutParams();
        float x = params_rlActionBox.leftMargin + (layoutParams_lineOut.width/2) + hBaseChildView.getHalfMargin();
        float y = params_rlActionBox.topMargin + (layoutParams_lineOut.height/2) + hBaseChildView.getHalfMargin();
        // The pivot is placed at the content centre inside the box so rotation turns around the
        // visible content.
        hBaseChildView.setPivotX(x);
        hBaseChildView.setPivotY(y);
        hBaseChildView.setRotateDeg(hBaseChildView.sticker.getRotateDeg());
        hBaseChildView.setRotation(hBaseChildView.sticker.getRotateDeg());
        // Final positioning is applied both after the next global layout and from a 50 ms delayed
        // runnable, because the new layout params only take effect after a layout pass.
        StickerRestoreListener listener = new StickerRestoreListener(this,hBaseChildView,translateX_new_b,translateY_new_b,x_new,y_new,layoutParams_lineOut,width_show,height_show,lineOut);
        hBaseChildView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        postDelayed(new DelayedLayoutRunnable(this, hBaseChildView, translateX_new_b, translateY_new_b, x_new, y_new, layoutParams_lineOut, width_show, height_show, lineOut), 50L);
    }

    public interface SelectionListener {

        void onActionChanged(int index);

        void onActionStart(int index);

        void onActionEnd();
    }
    public interface RectChangeListener{
        void onRectChanged(Rect rect, float rotation, float scale);
    }

    /**
     * 操作点的触摸监听
     */
    public interface ControlViewListener {
        void onControlTouched(int mode, GestureDetector.ControlView control,MaterialTypeEnum pointType_current);
    }
    boolean isDirty;


}
