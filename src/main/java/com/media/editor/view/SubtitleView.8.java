package com.media.editor.view;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.PixelationFragment2;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.VideoPlayer;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import java.util.LinkedHashMap;

public class SubtitleView extends FrameLayout {
    static final float DEFAULT_WIDTH_RATIO = 0.1388889f;
    static final float DEFAULT_HEIGHT_RATIO = 0.1388889f;
    static final float DEFAULT_PADDING_RATIO =0.121875f;
    static final float DEFAULT_SCALE_RATIO = 0.3953125f;
    static final float BORDER_RATIO = 0.41111112f;
    static final float DEFAULT_HEIGHT_RATIO2 = 0.34444445f;
    public static float defaultWidthRatio =0.3953125f;
    public static float defaultHeightRatio =0.1388889f;
    public static float ASPECT_LIMIT = 0.466f;
    public static float DEFAULT_MIN_RATIO          =0.03828125f;
    public static float DEFAULT_OFFSET              =0.068055555f;
    public static float BORDER_OFFSET              =0.12361111f;
    public static boolean ENABLE_SNAP=true;
    /** Fallback SurfaceView width, used while the player has no size yet */
    public static int defaultSurfaceWidth;
    /** Fallback SurfaceView height, used while the player has no size yet */
    public static int defaultSurfaceHeight;
    public static final float ASPECT_9_16=0.5625f;
    public static final float UNIT_SCALE=1.0f;
    public static final float ASPECT_16_9 = 1.7777778f;
    LinkedHashMap<Integer, BaseChildView> childViewMap;
    private PipVideoEditFragment audioController;

    public float lastY2;
    public float rotation;
    public float lastX2;
    int selectedIndex;
    private Context context;
    public boolean rad;
    BaseChildView activeChildView;
    public int currentIndex;
    public OnSubtitleListener mainListener;
    public int controlSize;
    public int frameWidth;
    private final String logTag;
    public boolean touchMoved;
    public boolean touchScaled;
    float touchDownX;
    float touchDownY;
    float touchDownDegree;
    public boolean layoutInitialized;
    public void logChildViewSizes() {
        try {
        // When a PIP audio controller is attached, it takes over the logging and the child views
        // are not walked.
        if(audioController!=null){
            audioController.logStickerState();
            return;
        }
        int i1 =0;
        for (i1 = 0; i1 < SubtitleView.this.getChildCount(); i1++) {
            View hView = SubtitleView.this.getChildAt(i1);
            if (hView instanceof BaseChildView) {
                if(hView instanceof BaseChildView){
                    // Children that have not been laid out yet, with zero width or height, are
                    // skipped.
                    if(hView.getWidth()!=0&&hView.getHeight()!=0){

                        BaseChildView hBaseChildView = (BaseChildView) hView;
                        BaseSticker hBaseSticker = hBaseChildView.getBaseSticker();
                        if(MediaStyle.tail==hBaseSticker.mediaStyle) {
                            CourseLogger.log("wjw02", "190918t-SubtitleView-onSizeChanged-in-hBaseChildView.getScalePIP()->" + hBaseSticker.getScalePIP() + "-hBaseChildView.getCentreY_Per()->" + hBaseSticker.getCentreY_Per() + "-hBaseChildView.getTranslateY()->" + hBaseSticker.getTranslateY() + "-hBaseChildView.getPath()->" + hBaseSticker.getPath());
                            if(hBaseSticker.tail_pos==3){
                                CourseLogger.log("wjw02", "191014s-SubtitleView-onSizeChanged-in-hBaseSticker.tail_pos == 3--hBaseChildView.getIv().getWidth()->"+hBaseChildView.getIv().getWidth()+"-hBaseChildView.getIv().getHeight()->"+hBaseChildView.getIv().getHeight());
                            }
                        }
                    }

                }
            }
        }
        }catch (Exception e){
            // Any failure while logging is swallowed, so diagnostics can never break the caller.
            e.printStackTrace();
        }

    }

    public static void logSubtitleContent(String logTag, String content) {
        // A null or empty tag becomes an empty prefix, so the StringBuilder never receives null.
        StringBuilder logBuilder = new StringBuilder(TextUtils.isEmpty(logTag)?"":logTag);

        // For an empty or null content nothing is logged at all, not even the tag.
        if(!TextUtils.isEmpty(content)) {
            if (content.contains("scaleFactor")) {
                int startIndex = content.indexOf("scaleFactor");
                // startIndex must be greater than 0 because the substring starts one character
                // before the key. There must also be more than 90 characters after the key's
                // start, so the excerpt never runs past the end of the string.
                if((content.length() > (startIndex + 90))&&(startIndex>0)) {
                    logBuilder.append("  content : " + content.substring(startIndex - 1, startIndex + 90));
                }
            }

            if (content.contains("screenChangePer")) {
                int startIndex = content.indexOf("screenChangePer");
                // This uses the same bounds rule as the scaleFactor excerpt, with a 30-character
                // window. A key at index 0 or too near the end is silently left out.
                if((content.length() > (startIndex + 30))&&(startIndex>0)) {
                    logBuilder.append("  screenChangePer : " + content.substring(startIndex - 1, startIndex + 30));
                }
            }

            Log.d("mtest", logBuilder.toString());
      }
    }

    public static int[] getSurfaceViewWidthAndHeight() {
        int defaultWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        // A width of zero or less means the player surface has no size yet, so the static fallback
        // sizes are returned instead. The fallback height is used even when only the width is
        // unset.
        if (defaultWidth <= 0) {
            return new int[]{defaultSurfaceWidth, defaultSurfaceHeight};
        }
        return new int[]{defaultWidth, PlayerLayoutControler.getInstance().getSurfaceViewHeight()};
    }
    /**
     * Checks whether a point lies inside a rectangle whose y axis points upwards
     * (callers pass negated screen y values).
     * @param x x of the point
     * @param y y of the point
     * @param left left edge
     * @param top top edge (largest y)
     * @param right right edge
     * @param bottom bottom edge (smallest y)
     * @return whether the point is inside the rectangle
     */
    public static boolean isPointInRect(float x, float y, float left, float top, float right, float bottom) {
        // Bounds are inclusive on all four sides, so a point exactly on an edge counts as inside.
        // The test needs top >= bottom; with those swapped, no point passes.
        return (x>=left )&&(x<=right)&&(y>=bottom)&&(y<=top);
    }

    public static class SubtitleViewTouchFull extends View {

        public boolean touchEnabled = true;
        private SubtitleView subtitleView;

        public SubtitleViewTouchFull(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void setSubtitleView(SubtitleView mSubtitleView){
            this.subtitleView=mSubtitleView;
        }

        @Override
        public  boolean onTouchEvent(MotionEvent event) {
            CourseLogger.log("wjw02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-event.getAction()->"+event.getAction());
            // With touchEnabled cleared, this overlay consumes no events, so touches reach the
            // views below it.
            if (!touchEnabled) {
                return false;
            }
            if( subtitleView!=null){

                // The active child is only re-resolved from selectedIndex when a gesture starts. A
                // selection change in the middle of a gesture does not take effect until the next
                // ACTION_DOWN.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(subtitleView.activeChildView==null){
                        subtitleView.activeChildView = subtitleView.childViewMap.get(subtitleView.selectedIndex);
                    }else {
                        // The active child is replaced only when its stickerId differs from
                        // selectedIndex. If childViewMap has no entry for that index,
                        // activeChildView becomes null and the event falls through to return
                        // false.
                        if(subtitleView.activeChildView.stickerId!=subtitleView.selectedIndex){
                            subtitleView.activeChildView = subtitleView.childViewMap.get(subtitleView.selectedIndex);
                        }
                    }

                }

                CourseLogger.log("wjw02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-mSubtitleView.curBaseChildView>"+subtitleView.activeChildView);
                if(subtitleView.activeChildView!=null){
                    try {
                        if(subtitleView.activeChildView.getBaseSticker()!=null){
                          // Stickers with the tail media style are never handled here. Returning
                          // false lets the touch pass to views underneath.
                          if(MediaStyle.tail ==subtitleView.activeChildView.getBaseSticker().mediaStyle){
                              return false;
                          }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Only PIP video and PIP picture children are forwarded to dealTouchEventPIP.
                    // Every other material type ends in return false.
                    if(subtitleView.activeChildView.materialType==MaterialTypeEnum.PIP_VIDEO||subtitleView.activeChildView.materialType==MaterialTypeEnum.PIP_PIC){
                        CourseLogger.log("wjw02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-mBaseSticker.getTranslateX()->"+subtitleView.activeChildView.sticker.getTranslateX()+"-mBaseSticker.getTranslateY()->"+subtitleView.activeChildView.sticker.getTranslateY()+"-curBaseChildView.getVisibility()->"+subtitleView.activeChildView.getVisibility()+"-curBaseChildView->"+subtitleView.activeChildView.toString());

                        boolean isInLine =false;
                         // The hit test against the PIP outline views only runs on ACTION_DOWN.
                         // For every later event of the gesture, isInLine stays false when passed
                         // on.
                         if(event.getAction() == MotionEvent.ACTION_DOWN){

                             // y values are negated so the rectangle test works with an upward y axis
                             float x = event.getRawX();
                             float y = -event.getRawY();
                             int[] location = new int[2];
                             subtitleView.getLocationOnScreen(location);
                               for (int i = 0; i < subtitleView.getChildCount(); i++) {
                                   View childAt = subtitleView.getChildAt(i);
                                   if (childAt instanceof BaseChildView) {
                                       BaseChildView baseStickerViewChild = (BaseChildView) childAt;
                                         if(baseStickerViewChild.materialType==MaterialTypeEnum.PIP_VIDEO||baseStickerViewChild.materialType==MaterialTypeEnum.PIP_PIC){
                                             int[] location3 = new int[2];
                                             baseStickerViewChild.getLineOutView().getLocationOnScreen(location3);

                                             // Screen y grows downward, so negating it makes the
                                             // top edge the largest value. The rectangle is then
                                             // given as top = -location3[1] and bottom =
                                             // -(location3[1] + height), which matches
                                             // isPointInRect's upward y axis. For example, a view
                                             // at screen y 100 with height 50 gives top -100 and
                                             // bottom -150. A touch at raw y 120 becomes -120,
                                             // which lies inside that range.
                                             if( isPointInRect(x, y, location3[0], -location3[1], location3[0] + baseStickerViewChild.getLineOutView().getWidth(), -(location3[1] + baseStickerViewChild.getLineOutView().getHeight()))){
                                                  isInLine=true;
                                                 // The first PIP child whose outline contains the
                                                 // touch ends the search. Overlapping outlines
                                                 // therefore resolve to the earliest child in child
                                                 // order.
                                                 break;
                                             }
                                         }
                                   }
                               }

                        }

                        boolean z4 = subtitleView.dealTouchEventPIP(event,isInLine);
                        CourseLogger.log("wjw02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-return-mark->"+z4);
                        return z4;
                    }
                }

            }
            CourseLogger.log("wjw02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-return-mark-2->"+false);
            return false;
        }
    }

    public static class lineOutRelative extends RelativeLayout{
        public lineOutRelative(Context context) {
            super(context);
        }

        public lineOutRelative(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public lineOutRelative(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public lineOutRelative(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        private BaseChildView childView;

        public  void setBaseChildView(BaseChildView mChildView){
            this.childView =mChildView;
        }

        @Override
        public  boolean onTouchEvent(MotionEvent motionEvent) {
            return super.onTouchEvent(motionEvent);
        }
    }
    public interface ControlViewListener {
        void onControlTouched(int path, GestureDetector.ControlView controlView, MaterialTypeEnum type);
    }
    /**
     * This is the on-screen box for one sticker-like item. PIP video builds its state in
     * setupSticker. Other types keep their own rotation, scale and translation and inflate an
     * action box with a content container.
     */
    public class BaseChildView extends RelativeLayout  {

        public PixelationFragment2 audioClip;
        Bitmap bitmap;
        public int colorIndex;
        float rotateDeg = 0f;
        float scaleFactor = 2.0f;
        float translateX = 0f;
        float translateY = 0f;
        public float originWidth = 0f;
        public float originHeight = 0f;
        float minScaleX = -1;
        float minScaleY = -1;
        public float posY;
        public float lastTranslateX, lastTranslateY;
        public float scaleY;
        private long startTime = -1;
        private long endTime = -1;
        int stickerId;
        private int halfMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 14.0f);
        public final int margin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),5f);
        private RelativeLayout actionBox;
        private RelativeLayout originalActionBox;
        private ImageView deleteButton;
        private ImageView ivCopy;
        private ImageView backgroundImage;
        private ImageView bottomImage;
        private ImageView flipHorizontalButton;
        private Drawable borderDrawable;
        private Drawable leftClipDrawable;
        private Drawable rightClipDrawable;
        private Drawable bottomClipDrawable;
        private View centerView;
        private RelativeLayout actionContainer;
        private RelativeLayout actionWindow;
        private lineOutRelative lineOutView;
        private View leftTopHandle;
        private View leftHandle;
        private View leftBottomHandle;
        private View centerHandle;
        private View bottomHandle;
        private TextView leftClipView;
        private TextView endTimeText;
        private TextView bottomClipView;
        private TextView durationText;
        private int xMirror = 1;
        private int borderStrokeWidth = 1;
        public boolean dirty = false;
        public float pivotX = 0.5f;
        public float pivotY = 0.5F;
        public int[] location = new int[2];
        private VideoPlayer qhvcPlayerHelper;
        boolean forceHidden = false;
        private boolean hiddenState;
        BaseSticker sticker;
        private View viewContent;
        private boolean isPipLocked;
        private MaterialTypeEnum materialType;
        private String text;
        public MaterialTypeEnum getType() {
            return this.materialType;
        }

        public void setType(MaterialTypeEnum materialType) {
            this.materialType = materialType;
        }

        public VideoPlayer getQhvcPlayerHelper() {
            return qhvcPlayerHelper;
        }

        public int getxMirror() {
            return xMirror;
        }

        public BaseSticker getBaseSticker() {
            return this.sticker;
        }


        public BaseChildView(Context context,
                             BaseSticker qhvcDataType,float rotateDeg,
                                float scaleFactor,float translationX,float translationY,
                                MaterialTypeEnum materialTypeEnum,String hString,
                             int width , int height
                        ) {
            super(context);
            // For PIP video, the fields and layout are set up in setupSticker instead of the
            // branch below. The force-hide state is applied only when the sticker has keyframe
            // data.
            if(materialTypeEnum==MaterialTypeEnum.PIP_VIDEO){
                setupSticker(context,qhvcDataType,rotateDeg,scaleFactor,translationX,translationY,materialTypeEnum,hString,width,height);
                if(!this.sticker.mapKeyFrameDatas.isEmpty()){
                    setForceHideState(forceHidden);
                }
            }else {
                sticker = qhvcDataType;
                this.rotateDeg = rotateDeg;
                this.scaleFactor = scaleFactor;
                this.translateX =  translationX;
                this.translateY =  translationY;

                this.materialType = materialTypeEnum;
                text = hString;
                setRotation(rotateDeg);
                // The minimum scale size starts out equal to the initial width and height in
                // pixels.
                this.minScaleX = width;
                this.minScaleY = height;

                //初始宽高
                originWidth = width;
                originHeight = height;
                setTranslationX(translationX);
                setTranslationY(translationY);

                setClickable(true);

                actionBox = (RelativeLayout) LayoutInflater.from(context).inflate(com.media.editor.R.layout.subtitle_base_child_view, null);
                BaseChildView.this.addView(actionBox);
                LayoutParams layoutParams = (LayoutParams) actionBox.getLayoutParams();

                // The numeric rules are the RelativeLayout verbs ALIGN_PARENT_BOTTOM, TOP, LEFT
                // and RIGHT, which stretch the action box over the whole child view.
                layoutParams.addRule(12, -1);
                layoutParams.addRule(10, -1);
                layoutParams.addRule(9, -1);
                layoutParams.addRule(11, -1);
                actionBox.setLayoutParams(layoutParams);

                actionContainer = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.rlActionContainer);


                backgroundImage = new ImageView(context);
                actionContainer.addView(backgroundImage);
                LayoutParams layoutParams2 = (LayoutParams) backgroundImage.getLayoutParams();
                // A value of -1 is MATCH_PARENT and 13 is CENTER_IN_PARENT. For subtitle and word
                // art the image below switches to -2, WRAP_CONTENT, and is hidden.
                layoutParams2.width = -1;
                layoutParams2.height = -1;
                layoutParams2.addRule(13, -1);
                backgroundImage.setLayoutParams(layoutParams2);
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                if (materialTypeEnum == MaterialTypeEnum.SUBTITLE||materialTypeEnum == MaterialTypeEnum.WORDART) {
                    LayoutParams layoutParams3 = (LayoutParams) backgroundImage.getLayoutParams();
                    layoutParams3.width = -2;
                    layoutParams3.height = -2;
                    layoutParams3.addRule(13, -1);
                    backgroundImage.setLayoutParams(layoutParams3);
                    backgroundImage.setVisibility(View.GONE);
                }
                LayoutParams layoutParams4 = (LayoutParams) actionContainer.getLayoutParams();
                layoutParams4.leftMargin = 0;
                layoutParams4.topMargin = 0;
                layoutParams4.rightMargin = 0;
                layoutParams4.bottomMargin = 0;
                actionContainer.setLayoutParams(layoutParams4);
                if(Tools.isDebugMode()){
                    backgroundImage.setBackground(Tools.createShapeDrawable(0,0,4, Color.RED));
                }
                if (materialTypeEnum == MaterialTypeEnum.SUBTITLE) {
                    CourseLogger.log("wjw02", "SubtitleView-width->" + width+"-height->"+height);
                    // The entry animation is rebuilt only when an animation type is set and the
                    // frame count is positive. Types 1 to 5 select fade, horizontal move, vertical
                    // move, rotate and scale; any other value builds nothing.
                    if(this.sticker.clip_anmia_time_type!=0&&(this.sticker.clip_anmia_frame>0)){//恢复动画
                        CourseLogger.log("wjw04", "BaseChildView-SUBTITLE-恢复缓动-width->" + width+"-height->"+height);
                        if (this.sticker.clip_anmia_time_type == 1) {
                            // The sticker's clip animation time is multiplied by 1000 before being
                            // passed on, as are the other durations here.
                            SubtitleView.this.buildFadeAnima(this,this.sticker, sticker.clip_anmia_time * 1000.0F);
                        }else if(this.sticker.clip_anmia_time_type==2){
                            // The horizontal move spans half the width on each side of the current
                            // position. For example, width 300 at translation x 100 moves between
                            // x 50 and x 150, and that offset of 150 is stored as
                            // sticker.difference.
                            int width2 = (int) (width / 2);
                            sticker.difference = width2;
                            Point point = new Point((int) getTranslationX(), (int) getTranslationY());
                            Point point2 = new Point(((int) getTranslationX()) - width2, (int) getTranslationY());
                            Point point3 = new Point(((int) getTranslationX()) + width2, (int) getTranslationY());
                            SubtitleView.this.buildMoveAnima(this,this.sticker, 1000.0F * sticker.clip_anmia_time, point2, point3,  point, true);
                        }else if(this.sticker.clip_anmia_time_type==3){
                            // The vertical move starts half the height below the current y and
                            // ends half the height above it. For example, height 80 at y 200 goes
                            // from 280 to 120.
                            int height3 = height / 2;
                            sticker.difference = height3;
                            Point point4 = new Point((int) getTranslationX(), (int) getTranslationY());
                            Point point5 = new Point((int) getTranslationX(), ((int) getTranslationY()) + height3);
                            Point point6 = new Point((int) getTranslationX(), ((int) getTranslationY()) - height3);
                            SubtitleView.this.buildMoveAnima(this,this.sticker, 1000.0F * sticker.clip_anmia_time, point5, point6,  point4, false);
                        }else if(this.sticker.clip_anmia_time_type==4){
                            SubtitleView.this.buildRotateAnima(this,sticker, sticker.clip_anmia_time * 1000.0F, getRotation());
                        }else if(this.sticker.clip_anmia_time_type==5){
                            SubtitleView.this.buildScaleAnima(this,sticker, sticker.clip_anmia_time * 1000.0F, getRotation());
                        }
                    }
                }
            }
        }


        public void setView(View view) {
            if(view==null){
                return;
            }
            // A view that already has a parent is detached first, because addView throws when a
            // view is attached twice. The cast assumes that parent is a RelativeLayout.
            if (view.getParent() != null) {
                ((RelativeLayout) view.getParent()).removeView(view);
            }
            this.actionContainer.addView(view);
            this.viewContent = view;
        }

        /**
         * The margin is twice halfMargin, which is 14dp. For example, at density 2.0 this gives
         * 28px, doubled to 56px.
         */
        public int getMargin() {
            return  halfMargin * 2;
        }

        public int getHalfMargin() {
            return halfMargin;
        }

        public float getRotateDeg() {
            return rotateDeg;
        }

        public void setRotateDeg(float rotateDeg) {
            this.rotateDeg = rotateDeg;
        }

        public float getScaleFactor() {
            // For PIP video the scale always comes from the sticker, so a value stored through
            // setScaleFactor is ignored for that type.
            if(materialType==MaterialTypeEnum.PIP_VIDEO){
                return sticker.getScalePIP();
            }else {
                return scaleFactor;
            }
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getTranslateX() {
            return translateX;
        }

        public void setTranslateX(float translateX) {
            this.translateX = translateX;
        }


        public void setTranslateY(float translateY) {
            this.translateY = translateY;
        }

        public float getTranslateY() {
            return translateY;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getStickerID() {
            return stickerId;
        }

        /**
         * The View selected flag is repurposed here. It reads and writes isPipLocked and leaves
         * the framework's selection state untouched.
         */
        @Override
        public boolean isSelected() {
            return this.isPipLocked;
        }

        @Override
        public void setSelected(boolean selected) {
            this.isPipLocked = selected;
        }

        public void setTimeRange(long start, long end) {
            this.startTime = start;
            this.endTime = end;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }


        public RelativeLayout getRlActionContainer() {
            return this.actionContainer;
        }

        public RelativeLayout getRlViewOriginal() {
            return this.originalActionBox;
        }

        public View getViewLTOriginal() {
            return this.centerView;
        }

        public ImageView getIv() {
            return backgroundImage;
        }

        public View getViewContent() {
            return viewContent;
        }

        public RelativeLayout getRlActionBox() {
            return this.actionBox;
        }

        public RelativeLayout getRlActionWindow() {
            return this.actionWindow;
        }

        /**
         * The y mirror value is held in borderStrokeWidth, so getyMirror and setyMirror share that
         * field.
         */
        public int getyMirror() {
            return this.borderStrokeWidth;
        }

        /**
         * Setting either mirror value applies it to the view at once through the outer
         * SubtitleView.
         */
        public void setxMirror(int xMirror) {
            this.xMirror = xMirror;
            SubtitleView.this.applyXMirror(this);
        }

        public void setyMirror(int yMirror) {
            this.borderStrokeWidth = yMirror;
            SubtitleView.this.applyYMirror(this);
        }

        public float getOriginWidth() {
            return originWidth;
        }

        public void setOriginWidth(float originWidth) {
            this.originWidth = originWidth;
        }

        public float getOriginHeight() {
            return originHeight;
        }

        public void setOriginHeight(float originHeight) {
            this.originHeight = originHeight;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // An unlocked subtitle or word art child intercepts every touch, so its child views
            // never receive them. Once it is locked, touches pass through to the children.
            if(materialType ==MaterialTypeEnum.SUBTITLE||materialType==MaterialTypeEnum.WORDART){
                return !isPipLocked;
            }else {
                return super.onInterceptTouchEvent(ev);
            }

        }
    }
    public interface RectChangeListener {
        void onRectChanged(Rect rect, float rotateDeg, float scale);

    }
    public interface StickerActionListener {
        void onChildSelected(int path);

        void onChildCopied(int path);

        void onChildRemoved(int path);

        void onChildRotated(int path, float animW, boolean completeRotat);

        void onChildScaled(int path, float animW);

        void onStickerMoved(int path, float rotateDeg, float scale);
    }
}
