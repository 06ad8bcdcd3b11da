/*
 * Hosts every subtitle, sticker, picture and picture-in-picture item over the video preview as a
 * BaseChildView, kept in childViews under its sticker id, plus one shared ControlActionView frame
 * drawn around the selected non-PIP item. Stickers enter through createChildView, which builds the
 * child, places it by layer with addViewByLayer and, when asked, selects it through showView2.
 * selectedIndex, pendingIndex and activeChildView hold the selection that touch handling, the
 * control frame and the animation builders all read. Playback drives the time-based visibility
 * methods. Gestures and size changes alter each child's stored rotateDeg, scaleFactor and
 * translate fields, which the sync methods copy into the StickerController sticker as fractions of
 * the static surfaceWidth and surfaceHeight. For export, updateStickers re-times clip-bound
 * subtitles and renders each child to a bitmap placed on a canvas sized by the export-to-preview
 * ratio.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.SubtitleBitmapGenerator;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import common.logger.Logger2;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import com.media.editor.Course.AnimaManager;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.util.AppUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import java.math.BigDecimal;
import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.util.BitmapLoader;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import android.util.DisplayMetrics;
import com.media.editor.R;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.material.color.SubtitleLayoutBuilder;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.StickerObject;
import android.graphics.Point;
import com.media.editor.Course.AlphaAnima;
import com.media.editor.Course.AnimaSet;
import com.media.editor.Course.MoveAnima;
import com.media.editor.Course.RotateAnima;
import com.media.editor.Course.ScaleAnima;
import com.media.editor.material.helper.StickerHitUtil;
import com.media.editor.material.audio.PixelationFragment2;
import java.util.Iterator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.TextView;
import com.media.editor.material.helper.VideoPlayer;
import android.view.ViewGroup;
import android.graphics.drawable.GradientDrawable;
import com.media.editor.material.view.MaterialControlActionViewHelper;
import com.media.editor.video.data.DynamicPipSticker;

/**
 * 用于管理传进来的Item视图，管理ItemView的拖动等操作
 */
/**
 * 多图层FrameLayout，承载字幕、贴纸和画中画子view
 */
/**
 * Description:
 * 字幕stickerview
 */
public class SubtitleView extends FrameLayout {
    /**
     * Called on a press in edit mode. Both child touch handlers pass the selected child's
     * rectangle from getPositionRect, then the press's x and y in the child's own frame as the
     * second and third arguments, whatever those parameters are named.
     */
    public interface RectChangeListener {
        void onRectChanged(Rect rectF, float rotation, float scale);
    }

    /**
     * Stored by setControlActioViewListener in a package-visible field, where gesture helpers in
     * this package can reach it; the control type and control view say which handle of the frame
     * was touched.
     */
    public interface ControlViewListener {
        void onControlTouched(int controlType, GestureDetector.ControlView controlView, MaterialTypeEnum materialTypeEnum);
    }

    /**
     * Set through setOnPIPTouchListener. dispatchChildRotated and dispatchChildRemoved sync the
     * PIP sticker before calling it, and showView2 repositions a PIP video sticker only while a
     * listener is present. The index arguments are sticker ids, the keys of childViews.
     */
    public interface StickerActionListener {
        void onChildSelected(int index);

        void onChildScaled(int index, float scaleFactor);

        void onChildRotated(int index, float rotation, boolean isAdjusting);

        void onStickerMoved(int index, float translateX, float translateY);

        void onChildRemoved(int index);

        void onChildCopied(int index);
    }

    /**
     * Chooses what updateControlAction refits on the shared frame. NONE and null copy size,
     * rotation and translation from the child. ROTATE copies only the view's live rotation, SCALE
     * only the size, and MOVE only the view's live translation, so a gesture step changes only the
     * property it moved.
     */
    public enum ActionType {
        ROTATE, // 旋转
        SCALE, // 同比缩放
        MOVE, // 移动
        NONE
    }

    private final String logTag = "SubtitleView";

    static final float DEFAULT_WIDTH_RATIO = 0.1388889f;

    static final float DEFAULT_HEIGHT_RATIO = 0.1388889F;

    static final float DEFAULT_PADDING_RATIO = 0.121875f;
    static final float DEFAULT_SCALE_RATIO = 0.3953125f;
    static final float BORDER_RATIO = 0.41111112f;
    static final float DEFAULT_HEIGHT_RATIO2 = 0.34444445f;
    //片尾顶部素材的纵向位置比例
    public static float defaultWidthRatio = 0.3953125F;
    //片尾顶部素材的宽度比例
    public static float defaultHeightRatio = 0.1388889F;
    /**
     * computeTailLayout subtracts offsets from this to get the vertical centre fraction of the top
     * tail material. For frames at or below 0.5625 that is 0.466 - (0.03828125 + 0.068055555) / 2,
     * about 0.41283.
     */
    public static float ASPECT_LIMIT = 0.466f;
    public static float DEFAULT_MIN_RATIO          =0.03828125f;
    public static float DEFAULT_OFFSET              =0.068055555f;
    public static float BORDER_OFFSET              =0.12361111f;


	public static final float ASPECT_9_16 = 0.5625F;
    /**
     * The scale applyStickerTransform uses instead when it is given a scale of zero or less.
     */
    public static final float UNIT_SCALE = 1.0f;
    public static final float ASPECT_16_9 = 1.7777778f;
    /** Fallback SurfaceView width, used while the player has no size yet */
    public static int defaultSurfaceWidth;
    /** Fallback SurfaceView height, used while the player has no size yet */
    public static int defaultSurfaceHeight;

    /**
     * resetCurrentGesture passes this as the third argument of gestureListener.onMoved;
     * BaseChildView.refreshLayout passes the same number as a long literal.
     */
    public static final int EMPTY_VIEW_TAG = -1314;
    /**
     * 当前选中特效的Index
     */
    int selectedIndex;
    /**
     * Like selectedIndex, this holds a sticker id (a childViews key), with -1 for none. showView2
     * unlocks the child named here and then stores selectedIndex in it, so the next showView2 call
     * unlocks whatever was selected during this one.
     */
    private int pendingIndex = -1;

    /**
     * When true, presses made while isEditing is false show the confirm_before_edit toast; set
     * through setIsEditSubtitleSticker.
     */
    private boolean confirmBeforeEdit = false;
    // 贴纸母层布局参数
    public static float surfaceHeight;

    /**
     * Static like surfaceHeight, and so shared by every SubtitleView. setParentWidth, setPosition,
     * updateStickers and the sync methods overwrite both values before dividing by them, so a zero
     * surface size gives infinite or NaN fractions.
     */
    public static float surfaceWidth;
    float lastX, lastY;
    private boolean isMoving = false;
    private boolean isScaling = false;

    public float lastY2;

    public float baseScale;
    /**
     * applyTailPipBottom and applyTailPipTop use baseRotation and rotation as stored translations.
     * Each writes their previous values into the sticker, then sets baseRotation to 0 and rotation
     * to the newly computed vertical offset.
     */
    public float baseRotation;
    /**
     * Set to this in initViews, so calls through parentView act on this same view.
     */
    SubtitleView            parentView;//当前贴纸是否正在编辑
    public float rotation;

    private Context context;
    /**
     * Maps each sticker id to its child view. Being a LinkedHashMap, it iterates in insertion
     * order, so the visibility and export loops visit children in the order they were added;
     * putting an existing id again keeps that id's original place.
     */
    LinkedHashMap<Integer, BaseChildView> childViews;

    /**
     * applyScale compares the scaled child against this; on a match it calls
     * updateControlActionView.
     */
    BaseChildView selectedChildView;

    /**
     * Cleared by resetTouchState when a touch ends or is cancelled.
     */
    boolean isDragging = false;

    /**
     * Set in initViews from dp values: frameWidth is 20dp in pixels. Together with dipToPx (1dp)
     * it sets the smallest crop-box size, frameWidth + dipToPx, above which the PIP crop handles
     * still show their inward arrows; that is 60 + 3 = 63 px at density 3.
     */
    public int frameWidth;
    public int                  controlSize;
    public int dipToPx;

    public int currentIndex;
	
	/**
	 * Static, and rewritten to 28dp in pixels each time initViews runs for a SubtitleView.
	 */
	public static int controlOffset ;
    
    //手势监听器
    GestureDetector gestureDetector;
    /**
     * The single frame with edit, rotate and delete icons shown around the selected non-PIP child.
     * It is added first in initViews, centred, and updateControlAction sizes and moves it to match
     * the selected child.
     */
    ControlActionView       controlActionView;

    /**
     * Created on first use by alignXunfeiSubtitles.
     */
    private BatchSubtitleHelper materialHelper;

    /**
     * Receives onActionStart with a sticker id when a tap should open that item's editor,
     * onActionChanged with the new selected id or -1, and onActionEnd when a tap outside
     * deselects. Several touch paths call it without a null check, so it must be set before
     * editing starts.
     */
    public SelectionListener selectionListener;

    public interface SelectionListener {
        void onActionStart(int actionType);

        void onActionEnd();

        void onActionChanged(int actionType);
    }
    /**
     * Time of the last press that reached a selected child or the layer; a release within 200 ms
     * of it counts as a tap in handleTouch and dealTouchEventPIP.
     */
    private long            lastSelectTime;
    private static long lastActionTime;
    public static boolean ENABLE_SNAP = true;
    /** True until the edit screen has finished its first set-up; EditFragment clears it a second after initEffectView. */
    public static boolean isFirstCreate = true;
    /**
     * Draws the alignment lines in onDraw while isDirty is set and holds the reference line;
     * initViews creates it and refreshes its thresholds.
     */
    SubtitleViewLineHelper lineHelper;

    /**
     * Red, anti-aliased paint with a 1dp stroke that onDraw hands to lineHelper for the alignment
     * lines.
     */
    private Paint borderPaint;

    /**
     * Gate for editing touches: while it is false, handleTouch, dealTouchEventPIP and the child
     * handlers consume presses without selecting or moving anything.
     */
    public boolean isEditing;
    
    StickerActionListener actionListener;
    
    // SubtitleView 的 xy 坐标
    public int [] location = new int[2];
    //编辑模式标记值
    public boolean isEnabledEdit;
    /**
     * When set, onDraw draws the alignment lines. createChildView, hideLines, hideLineHelper and
     * the PIP tap paths clear it; the ones that also call invalidate take the lines off screen at
     * once.
     */
    boolean isDirty;

    private boolean isTouchLocked = false;
    private SparseArray<Boolean> stickerStates = new SparseArray<>();

    /**
     * Window in ms for isDoubleTap: a call within 2000 ms of the previous call returns true.
     */
    private long defaultDuration = 2000;
    /**
     * When non-empty, a press is consumed without selecting if the pressed child's id, or the
     * selected id at that moment, is missing from the list.
     */
    public ArrayList<Integer> allowedIds = new ArrayList<>();

    private boolean touchEnabled = true;
    private boolean drawEnabled = true;

    float startRatio916 = 0.15833333f;
    float startRatio11 = 0.16111112f;
    float startRatio169 = 0.1359375f;
    float endRatio916 = 0.8101473f;
    float endRatio11 = 0.82890856f;
    float endRatio169 = 0.82722515f;
    
	/**
	 * When set, non-PIP children refuse touches and only the current PIP video child answers them;
	 * finishPipEdit, updatePipEditSticker and logChildViewSizes forward to it.
	 */
	private PipVideoEditFragment audioController;
    private SubtitleBitmapGenerator stickerHelper;
    Runnable closePixelationCallback;
    /**
     * The overlay over the whole preview that receives PIP touches. setSubtitleViewTouchFull must
     * run before onHandleTouch or setSubtitleViewTouchFullTouchMark, because both use it without a
     * null check.
     */
    private SubtitleViewTouchFull touchFullView;

    /**
     * Created on first use by alignXunfeiSubtitles to look up a clip or a recording by media id.
     */
    private XunfeiRecordSubtitleManager recordHelper;

    /**
     * Defaults to true. A new PIP video child whose sticker has keyframe data copies this into its
     * own forceHidden, after which that child ignores requests to become VISIBLE.
     */
    public boolean forceHidden = true;
    /**
     * When false, a press on a child in edit mode is consumed without changing the selection.
     */
    public boolean canSelect = true;

    private RectChangeListener positionListener;

    ControlViewListener controlListener;
    /** Told when the delete control of a child view is tapped (see SubtitleDeleteListener). */
    GestureDetector.GestureDetectorListener deleteListener;

    public void setDeleteListener(GestureDetector.GestureDetectorListener listener) {
        deleteListener = listener;
    }

    /** A child got a new scale from outside a gesture: stores it and refits the control box. */
    void applyScale(BaseChildView childView, float scaleFactor) {
        if (childView == null) {
            return;
        }
        childView.setScaleFactor(scaleFactor);
        if (childView == selectedChildView) {
            updateControlActionView();
        }
    }

    /**
     * The PIP gesture listener. As a field initialiser it runs before the constructor body, so it
     * already exists when initViews hands it to the gesture detector. simulateRotateGesture,
     * resetCurrentGesture and BaseChildView.refreshLayout also call it directly to replay a
     * gesture.
     */
    GestureDetector.GestureListenerPIP gestureListener = new SubtitleGestureListener2(this);
    /**
     * When true, a quick tap outside the selected child deselects it in handleTouch, and
     * onSizeChanged rescales the children to the new size.
     */
    public boolean hasPendingSelection = true;
    /** rotation, scale and position of the last removed subtitle (set by EditFragment before removing it) */
    public float lastRotateDeg, lastScaleFactor = 1f, lastTranslateX, lastTranslateY;

    /**
     * The inflation constructor; all set-up happens in initViews, after the field initialisers
     * have run.
     */
    public SubtitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Computes the dp-based sizes, wires the gesture detector, creates the line helper and the
     * paint, then adds the shared control frame as the first child, centred and GONE until a
     * selection shows it.
     */
    private void initViews(Context context) {
        frameWidth = Tools.dpToPx(getContext(), 20);
        controlSize = frameWidth + Tools.dpToPx(getContext(), 29);
        dipToPx = Tools.dpToPx(getContext(), 1);
        // Half of dipToPx by integer division: 1 at density 3, and 0 when one dp rounds to a
        // single pixel.
        currentIndex = dipToPx / 2;
        controlOffset = Tools.dpToPx(getContext(), 28);
        parentView = this;
        this.context = context;
        this.childViews = new LinkedHashMap<>();
        initGestureDetector();
        lineHelper = new SubtitleViewLineHelper();
        lineHelper.refreshThresholds();

        initPaint();

        controlActionView = new ControlActionView(this.context);
        // Centre gravity makes the frame's translation an offset from this view's centre. Each
        // child's translateX and translateY use that same reference, which lets
        // updateControlAction copy them straight onto the frame.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        controlActionView.setLayoutParams(layoutParams);
        controlActionView.setVisibility(View.GONE);
        // Added before any sticker child, so children added later draw above it until showView2
        // calls bringToFront.
        addView(controlActionView);

    }

    private void initPaint() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setDither(true);
        borderPaint.setColor(Color.parseColor("#FF0000"));
        borderPaint.setStrokeWidth(ScreenUtil.dpToPx(MediaApplication.getInstance(), 1));
    }

    public ControlActionView getControlActionView() {
        return controlActionView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so the bus events below arrive only while the view is
        // in a window; release also unregisters when the editor is left.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * After the preview surface is laid out again, re-derives the selected sticker's normalised
     * position from its view, without pushing the result to StickerController or to the PIP
     * material.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.SurfaceLayoutEvent event) {
        syncCurrentStickerFromView(false, false);
    }

    /**
     * Installs a freshly rendered bitmap in the child named by event.index, or in the selected
     * child when that id is absent and useSelected is set. A null event, or one whose width or
     * height is not positive, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.SubtitleSizeEvent event) {
        if (event == null) {
            return;
        }
        if (event.width > 0 && event.height > 0) {
            BaseChildView imageView = childViews.get(event.index);
            if (imageView == null) {
                if (event.useSelected) {
                    //如果不存在，该字幕是否为正在编辑的字幕
                    imageView = childViews.get(selectedIndex);
                } else {
                    return;
                }
            }

            if (imageView == null) {
                Log.e(SubtitleView.class.getName(), "showView() imageViewList.get(index) null");
                return;
            }
            // The bitmap goes into the image view, but the image view is hidden. The child keeps
            // the bitmap for export, and minScaleX, minScaleY and originWidth take the event size
            // as the fallback and original size.
            ImageView iv = imageView.getIv();
            iv.setImageBitmap(event.bitmap);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setVisibility(GONE);
            imageView.bitmap = event.bitmap;
            imageView.minScaleX = event.width;
            imageView.minScaleY = event.height;
            imageView.originWidth = event.width;
            if (event.height > 0) {
                imageView.originHeight = event.height;
            }
            // 进行resize
            resizeView(imageView, event.width, event.height);

            // Further work is left to SubtitleLayoutListener on the child's tree observer, so it
            // runs on a later layout pass, after the resize has been measured.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new SubtitleLayoutListener(this, imageView, event));
        }
    }

    /**
     * Writes the static field, so every SubtitleView sees the new width, not just this one.
     */
    public void setParentWidth(int parentWidth) {
        this.surfaceWidth = parentWidth;
    }

    public void setParentHeight(int parentHeight) {
        this.surfaceHeight = parentHeight;
    }

    public void setSubtitleviewInterFace(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setIsEditSubtitleSticker(boolean b) {
        confirmBeforeEdit = b;
    }

    public void setMaterialLayoutVisible(boolean b) {
        isMoving = b;
    }

    public void setSurfaceViewReferenceLine(SurfaceViewReferenceLine referenceLine) {
        if (lineHelper != null) {
            lineHelper.setReferenceLine(referenceLine);
        }
    }

    // 按比例缩放所有子贴纸并调整其位置
    public void setStickerScale(float v) {
        if (childViews == null){
            return;
        }

        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()){
            BaseChildView baseChildView = entry.getValue();
            if (baseChildView == null){
                continue;
            }

            // Only the stored scaleFactor changes; the view's own scale is not reapplied, unlike
            // setAreaSizeScale. Translation is scaled from the view's live translation: v = 0.5
            // turns scaleFactor 2 into 1 and a translationX of 100 into 50.
            baseChildView.setScaleFactor(baseChildView.scaleFactor * v);
            baseChildView.setTranslationX(baseChildView.getTranslationX() * v);
            baseChildView.setTranslationY(baseChildView.getTranslationY() * v);
        }
    }

    /**
     * Refreshes the existing child for this sticker's id through showView2, which logs and returns
     * when there is none. The time range then goes to whichever child selectedIndex names.
     */
    public void addSticker(BaseSticker sticker) {
        showView2(sticker.getIndex(), sticker.getBitmap(), false, true);
        setViewTimeRange(sticker.getStartTime(), sticker.getEndTime());
    }

    /**
     * Refreshes or creates the child for a sticker and leaves it selected. An existing id becomes
     * selectedIndex and gets the new bitmap. A new id is built with select true, which also sets
     * selectedIndex, so setViewTimeRange then writes to that new child.
     */
    public void updateSticker3(BaseSticker stickerData) {
        if (stickerData == null) {
            return;
        }

        int stickerID = stickerData.getIndex();

        // 作用 : 仅更新子view图片
        if(childViews.containsKey(stickerID)) {
            selectedIndex = stickerID;
            showView2(stickerData.getIndex(), stickerData.getBitmap(), false, true);
            return;
        }

        MaterialTypeEnum type = getStickerType(stickerData);
        createChildView(stickerData, stickerData.getIndex(), stickerData.getBitmap(),
                stickerData.getRotateDeg(), stickerData.getScaleFactor(),
                stickerData.getTranslateX(), stickerData.getTranslateY(),
                stickerData.getStartTime(), stickerData.getEndTime(), type, true);
        setViewTimeRange(stickerData.getStartTime(), stickerData.getEndTime());
    }

    /**
     * Re-runs showView2 for the selected child with no bitmap, so only the selection chrome and
     * the control frame are refreshed.
     */
    private void refreshSelected() {
        showView2(selectedIndex, null, false, true);
    }

    /**
     * Adds a child without selecting it and leaves it INVISIBLE, so updateVisibilityByTime decides
     * when it appears. Effect stickers and ids already in childViews are ignored.
     */
    public void insertSticker(BaseSticker stickerData) {
        if (stickerData instanceof EffectSticker){
            return;
        }

        int stickerID = stickerData.getIndex();
        if(childViews.containsKey(stickerID)){
            return;
        }

        MaterialTypeEnum type = getStickerType(stickerData);
        BaseChildView baseChildView = createChildView(stickerData, stickerData.getIndex(), stickerData.getBitmap(),
                stickerData.getRotateDeg(), stickerData.getScaleFactor(),
                stickerData.getTranslateX(), stickerData.getTranslateY(),
                stickerData.getStartTime(), stickerData.getEndTime(), type, false);
        if (baseChildView != null) {
            baseChildView.setTimeRange(stickerData.getStartTime(), stickerData.getEndTime());
            baseChildView.setVisibility(INVISIBLE);
        }
    }

    // 按当前时间刷新非讯飞字幕贴纸的显示状态
    public void updateVisibilityByTime(long aT) {
        if (childViews == null) {
            return;
        }

        // In a tail project, fadeTime is the total duration minus 3000 ms; from then on only
        // tail-style stickers stay visible. Example: a total of 20000 gives fadeTime 17000, so a
        // normal sticker spanning 10000–19000 shows at 16000 but hides at 17500.
        boolean isTailMedia = editor_context.getInstance().isTailMedia();
        long fadeTime = 0L;
        if (isTailMedia) {
            fadeTime = editor_context.getInstance().getTotalDuration() - 3000L;
        }

        // The frame is hidden first and shown again only for a visible, locked child that is not
        // PIP video, so a selected item outside its time range loses its frame.
        controlActionView.setVisibility(INVISIBLE);

        long startTime;
        long endTime;
        boolean curVisible;
        for (Map.Entry<Integer, BaseChildView> stringIntegerEntry : childViews.entrySet()) {
            BaseChildView child = stringIntegerEntry.getValue();
            if ((child == null)) {
                continue;
            }

            startTime = -1;
            endTime = 0;

            // Clip-bound subtitles (XunfeiSubtitleSticker, timed by lStartTimeInClip and
            // lEndTimeInClip) are skipped; their visibility comes from
            // updateClipVisibilityWithNotify and updateVoiceSubtitleVisibility.
            if (child.sticker != null) {
                if (child.sticker instanceof XunfeiSubtitleSticker){
                    continue;
                }
                startTime = child.sticker.getStartTime();
                endTime = child.sticker.getEndTime();
            }

            if (startTime == -1) {
                break;
            }

            // The range check includes both ends, so a sticker spanning 1000–2000 is visible at
            // exactly 1000 and at 2000.
            if ((aT >= startTime && aT <= endTime)
                    && (!isTailMedia || (child.sticker != null && MediaStyle.tail == (child.sticker.mediaStyle)) || aT < fadeTime)) {
                curVisible = true;
            } else {
                curVisible = false;
            }

            if (curVisible) {
                // A zero scale is set to 1 before showing, so later size maths that multiply by
                // scaleFactor do not collapse the child.
                if (child.scaleFactor == 0) {
                    child.scaleFactor = 1;
                    Logger2.log(SubtitleView.class.getName(), " imageView.scaleFactor == 0 " + child.getStickerID());
                }

                if (child.getVisibility() != VISIBLE) {
                    child.setVisibility(VISIBLE);
                }

                if (child.isPipLocked) {
                    if(child.getType() != MaterialTypeEnum.PIP_VIDEO){
                        controlActionView.setVisibility(VISIBLE);
                    }
                }

                // Subtitle children get their animation state for the current time from their
                // sticker, using the range and the aT just checked.
                if (child.getType() == MaterialTypeEnum.SUBTITLE) {
                    child.getBaseSticker().applyAnima(child,startTime,endTime,aT);
                }
            } else {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 隐藏视频区域字幕
     * @param clipSelectTime        缩略图 时间轴当前位置
     * @param clipSelectIndex       缩略图 在修正的视频列表中的位置
     * @param lEditGTimeRange       缩略图 时间轴开始位置
     */
    public void updateClipVisibility(long clipSelectTime, int clipSelectIndex, long lEditGTimeRange) {
        // Same as updateClipVisibilityWithNotify, but no play events are posted.
        updateClipVisibilityWithNotify(clipSelectTime, clipSelectIndex, lEditGTimeRange, false);
    }

    /**
     * 隐藏视频区域字幕
     * @param isActive                  是否发送当前字幕的播放事件
     */
    public void updateClipVisibilityWithNotify(long clipSelectTime, int clipSelectIndex, long lEditGTimeRange, boolean isActive) {
        if (childViews == null) {
            return;
        }

        // The clip is found by its position in EditorController's clip list. An out-of-range index
        // or a null clip leaves every child as it was.
        List<MediaData> medias = EditorController.getInstance().getClipList();
        if (medias == null || medias.size() <= clipSelectIndex || clipSelectIndex < 0){
            return;
        }

        MediaData mediaData = medias.get(clipSelectIndex);
        if(mediaData == null){
            return;
        }

        long startTime;
        long endTime;
        boolean curVisible;

        // First pass: each child without a sticker and each clip-bound subtitle is hidden, so
        // afterwards only this clip's subtitles can be shown. Other stickers keep their
        // visibility.
        for (Map.Entry<Integer, BaseChildView> stringIntegerEntry : childViews.entrySet()) {
            BaseChildView child = stringIntegerEntry.getValue();
            if ((child == null)) {
                continue;
            }

            if (child.sticker == null){
                child.setVisibility(INVISIBLE);
                continue;
            }
            if (child.sticker instanceof XunfeiSubtitleSticker){
                child.setVisibility(INVISIBLE);
                continue;
            }
        }

        List<Integer> subtitleIds = mediaData.mlstXunfeiSubtilteIds;
        if (subtitleIds == null || subtitleIds.size() == 0){
            return;
        }

        for (int i = 0; i < subtitleIds.size(); i++){
            Integer stickerIndex = subtitleIds.get(i);

            BaseChildView child = childViews.get(stickerIndex);
            if ((child == null)) {
                continue;
            }
            if (child.sticker == null) {
                continue;
            }
            if (!(child.sticker instanceof XunfeiSubtitleSticker)) {
                continue;
            }

            startTime = child.sticker.getStartTime();

            long startTimeInClip = ((XunfeiSubtitleSticker) child.sticker).lStartTimeInClip;
            long endTimeInClip = ((XunfeiSubtitleSticker) child.sticker).lEndTimeInClip;
            // Maps the timeline cursor to time in the clip's source media. Example: the clip
            // starts at 5000 on the timeline, its trimmed beginTime is 2000 and the cursor is at
            // 6500, so 6500 - 5000 + 2000 = 3500, and a subtitle spanning 3000–4000 in the clip is
            // shown.
            long absoluteTime = clipSelectTime - lEditGTimeRange + mediaData.beginTime;

            if ((absoluteTime >= startTimeInClip && absoluteTime <= endTimeInClip)) {
                curVisible = true;

                // With isActive, each visible subtitle posts a SubtitlePlayEvent on every call for
                // as long as the cursor stays inside its window.
                if (isActive){
                    EventbusEvents.SubtitlePlayEvent event = new EventbusEvents.SubtitlePlayEvent();
                    event.stickerIndex = child.sticker.getIndex();
                    EventBusHelper.post(event);
                }
            } else {
                curVisible = false;
            }

            if (startTime == -1) {
                break;
            }

            if (curVisible) {
                if (child.scaleFactor == 0) {
                    child.scaleFactor = 1;
                }

                if (child.getVisibility() != VISIBLE) {
                    child.setVisibility(VISIBLE);
                }

                if (child.isPipLocked) {
                    if(child.getType() != MaterialTypeEnum.PIP_VIDEO){
                        controlActionView.setVisibility(VISIBLE);
                    }
                }
            } else {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 根据录音设置字幕显示隐藏
     */
    public void updateVoiceSubtitleVisibility(long time, List<RecordBean> audioRecordEntityList,
                                              boolean isActive) {
        if (childViews == null) {
            return;
        }
        if (audioRecordEntityList == null || audioRecordEntityList.size() == 0){
            return;
        }

        for (int i = 0; i < audioRecordEntityList.size(); i++) {
            RecordBean audioRecordEntity = audioRecordEntityList.get(i);
            if(audioRecordEntity == null){
                continue;
            }

            if (audioRecordEntity.getXfSubtitleVoiceTransfer() == null){
                continue;
            }
            if (audioRecordEntity.getXfSubtitleVoiceTransfer().stickerIds == null || audioRecordEntity.getXfSubtitleVoiceTransfer().stickerIds.size() <= 0) {
                continue;
            }

            double speed = audioRecordEntity.dbSpeed;
            long beginTime = audioRecordEntity.getStartTime();
            long endTime = audioRecordEntity.getEndTime();
            long mediaStartTimeOffset =  audioRecordEntity.getPlayOffsetTime();
            long mediaEndTimeOffset =  audioRecordEntity.getPlayOffSetEndTime();
            // clipBegin is where the untrimmed recording would start on the timeline, and clipEnd
            // where it would end. Example: a recording placed at 10000–14000 with offsets 1000 and
            // 500 gives clipBegin 9000, clipEnd 14500 and clipDuration 5500.
            long clipBegin = beginTime - mediaStartTimeOffset;
            long clipEnd = endTime + mediaEndTimeOffset;
            long clipDuration = clipEnd - clipBegin;

            BaseChildView child;
            long startTime;
            long endTime2;
            long subRealBegin ;
            long subRealEnd ;

            if (beginTime <= time && time <= endTime) {
                List<Integer> subtitleIds = audioRecordEntity.getXfSubtitleVoiceTransfer().stickerIds;
                for (int j = 0; j < subtitleIds.size(); j++){
                    Integer stickerIndex = subtitleIds.get(j);
                    child = childViews.get(stickerIndex);
                    if ((child == null)) {
                        continue;
                    }
                    if (child.sticker == null) {
                        child.setVisibility(INVISIBLE);
                        continue;
                    }

                    if (child.sticker instanceof XunfeiSubtitleSticker){
                        startTime = ((XunfeiSubtitleSticker) child.sticker).lStartTimeInClip;
                        endTime2 = ((XunfeiSubtitleSticker) child.sticker).lEndTimeInClip;

                        // A subtitle that ends before the start trim is hidden: with a start
                        // offset of 1000, one spanning 0–800 in the clip never shows.
                        if (mediaStartTimeOffset > endTime2){
                            child.setVisibility(INVISIBLE);
                            continue;
                        }

                        // A subtitle that starts after the end trim is hidden: with duration 5500
                        // and end offset 500, one starting at 5200 never shows.
                        if (clipDuration - mediaEndTimeOffset < startTime){
                            child.setVisibility(INVISIBLE);
                            continue;
                        }

                        subRealBegin = startTime;
                        subRealEnd = endTime2;

                        // The start is clamped to the trim, then both ends move onto the timeline
                        // by clipBegin. Example with clipBegin 9000 and start offset 1000: in-clip
                        // 500–1500 shows from 10000 to 10500.
                        if (mediaStartTimeOffset > startTime){
                            subRealBegin = mediaStartTimeOffset;
                        }
                        if (clipEnd - endTime2 < mediaEndTimeOffset){
                            subRealEnd = endTime2 - (mediaEndTimeOffset - (clipEnd - endTime2));
                        }

                        if (time >= subRealBegin + clipBegin && time <= subRealEnd + clipBegin){
                            child.setVisibility(VISIBLE);

                            if (isActive){
                                EventbusEvents.SubtitlePlayEvent event = new EventbusEvents.SubtitlePlayEvent();
                                event.stickerIndex = child.sticker.getIndex();
                                EventBusHelper.post(event);
                            }
                        }else{
                            child.setVisibility(INVISIBLE);
                        }
                    }
                }

            }else{
                // Outside the recording's timeline range, every subtitle of the recording is
                // hidden.
                List<Integer> subtitleIds = audioRecordEntity.getXfSubtitleVoiceTransfer().stickerIds;
                for (int j = 0; j < subtitleIds.size(); j++){
                    Integer stickerIndex = subtitleIds.get(j);
                    child = childViews.get(stickerIndex);
                    if ((child == null)) {
                        continue;
                    }
                    if (child.sticker == null) {
                        child.setVisibility(INVISIBLE);
                        continue;
                    }

                    if (child.sticker instanceof XunfeiSubtitleSticker){
                        child.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 恢复默认隐藏状态
     */
    public void hideXunfeiSubtitles() {
        // Hides each child without a sticker and each clip-bound subtitle; other stickers keep
        // their visibility.
        for (Map.Entry<Integer, BaseChildView> stringIntegerEntry : childViews.entrySet()) {
            BaseChildView child = stringIntegerEntry.getValue();
            if (child == null) {
                continue;
            }

            if (child.sticker == null) {
                child.setVisibility(INVISIBLE);
                continue;
            }

            if (child.sticker instanceof XunfeiSubtitleSticker) {
                child.setVisibility(INVISIBLE);
                continue;
            }
        }
    }

    /**
     * 裁剪视频-相应的删除掉裁剪后无效的字幕
     */
    private void removeOrphanSubtitles(){
        // Runs before export. Each clip-bound subtitle tied to a media id is either queued for
        // removal, when its clip is null or no longer lists the id, or re-timed onto the timeline
        // and clamped to the clip. needExport is cleared when nothing of the subtitle survives the
        // cut.
        if (childViews != null && childViews.size() > 0) {
            ArrayList<Integer> arrDeleteIndex = new ArrayList<>();
            for (Map.Entry<Integer, BaseChildView> stringIntegerEntry : childViews.entrySet()) {
                BaseChildView child = stringIntegerEntry.getValue();
                if (child == null) {
                    continue;
                }
                if (child.sticker == null) {
                    continue;
                }
                if (!(child.sticker instanceof XunfeiSubtitleSticker)) {
                    continue;
                }
                XunfeiSubtitleSticker xunfeiSubtitleSticker = (XunfeiSubtitleSticker)child.sticker;
                if (xunfeiSubtitleSticker== null || TextUtils.isEmpty(xunfeiSubtitleSticker.mStrMediaId)){
                    continue;
                }
                // When the media id no longer maps to a valid clip index, the subtitle is left as
                // it is: neither removed nor re-timed.
                int index = editor_context.getInstance().findIndexById(xunfeiSubtitleSticker.mStrMediaId);
                if (EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= index || index < 0) {
                    continue;
                }

                MediaData mediaData = EditorController.getInstance().getClipList().get(index);
                if (mediaData == null){
                    arrDeleteIndex.add(xunfeiSubtitleSticker.getIndex());
                    continue;
                }

                if(mediaData.mlstXunfeiSubtilteIds.contains(xunfeiSubtitleSticker.getIndex()) == false){
                    arrDeleteIndex.add(xunfeiSubtitleSticker.getIndex());
                    Log.e("mtest", "要删除的 index : " + xunfeiSubtitleSticker.getIndex() + "  " + xunfeiSubtitleSticker.getText() +"  startT: "+xunfeiSubtitleSticker.getStartTime() + " endT: "+xunfeiSubtitleSticker.getEndTime());
                    continue;
                }

                // cutToTime is multiplied by 1000 and truncated to an int. A cutToFrameNum of 0
                // means no cut, so the start cut is 0. Example: cutToTime 1.5 gives 1500 ms.
                long lCutStartTime = (int) (mediaData.cutToTime * 1000.0F);
                if (mediaData.cutToFrameNum == 0){
                    lCutStartTime = 0;
                }
                // Timeline placement of the clip. Example: 8000 ms of clips before it, a cut of
                // 1500 and a source range of 2000–12000 give lMediaStart 6500 and lMediaEnd 16500.
                // A subtitle at 2500–4000 in the clip maps to 7000–8500, its start is raised to
                // 8000, and it is exported over 8000–8500.
                long lMediaStart = editor_context.getInstance().getDurationBefore(index) - lCutStartTime;
                long lMediaEnd = lMediaStart + mediaData.endTime - mediaData.beginTime;      // 剪切后媒体的真实结束时间
                long lStartTime = lMediaStart + xunfeiSubtitleSticker.lStartTimeInClip - mediaData.beginTime;
                long lEndTime = lMediaStart + xunfeiSubtitleSticker.lEndTimeInClip - mediaData.beginTime;

                if (lEndTime <= (lMediaStart + lCutStartTime)){   // 字幕完全被裁剪,不需要此字幕
                    xunfeiSubtitleSticker.needExport = false;
                    continue;
                }else{
                    if (lStartTime < (lMediaStart + lCutStartTime)){
                        lStartTime = (lMediaStart + lCutStartTime);
                    }

                    if (lStartTime > lMediaEnd || lEndTime < lMediaStart){   // 字幕完全被裁剪,不需要此字幕
                        xunfeiSubtitleSticker.needExport = false;
                    }else{
                        lStartTime = Math.max(lStartTime, lMediaStart);
                        lEndTime = Math.min(lEndTime, lMediaEnd);
                        xunfeiSubtitleSticker.setRange(lStartTime, lEndTime);
                        Log.e("mtest", "index : " + xunfeiSubtitleSticker.getIndex() + "  " + xunfeiSubtitleSticker.getText() +"  lMediaStart: "+lMediaStart + "  lStartT: "+lStartTime + "  lEndTime: "+lEndTime);
                    }

                    continue;
                }
            }

            // 移除无效的字幕对象
            for (int i = 0; i < arrDeleteIndex.size(); i++){
                // Ids were collected first because removing entries from childViews while
                // iterating its entrySet would throw ConcurrentModificationException. Each id is
                // removed from StickerController, then from the layout, then from the map.
                int deleteIndex = arrDeleteIndex.get(i);

                StickerController.getInstance().removeSticker(deleteIndex);
                parentView.removeChild(deleteIndex);
                childViews.remove(deleteIndex);
            }
        }
    }
    /**
     * Cached child for the current selection. Most readers refresh it by comparing its stickerId
     * with selectedIndex and looking the child up again, so it can lag until one of them runs;
     * showView2 also sets it for non-PIP children.
     */
    BaseChildView           activeChildView;
    public int lastIndex, stickerCount;
    float horizontalRatio;
    float touchStartX, touchStartY;
    float marginRatio;

    public interface StickerStateListener {
        void onStateReset();

        void onStickerShown(int index);

        void onStickerHidden(int index);
    }

    /**
     * 根据录音的偏移裁剪，计算讯飞字幕贴纸的导出时间段
     */
    private void updateXunfeiExportTimes() {
        // Gives each clip-bound subtitle of a recording its export window on the timeline, with
        // the same trimming rules as updateVoiceSubtitleVisibility. The in-clip window is clamped
        // to the kept part of the recording and shifted by clipStart; subtitles trimmed away
        // entirely get needExport false.
        List<RecordBean> recordBeans = editor_context.getInstance().getRecordBeans();
        if (recordBeans != null && recordBeans.size() > 0) {
            for (int i = 0; i < recordBeans.size(); i++) {
                RecordBean recordBean = recordBeans.get(i);
                if (recordBean != null && recordBean.getXfSubtitleVoiceTransfer() != null
                        && recordBean.getXfSubtitleVoiceTransfer().stickerIds.size() > 0) {
                    long startTime = recordBean.getStartTime();
                    long endTime = recordBean.getEndTime();
                    long playOffsetTime = recordBean.getPlayOffsetTime();
                    long playOffSetEndTime = recordBean.getPlayOffSetEndTime();
                    long clipStart = startTime - playOffsetTime;
                    long clipEnd = endTime + playOffSetEndTime;
                    long clipDuration = clipEnd - clipStart;
                    // The raw List still works as the id source: childViews.get accepts any
                    // object, and the elements are the Integer sticker ids.
                    List indexList = recordBean.getXfSubtitleVoiceTransfer().stickerIds;
                    for (int j = 0; j < indexList.size(); j++) {
                        BaseChildView childView = childViews.get(indexList.get(j));
                        if (childView != null && childView.sticker != null && childView.sticker instanceof XunfeiSubtitleSticker) {
                            XunfeiSubtitleSticker xunfeiSticker = (XunfeiSubtitleSticker) childView.sticker;
                            long lStartTimeInClip = xunfeiSticker.lStartTimeInClip;
                            long lEndTimeInClip = xunfeiSticker.lEndTimeInClip;
                            if (playOffsetTime > lEndTimeInClip) {
                                xunfeiSticker.needExport = false;
                            } else if (clipDuration - playOffSetEndTime < lStartTimeInClip) {
                                xunfeiSticker.needExport = false;
                            } else {
                                if (playOffsetTime > lStartTimeInClip) {
                                    lStartTimeInClip = playOffsetTime;
                                }
                                long tailSpace = clipEnd - lEndTimeInClip;
                                if (playOffSetEndTime > tailSpace) {
                                    lEndTimeInClip -= playOffSetEndTime - tailSpace;
                                }
                                // Example: clipStart 9000 and a clamped in-clip window of
                                // 1000–1500 give exportStartT 10000 and exportEndT 10500, while
                                // exportClipStart and exportClipEnd keep 1000 and 1500.
                                long exportStart = clipStart + lStartTimeInClip;
                                long exportEnd = clipStart + lEndTimeInClip;
                                xunfeiSticker.exportStartT = exportStart;
                                xunfeiSticker.exportEndT = exportEnd;
                                xunfeiSticker.exportClipStart = lStartTimeInClip;
                                xunfeiSticker.exportClipEnd = lEndTimeInClip;
                                Log.d("mtest", "baseChildView.sticker :" + childView.sticker.getIndex() + "  st: "
                                        + exportStart + "  et: " + exportEnd);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据贴纸内的数据来刷新子图的数据
     */
    public void refreshView(BaseSticker baseSticker) {
        if (childViews == null) {
            return;
        }

        // baseSticker must not be null. Only an existing child is refreshed; an unknown id does
        // nothing.
        int id = baseSticker.getIndex();
        if (childViews.containsKey(id)) {
            BaseChildView childView = childViews.get(id);
            if (null == childView) {
                return;
            }

            //文字贴纸
            if (childView.getType() ==MaterialTypeEnum.SUBTITLE) {
                //替换父容器
                SubtitleSticker sticker = (SubtitleSticker) baseSticker;

                // A subtitle child takes the sticker's view only while that view has no parent, so
                // a view already shown elsewhere is not pulled away. The cast assumes subtitle
                // children carry a SubtitleSticker.
                if (sticker.getView() != null && sticker.getView().getParent() == null) {
                    childView.setView(sticker.getView());
                }
            } else if(childView.getType() ==MaterialTypeEnum.STICKER || childView.getType() ==MaterialTypeEnum.PIP_PIC){
                //替换图片
                childView.getIv().setImageBitmap(baseSticker.getBitmap());
                childView.bitmap = baseSticker.getBitmap();

                //重置大小
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
                // Only the width follows the new bitmap; the height keeps its current layout
                // value.
                if (childView.bitmap != null) {
                    params.width = childView.bitmap.getWidth();
                    childView.setLayoutParams(params);
                    childView.requestLayout();
                }
            }
            // Id and time range are copied for every type, subtitles included.
            childView.stickerId = id;
            childView.startTime = baseSticker.getStartTime();
            childView.endTime = baseSticker.getEndTime();
        }
    }

    /**
     * Builds a child from the sticker's stored transform and selects it.
     */
    public void addStickerView(BaseSticker baseSticker) {
        //获取文件类型
        MaterialTypeEnum materialTypeEnum = getStickerType(baseSticker);
        createChildView(baseSticker, baseSticker.getIndex(), baseSticker.getBitmap(), baseSticker.getRotateDeg(), baseSticker.getScaleFactor(), baseSticker.getTranslateX(), baseSticker.getTranslateY(), baseSticker.getStartTime(), baseSticker.getEndTime(), materialTypeEnum,true);
    }

    /**
     * Replaces a scale of zero or less with UNIT_SCALE, then builds a selected child with the
     * sticker's own time range.
     */
    private void applyStickerTransform(BaseSticker stickerbean, int index, Bitmap bitmap, float scale2, MaterialTypeEnum materialTypeEnum, float rotateDeg, float translateX, float translateY) {
        float realScale = (scale2 <= 0) || (scale2 == Float.NaN) ? UNIT_SCALE : scale2;
        createChildView(stickerbean, index, bitmap, rotateDeg, realScale, translateX, translateY, stickerbean.getStartTime(), stickerbean.getEndTime(), materialTypeEnum, true);
    }

    /**
     * Shows and selects one child. It unlocks the child shown by the previous call, puts a new
     * bitmap into image-based children, marks this child locked and visible, then shows either the
     * PIP child's own action window or the sized shared frame. needAnimation, or a container not
     * yet measured, defers the frame to a layout listener; isDefaultClosing is only passed on to
     * ActionContainerLayoutListener.
     */
    private void showView2(int index, Bitmap bitmap, boolean needAnimation, boolean isDefaultClosing) {
        if (childViews == null) {
            return;
        }
        // pendingIndex names the child shown last time; it loses its lock and its own action
        // window here, before the new child is locked.
        BaseChildView baseChildView2 = childViews.get(pendingIndex);
        if (null != baseChildView2) {
            baseChildView2.isPipLocked = false;
            if (null != baseChildView2.getRlActionWindow()) {
                baseChildView2.getRlActionWindow().setVisibility(View.GONE);
            }
        }

        BaseChildView baseChildView;
        if (childViews != null) {
            baseChildView = childViews.get(index);
        } else {
            return;
        }

        if (baseChildView == null) {
            Log.e("SubtitleView", "showView() imageViewList.get(index) null");
            return;
        }
        // The bitmap is swapped only for sticker, subtitle and PIP picture children, and only when
        // one is given, so refreshSelected keeps the current image.
        if (bitmap != null && (baseChildView.getType() ==  MaterialTypeEnum.STICKER || baseChildView.getType() ==MaterialTypeEnum.SUBTITLE || baseChildView.getType() ==MaterialTypeEnum.PIP_PIC)) {
            baseChildView.getIv().setImageBitmap(bitmap);
            baseChildView.bitmap = bitmap;
        } else if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
            // For PIP video, the selected sticker's geometry is synced from its view and the PIP
            // material updated. Then, while an action listener is set, its position is rewritten
            // from its own centre and PIP scale before AnimaManager.update.
            syncCurrentStickerFromView(false, true);
            if (actionListener != null) {
                float tempScale = baseChildView.sticker.getScalePIP();
                baseChildView.sticker.setPosition(baseChildView.sticker.getCentreX_Per(), baseChildView.sticker.getCentreY_Per(), tempScale, tempScale);
                AnimaManager.update();
            }
        }
        baseChildView.isPipLocked = true;
        // Stores selectedIndex, not index. The next call therefore unlocks whichever child is
        // selected now, which is index whenever the caller selected it first, as refreshSelected
        // and createChildView do.
        pendingIndex = selectedIndex;
        baseChildView.setVisibility(View.VISIBLE);
        if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
            RelativeLayout rlActionContainer = baseChildView.getRlActionContainer();
            if (rlActionContainer != null) {
                rlActionContainer.setVisibility(VISIBLE);
                if (null != baseChildView.getRlActionWindow()) {
                    baseChildView.getRlActionWindow().setVisibility(View.VISIBLE);
                    // A PIP child draws its own handles, so the shared frame is hidden.
                    controlActionView.setVisibility(View.GONE);
                }
            }
        } else {
            RelativeLayout rlActionContainer = baseChildView.getRlActionContainer();
            if (rlActionContainer != null) {
                rlActionContainer.setVisibility(VISIBLE);

                // activeChildView is set straight to the shown non-PIP child, without the usual
                // stickerId check.
                activeChildView = baseChildView;
                // New children pass needAnimation true because they have not been measured yet;
                // the listener finishes the frame after the next layout pass.
                if (needAnimation) {
                    ViewTreeObserver vto = rlActionContainer.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ActionContainerLayoutListener(this, rlActionContainer, isDefaultClosing, baseChildView));
                } else if (baseChildView.getRlActionContainer().getWidth() == 0) {
                    ViewTreeObserver vto = rlActionContainer.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ActionContainerSizeListener(this, rlActionContainer, baseChildView));
                } else {
                    // null is handled like ActionType.NONE: size, rotation and translation all
                    // come from the selected child.
                    setControlActionViewSize(null);

                    // Children added after the frame would draw over it, so it is raised before
                    // being shown.
                    controlActionView.bringToFront();
                    //显示控制界面
                    controlActionView.setVisibility(View.VISIBLE);

                    // Subtitles get the edit and delete icons, and a clip-bound subtitle's edit
                    // icon is then set again from isEnabledEdit by updateControlActionView. Other
                    // types hide the edit icon; for tail-style stickers setEditVisible hides the
                    // other icons as well.
                    if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
                        controlActionView.setEditVisible(true, baseChildView.getBaseSticker());
                        BaseSticker baseSticker = baseChildView.getBaseSticker();
                        if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                            updateControlActionView();
                        }
                        controlActionView.setDeleteVisible(true, baseChildView.getBaseSticker());
                    } else {
                        controlActionView.setEditVisible(false, baseChildView.getBaseSticker());
                    }
                }
            }
        }

    }

    /**
     * 更新控制图标的状态
     */
    final void updateControlActionView() {
        if (controlActionView == null) {
            return;
        }
        // Passing a null sticker skips the tail-style check in setEditVisible, so isEnabledEdit
        // alone decides; when it is true, the frame's outline is shown as well.
        if (this.isEnabledEdit) {
            controlActionView.setEditVisible(true, null);
        } else {
            controlActionView.setEditVisible(false, null);
        }
    }

    /**
     * 准备数据
     */
    private void prepareStickerView(int index, Bitmap bitmap, float stickerScale, MaterialTypeEnum type, BaseSticker stickerBean, boolean isDeleteCurView) {
        // Works out the transform for a sticker about to get a child. A STICKER replacing a
        // locked, selected child inherits its rotation and translation, and a scale adjusted so
        // the new image keeps the old on-screen size. SUBTITLE and PIP video take the sticker's
        // stored values. Anything else starts at rotation 0, no translation and the given scale.
        float rotation = 0, tempscaleFactor = stickerScale, translateX = 0, translateY = 0;
        if (childViews != null && selectedIndex > -1 && type ==  MaterialTypeEnum.STICKER) {
            BaseChildView baseChildView = childViews.get(selectedIndex);
            if (baseChildView != null && baseChildView.isPipLocked) {
                rotation = baseChildView.getRotateDeg();
                tempscaleFactor = baseChildView.getScaleFactor();
                translateX = baseChildView.getTranslateX();
                translateY = baseChildView.getTranslateY();
                // A scale of zero or less becomes 0.5 before the size adjustment.
                if (tempscaleFactor == Float.NaN || tempscaleFactor <= 0) {
                    tempscaleFactor = 0.5f;
                }
                if (null != bitmap && null != baseChildView.getBitmap()) {
                    tempscaleFactor = computeScaleRatio(baseChildView.getBitmap().getWidth(), baseChildView.getBitmap().getHeight(), tempscaleFactor,
                            bitmap.getWidth(), bitmap.getHeight());
                    // computeScaleRatio returns 0 when any size or scale is zero; the child's
                    // current scale is then kept.
                    if (tempscaleFactor == 0) {
                        tempscaleFactor = baseChildView.getScaleFactor();
                    }
                }
            }
        }

        if (type == MaterialTypeEnum.SUBTITLE || type == MaterialTypeEnum.PIP_VIDEO) {
            if (stickerBean != null) {
                rotation = stickerBean.getRotateDeg();
                tempscaleFactor = stickerBean.getScaleFactor();
                translateX = stickerBean.getTranslateX();
                translateY = stickerBean.getTranslateY();
            }
        }
        //替换新图时需要先删除当前图片
        if (isDeleteCurView) {
            Log.d("mtest", "isDeleteCurView");
            // refreshCurrentView redraws the current selection's box through toggleView before the
            // new child is built.
            refreshCurrentView();
        }
        applyStickerTransform(stickerBean, index, bitmap, tempscaleFactor, type, rotation, translateX, translateY);
    }

    //计算缩放比例
    private float computeScaleRatio(int lastWidth, int lastHeight, float lastScale, int curWidth, int curHeight) {
        // Returns the scale that gives the new image the same geometric-mean side as the old image
        // at its scale. Example: 200x200 at 0.5 has a mean side of 100; a 400x100 replacement has
        // a mean side of 200, so it gets 0.5, and a 100x100 one gets 1.0. Any zero input returns
        // 0.
        if (lastWidth == 0 || lastHeight == 0 || lastScale == 0 || curWidth == 0 || curHeight == 0) {
            return 0.0f;
        }

        double pipLen = Math.sqrt(lastWidth * lastHeight) * lastScale;
        double stickerLen = Math.sqrt(curHeight * curWidth);
        float back = (float) (pipLen / stickerLen);
        return back;
    }

    /**
     * Copies the child's current geometry into the StickerController sticker: its centre and its
     * centre-plus-size as fractions of the surface, plus rotation, scale and translation. PIP
     * video children use the PIP overload instead. isUpdata pushes the sticker to
     * StickerController; isUpdataMaterial also updates AudioBeanManager when the sticker is a
     * PIPVideoSticker.
     */
    void syncStickerFromView(int stickerId, boolean isUpdata, boolean isUpdataMaterial) {
        BaseChildView baseChildView = childViews.get(stickerId);
        if (baseChildView == null) {
            return;
        }

        if (baseChildView.materialType == MaterialTypeEnum.PIP_VIDEO) {
            syncStickerFromView(baseChildView, isUpdata, isUpdataMaterial);
            return;
        }

        surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

        Rect rect = new Rect();
        // getHitRect gives the child's bounds in this view's coordinates with its transforms
        // applied; the image view's offset inside the child is added to reach the image's corner.
        // Example: hit-rect left 300, image x 42 and width 200 give centreX 442.
        baseChildView.getHitRect(rect);

        //子视图相对于父视图横坐标
        int x1 = rect.left + (int) baseChildView.getIv().getX();
        //子视图纵坐标
        int y1 = rect.top + (int) baseChildView.getIv().getY();
        int x2 = baseChildView.getIv().getWidth();
        int y2 = baseChildView.getIv().getHeight();
        //子视图横坐标中心点
        int centreX = x1 + x2 / 2;
        //子视图纵坐标中心点
        int centreY = y1 + y2 / 2;


        //获取子View的原始宽高
        Rect rect2 = new Rect();
        // getDrawingRect gives the child's own untransformed width and height, used as the size
        // part of the position.
        baseChildView.getDrawingRect(rect2);
        int width = rect2.width();
        int height = rect2.height();

        // A centre x of 0 is read as not laid out, and the surface centre and the fallback
        // minScaleX and minScaleY size are used instead, e.g. 540, 960 on a 1080x1920 surface.
        if (centreX == 0) {
            centreX = (int) surfaceWidth / 2;
            centreY = (int) surfaceHeight / 2;
            width = (int) baseChildView.minScaleX;
            height = (int) baseChildView.minScaleY;
        }

        BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
        if (baseSticker != null) {
            // Example: centre 540, 960 and size 200x100 on a 1080x1920 surface give 0.5, 0.5,
            // about 0.685 and about 0.552. setRange is then called with the sticker's own times.
            baseSticker.setPosition(centreX * 1.0 / surfaceWidth, centreY * 1.0 / surfaceHeight, (centreX + width) * 1.0 / surfaceWidth, (centreY + height) * 1.0 / surfaceHeight);
            baseSticker.setRange(baseSticker.getStartTime(), baseSticker.getEndTime());

            baseSticker.setScaleFactor(baseChildView.scaleFactor);
            baseSticker.setRotateDeg(baseChildView.rotateDeg);
            baseSticker.setTranslateX(baseChildView.translateX);
            baseSticker.setTranslateY(baseChildView.translateY);
        } else {
            return;
        }

        //是否将改动写入StickerController
        if (isUpdata) {
            StickerController.getInstance().updateSticker(baseSticker, false);
        }

        // The PIP video branch returned earlier, so this is reached only by a PIPVideoSticker held
        // by a child of another type.
        if (baseSticker instanceof PIPVideoSticker && isUpdataMaterial) {
            PIPVideoSticker pipSticker = (PIPVideoSticker) baseSticker;
            AudioBeanManager.getInstance().updatePipSticker(pipSticker);
        }
    }

    /**
     * Same as syncStickerFromView, for the child at selectedIndex; returns quietly when nothing is
     * selected.
     */
    void syncCurrentStickerFromView(boolean updateSticker, boolean isUpdataMaterial) {
        BaseChildView baseChildView = childViews.get(selectedIndex);
        if (baseChildView == null) {
            return;
        }

        if (baseChildView.materialType == MaterialTypeEnum.PIP_VIDEO) {
            syncStickerFromView(baseChildView, updateSticker, isUpdataMaterial);
            return;
        }

        surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

        Rect rect = new Rect();
        baseChildView.getHitRect(rect);

        //子视图相对于父视图横坐标
        int x1 = rect.left + (int) baseChildView.getIv().getX();
        //子视图纵坐标
        int y1 = rect.top + (int) baseChildView.getIv().getY();
        int x2 = baseChildView.getIv().getWidth();
        int y2 = baseChildView.getIv().getHeight();
        //子视图横坐标中心点
        int centreX = x1 + x2 / 2;
        //子视图纵坐标中心点
        int centreY = y1 + y2 / 2;


        //获取子View的原始宽高
        Rect rect2 = new Rect();
        baseChildView.getDrawingRect(rect2);
        int width = rect2.width();
        int height = rect2.height();


        if (centreX == 0) {
            centreX = (int) surfaceWidth / 2;
            centreY = (int) surfaceHeight / 2;
            width = (int) baseChildView.minScaleX;
            height = (int) baseChildView.minScaleY;
        }

        BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
        if ((baseSticker) != null) {
            baseSticker.setPosition(centreX * 1.0 / surfaceWidth, centreY * 1.0 / surfaceHeight, (centreX + width) * 1.0 / surfaceWidth, (centreY + height) * 1.0 / surfaceHeight);
            baseSticker.setRange(baseSticker.getStartTime(), baseSticker.getEndTime());

            baseSticker.setScaleFactor(baseChildView.scaleFactor);
            baseSticker.setRotateDeg(baseChildView.rotateDeg);
            baseSticker.setTranslateX(baseChildView.translateX);
            baseSticker.setTranslateY(baseChildView.translateY);
        } else {
            return;
        }
        //是否将改动写入StickerController
        if (updateSticker) {
            StickerController.getInstance().updateSticker(baseSticker, false);
        }

        if (baseSticker instanceof PIPVideoSticker && isUpdataMaterial) {
            PIPVideoSticker pipSticker = (PIPVideoSticker) baseSticker;
            AudioBeanManager.getInstance().updatePipSticker(pipSticker);
        }
    }

    public void unselectCurrentView() {
        Logger2.log(SubtitleView.class.getName(), " unSelectedCurrentView ");
        unselectView(this.selectedIndex);
    }

    /**
     * Scales every child and its offset from the centre by the same factor, e.g. 0.5 turns scale 2
     * into 1 and translateX 100 into 50. The scale goes through setViewScale, so the view's own
     * scale changes too. The frame is refitted to the selected child after each child.
     */
    public void setAreaSizeScale(float scale) {
        if (childViews == null) {
            return;
        }
        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
            BaseChildView baseChildView = entry.getValue();
            if (baseChildView == null) {
                continue;
            }

            //缩放及位移
            setViewScale(baseChildView, baseChildView.getScaleFactor() * scale);

            baseChildView.setTranslateX(baseChildView.getTranslateX() * scale);
            baseChildView.setTranslateY(baseChildView.getTranslateY() * scale);
            baseChildView.setTranslationX(baseChildView.getTranslateX());
            baseChildView.setTranslationY(baseChildView.getTranslateY());
            setControlActionViewSize(ActionType.NONE);
        }
    }

    //计算导出视频的scale
    private float computeExportScale() {
        // Returns the factor from preview size to export size. Each axis ratio is rounded down to
        // two decimals. When the two differ by less than 0.5, the larger is used if both are at
        // most 1, and the smaller if both are at least 1; otherwise the result is 1. Examples:
        // 540x960 to 1080x1920 gives 2.0, 1080x1920 to 720x1280 gives 0.66, and axis ratios of 0.9
        // and 1.2 give 1.
        int mActiveViewW = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int mActiveViewH = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        int width = VideoSettingController.getInstance().getResolutionWidth();
        int height = VideoSettingController.getInstance().getResolutionHeight();

        Log.d("mtest", "预览width: " + mActiveViewW + " 预览 height: " + mActiveViewH);
        Log.d("mtest", "导出width: " + width + " 导出 height: " + height);

        float tempScale = 1.0f;
        if (width > 0 && height > 0 && mActiveViewW > 0 && mActiveViewH > 0) {
            double exportPreviewScaleW = width * 1.0 / mActiveViewW;
            double exportPreviewScaleH = height * 1.0 / mActiveViewH;
            Log.d("mtest", "exportPreviewScaleW: " + exportPreviewScaleW + " exportPreviewScaleH: " + exportPreviewScaleH);
            double ratioScaleW = AppUtil.round(exportPreviewScaleW, 2, BigDecimal.ROUND_DOWN);
            double ratioScaleH = AppUtil.round(exportPreviewScaleH, 2, BigDecimal.ROUND_DOWN);
            Log.d("mtest", "ratioScaleW: " + ratioScaleW + " ratioScaleH: " + ratioScaleH);
            //比例低的
            double tempMin = ratioScaleW < ratioScaleH ? ratioScaleW : ratioScaleH;
            double temMax = ratioScaleW > ratioScaleH ? ratioScaleW : ratioScaleH;
            double differentVal = Math.abs(ratioScaleW - ratioScaleH);
            if (differentVal < 0.5) {
                if (temMax <= 1) {
                    tempScale = (float) temMax;
                } else if (tempMin >= 1) {
                    tempScale = (float) tempMin;
                }
            }

            Log.d("mtest", "value: " + tempScale);
        }
        return tempScale;
    }
    //最后点击的时间
    private static long lastClickTime;
    float verticalRatio;
    private boolean isAutoFit;
    private boolean canHandleTouch = true;
    private boolean         isLocked;

    public void updateStickers(Activity activity) {
        long currT = System.currentTimeMillis();
        float ratio = computeExportScale();
        if (childViews != null && childViews.size() > 0) {
            if (activity != null) {
                LoadingHelper.getInstance().showLoading(activity);
            }
            //清除标记
            for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
                BaseChildView child = entry.getValue();
                if (child != null && child.sticker != null && child.sticker instanceof SubtitleSticker) {
                    SubtitleSticker sticker = (SubtitleSticker) child.sticker;
                    sticker.needExport = true;
                    Log.e("mtest", "index all : " + sticker.getIndex() + "  " + sticker.getText()+"  startT: " + sticker.getStartTime()+" endT: " + sticker.getEndTime());
                }
            }

            removeOrphanSubtitles();
            updateXunfeiExportTimes();
            surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
            int outWidth = VideoSettingController.getInstance().getResolutionWidth();
            int outHeight = VideoSettingController.getInstance().getResolutionHeight();
            Log.d("mtest", "预览width: " + surfaceWidth + " 预览 height: " + surfaceHeight);
            Log.d("mtest", "导出width: " + outWidth + " 导出 height: " + outHeight);
            for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {

                BaseChildView baseChildView = entry.getValue();

                if (baseChildView == null) {
                    continue;
                }
                if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                    continue;
                }
                BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
                if (baseSticker != null) {
                    if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE){
                        if (!((SubtitleSticker)baseSticker).needExport){//如果不属于当前最新修改的，忽略
                            baseChildView.sticker.setSdcardPath("");
                            continue;
                        }
                        if (baseSticker.applyAnimaAble()) {//如果有动画，就进行动画渲染merge，不需要进行烧帧。
                            baseSticker.applyAnimaAble_mark = true;
                            updateSticker4(baseChildView);
                            continue;
                        }
                    }else
                        baseSticker.applyAnimaAble_mark = false;

                }

                if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE || baseChildView.getType() == MaterialTypeEnum.WORDART) {

                    if (baseChildView.sticker != null && baseChildView.sticker instanceof SubtitleSticker ) {
                        if(!((SubtitleSticker) baseChildView.sticker).needExport){//如果不属于当前最新修改的，忽略
                            baseChildView.sticker.setSdcardPath("");
                            Log.d("mtest"," baseChildView.sticker: "+baseChildView.sticker.getIndex()+ "   setSdcardPath(\"\")"  );
                            continue;
                        }
                    }
                    renderViewBitmap(baseChildView, ratio);
                }

                if (baseChildView != null ) {
                    if (baseChildView.bitmap != null && !baseChildView.bitmap.isRecycled()) {
                        Bitmap needRotate = baseChildView.bitmap.copy(Bitmap.Config.ARGB_8888, true);

                        if (needRotate != null && needRotate.getWidth() != 0) {
                            float targetScaleWidth = baseChildView.originWidth / needRotate.getWidth() * baseChildView.scaleFactor * ratio;
                            Bitmap scaledBitmap = BitmapLoader.scaleBitmap(needRotate, targetScaleWidth);
                            if (scaledBitmap == null) {
                                needRotate.recycle();
                                if (!baseChildView.bitmap.isRecycled())
                                    baseChildView.bitmap.recycle();
                                baseChildView.bitmap = null;
                                continue;
                            }
                            Bitmap rotatedBitmap = BitmapLoader.rotateBitmap(scaledBitmap, baseChildView.rotateDeg);
                            if (rotatedBitmap == null) {
                                needRotate.recycle();
                                scaledBitmap.recycle();
                                if (!baseChildView.bitmap.isRecycled())
                                    baseChildView.bitmap.recycle();
                                baseChildView.bitmap = null;
                                continue;
                            }
                            int needExportWidth = 0;
                            int needExportHeight = 0;

                            if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
                                needExportWidth = needRotate.getWidth();
                                needExportHeight = needRotate.getHeight();
                            } else if (baseChildView.getType() == MaterialTypeEnum.STICKER) {
                                needExportWidth = scaledBitmap.getWidth();
                                needExportHeight = scaledBitmap.getHeight();
                            } else if (baseChildView.getType() == MaterialTypeEnum.WORDART) {
                                needExportWidth = needRotate.getWidth();
                                needExportHeight = needRotate.getHeight();
                            }
                            float x = surfaceWidth * ratio / 2.0f + baseChildView.translateX * ratio - needExportWidth / 2;
                            float y = surfaceHeight * ratio / 2.0f + baseChildView.translateY * ratio - needExportHeight / 2.0f;
                            Vec2 rotated = Vec2.rotateRect(x, y, needExportWidth, needExportHeight, baseChildView.rotateDeg);
                            BitmapLoader.exportBitmap(rotatedBitmap, (int) (surfaceWidth * ratio), (int) (surfaceHeight * ratio), rotated.x, rotated.y, new BitmapExportCallback(
                                    this,
                                    baseChildView,
                                    ratio,
                                    rotatedBitmap,
                                    scaledBitmap,
                                    needRotate
                            ));

                        } else {
                            if (!baseChildView.bitmap.isRecycled())
                                baseChildView.bitmap.recycle();
                            baseChildView.bitmap = null;
                        }
                    }
                }
            }
            if (activity != null) {
                LoadingHelper.getInstance().hideLoading();
            }
            Log.d("mtest", " updateSticker() over duration: " + (System.currentTimeMillis() - currT));
        }
    }

    public void updateSticker4(BaseChildView baseChildView) {

        if (baseChildView != null) {

            if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                return;
            }
            if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
                renderViewBitmap(baseChildView, 1);
            }
            if (baseChildView != null) {
                if (baseChildView.bitmap != null && !baseChildView.bitmap.isRecycled()) {

                    Bitmap needRotate = baseChildView.bitmap;
                    BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
                    if (baseSticker == null) {
                        return;
                    }
                    baseSticker.setBitmap( needRotate );

                    float needExportWidth = needRotate.getWidth();
                    float needExportHeight = needRotate.getHeight();
                    float scale;//相对surface画布的大小
                    if (surfaceWidth == surfaceHeight) {
                        if (needExportWidth > needExportHeight) {
                            scale = needExportWidth / surfaceWidth;
                        } else {
                            scale = needExportHeight / surfaceWidth;
                        }
                    } else {
                        float surfaceW_H_ratio = surfaceWidth / surfaceHeight;
                        float subtitleW_H_ratio = needExportWidth / needExportHeight;
                        if (surfaceW_H_ratio > subtitleW_H_ratio) {
                            scale = needExportHeight / surfaceHeight;
                        } else {
                            scale = needExportWidth / surfaceWidth;
                        }

                    }

                    float translateX = surfaceWidth / 2.0f + baseChildView.translateX;
                    float translateY = surfaceHeight / 2.0f + baseChildView.translateY;

                    CourseLogger.log("wjw02", "SubtitleView-updateSticker-baseChildView.translateX->" + baseChildView.translateX + "-baseChildView.translateY->" + baseChildView.translateY);

                    float centrePerX = translateX / surfaceWidth;
                    float centrePerY = translateY / surfaceHeight;

                    if (Math.abs(surfaceWidth) != 0 && Math.abs(surfaceHeight) != 0) {
                        baseSticker.setCentreX_Per(centrePerX);
                        baseSticker.setCentreY_Per(centrePerY);
                        baseSticker.setScalePIP(scale);
                        CourseLogger.log("wjw02", "SubtitleView-updateSticker-centrePerX->" + centrePerX + "-centrePerY->" + centrePerY+"-scale->"+scale);
                        baseSticker.setRange(baseSticker.getStartTime(), baseSticker.getEndTime());

                        baseSticker.setScaleFactor(baseChildView.scaleFactor);
                        baseSticker.setRotateDeg(baseChildView.rotateDeg);
                        baseSticker.setTranslateX(baseChildView.translateX);
                        baseSticker.setTranslateY(baseChildView.translateY);

                        //如果有动画的话，动画的裁剪矩形的同步设置
                        if (baseSticker.clip_anmia_time_type == 0 ||
                            baseSticker.clip_anmia_time_type == 1 ||
                            baseSticker.clip_anmia_time_type == 4) {

                        } else if (baseSticker.clip_anmia_time_type == 5){
                            baseSticker.subtitle_rect_anmia_start = new float[]{centrePerX, centrePerY, scale * 0.5F, scale * 0.5F};
                            baseSticker.subtitle_rect_anmia_end   = new float[]{centrePerX, centrePerY, scale * 1.5F, scale * 1.5F};
                        } else if (baseSticker.clip_anmia_time_type == 2) {
                            float start_cleft  = (translateX - baseSticker.difference)/ surfaceWidth;
                            float end_cleft    = (translateX + baseSticker.difference) / surfaceWidth;
                            baseSticker.subtitle_rect_anmia_start = new float[]{start_cleft, centrePerY, scale, scale};
                            baseSticker.subtitle_rect_anmia_end   = new float[]{end_cleft, centrePerY, scale, scale};

                        } else if (baseSticker.clip_anmia_time_type == 3){
                            float start_cup   = (translateY + baseSticker.difference) / surfaceHeight;
                            float end_cup     = (translateY - baseSticker.difference) / surfaceHeight;
                            baseSticker.subtitle_rect_anmia_start = new float[]{ centrePerX, start_cup, scale, scale};
                            baseSticker.subtitle_rect_anmia_end   = new float[]{ centrePerX, end_cup, scale, scale};
                        }

                        StickerController.getInstance().updateSticker(baseSticker,true);

                    }

                }
            }
        }
    }

    private void renderViewBitmap(BaseChildView baseChildView, float exportRatio) {
        if (baseChildView == null) {
            return;
        }
        if (exportRatio <= 0.0f) {
            exportRatio = 1.0f;
        }
        Bitmap bitmap = BitmapLoader.captureView(baseChildView.getRlActionContainer(), baseChildView.getScaleFactor() * exportRatio);

        if (bitmap != null) {
            baseChildView.bitmap = bitmap;
        }


    }

    public void previewSticker(BaseSticker baseSticker, boolean all) {
        if (baseSticker ==  null) {
            Logger2.error("SubtitleView", " previewView sticker is null sticker: " + baseSticker);
            return;
        }

        if (baseSticker instanceof EffectSticker) {
            return;
        }
        int stickerId = baseSticker.getIndex();
        Bitmap srcImg = baseSticker.getBitmap();

        MaterialTypeEnum materialTypeEnum = getStickerType(baseSticker);
        prepareStickerView(stickerId, srcImg, baseSticker.getScaleFactor(), materialTypeEnum, baseSticker, all);
    }

    public void setViewTimeRange(long startTime, long endTime) {
        if (getChildView(selectedIndex) == null) {
            return;
        }
        getChildView(selectedIndex).startTime = startTime;
        getChildView(selectedIndex).endTime = endTime;
    }

    public int getCurrentViewIndex() {
        return selectedIndex;
    }

    public MaterialTypeEnum getStickerType(BaseSticker baseSticker) {
        if (baseSticker == null) {
            return MaterialTypeEnum.SUBTITLE;
        }
        MaterialTypeEnum materialTypeEnum = MaterialTypeEnum.SUBTITLE;
        //判断贴纸类型
        if (baseSticker instanceof SubtitleSticker) {
            materialTypeEnum = MaterialTypeEnum.SUBTITLE;
        } else if (baseSticker instanceof ChartletSticker) {
            materialTypeEnum = MaterialTypeEnum.STICKER;
        } else if (baseSticker instanceof PIPVideoSticker) {
            materialTypeEnum = MaterialTypeEnum.PIP_VIDEO;
        } else if (baseSticker instanceof PIPPICSticker) {
            materialTypeEnum = MaterialTypeEnum.PIP_PIC;
        }
        return materialTypeEnum;
    }


    public void clearViews() {
        if (childViews == null) {
            return;
        }
        for (Map.Entry<Integer, BaseChildView> item : childViews.entrySet()) {
            BaseChildView childView = item.getValue();
            if (childView != null) {
                removeView(childView);
            }
        }
        childViews.clear();
        selectedIndex = -1;
        pendingIndex = -1;
        if (controlActionView != null) {
            controlActionView.setVisibility(GONE);
        }
    }

    /**
     * Leaving the editor: drops every child view and stops receiving events.
     */
    public void release() {
        clearViews();
        EventBusHelper.unregister(this);
    }

    public void refreshCurrentView() {
        toggleView(getCurrentViewIndex());
    }


    public boolean toggleCurrentView() {
        return toggleView(getCurrentViewIndex());
    }

    /** selects the child view of this sticker id again (shows its box); false when there is none */
    private boolean toggleView(int index) {
        if (childViews == null || childViews.get(index) == null) {
            return false;
        }
        // The view already selected only gets its box drawn again: the selection listener hears of changes only
        // (it would open the sticker's pop again over a pop opened from it, such as the keyframe pop).
        if (index == selectedIndex) {
            refreshSelected();
            return true;
        }
        setSelectedSticker(index);
        return true;
    }

    /** removes the child view of this sticker id from the layout */
    public void removeChild(int index) {
        if (childViews == null) {
            return;
        }
        BaseChildView childView = childViews.get(index);
        if (childView != null) {
            removeView(childView);
        }
    }

    /** touches are blocked while the view may not handle them (setCanHandTouch) */
    private boolean isTouchBlocked() {
        return !canHandleTouch;
    }

    public void deselectCurrentView() {
        unselectView(selectedIndex);
        selectedIndex = -1;
    }

    public BaseChildView getChildView(int index) {
        if (childViews != null && childViews.size() > 0) {
            return childViews.get(index);
        }
        return null;
    }


    //画中字方块删除选择
    public void unselectView(int index) {
        if (childViews == null) {
            return;
        }
        BaseChildView childView = childViews.get(index);
        if (childView == null) {
            Logger2.debug(SubtitleView.class.getName(), "unSelectedView() imageViewList.get(index)" + index + " null");
            return;
        }
        if (childView.isPipLocked) {
            if (childView.getRlActionWindow() != null) {
                childView.getRlActionWindow().setVisibility(GONE);
            }
            if (controlActionView != null) {
                controlActionView.setVisibility(GONE);
            }
            childView.isPipLocked = false;
            childView.hiddenState = false;
            selectedIndex = -1;
        }
    }

    public void setSelectedSticker(int index) {
        if (childViews == null) {
            return;
        }
        BaseChildView childView = childViews.get(index);
        if (childView == null) {
            Logger2.debug(SubtitleView.class.getName(), "setSelectedSticker() imageViewList.get(index)" + index + " null");
            return;
        }
        unselectCurrentView();
        selectedIndex = index;
        refreshSelected();
        if (selectionListener != null) {
            selectionListener.onActionChanged(selectedIndex);
        }
    }

    void syncStickerFromView(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
        if (baseSticker != null) {
            if (baseChildView.getIv().getWidth() > 0 && baseChildView.getIv().getHeight() > 0) {
                baseSticker.setWidth(baseChildView.getIv().getWidth());
                baseSticker.setHeight(baseChildView.getIv().getHeight());
            }
            baseSticker.setScaleFactor(baseChildView.scaleFactor);
            baseSticker.setRotateDeg(baseChildView.rotateDeg);
            baseSticker.setTranslateX(baseChildView.translateX);
            baseSticker.setTranslateY(baseChildView.translateY);
            StickerController.getInstance().updateStickerNoSave(baseSticker, false);
        }
    }


    //过滤快速重复点击
    public boolean isDoubleTap() {
        boolean canBeClicked = (System.currentTimeMillis() - lastClickTime) < defaultDuration;
        lastClickTime = System.currentTimeMillis();
        return canBeClicked;
    }

    public void hideLines() {
        if (lineHelper != null) {
            lineHelper.hideReferenceLine();
        }
        isDirty = false;
        parentView.invalidate();
    }


    private void initGestureDetector() {
        gestureDetector = new GestureDetector();
        gestureDetector.setSubtitleView(this);
        gestureDetector.setGestureListenerPIP(gestureListener);
        gestureDetector.setGestureListener(new SubtitleGestureListener(this));
        gestureDetector.setGestureDetectorListener(new SubtitleDeleteListener(this));
    }

    final void hideLineHelper() {
        if (lineHelper != null) {
            lineHelper.hideReferenceLine();
        }
        isDirty = false;
        parentView.invalidate();
    }

    private void alignXunfeiSubtitles(BaseChildView targetView) {
        if (targetView == null) {
            return;
        }
        float translateX = targetView.translateX;
        float translateY = targetView.translateY;
        float rotateDeg = targetView.rotateDeg;
        float scaleFactor = targetView.scaleFactor;
        float scaleX = targetView.getScaleX();
        BaseSticker baseSticker = targetView.getBaseSticker();
        if (baseSticker == null || !(baseSticker instanceof XunfeiSubtitleSticker)) {
            return;
        }
        String id = baseSticker.mStrMediaId;
        if (recordHelper == null) {
            recordHelper = new XunfeiRecordSubtitleManager();
        }
        List<Integer> lstStickerIds = null;
        XunfeiSubtitleSticker xunfeiSticker = (XunfeiSubtitleSticker) baseSticker;
        if (xunfeiSticker.xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
            MediaData mediaData = recordHelper.findClipById(id);
            if (mediaData == null || mediaData.mlstXunfeiSubtilteIds == null || mediaData.mlstXunfeiSubtilteIds.size() == 0) {
                return;
            }
            lstStickerIds = mediaData.mlstXunfeiSubtilteIds;
        } else if (xunfeiSticker.xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
            SubtitleClipParams params = recordHelper.findVoiceTransferById(id);
            if (params == null || params.stickerIds == null || params.stickerIds.size() == 0) {
                return;
            }
            lstStickerIds = params.stickerIds;
        }
        if (materialHelper == null) {
            materialHelper = new BatchSubtitleHelper();
        }
        if (lstStickerIds != null && lstStickerIds.size() != 0) {
            int lastStickerId = lstStickerIds.get(lstStickerIds.size() - 1);
            materialHelper.applyStyleToStickers(this, lstStickerIds, new BatchSetListener(this, scaleX, translateX, translateY, rotateDeg, scaleFactor, lastStickerId));
        }

    }

    public void setControlActioViewListener(ControlViewListener listener) {
        controlListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDirty) {
            lineHelper.drawAlignLines(canvas, borderPaint, selectedIndex, childViews, EditFragment.baseDuration);
        }
    }

    public void setTouchEventRecieveMark(boolean enable) {
        isAutoFit = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isAutoFit) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getLocationOnScreen(location);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCanHandTouch(boolean canHandTouch) {
        this.canHandleTouch = canHandTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (canHandleTouch) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (activeChildView == null) {
                    activeChildView = childViews.get(selectedIndex);
                } else if (activeChildView.stickerId != selectedIndex) {
                    activeChildView = childViews.get(selectedIndex);
                }

                if (activeChildView != null && activeChildView.materialType == MaterialTypeEnum.PIP_VIDEO) {
                    return false;
                }
            }
            handled = handleTouch(event);

        }
        return handled;

    }
    //片尾底部素材在不同画面比例下的缩放与纵向位置
    float tailScaleNarrow;
    float tailScaleSquare;
    float tailScaleWide;
    float tailPosYNarrow;
    float tailPosYSquare;
    float tailPosYWide;

    public boolean handleTouch(MotionEvent event) {
        if (!isEditing) {
            if (isTouchBlocked()) {
                return true;
            }
            if (confirmBeforeEdit) {
                ToastUtils.show(ResourceUtil.getString(R.string.confirm_before_edit));
            }
            return true;
        }
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else if (activeChildView.stickerId != selectedIndex) {
            activeChildView = childViews.get(selectedIndex);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (childViews == null || childViews.size() <= 0) {
                return false;
            }
            lastSelectTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            resetTouchState();
            GestureDetector.ControlView controlView;
            if (activeChildView == null || !activeChildView.isSelected()
                    || (controlView = gestureDetector.getControlView()) == null
                    || controlView == GestureDetector.ControlView.NONE) {
                //片尾素材单独处理
                try {
                    BaseSticker baseSticker = childViews.get(selectedIndex).getBaseSticker();
                    if (baseSticker.mediaStyle != null && MediaStyle.tail == baseSticker.mediaStyle) {
                        if (baseSticker.tail_pos == 2 && ClickThrottle.getInstance().isClickable()) {
                            selectionListener.onActionStart(childViews.get(selectedIndex).stickerId);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //短时间内点击已选中的子view
                if (System.currentTimeMillis() - lastSelectTime < 200L && childViews.get(selectedIndex) != null
                        && childViews.get(selectedIndex).editable && childViews.get(selectedIndex).touchInside
                        && childViews.get(selectedIndex).isSelected()) {
                    if (ClickThrottle.getInstance().isClickable()) {
                        selectionListener.onActionStart(childViews.get(selectedIndex).stickerId);
                        childViews.get(selectedIndex).touchInside = false;
                    }
                    return true;
                }
                //点击子view以外的区域，取消选中
                if (System.currentTimeMillis() - lastSelectTime < 200L && childViews.get(selectedIndex) != null
                        && !childViews.get(selectedIndex).touchInside && hasPendingSelection) {
                    if (selectionListener != null) {
                        selectionListener.onActionEnd();
                    }
                    deselectCurrentView();
                    if (selectionListener != null) {
                        selectionListener.onActionChanged(-1);
                    }
                }
                if (childViews.get(selectedIndex) != null) {
                    childViews.get(selectedIndex).touchInside = false;
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            resetTouchState();
        }
        if (activeChildView != null && activeChildView.isSelected()) {
            gestureDetector.onTouchEvent(event, activeChildView, controlActionView);
        }
        return true;
    }

    /** A touch on the view has ended (up or cancel): no drag is under way any more. */
    private void resetTouchState() {
        isDragging = false;
    }

    void mirrorHorizontal(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        Logger2.debug("SubtitleView", "左右镜像");
        if (baseChildView.materialType != MaterialTypeEnum.PIP_VIDEO && baseChildView.getRlActionContainer() != null) {
            baseChildView.getRlActionContainer().setScaleX(baseChildView.getxMirror());
        }
        EventbusEvents.ControlActionEvent event = new EventbusEvents.ControlActionEvent();
        event.stickerId = baseChildView.getStickerID();
        event.action = GestureDetector.ControlView.HORIZONTAL_REVERAL;
        event.materialType = baseChildView.getType();
        event.horizontalDirection = baseChildView.getxMirror();
        EventBusHelper.post(event);
    }

    void mirrorVertical(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        Logger2.debug("SubtitleView", "上下镜像");
        if (baseChildView.materialType != MaterialTypeEnum.PIP_VIDEO && baseChildView.getRlActionContainer() != null) {
            baseChildView.getRlActionContainer().setScaleY(baseChildView.getyMirror());
        }
        EventbusEvents.ControlActionEvent event = new EventbusEvents.ControlActionEvent();
        event.stickerId = baseChildView.getStickerID();
        event.action = GestureDetector.ControlView.VERTICAL_REVERAL;
        event.materialType = baseChildView.getType();
        event.verticalDirection = baseChildView.getyMirror();
        EventBusHelper.post(event);
    }

    private BaseChildView createChildView(
            BaseSticker sticker, int tagID, Bitmap bitmap, float degress,
            float scaleFactor, float translateX, float translateY,
            long start, long end, MaterialTypeEnum type, boolean select) {
        //region 异常
        if (sticker instanceof EffectSticker) {//暂不支持
            return null;
        }
        //endregion
        //region 创建view

        if (scaleFactor == Float.NaN || scaleFactor <= 0) {
            scaleFactor = 1.0f;
        }
        BaseChildView baseChildView = new BaseChildView(
                context, sticker, degress, scaleFactor, translateX, translateY, type, sticker.getPath(), sticker.getWidth(), sticker.getHeight());
        if (baseChildView.getType() == MaterialTypeEnum.STICKER ||
                baseChildView.getType() == MaterialTypeEnum.SUBTITLE
                || baseChildView.getType() == MaterialTypeEnum.PIP_PIC) {
            if (sticker instanceof SubtitleSticker) {
                SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
                subtitleSticker.getView();
                baseChildView.setView(((SubtitleSticker) sticker).getView());
            } else {
                baseChildView.getIv().setImageBitmap(bitmap);
            }
        }
        baseChildView.setxMirror(sticker.getXMirror());
        baseChildView.setyMirror(sticker.getYMirror());
        try {
            CourseLogger.logDebug("trace02", "191119q-SubtitleView-addView-sticker.getBindingId()->" + sticker.getBindingId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EditorController.getInstance().mReUndoType
                == EditorController.ReUndoType.nothing) {
            if (TextUtils.isEmpty(sticker.getBindingId())) {
                editor_context.getInstance().addRecoverBinding((StickerObject) sticker);
            } else {
                editor_context.getInstance().addRecoverBinding((StickerObject) sticker);
            }
        }
        //endregion
        if (bitmap != null) {
            baseChildView.bitmap = bitmap;
        }
        if (select) {
            selectedIndex = tagID;
        }
        baseChildView.stickerId = tagID;
        baseChildView.startTime = start;
        baseChildView.endTime = end;
        isDirty = false;//调用到此处，已经恢复成功一个view，
        boolean sizeChange = false;
        //region 切换分辨率
        if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
            //如果有持久化的尺寸信息，先还原尺寸
            if (sticker instanceof SubtitleSticker) {
                SubtitleSticker sticker1 = (SubtitleSticker) sticker;
                if (sticker1.getView() != null) {
                    BaseSubtitleRelativeView baseSubtitleRelativeView = (BaseSubtitleRelativeView) sticker1.getView();
                    if (baseSubtitleRelativeView != null) {
                        int f_width = baseSubtitleRelativeView.getJsonWidth();
                        int f_height = baseSubtitleRelativeView.getJsonHeight();
                        if (f_width > 0 && f_height > 0) {
                            sticker.setWidth(f_width);
                            sticker.setHeight(f_height);
                            if (translateX == 0 && translateY == 0 && degress == 0 && scaleFactor == 1.0f) {
                                setPosition(baseSubtitleRelativeView.getPosition(), f_width, f_height, baseChildView);
                            }
                        }

                    }
                }
            }
            if (sticker.getWidth() > 0 && sticker.getHeight() > 0) {
                LayoutParams lp = new LayoutParams(sticker.getWidth() + baseChildView.getMargin(), sticker.getHeight() + baseChildView.getMargin());//统一按照jsonwidth,jsonheight创建
                lp.gravity = Gravity.CENTER;
                baseChildView.setLayoutParams(lp);
            } else {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                baseChildView.setLayoutParams(lp);
            }

            //横竖屏切换赋值处理
            if (sticker != null) {

                Log.d("mtest", "addView  sticker.screenChangePer: " + sticker.screenChangePer + "  sticker.areaHeight: " + sticker.areaHeight + "  surfaceViewHeight: " + defaultSurfaceHeight);
                //是否存在分辨率自恢复的场景。
                if (sticker.areaHeight > 0) {
                    if (defaultSurfaceHeight > 0) {
                        if (sticker.areaHeight != defaultSurfaceHeight) {
                            float screenChangePer = defaultSurfaceHeight * 1.0f / sticker.areaHeight;//尺寸自恢复比例系数
                            Log.d("mtest", "addView  sticker: " + sticker.getIndex() + "  recover位置大小 :" + screenChangePer
                                    + " baseChildView.getTranslateY()：" + baseChildView.getTranslateY() + " baseChildView.getScaleFactor()： "
                                    + baseChildView.getScaleFactor());
                            baseChildView.setTranslateX(baseChildView.getTranslateX() * screenChangePer);
                            baseChildView.setTranslateY(baseChildView.getTranslateY() * screenChangePer);
                            baseChildView.setTranslationX(baseChildView.getTranslateX());
                            baseChildView.setTranslationY(baseChildView.getTranslateY());
                            setViewScale(baseChildView, baseChildView.getScaleFactor() * screenChangePer);
                            sizeChange = true;
                        }
                    }
                }



            }

        } else {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            baseChildView.setLayoutParams(lp);
        }
        //endregion
        //region 设置子view宽高
        addViewByLayer(baseChildView);
        if (baseChildView.getType() == MaterialTypeEnum.PIP_PIC
                || type == MaterialTypeEnum.PIP_VIDEO) {
            resizeView(baseChildView, sticker.getWidth(), sticker.getHeight());
            sticker.width_original = sticker.getWidth();
            sticker.height_original = sticker.getHeight();
        } else if (baseChildView.getType() == MaterialTypeEnum.STICKER) {

            if ((sticker.getWidth() == 0 || sticker.getHeight() == 0) && bitmap != null) {
                int wigth_history = bitmap.getWidth();
                int height_history = bitmap.getHeight();
                sticker.setWidth(wigth_history);
                sticker.setHeight(height_history);

                sticker.width_original = wigth_history;
                sticker.height_original = height_history;
            }
            resizeView(baseChildView, sticker.getWidth(), sticker.getHeight());

        }

        //endregion
        //region 加载子view
        childViews.put(tagID, baseChildView);
        if (select && type == MaterialTypeEnum.SUBTITLE) {
            showView2(tagID, bitmap, true, true);
        } else if (select && (type == MaterialTypeEnum.STICKER || type == MaterialTypeEnum.PIP_PIC)) {
            showView2(tagID, bitmap, true, true);
        } else if (type == MaterialTypeEnum.PIP_VIDEO) {
            if (select) {
                showView2(tagID, bitmap, true, true);
            }
        }
        //endregion
        //region 图片不持久化缩放大小，需要二次设置
        if (baseChildView.getType() == MaterialTypeEnum.STICKER
                || baseChildView.getType() == MaterialTypeEnum.SUBTITLE
                || baseChildView.getType() == MaterialTypeEnum.PIP_PIC) {//需要使用setScalerXY放大的非子元素等比缩放的物料
            if (baseChildView.getType() != MaterialTypeEnum.SUBTITLE || !sizeChange) {
                if (scaleFactor >= 1) {
                    if (baseChildView.getRlActionContainer() != null) {
                        baseChildView.getRlActionContainer().setScaleX(scaleFactor);//设置缩放 框-->图片
                        baseChildView.getRlActionContainer().setScaleY(scaleFactor);
                    }
                } else {
                    baseChildView.setScaleX(scaleFactor);                  //设置缩放 框-->图片
                    baseChildView.setScaleY(scaleFactor);
                }

            }
        }
        syncStickerFromView(baseChildView);


        EventBusHelper.post(new EventbusEvents.ViewChangedEvent());
        //endregion
        return baseChildView;
    }

    public boolean deleteView(int stickerID) {
        if (stickerID == -1) {
            return false;
        }
        if (childViews == null || childViews.size() <= 0) {
            return false;
        }
        BaseChildView baseChildView = childViews.get(stickerID);
        if (baseChildView == null) {
            return false;
        }
        Log.d("mtest", "deleteView 删除成功 " + stickerID);
        removeView(baseChildView);
        childViews.remove(stickerID);
        selectedIndex = -1;
        pendingIndex = -1;
        if (lineHelper != null)
            lineHelper.hideReferenceLine();
        if (controlActionView != null)
            controlActionView.setVisibility(View.GONE);
        return true;
    }

    public BaseChildView getCurImageView() {
        if (selectedIndex == -1) {
            return null;
        }
        BaseChildView baseChildView = null;
        if (childViews != null && childViews.size() != 0) {
            baseChildView = childViews.get(selectedIndex);
        }
        if (baseChildView == null) {
            return null;
        }
        return baseChildView;
    }

    private void setPosition(String position, int f_width, int f_height, BaseChildView baseChildView) {
        if (f_width > 0 && f_height > 0 && baseChildView != null) {
            String[] splitBraceList = SubtitleLayoutBuilder.splitBraceList(position);
            if (splitBraceList != null && splitBraceList.length == 4) {
                surfaceWidth = (float) PlayerLayoutControler.getInstance().getSurfaceViewWidth();
                surfaceHeight = (float) PlayerLayoutControler.getInstance().getSurfaceViewHeight();
                DisplayMetrics dm = MediaApplication.getInstance().getResources().getDisplayMetrics();
                float ft = dm.scaledDensity;
                float top = 0, bottom = 0, left = 0, right = 0;
                try {
                    top = Float.valueOf(splitBraceList[0]) * ft;
                    left = Float.valueOf(splitBraceList[1]) * ft;
                    bottom = Float.valueOf(splitBraceList[2]) * ft;
                    right = Float.valueOf(splitBraceList[3]) * ft;
                } catch (Exception numberFormatException) {
                    Logger2.error("SubtitleView setPosition", "字幕 position 格式不对 " + "numberFormatException");
                }
                //非标准配置，保持默认位置
                if ((top == bottom && top > 0) || (left == right && left > 0) || (left > 0 && right > 0) || (top > 0 && bottom > 0)) {
                    return;
                }
                if (top > 0) {
                    float v = -(surfaceHeight / 2 - top - (f_height / 2));
                    baseChildView.setTranslateY(v);
                    baseChildView.setTranslationY(v);
                }
                if (left > 0) {
                    float v2 = -(surfaceWidth / 2 - left - (f_width / 2));
                    baseChildView.setTranslateX(v2);
                    baseChildView.setTranslationX(v2);
                }
                if (bottom > 0) {
                    float v2 = (surfaceHeight / 2 - bottom - (f_height / 2));
                    baseChildView.setTranslateY(v2);
                    baseChildView.setTranslationY(v2);
                }
                if (right > 0) {
                    float v2 = (surfaceWidth / 2 - right - (f_width / 2));
                    baseChildView.setTranslateX(v2);
                    baseChildView.setTranslationX(v2);
                }


            }
        }
    }

    private void applyTailPipBottom(BaseSticker baseSticker){

        CourseLogger.log("trace02", "191014s-SubtitleView-applyTailSet_pip_bottom-1-" +
                "sticker.width_original->" + baseSticker.width_original +
                "-sticker.height_original->" + baseSticker.height_original
        );
        float ratioCurrent = SimpleEditConfig.aspectRatio;
        baseSticker.width_original = 500;
        baseSticker.height_original = 130;
        baseSticker.width_original = 114;
        baseSticker.height_original = 32;
        float ratioSticker = baseSticker.width_original / (float) baseSticker.height_original;

        float factor = tailScaleNarrow;
        float perY = tailPosYNarrow;
        //以画面比例在窄屏、方屏、宽屏之间插值
        if (!(ratioCurrent <= 0.5625f)) {
            if (ratioCurrent < 1.0f) {
                factor -= (factor - tailScaleSquare) * ((ratioCurrent - 0.5625f) / 0.4375f);
                perY = (perY + tailPosYSquare) / 2;
            } else if (!(ratioCurrent < 1.7777778f)) {
                factor = tailScaleWide;
                perY = tailPosYWide;
            } else {
                factor = tailScaleSquare - (tailScaleSquare - tailScaleWide) * ((ratioCurrent - 1.0f) / 0.7777778f);
                perY = (tailPosYSquare + tailPosYWide) / 2;
            }
        }

        if (ratioCurrent >= ratioSticker) {
            factor = 1.0f / ratioSticker / (factor / ratioCurrent);
        }
        baseSticker.setScaleFactor(factor);//常规
        baseSticker.setScalePIP(factor);//常规

        baseSticker.setCentreX_Per(0.5f);
        baseSticker.setCentreY_Per(perY);

        float _width8 = getWidth() * factor;
        baseSticker.setWidth((int) _width8);
        baseSticker.setHeight((int) (_width8 / ratioSticker));

        baseSticker.setTranslateX(baseRotation);
        baseSticker.setTranslateY(rotation);

        baseRotation = 0;
        rotation = getHeight() * perY - getHeight()/2;//计算相对位置坐标

        baseSticker.setTranslateY(rotation);


        CourseLogger.log("trace02", "191014s-SubtitleView-applyTailSet_pip_bottom-sticker.getWidth()->" + baseSticker.getWidth() +
                "-sticker.getHeight()->" + baseSticker.getHeight() +
                "-sticker.width_original->" + baseSticker.width_original +
                "-sticker.height_original->" + baseSticker.height_original +
                "-translateX->" + baseRotation +
                "-translateY->" + rotation +
                "-scale_will->" + factor +
                "-perY->" + perY
        );

    }
    public static float computeTailLayout(BaseSticker sticker) {
        sticker.width_original = 310;
        sticker.height_original = 60;

        float ratio = SimpleEditConfig.aspectRatio;
        float spriteRatio = sticker.width_original / (float) sticker.height_original;
        float txtRatio = 0.1388889f;
        float perY;
        if (ratio <= 0.5625f) {
            perY = ASPECT_LIMIT - (DEFAULT_MIN_RATIO + DEFAULT_OFFSET) / 2;
        } else if (!(ratio < 1.0f)) {
            if (ratio == 1.0f) {
                perY = ASPECT_LIMIT - DEFAULT_OFFSET;
            } else if (ratio < 1.7777778f) {
                txtRatio = 0.13038194f;
                perY = ASPECT_LIMIT - (BORDER_OFFSET + DEFAULT_OFFSET) / 2;
            } else {
                txtRatio = 0.121875f;
                perY = ASPECT_LIMIT - BORDER_OFFSET;
            }
        } else {
            perY = ASPECT_LIMIT - (DEFAULT_MIN_RATIO + DEFAULT_OFFSET) / 2;
        }
        float scale = ratio >= spriteRatio ? (1.0f / spriteRatio) / (txtRatio / ratio) : txtRatio;
        defaultWidthRatio = perY;
        defaultHeightRatio = scale;
        return spriteRatio;
    }

    private void applyTailPipTop(BaseSticker sticker, float spriteRatio) {
        float _width8 = defaultHeightRatio * getWidth();//用计算好的
        sticker.setWidth((int) _width8);
        sticker.setHeight((int) (_width8 / spriteRatio));

        sticker.setTranslateX(baseRotation);
        sticker.setTranslateY(rotation);

        baseRotation = 0;
        rotation = defaultWidthRatio * getHeight() - getHeight()/2;//计算相对位置坐标

        CourseLogger.log("trace02", "190918t-SubtitleView-applyTailSet_pip_top-sticker.getWidth()->" + sticker.getWidth() +
                "-sticker.getHeight()->" + sticker.getHeight() +
                "-translateX->" + baseRotation +
                "-translateY->" + rotation +
                "-scale_will->" + defaultHeightRatio +
                "-perY->" + defaultWidthRatio
        );
    }

    private void applyTailSetPip(BaseSticker sticker) {
        try {
            if (sticker instanceof PIPVideoSticker) {
                if (sticker.getPath().toLowerCase().endsWith(".mp4")) {
                    applyTailPipBottom(sticker);
                } else {
                    applyTailPipTop(sticker, computeTailLayout(sticker));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void applyCreditsLogo(BaseSticker sticker) {
        try {
            if (sticker instanceof ChartletSticker ) {
                if (sticker.getPath().toLowerCase().endsWith("videoedit_credits_logo.png")) {
                    applyTailPipBottom(sticker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPIPViewActionDown(RectChangeListener viewListener) {
        positionListener = viewListener;
    }

    public Rect getPositionRect() {
        Rect rect = null;
        if (lineHelper != null) {
            int[] ds = lineHelper.computeLinePoints(
                    childViews.get(selectedIndex).getIv().getWidth(),//宽
                    childViews.get(selectedIndex).getIv().getHeight(),//高
                    childViews.get(selectedIndex).getScaleFactor(),
                    childViews.get(selectedIndex).getRotateDeg(),
                    (int) childViews.get(selectedIndex).getTranslateX(),
                    (int) childViews.get(selectedIndex).getTranslateY());
            rect = new Rect(ds[3], ds[0], ds[1], ds[2]);
        }
        return rect;
    }
    private static final String TAG = "SubtitleView";
    public float                   scaledBaseSize;
    private SparseArray<Boolean> editStates = new SparseArray<>();

    private void addViewByLayer(BaseChildView baseChildView) {
        if(baseChildView == null){
            Logger2.e(TAG," addViewByLayer baseChildView is null baseChildView: "+baseChildView);
            return;
        }
        int count = getChildCount();
        boolean isLegal = false;
        MaterialTypeEnum addViewType = baseChildView.getType();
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
                if(i == -1){
                    //没有同类型的view
                    if(MaterialTypeEnum.PIP_PIC == addViewType
                            || MaterialTypeEnum.STICKER == addViewType){
                        if(indexPipVideo != -1){
                            addView(baseChildView, indexPipVideo+1);
                        }else{
                            addView(baseChildView, 0);
                        }
                    }else if(MaterialTypeEnum.SUBTITLE == addViewType){
                        addView(baseChildView);
                    }else if(MaterialTypeEnum.PIP_VIDEO == addViewType){
                        addView(baseChildView, 0);
                    }
                }else{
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


    public LinkedHashMap<Integer, BaseChildView> getImageViewMap() {
        return childViews;
    }


    final void setControlActionViewSize(ActionType type) {
        updateControlAction(type, -1);
    }



    private void updateControlAction(ActionType type, int position) {
        if (position == -1) {
            position = selectedIndex;
        }
        BaseChildView child = childViews.get(position);
        if (child == null) return;
        if (type == null || type == ActionType.NONE) {
            int controlMargin = child.margin;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) controlActionView.getLayoutParams();
            lp.width = (int) (child.getRlActionContainer().getWidth()*child.getScaleFactor())+child.getMargin() + controlMargin;
            lp.height = (int) (child.getRlActionContainer().getHeight()*child.getScaleFactor()) + child.getMargin() + controlMargin;
            controlActionView.setLayoutParams(lp);
            controlActionView.setRotation(child.getRotateDeg());
            controlActionView.setTranslationX(child.getTranslateX());
            controlActionView.setTranslationY(child.getTranslateY());
        } else if (type == ActionType.ROTATE) {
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


    private void resizeView(BaseChildView childView, int w, int h) {
        if (childView == null) return;
        if (childView.materialType == MaterialTypeEnum.PIP_VIDEO) {
            setStickerViewSizePIP(childView, false, w, h);
        } else {
            float scale = childView.getScaleFactor();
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


    final void setViewScale(BaseChildView childView, float scale) {
        if (childView == null) return;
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
    /**
     * 应用渐显渐隐字幕动画
     * @param duration
     */
    public void applyFadeAnima(float duration) {
        applyFadeAnima (null, duration);
    }
    public void applyFadeAnima(BaseChildView baseChildView,float duration) {
        if(baseChildView == null){
            baseChildView =activeChildView;
            if (activeChildView == null) {
                baseChildView =childViews.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViews.get(selectedIndex);
                }
            }
        }
        if (baseChildView == null  || baseChildView.getType() != MaterialTypeEnum.SUBTITLE)return;
        BaseSticker baseSticker = baseChildView.getBaseSticker();
        if(baseSticker == null || !(baseSticker instanceof SubtitleSticker)) return;
        buildFadeAnima(baseChildView, (SubtitleSticker) baseSticker, duration);
    }

    //渐显渐隐：透明度由0变为1，由1变为0
    private void buildFadeAnima(BaseChildView childView, BaseSticker sticker, float duration) {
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
                baseChildView =childViews.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViews.get(selectedIndex);
                }
            }
        }
        if (baseChildView == null  || baseChildView.getType() != MaterialTypeEnum.SUBTITLE)return;
        BaseSticker sticker = baseChildView.getBaseSticker();
        if(sticker == null || !(sticker instanceof SubtitleSticker)) return;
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
                baseChildView =childViews.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViews.get(selectedIndex);
                }
            }
        }
        if (baseChildView == null  || baseChildView.getType() != MaterialTypeEnum.SUBTITLE)return;
        BaseSticker sticker = baseChildView.getBaseSticker();
        if(sticker == null || !(sticker instanceof SubtitleSticker)) return;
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
                baseChildView =childViews.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViews.get(selectedIndex);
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
                baseChildView =childViews.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    baseChildView =childViews.get(selectedIndex);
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
            if (selectedIndex == -1) {//检测是否有贴纸被选中
                editStates.clear();// 清除编辑状态
            }

            // 设置锁定状态
            isLocked = StickerHitUtil.hitTestSticker(ev, selectedIndex, childViews);

            if (isLocked) {
                editStates.put(selectedIndex, isLocked);

            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    static final float WIDTH_RATIO = 0.3953125F;
    static final float HEIGHT_RATIO = 0.41111112F;
    static final float HEIGHT_RATIO_SMALL = 0.34444445F;
    public static float widthRatio = 0.3953125F;
    public static float heightRatio = 0.1388889F;
	public int frameHeight ;
    public float scale;

    /**
     * 更新马赛克位置；未传入 view 时使用当前选中的子视图
     */
    public BaseChildView updatePixelationPos(float xPer, float yPer, int type, PixelationFragment2 audioClip, BaseChildView view){
	    CourseLogger.log("editor_log", "190419px-SubtitleView-updatePixelationPos-pixelationBaseChildView->" + view);
	    if(view != null) {
            try {
                CourseLogger.log("editor_log", "190419px-SubtitleView-updatePixelationPos-isPixelation->" + view.getBaseSticker().isPixelation());
            }catch (Exception e) {
                e.printStackTrace();
            }

            view.updatePixelationPos(xPer, yPer, type);

            view.audioClip= audioClip;
            return view;
        }else {
            if (activeChildView == null) {
                activeChildView = childViews.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    activeChildView = childViews.get(selectedIndex);
                }
            }

            if (activeChildView != null) {
                activeChildView.updatePixelationPos(xPer, yPer, type);
                activeChildView.audioClip= audioClip;

            }
        }
        return activeChildView;

    }
    public void setClosePixelationBack(Runnable closePixelationCallback){
        this.closePixelationCallback = closePixelationCallback;
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
    }
    /**
     *
     * @param clip_offset 调节裁剪区域的offset
     */
    public void applyClipTransform(float[] clip_offset) {


        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }

        if (activeChildView != null) {
            activeChildView.applyClipTransform(clip_offset);
        }

    }


    private void copyClipFromSticker (float[] arrays, BaseSticker sticker){
        arrays[0] = sticker.transform_clip_left;
        arrays[1] = sticker.transform_clip_top;
        arrays[2] = sticker.transform_clip_right;
        arrays[3] = sticker.transform_clip_bottom;
        arrays[4] = sticker.transform_clip_center_x;
        arrays[5] = sticker.transform_clip_center_y;
        arrays[6] = sticker. clipPointLeftTop_x;
        arrays[7] = sticker.clipPointLeftTop_y;
        arrays[8] = sticker.clipPointRightTop_x;
        arrays[9] = sticker.clipPointRightTop_y;
        arrays[10] = sticker.clipPointLeftBottom_x;
        arrays[11] = sticker.clipPointLeftBottom_y;
        arrays[12] = sticker.clipPointRightBottom_x;
        arrays[13] = sticker.clipPointRightBottom_y;
        arrays[14] =  sticker.clipWidth;
        arrays[15] = sticker.clipHeight;
        arrays[16] = sticker.transform_clip_width_origin;
        arrays[17] = sticker.transform_clip_height_origin;
    }

    private void translateClipPoints (float[] clip_offset, float mVideoWidth, float mVideoHeight, float xOffset, float yOffset)
    {
        float new_transform_clip_center_x = clip_offset[4] * mVideoWidth + xOffset;
        float new_transform_clip_center_y = clip_offset[5] * mVideoHeight + yOffset;
        float new_clipPointLeftTop_x = clip_offset[6] * mVideoWidth + xOffset;
        float new_clipPointLeftTop_y = clip_offset[7] * mVideoHeight + yOffset;
        float new_clipPointRightTop_x = clip_offset[8] * mVideoWidth + xOffset;
        float new_clipPointRightTop_y = clip_offset[9] * mVideoHeight + yOffset;
        float new_clipPointLeftBottom_x = clip_offset[10] * mVideoWidth + xOffset;
        float new_clipPointLeftBottom_y = clip_offset[11] * mVideoHeight + yOffset;
        float new_clipPointRightBottom_x = clip_offset[12] * mVideoWidth + xOffset;
        float new_clipPointRightBottom_y = clip_offset[13] * mVideoHeight + yOffset;

        clip_offset[4] = new_transform_clip_center_x / mVideoWidth;
        clip_offset[5] = new_transform_clip_center_y / mVideoHeight;
        clip_offset[6] = new_clipPointLeftTop_x / mVideoWidth;
        clip_offset[7] = new_clipPointLeftTop_y / mVideoHeight;
        clip_offset[8] = new_clipPointRightTop_x / mVideoWidth;
        clip_offset[9] = new_clipPointRightTop_y / mVideoHeight;
        clip_offset[10] = new_clipPointLeftBottom_x / mVideoWidth;
        clip_offset[11] = new_clipPointLeftBottom_y / mVideoHeight;
        clip_offset[12] = new_clipPointRightBottom_x / mVideoWidth;
        clip_offset[13] = new_clipPointRightBottom_y / mVideoHeight;
    }

    private void rotateClipPoints (float[] clip_offset, float mVideoWidth, float mVideoHeight, float degrees)
    {
        float angle = 0.017453292f * degrees;

        float pivot_x = clip_offset[4] * mVideoWidth;
        float pivot_y = clip_offset[5] * mVideoHeight;

        float org_clipPointLeftTop_x = clip_offset[6] * mVideoWidth;
        float org_clipPointLeftTop_y = clip_offset[7] * mVideoHeight;

        float org_clipPointRightTop_x = clip_offset[8] * mVideoWidth;
        float org_clipPointRightTop_y = clip_offset[9] * mVideoHeight;

        float org_clipPointLeftBottom_x = clip_offset[10] * mVideoWidth;
        float org_clipPointLeftBottom_y = clip_offset[11] * mVideoHeight;

        float org_clipPointRightBottom_x = clip_offset[12] * mVideoWidth;
        float org_clipPointRightBottom_y = clip_offset[13] * mVideoHeight;


        float tr_pivotY = -pivot_y;

        float rotated_clipPointLeftTop_x = (org_clipPointLeftTop_x - pivot_x) * (float) Math.cos (angle) - (float) Math.sin (angle) * (-org_clipPointLeftTop_y - tr_pivotY) + pivot_x;
        float rotated_clipPointLeftTop_y = (org_clipPointLeftTop_x - pivot_x) * (float) Math.sin (angle) + (-org_clipPointLeftTop_y - tr_pivotY) * (float) Math.cos (angle) + tr_pivotY;

        float rotated_clipPointRightTop_x = (org_clipPointRightTop_x - pivot_x) * (float) Math.cos (angle) - (float) Math.sin (angle) * (-org_clipPointRightTop_y - tr_pivotY) + pivot_x;
        float rotated_clipPointRightTop_y = (org_clipPointRightTop_x - pivot_x) * (float) Math.sin (angle) + (-org_clipPointRightTop_y - tr_pivotY) * (float) Math.cos (angle) + tr_pivotY;

        float rotated_clipPointLeftBottom_x = (org_clipPointLeftBottom_x - pivot_x) * (float) Math.cos (angle) - (float) Math.sin (angle) * (-org_clipPointLeftBottom_y - tr_pivotY) + pivot_x;
        float rotated_clipPointLeftBottom_y = (org_clipPointLeftBottom_x - pivot_x) * (float) Math.sin (angle) + (-org_clipPointLeftBottom_y - tr_pivotY) * (float) Math.cos (angle) + tr_pivotY;

        float rotated_clipPointRightBottom_x = (org_clipPointRightBottom_x - pivot_x) * (float) Math.cos (angle) - (float) Math.sin (angle) * (-org_clipPointRightBottom_y - tr_pivotY) + pivot_x;
        float rotated_clipPointRightBottom_y = (org_clipPointRightBottom_x - pivot_x) * (float) Math.sin (angle) + (-org_clipPointRightBottom_y - tr_pivotY) * (float) Math.cos (angle) + tr_pivotY;

        clip_offset[6] = rotated_clipPointLeftTop_x / mVideoWidth;
        clip_offset[7] = rotated_clipPointLeftTop_y / -mVideoHeight;

        clip_offset[8] = rotated_clipPointRightTop_x / mVideoWidth;
        clip_offset[9] = rotated_clipPointRightTop_y / -mVideoHeight;

        clip_offset[10] = rotated_clipPointLeftBottom_x / mVideoWidth;
        clip_offset[11] = rotated_clipPointLeftBottom_y / -mVideoHeight;

        clip_offset[12] = rotated_clipPointRightBottom_x / mVideoWidth;
        clip_offset[13] = rotated_clipPointRightBottom_y / -mVideoHeight;

    }

    public void addLeftIn(){
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        if (activeChildView != null) {
            if(activeChildView.getType() == MaterialTypeEnum.PIP_VIDEO){

                BaseSticker sticker = activeChildView.getBaseSticker();
                float mVideoWidth = getWidth();
                float mVideoHeight = getHeight();
                float x_differ = getWidth()/2;
                try{
                    x_differ = activeChildView.getLineOutView().getWidth() / 2f;
                }catch (Exception e){
                    CourseLogger.log("editor_log","190423pip-SubtitleView-addLeftIn-Exception->" + e.getMessage());
                    e.printStackTrace();
                }
                CourseLogger.log("editor_log","190423pip-SubtitleView-addLeftIn-x_differ->" + x_differ);
                sticker.clip_anmia_start = new float[18];
                copyClipFromSticker(sticker.clip_anmia_start, sticker);
                translateClipPoints(sticker.clip_anmia_start,  mVideoWidth,  mVideoHeight,  -x_differ,  0);

                sticker.clip_anmia_end = new float[18];
                copyClipFromSticker(sticker.clip_anmia_end, sticker);
                translateClipPoints(sticker.clip_anmia_end,  mVideoWidth,  mVideoHeight,  x_differ,  0);
            }
        }
    }

    public void addBottomIn(){
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        if (activeChildView != null) {
            if(activeChildView.getType() == MaterialTypeEnum.PIP_VIDEO){

                BaseSticker sticker = activeChildView.getBaseSticker();
                float mVideoWidth = getWidth();
                float mVideoHeight = getHeight();
                float y_differ = getHeight()/2;
                try{
                    y_differ = activeChildView.getLineOutView().getHeight() / 2f;
                }catch (Exception e){
                    CourseLogger.log("editor_log","190423pip-SubtitleView-addBottomIn-Exception->" + e.getMessage());
                    e.printStackTrace();
                }

                sticker.clip_anmia_start = new float[18];
                copyClipFromSticker(sticker.clip_anmia_start, sticker);
                translateClipPoints(sticker.clip_anmia_start,  mVideoWidth,  mVideoHeight,  0,  y_differ);

                sticker.clip_anmia_end = new float[18];
                copyClipFromSticker(sticker.clip_anmia_end, sticker);
                translateClipPoints(sticker.clip_anmia_end,  mVideoWidth,  mVideoHeight,  0,  -y_differ);
            }
        }
    }

    public void addRotateIn(){
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        if (activeChildView != null) {
            if(activeChildView.getType() == MaterialTypeEnum.PIP_VIDEO){

                BaseSticker sticker = activeChildView.getBaseSticker();
                float mVideoWidth = getWidth();
                float mVideoHeight = getHeight();

                sticker.clip_anmia_start = new float[18];
                copyClipFromSticker(sticker.clip_anmia_start, sticker);
                rotateClipPoints(sticker.clip_anmia_start,  mVideoWidth,  mVideoHeight,  90f);

                sticker.clip_anmia_end = new float[18];
                copyClipFromSticker(sticker.clip_anmia_end, sticker);
                rotateClipPoints(sticker.clip_anmia_end,  mVideoWidth,  mVideoHeight,  -90f);
            }
        }
    }

    public void simulateRotateGesture(){
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        if (activeChildView != null) {
            if(activeChildView.getType() == MaterialTypeEnum.PIP_VIDEO){
                gestureListener.onDown(0f,0f,0L);
                gestureListener.onRotated(-1f,0L,true);
                gestureListener.onRotated(1f,0L,true);
            }
        }
    }

    /**
     * 根据配置动画设置显示
     * @param sticker
     * @return true 执行动画显示
     *         false 显示原始位置
     */
    final boolean applyClipAnimation(BaseSticker sticker){
        if (sticker == null || sticker.clip_anmia_frame <= 0)
            return false;

        if (sticker.clip_anmia_time_type == 2) {
            addLeftIn();
        } else if (sticker.clip_anmia_time_type == 3) {
            addBottomIn();
        } else if (sticker.clip_anmia_time_type == 4) {
            addRotateIn();
        } else {
            return false;
        }

        return true;
    }

    public BaseChildView getCurBaseChildView() {
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        return activeChildView;

    }

    public BaseChildView getCurOnlyChildView() {
        if (childViews.size() == 1) {
            Iterator<Map.Entry<Integer, BaseChildView>> it = childViews.entrySet().iterator();
            if (it.hasNext()) {
                return it.next().getValue();
            }
        }
        return null;
    }

    public void hideCurChildView() {
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        if (activeChildView != null && activeChildView.getAlpha() != .0f)
            activeChildView.setAlpha(.0f);
    }

    public void dispatchChildRotated(BaseChildView child, boolean isDown) {
        if (actionListener != null) {
            syncStickerFromView(child, false,false);
            dealPIPXY(child);
            gestureListener.dealClipData(true,0,0,0,0);
            actionListener.onChildRotated(child.stickerId, child.getRotateDeg(), isDown);
        }
    }

    public void dispatchChildRemoved(BaseChildView child) {
        if (actionListener != null) {
            syncStickerFromView(child, false,false);
            dealPIPXY(child);
            gestureListener.dealClipData(true,0,0,0,0);
            actionListener.onChildRemoved(child.stickerId);
        }
    }

    public GestureDetector.GestureListenerPIP getGesturePIP(){
    	return gestureListener;
    }
    

    public void setPipVideoEditFragment(PipVideoEditFragment pipVideoEditFragment) {
        this.audioController = pipVideoEditFragment;
    }

    final void finishPipEdit() {
        if (audioController != null)
            audioController.refreshSafely();
    }

    public void updatePipEditSticker(BaseSticker sticker) {
        if (audioController != null)
            audioController.onStickerChanged(sticker);
    }

    void syncStickerFromView(BaseChildView baseChildView, boolean needUpdate, boolean isControlViewVisible) {
        if (baseChildView == null || baseChildView.getType() != MaterialTypeEnum.PIP_VIDEO)
            return;
        surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        this.surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        Rect rect = new Rect();
        baseChildView.getHitRect(rect);
        int x = ((int) baseChildView.getIv().getX()) + rect.left;
        int y = ((int) baseChildView.getIv().getY()) + rect.top;
        int w = baseChildView.getIv().getWidth();
        int h = baseChildView.getIv().getHeight();
        x += (w/2);
        y += (h/2);
        rect = new Rect();
        baseChildView.getDrawingRect(rect);
        int new_w = rect.width();
        int new_h = rect.height();

        if (x == 0) { // 位置未知时取画面中心和最小尺寸
            x = (int) surfaceWidth / 2;
            y = (int) surfaceHeight / 2;
            new_w = (int) baseChildView.minScaleX;
            new_h = (int) baseChildView.minScaleY;
        }

        BaseSticker sticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
        if (sticker != null) {
            sticker.setPosition(x * 1.0 / surfaceWidth,
                    y * 1.0 / surfaceHeight,
                    (x + new_w) * 1.0 / surfaceWidth,
                    (y + new_h) * 1.0 / surfaceHeight);
            sticker.setRange(sticker.getStartTime(), sticker.getEndTime());
            sticker.setScaleFactor(baseChildView.scaleFactor);
            sticker.setRotateDeg(baseChildView.rotateDeg);
            sticker.setTranslateX(baseChildView.translateX);
            sticker.setTranslateY(baseChildView.translateY);

            if (needUpdate)
                StickerController.getInstance().updateSticker(sticker, false);
        }
    }

    void setStickerViewSizePIP(BaseChildView baseChildView, boolean scaleMark, int stickerViewWidth, int stickerViewHeight) {
        CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-stickerViewWidth->" + stickerViewWidth
                + "-stickerViewHeight->" + stickerViewHeight + "-scaleMark->" + scaleMark);
        if (baseChildView == null)
            return;
        if (baseChildView.getIv() != null) {
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) baseChildView.getIv().getLayoutParams();
            if (stickerViewWidth > 0)
                ivParams.width = stickerViewWidth;
            if (stickerViewHeight > 0)
                ivParams.height = stickerViewHeight;
            baseChildView.getIv().setLayoutParams(ivParams);
        }
        RelativeLayout.LayoutParams boxParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
        if (stickerViewWidth > 0)
            boxParams.width = baseChildView.getMargin() + stickerViewWidth;
        if (stickerViewHeight > 0)
            boxParams.height = baseChildView.getMargin() + stickerViewHeight;
        baseChildView.getRlActionBox().setLayoutParams(boxParams);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
        if (stickerViewWidth > 0)
            params.width = stickerViewWidth + baseChildView.getMargin();
        if (stickerViewHeight > 0)
            params.height = stickerViewHeight + baseChildView.getMargin();
        // 按比例保持旋转中心
        float pivotX_new = baseChildView.pivotX * params.width;
        float pivotY_new = baseChildView.pivotY * params.height;
        CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-pivotPerX->" + baseChildView.pivotX
                + "-pivotPerY->" + baseChildView.pivotY);
        CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-pivotX_new->" + pivotX_new + "-pivotY_new->" + pivotY_new);
        baseChildView.setPivotX(pivotX_new);
        baseChildView.setPivotY(pivotY_new);
        baseChildView.setLayoutParams(params);
        CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-params.width->" + params.width
                + "-params.height->" + params.height);

        if (scaleMark) {
            // 以缩放开始时的中心点为准，重新计算平移量
            float xCenter = baseChildView.xy_center_start_scale[0] - location[0];
            float yCenter = baseChildView.xy_center_start_scale[1] - location[1];
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-baseChildView.xy_center_start_scale[0]->"
                    + baseChildView.xy_center_start_scale[0] + "-xy_SubtitleView[0]->" + location[0]);
            RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
            int leftMargin = actionBoxParams.leftMargin;
            int topMargin = actionBoxParams.topMargin;
            int rightMargin = actionBoxParams.rightMargin;
            int bottomMargin = actionBoxParams.bottomMargin;
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-leftMargin->" + leftMargin + "-topMargin->" + topMargin);
            int contentWidth = params.width - leftMargin - rightMargin;
            int contentHeight = params.height - topMargin - bottomMargin;
            float xLeft = xCenter - contentWidth / 2 - leftMargin;
            float yTop = yCenter - contentHeight / 2 - topMargin;
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-xLeft->" + xLeft + "-yTop->" + yTop);
            float xCentreContent = xLeft + params.width / 2;
            float yCentreContent = yTop + params.height / 2;
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-xCentreContent->" + xCentreContent
                    + "-yCentreContent->" + yCentreContent);
            float translationX = xCentreContent - getWidth() / 2;
            float translationY = yCentreContent - getHeight() / 2;
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-1-TranslationX->" + baseChildView.getTranslationX()
                    + "-1-TranslationY->" + baseChildView.getTranslationY());
            baseChildView.setTranslationX(translationX);
            baseChildView.setTranslationY(translationY);
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-TranslationX->" + translationX
                    + "-TranslationY->" + translationY);
        }
    }

    public void setSubtitleViewTouchFull(SubtitleViewTouchFull fullView) {
        touchFullView = fullView;
        gestureDetector.setSubtitleViewTouchFull(touchFullView);
    }

    /**
     * A handle's touch handed to the gesture detector in the whole preview's touch layer's frame, where it reads a PIP
     * gesture (the layer's own touches come in that frame).
     */
    void onHandleTouch(MotionEvent event, BaseChildView child) {
        int[] at = new int[2];
        touchFullView.getLocationOnScreen(at);
        MotionEvent moved = MotionEvent.obtain(event);
        moved.offsetLocation(event.getRawX() - event.getX() - at[0], event.getRawY() - event.getY() - at[1]);
        gestureDetector.onTouchEvent_PIP(moved, child);
        moved.recycle();
    }

    public void setSubtitleViewTouchFullTouchMark(boolean touchEnabled) {
        touchFullView.touchEnabled = touchEnabled;
    }

    public void setOnPIPTouchListener(StickerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    void dealPIPXY(BaseChildView hBaseChildView){
        if(hBaseChildView.getType()!= MaterialTypeEnum.PIP_VIDEO){
            return;
        }
        int width_baseChildView = hBaseChildView.getWidth();
        int width_layout = width_baseChildView-hBaseChildView.getMargin();
        float width_surface = getWidth();
        float height_surface = getHeight();
        if(Math.abs(width_surface)==0f||Math.abs(height_surface)==0f){return;}
        float per = hBaseChildView.sticker.widthToHuaFuMark?(width_layout/width_surface):((hBaseChildView.getHeight()-hBaseChildView.getMargin())/height_surface);
        float centreX = (hBaseChildView.getX()+width_baseChildView/2)/width_surface;
        float centreY = (hBaseChildView.getY()+hBaseChildView.getHeight()/2)/height_surface;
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

    public boolean dealTouchEventPIP(MotionEvent event,boolean hasBind) {
        CourseLogger.log("wjw02","SubtitleView-dealTouchEventPIP-1-event.getAction()->"+event.getAction()+"");
        if (!isEditing) {
            if (isDoubleTap()){
                return true;
            }
            return true;
        }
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

        if (activeChildView!=null && activeChildView.getBaseSticker() != null && activeChildView.getBaseSticker().hasKeyFrame() &&
                (activeChildView.getForceHideState() || activeChildView.getVisibility() != View.VISIBLE)) {
            //有关键帧且当前画中画处于隐藏状态，则拦截处理
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.have_keyframe_cannot_edit));
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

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
                boolean isDoubleClick = (System.currentTimeMillis() - lastSelectTime < 200);
                if (isDoubleClick && childViews.get(selectedIndex) != null && audioController != null) {
                    return true;
                }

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
                if (childViews.get(selectedIndex) != null) {
                    childViews.get(selectedIndex).dirty = false;
                }
                break;
        }
        if (activeChildView != null && activeChildView.isPipLocked) {
            gestureDetector.onTouchEvent_PIP(event,activeChildView);
        }
        return true;
    }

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
                childViews.remove(((BaseChildView) v).getStickerID());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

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
            if (hasPendingSelection && id != 0 && bannerIndex != 0 && oldw != 0 && oldh != 0) {
                float per_w = (float)id / (float)oldw;
                float per_h = (float)bannerIndex / (float)oldh;
                if (oldw == id || oldh == bannerIndex || Math.abs(oldw - id) < 1) {
                    return;
                }

                for (int i = 0; i < getChildCount(); i++) {
                    View hMView = getChildAt(i);
                    if (hMView instanceof BaseChildView && hMView.getWidth() != 0 && hMView.getHeight() != 0) {
                        BaseChildView hBaseChildView = (BaseChildView) hMView;
                        if (hBaseChildView.getType() == MaterialTypeEnum.PIP_VIDEO || (hBaseChildView.sticker!=null && hBaseChildView.sticker.isPixelation())) {//画中画用控件缩放比例处理
                            layoutPIPSticker(hBaseChildView, id, bannerIndex, oldw, oldh, per_w, per_h);
                        }else{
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

    public void relayoutCurrentPIP(){
        layoutPIPSticker(getCurBaseChildView(), getWidth(), getHeight(), -1, -1, 1f, 1f);
    }
    public void resetCurrentGesture(){
        gestureListener.onDown(getCurBaseChildView(),0f,0f,0);
        gestureListener.onMoved(0f,0f,EMPTY_VIEW_TAG);
        gestureListener.onRotated(0f,0,false);
    }
    private void layoutPIPSticker(BaseChildView hBaseChildView, int id, int bannerIndex, int oldw, int oldh, float per_w, float per_h) {
        if (Tools.isDebug()) hBaseChildView.setBackground(Tools.createBorder(0x220000ff,0,3, 0x33ff0000));
        View rlActionBox = hBaseChildView.getRlActionBox();
        View lineOut = hBaseChildView.getLineOutView();
        RelativeLayout.LayoutParams layoutParams_lineOut = (RelativeLayout.LayoutParams)lineOut.getLayoutParams();
        int width_lineOut = lineOut.getWidth();
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-===================start=============================->");
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-getRlActionWindow.getVisibility()->"+hBaseChildView.getRlActionWindow().getVisibility()+"-lineOutView.getVisibility()->"+lineOut.getVisibility()+"-width_lineOut->"+width_lineOut+("-hBaseChildView.width_lineOut_temp->"+hBaseChildView.colorIndex+"-hBaseChildView.width->"+hBaseChildView.minScaleX+"-hBaseChildView.height->"+hBaseChildView.minScaleY));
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
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-hBaseChildView.sticker.clipWidth->"+hBaseChildView.sticker.clipWidth);
        if (hBaseChildView.sticker.clipWidth != -100000f){
            CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-clipWidth");
            x_centre_show_new = hBaseChildView.sticker.transform_clip_center_x * (float)id;
            y_centre_show_new = hBaseChildView.sticker.transform_clip_center_y * (float)bannerIndex;
            width_show = hBaseChildView.sticker.clipWidth*(float)id ;
            height_show = hBaseChildView.sticker.clipHeight*(float)bannerIndex;
            CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-clipWidth-transform_clip_center_x->"+hBaseChildView.sticker.transform_clip_center_x+"-transform_clip_center_y->"+hBaseChildView.sticker.transform_clip_center_y+"-clipWidth->"+hBaseChildView.sticker.clipWidth+"-clipHeight->"+hBaseChildView.sticker.clipHeight);

        }else{
            float per_wh_play = (float) id / (float) bannerIndex;
            x_centre_show_new = hBaseChildView.sticker.getCentreX_Per()*(float)id;
            y_centre_show_new = hBaseChildView.sticker.getCentreY_Per()*(float)bannerIndex;
            float per_scale = hBaseChildView.sticker.getScalePIP();
            float per_wh_self = (float)hBaseChildView.sticker.width_original/(float)hBaseChildView.sticker.height_original;
            if(per_wh_self>per_wh_play){
                width_show = (float)id*per_scale;
                height_show = width_show/per_wh_self;
            }else{
                height_show = (float)bannerIndex*per_scale;
                width_show = height_show*per_wh_self;
            }
            CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-clipWidth-no-hBaseChildView.sticker.width_original->"+hBaseChildView.sticker.width_original+"-hBaseChildView.sticker.height_original->"+hBaseChildView.sticker.height_original
            +"-hBaseChildView.sticker.getCentreX_Per()->"+hBaseChildView.sticker.getCentreX_Per()+"-hBaseChildView.sticker.getCentreY_Per()->"+hBaseChildView.sticker.getCentreY_Per()+"-hBaseChildView.sticker.getScalePIP()->"+hBaseChildView.sticker.getScalePIP()+"-per_wh_play->"+per_wh_play+"-per_wh_self->"+per_wh_self+"-width_original->"+hBaseChildView.sticker.width_original+"-height_original->"+hBaseChildView.sticker.height_original
            +"-getCentreX_Per->"+hBaseChildView.sticker.getCentreX_Per()+"-getCentreY_Per->"+hBaseChildView.sticker.getCentreY_Per()+"-scale->"+per_scale);
        }
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in-width_lineOut->"+width_lineOut+"-hBaseChildView.width_lineOut_temp->"+hBaseChildView.colorIndex+"-hBaseChildView.width->"+hBaseChildView.minScaleX+"-hBaseChildView.height->"+hBaseChildView.minScaleY);
        layoutParams_lineOut.width = (int)width_show;
        layoutParams_lineOut.height = (int)height_show;
        width_new = width_show+hBaseChildView.getMargin()+params.leftMargin+params.rightMargin;
        height_new = height_show+hBaseChildView.getMargin()+params.topMargin+params.bottomMargin;
        x_new = x_centre_show_new-width_show/2-hBaseChildView.getHalfMargin()-params.leftMargin;
        y_new = y_centre_show_new-height_show/2-hBaseChildView.getHalfMargin()-params.topMargin;
        x_centre_new = x_new+(width_new/2);
        y_centre_new = y_new+(height_new/2);
        width_new_b = (float) hBaseChildView.getWidth()*per_w;
        height_new_b = (float) hBaseChildView.getHeight()*per_h;
        float translateX_new_b = x_centre_new-this.getWidth()/2;
        float translateY_new_b = y_centre_new-this.getHeight()/2;
        CourseLogger.log("wjw02",!CourseLogger.debugEnabled?"":"1906245pip-SubtitleView-onSizeChanged-in\n"+("-x_centre_show->"+x_centre_show+"-y_centre_show->"+y_centre_show+"-x_centre_show_new->"+x_centre_show_new+"-y_centre_show_new->"+y_centre_show_new+"-width_show_new->"+width_show+("-height_show_new->"+height_show)+"\n"+"-width_new_b->"+width_new_b+"-height_new_b->"+height_new_b+"-x_centre_new->"+x_centre_new+"-y_centre_new->"+y_centre_new+"\n"+"-hBaseChildView.getX()->"+hBaseChildView.getX()+"-hBaseChildView.getY()->"+hBaseChildView.getY()+"-hBaseChildView.getWidth()->"+hBaseChildView.getWidth()+"-hBaseChildView.getHeight()->"+hBaseChildView.getHeight()+"-hBaseChildView.getTranslateX()->"+hBaseChildView.getTranslateX()+"-hBaseChildView.getTranslateY()->"+hBaseChildView.getTranslateY()+"\n"+"-x_new->"+x_new+"-y_new->"+y_new+"-width_new->"+width_new+"-height_new->"+height_new+("-translateX_new_b->"+translateX_new_b+"-translateY_new_b->"+translateY_new_b)));

        FrameLayout.LayoutParams params_baseChildView = (LayoutParams) hBaseChildView.getLayoutParams();
        params_baseChildView.width = (int)width_new;
        params_baseChildView.height = (int)height_new;
        hBaseChildView.minScaleX = params_baseChildView.width;
        hBaseChildView.minScaleY = params_baseChildView.height;

        RelativeLayout.LayoutParams params_rlActionBox = (RelativeLayout.LayoutParams) hBaseChildView.getRlActionBox().getLayoutParams();
        FrameLayout.LayoutParams params_baseChild = (LayoutParams) hBaseChildView.getLayoutParams();
        float x = params_rlActionBox.leftMargin + (layoutParams_lineOut.width/2) + hBaseChildView.getHalfMargin();
        float y = params_rlActionBox.topMargin + (layoutParams_lineOut.height/2) + hBaseChildView.getHalfMargin();
        hBaseChildView.setPivotX(x);
        hBaseChildView.setPivotY(y);
        hBaseChildView.setRotateDeg(hBaseChildView.sticker.getRotateDeg());
        hBaseChildView.setRotation(hBaseChildView.sticker.getRotateDeg());
        StickerRestoreListener listener = new StickerRestoreListener(this,hBaseChildView,translateX_new_b,translateY_new_b,x_new,y_new,layoutParams_lineOut,width_show,height_show,lineOut);
        hBaseChildView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        postDelayed(new DelayedLayoutRunnable(this, hBaseChildView, translateX_new_b, translateY_new_b, x_new, y_new, layoutParams_lineOut, width_show, height_show, lineOut), 50L);
    }
    public float lastX2;
    public boolean rad;
    public OnSubtitleListener mainListener;
    public boolean touchMoved;
    public boolean touchScaled;
    float touchDownX;
    float touchDownY;
    float touchDownDegree;
    public boolean layoutInitialized;
    public void logChildViewSizes() {
        try {
        if(audioController!=null){
            audioController.logStickerState();
            return;
        }
        int i =0;
        for (i = 0; i < SubtitleView.this.getChildCount(); i++) {
            View hView = SubtitleView.this.getChildAt(i);
            if (hView instanceof BaseChildView) {
                if(hView instanceof BaseChildView){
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
            e.printStackTrace();
        }

    }

    public static void logSubtitleContent(String logTag, String content) {
        StringBuilder logBuilder = new StringBuilder(TextUtils.isEmpty(logTag)?"":logTag);

        if(!TextUtils.isEmpty(content)) {
            if (content.contains("scaleFactor")) {
                int startIndex = content.indexOf("scaleFactor");
                if((content.length() > (startIndex + 90))&&(startIndex>0)) {
                    logBuilder.append("  content : " + content.substring(startIndex - 1, startIndex + 90));
                }
            }

            if (content.contains("screenChangePer")) {
                int startIndex = content.indexOf("screenChangePer");
                if((content.length() > (startIndex + 30))&&(startIndex>0)) {
                    logBuilder.append("  screenChangePer : " + content.substring(startIndex - 1, startIndex + 30));
                }
            }

            Log.d("mtest", logBuilder.toString());
      }
    }

    public static int[] getSurfaceViewWidthAndHeight() {
        int defaultWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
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
            if (!touchEnabled) {
                return false;
            }
            if( subtitleView!=null){

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(subtitleView.activeChildView==null){
                        subtitleView.activeChildView = subtitleView.childViews.get(subtitleView.selectedIndex);
                    }else {
                        // The active child is replaced only when its stickerId differs from
                        // selectedIndex. If childViews has no entry for that index,
                        // activeChildView becomes null and the event falls through to return
                        // false.
                        if(subtitleView.activeChildView.stickerId!=subtitleView.selectedIndex){
                            subtitleView.activeChildView = subtitleView.childViews.get(subtitleView.selectedIndex);
                        }
                    }

                }

                CourseLogger.log("wjw02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-mSubtitleView.curBaseChildView>"+subtitleView.activeChildView);
                if(subtitleView.activeChildView!=null){
                    try {
                        if(subtitleView.activeChildView.getBaseSticker()!=null){
                          if(MediaStyle.tail ==subtitleView.activeChildView.getBaseSticker().mediaStyle){
                              return false;
                          }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(subtitleView.activeChildView.materialType==MaterialTypeEnum.PIP_VIDEO||subtitleView.activeChildView.materialType==MaterialTypeEnum.PIP_PIC){
                        CourseLogger.log("wjw02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-mBaseSticker.getTranslateX()->"+subtitleView.activeChildView.sticker.getTranslateX()+"-mBaseSticker.getTranslateY()->"+subtitleView.activeChildView.sticker.getTranslateY()+"-curBaseChildView.getVisibility()->"+subtitleView.activeChildView.getVisibility()+"-curBaseChildView->"+subtitleView.activeChildView.toString());

                        boolean isInLine =false;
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

                                             if( isPointInRect(x, y, location3[0], -location3[1], location3[0] + baseStickerViewChild.getLineOutView().getWidth(), -(location3[1] + baseStickerViewChild.getLineOutView().getHeight()))){
                                                  isInLine=true;
                                                 break;
                                             }
                                         }
                                   }
                               }

                        }

                        boolean handled = subtitleView.dealTouchEventPIP(event,isInLine);
                        CourseLogger.log("wjw02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-return-mark->"+handled);
                        return handled;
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

    /**
     * SubtitleView中的obj
     */
    public class BaseChildView extends RelativeLayout {
        /** The layer this child belongs to. */
        final SubtitleView subtitleView = SubtitleView.this;
        public float originWidth = 0f;
        public float originHeight = 0f;
        public float startOffset = 0.0F;
        public int colorIndex;

        public PixelationFragment2 audioClip;
        int stickerId;
        boolean forceHidden = false;
        BaseSticker sticker;
        /** the last press landed inside this view (a following tap opens its editor) */
        boolean touchInside;
        /** the view's content may be edited by a tap */
        boolean editable = true;

        private MaterialTypeEnum materialType;
        private Drawable borderDrawable, leftClipDrawable, bottomClipDrawable, rightClipDrawable;
        private RelativeLayout actionBox, actionContainer;
        private ImageView deleteButton, ivCopy, flipHorizontalButton, bottomImage;
        private TextView durationText, leftClipView, endTimeText, bottomClipView;
        private lineOutRelative lineOutView;
        private View centerView, centerHandle, leftTopHandle, bottomHandle, leftHandle, leftBottomHandle;
        private boolean isPipLocked;
        private boolean hiddenState;
        public final int margin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),5f);
        private int halfMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 14.0f);
        private int dragMode = 1;
        public boolean dirty = false;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            CourseLogger.log("wjw02", "SubtitleView-onTouchEvent-clickPos-type.getName()->" + materialType.getName());
            if (audioController != null && materialType != MaterialTypeEnum.PIP_VIDEO) {
                return false;
            }
            if (audioController != null && materialType == MaterialTypeEnum.PIP_VIDEO) {
                if (this != getCurBaseChildView()) {
                    return false;
                }
            }
            if (materialType == MaterialTypeEnum.PIP_VIDEO) {
                boolean isEdited = false;
                if (null != editStates) {
                    int size = editStates.size();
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
                        if (SubtitleView.this.allowedIds.size() != 0 && !SubtitleView.this.allowedIds.contains(selectedIndex)) {
                            return true;
                        }
                        if (SubtitleView.this.allowedIds.size() > 0 && !SubtitleView.this.allowedIds.contains(stickerId)) {
                            return true;
                        }
                        if (!isLocked) { //选中
                            selectedIndex = stickerId;
                            Log.d("mtest", "stickerID : " + stickerId);
                        }
                        int lastIndex = selectedIndex;
                        dirty = true;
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
                        // Clearing dirty on release lets the next ACTION_DOWN select again. This
                        // gesture never reaches handleTouch, so its touch mark is cleared here too.
                        dirty = false;
                        touchInside = false;

                        SubtitleView.this.editStates.clear();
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
         * Writes where this child stands now into clip_offset, as far as the array reaches:
         * translation x and y (the restore point PixelationFragment2 keeps), then the action box
         * width and height in pixels.
         */
        public void applyClipTransform(float[] clip_offset) {
            if (clip_offset == null) {
                return;
            }
            float[] values = {translateX, translateY,
                    actionBox != null ? actionBox.getWidth() : 0, actionBox != null ? actionBox.getHeight() : 0};
            for (int i = 0; i < clip_offset.length && i < values.length; i++) {
                clip_offset[i] = values[i];
            }
        }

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
                float x_pip_outline = x_parent - params_outLine.leftMargin;//pip输入框左边框的像素位于parent中的坐标
                float y_pip_outline = y_parent - params_outLine.topMargin;//pip输入框上边框的像素位于parent中的坐标
                float x_pip_pixelation = x_pip_outline + width_out_temp / 2;
                float y_pip_pixelation = y_pip_outline + height_out_temp / 2;

                float x_pip_pixelation_parent = x_pip_pixelation - SubtitleView.this.getWidth() / 2;
                float y_pip_pixelation_parent = y_pip_pixelation - SubtitleView.this.getHeight() / 2;

                x = x_pip_pixelation_parent;
                y = y_pip_pixelation_parent;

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
                PixelationPosListener onGlobalLayoutListener = new PixelationPosListener(this, x, y, position);
                getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            }


        }

        public void updateClipPointStates() {
            RelativeLayout.LayoutParams rlAction = (RelativeLayout.LayoutParams) actionBox.getLayoutParams();
            dealLeftClipPointState(rlAction);
            dealRightClipPointState(rlAction);
            dealTopClipPointState(rlAction);
            dealBottomClipPointState(rlAction);
        }

        public void dealLeftClipPointState(RelativeLayout.LayoutParams rlActionBoxParam) {
            final int min_height = frameWidth + dipToPx;
            Drawable leftToRightDrawable = rightClipDrawable;
            int contentWidth = actionBox.getWidth() - getMargin();
            if (contentWidth <= min_height) {
                leftToRightDrawable = null;
            }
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
                // The press reached this child, so SubtitleView.handleTouch treats a quick release
                // as a tap on it.
                touchInside = true;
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

        @Override
        public float getAlpha() {
            if (sticker != null) {
                if (MediaStyle.tail == sticker.mediaStyle) {
                    return 0.0f;
                }
            }
            return super.getAlpha();
        }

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
            if (forceHidden && visibility == VISIBLE) {

            } else {
                super.setVisibility(visibility);
            }

        }

        public void setForceHideState(boolean forceHide) {
            this.forceHidden = forceHide;
        }


        public boolean getForceHideState() {
            return forceHidden;
        }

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

                        if (dirty) {
                            return false;
                        }
                        selectedIndex = stickerId;
                        dirty = true;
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
        Bitmap bitmap;
        float rotateDeg = 0f;
        float scaleFactor = 2.0f;
        float translateX = 0f;
        float translateY = 0f;
        float minScaleX = -1;
        float minScaleY = -1;
        public float posY;
        public float lastTranslateX, lastTranslateY;
        public float scaleY;
        private long startTime = -1;
        private long endTime = -1;
        private RelativeLayout originalActionBox;
        private ImageView backgroundImage;

		// clip handle icons
        private RelativeLayout actionWindow;
        private int xMirror = 1;
        int borderStrokeWidth = 1;
        public float pivotX = 0.5f;
        public float pivotY = 0.5F;
        public int[] location = new int[2];
        /** PIP crop margins as fractions of the media size (left/top/right/bottom), written by the
         *  gesture detector when a crop handle is released. */
        public float clipLeftPercent, clipTopPercent, clipRightPercent, clipBottomPercent;
        /** Screen position of the PIP centre view, refreshed together with the crop fractions. */
        public final int[] pipCenterLocation = new int[2];
        /** the same array: the PIP centre view's screen position when a pinch started, which the scale keeps */
        final int[] xy_center_start_scale = pipCenterLocation;
        private VideoPlayer qhvcPlayerHelper;
        private View viewContent;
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
            // For PIP video, the fields and layout are set up in setup() instead of the
            // branch below. The force-hide state is applied only when the sticker has keyframe
            // data.
            if(materialTypeEnum==MaterialTypeEnum.PIP_VIDEO){
                setup(context,qhvcDataType,rotateDeg,scaleFactor,translationX,translationY,materialTypeEnum,hString,width,height);
                if(!this.sticker.mapKeyFrameDatas.isEmpty()){
                    setForceHideState(SubtitleView.this.forceHidden);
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

                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                actionBox.setLayoutParams(layoutParams);

                actionContainer = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.rlActionContainer);


                backgroundImage = new ImageView(context);
                actionContainer.addView(backgroundImage);
                LayoutParams imageParams = (LayoutParams) backgroundImage.getLayoutParams();
                // For subtitle and word art the image below switches to WRAP_CONTENT and is hidden.
                imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                backgroundImage.setLayoutParams(imageParams);
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                if (materialTypeEnum == MaterialTypeEnum.SUBTITLE||materialTypeEnum == MaterialTypeEnum.WORDART) {
                    LayoutParams wrapParams = (LayoutParams) backgroundImage.getLayoutParams();
                    wrapParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    wrapParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    wrapParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    backgroundImage.setLayoutParams(wrapParams);
                    backgroundImage.setVisibility(View.GONE);
                }
                LayoutParams containerParams = (LayoutParams) actionContainer.getLayoutParams();
                containerParams.leftMargin = 0;
                containerParams.topMargin = 0;
                containerParams.rightMargin = 0;
                containerParams.bottomMargin = 0;
                actionContainer.setLayoutParams(containerParams);
                if(Tools.isDebugMode()){
                    backgroundImage.setBackground(Tools.createShapeDrawable(0,0,4, Color.RED));
                }
                if (materialTypeEnum == MaterialTypeEnum.SUBTITLE) {
                    CourseLogger.log("wjw02", "SubtitleView-width->" + width+"-height->"+height);
                    if(this.sticker.clip_anmia_time_type!=0&&(this.sticker.clip_anmia_frame>0)){//恢复动画
                        CourseLogger.log("wjw04", "BaseChildView-SUBTITLE-恢复缓动-width->" + width+"-height->"+height);
                        if (this.sticker.clip_anmia_time_type == 1) {
                            SubtitleView.this.buildFadeAnima(this,this.sticker, sticker.clip_anmia_time * 1000.0F);
                        }else if(this.sticker.clip_anmia_time_type==2){
                            int width2 = (width / 2);
                            sticker.difference = width2;
                            Point point = new Point((int) getTranslationX(), (int) getTranslationY());
                            Point point2 = new Point(((int) getTranslationX()) - width2, (int) getTranslationY());
                            Point point3 = new Point(((int) getTranslationX()) + width2, (int) getTranslationY());
                            SubtitleView.this.buildMoveAnima(this,this.sticker, 1000.0F * sticker.clip_anmia_time, point2, point3,  point, true);
                        }else if(this.sticker.clip_anmia_time_type==3){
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
            if (view.getParent() != null) {
                ((RelativeLayout) view.getParent()).removeView(view);
            }
            this.actionContainer.addView(view);
            this.viewContent = view;
        }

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

        public int getyMirror() {
            return this.borderStrokeWidth;
        }

        public void setxMirror(int xMirror) {
            this.xMirror = xMirror;
            SubtitleView.this.mirrorHorizontal(this);
        }

        public void setyMirror(int yMirror) {
            this.borderStrokeWidth = yMirror;
            SubtitleView.this.mirrorVertical(this);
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
            if(materialType ==MaterialTypeEnum.SUBTITLE||materialType==MaterialTypeEnum.WORDART){
                return !isPipLocked;
            }else {
                return super.onInterceptTouchEvent(ev);
            }

        }
		private int handleStrokeWidth = 1;
		private String info;



		public void refreshLayout() {
			int surfaceWidth = SubtitleView.this.getWidth();
			int surfaceHeight = SubtitleView.this.getHeight();

			RelativeLayout.LayoutParams oriActionBox2Params = (RelativeLayout.LayoutParams) getRlActionBox().getLayoutParams();

			// -100000 marks an unset clip value
			if (sticker.transform_clip_left != -100000.0F) {
				sticker.leftMarginPIP = (int) (sticker.transform_clip_left * surfaceWidth);
				sticker.topMarginPIP = (int) (sticker.transform_clip_top * surfaceHeight);
				sticker.rightMarginPIP = (int) (sticker.transform_clip_right * surfaceWidth);
				sticker.bottomMarginPIP = (int) (sticker.transform_clip_bottom * surfaceHeight);
				oriActionBox2Params.leftMargin = sticker.leftMarginPIP;
				oriActionBox2Params.topMargin = sticker.topMarginPIP;
				oriActionBox2Params.rightMargin = sticker.rightMarginPIP;
				oriActionBox2Params.bottomMargin = sticker.bottomMarginPIP;
			}

			View lineOutView = getLineOutView();
			RelativeLayout.LayoutParams lineOutViewLayoutParams = (RelativeLayout.LayoutParams) lineOutView.getLayoutParams();
			float centreX, centreY, resWidth, resHeight;

			if (sticker.clipWidth != -100000.0F) {
				centreX = sticker.transform_clip_center_x * surfaceWidth;
				centreY = sticker.transform_clip_center_y * surfaceHeight;
				resWidth = sticker.clipWidth * surfaceWidth;
				resHeight = sticker.clipHeight * surfaceHeight;
			} else {
				centreX = sticker.getCentreX_Per() * surfaceWidth;
				centreY = sticker.getCentreY_Per() * surfaceHeight;
				float scalePIP1 = sticker.getScalePIP();
				float div1 = (float) (sticker.width_original) / (sticker.height_original);
				float div7 = (float) surfaceWidth / surfaceHeight;
				if (div7 < div1) {
					resWidth = scalePIP1 * surfaceWidth;
					resHeight = resWidth / div1;
				} else {
					resHeight = scalePIP1 * surfaceHeight;
					resWidth = resHeight * div1;
				}
			}
			int widthPx = (int) resWidth;
			int heightPx = (int) resHeight;
			lineOutViewLayoutParams.width = widthPx;
			lineOutViewLayoutParams.height = heightPx;

			float lineOutMarginX = getMargin() + resWidth + oriActionBox2Params.leftMargin + oriActionBox2Params.rightMargin;
			float lineOutMarginY = getMargin() + resHeight + oriActionBox2Params.topMargin + oriActionBox2Params.bottomMargin;

			float xMargin = centreX - resWidth / 2.0F - getHalfMargin() - oriActionBox2Params.leftMargin;
			float yMargin = centreY - resHeight / 2.0F - getHalfMargin() - oriActionBox2Params.topMargin;
			float viewX = lineOutMarginX / 2.0F + xMargin - SubtitleView.this.getWidth() / 2;
			float viewY = lineOutMarginY / 2.0F + yMargin - SubtitleView.this.getHeight() / 2;


			RelativeLayout.LayoutParams oriActionBox2Params1 = (RelativeLayout.LayoutParams) getRlActionBox().getLayoutParams();

			FrameLayout.LayoutParams flLayoutparams = (FrameLayout.LayoutParams) getLayoutParams();

			float lineOutX = lineOutViewLayoutParams.width / 2 + oriActionBox2Params1.leftMargin + getHalfMargin();
			float lineOutY = lineOutViewLayoutParams.height / 2 + oriActionBox2Params1.topMargin + getHalfMargin();
            setPivotX(lineOutX);
			setPivotY(lineOutY);
			setRotateDeg(sticker.getRotateDeg());
			setRotation(sticker.getRotateDeg());
			setTranslateX(viewX);
			setTranslateY(viewY);
			setTranslationX(viewX);
			setTranslationY(viewY);
			setX(xMargin);
			setY(yMargin);

			setRotateDeg(sticker.getRotateDeg());
			setRotation(sticker.getRotateDeg());

			requestLayout();

			lineOutViewLayoutParams.width = widthPx;
			lineOutViewLayoutParams.height = heightPx;
			lineOutView.requestLayout();
			requestLayout();

			SubtitleView.this.gestureListener.onDown(this, 0.0F, 0.0F, 0L);
			SubtitleView.this.gestureListener.onMoved(0.0F, 0.0F, -1314L);
			SubtitleView.this.gestureListener.onRotated(0.0F, 0L, false);
		}

		public void setup(Context context, BaseSticker sticker, float rotateDeg, float scaleFactor,
						  float translateX, float translateY, MaterialTypeEnum type, String info,
						  int width, int height) {
			this.sticker = sticker;
			this.rotateDeg  = rotateDeg;
			this.scaleFactor = scaleFactor;
			this.translateX = translateX;
			this.translateY = translateY;
			this.materialType = type;
			this.info = info;
			setRotation(rotateDeg);

			this.originWidth = minScaleX = width;
			this.originHeight = minScaleY = height;

            setTranslationX(translateX);
			setTranslationY(translateY);

			setClickable(true);
			CourseLogger.log("dbg02",
					"SubtitleView-translateX->" + translateX + "-translateY->" + translateY + "-scaleFactor->" + scaleFactor);
			CourseLogger.log("dbg02",
					"SubtitleView-originWidth->" + originWidth + "-originHeight->" + originHeight + "-type->" + type);

			this.backgroundImage = new ImageView(context);
			addView(backgroundImage);

			LayoutParams layoutParams = (LayoutParams) backgroundImage.getLayoutParams();
			layoutParams.leftMargin = halfMargin;
			layoutParams.rightMargin = halfMargin;
			layoutParams.topMargin = halfMargin;
			layoutParams.bottomMargin = halfMargin;
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			backgroundImage.setLayoutParams(layoutParams);

			actionBox = (RelativeLayout) LayoutInflater.from(context).inflate(com.media.editor.R.layout.subtitle_view_action_box_pip, null);
			originalActionBox = (RelativeLayout) LayoutInflater.from(context).inflate(com.media.editor.R.layout.subtitle_view_action_box_pip_original, null);
			addView(actionBox);
			addView(originalActionBox);
			centerView =originalActionBox.findViewById(com.media.editor.R.id.LeftTopOriginal);

			LayoutParams actionBox2Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			actionBox2Params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
			actionBox2Params.addRule(ALIGN_PARENT_TOP, TRUE);
			actionBox2Params.addRule(ALIGN_PARENT_LEFT, TRUE);
			actionBox2Params.addRule(ALIGN_PARENT_RIGHT, TRUE);
			actionBox2Params.leftMargin = halfMargin;
			actionBox2Params.topMargin = halfMargin;
			actionBox2Params.rightMargin = halfMargin;
			actionBox2Params.bottomMargin = halfMargin;
			originalActionBox.setLayoutParams(actionBox2Params);

			if (Tools.isDebug()) {
				Drawable drawable = Tools.createBorderDrawable(0, 0, 4, Color.RED);
				originalActionBox.setBackground(drawable);
			}

			LayoutParams boxParams = (LayoutParams) actionBox.getLayoutParams();
			boxParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
			boxParams.addRule(ALIGN_PARENT_TOP, TRUE);
			boxParams.addRule(ALIGN_PARENT_LEFT, TRUE);
			boxParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
			actionBox.setLayoutParams(boxParams);

			View rlActionBox = getRlActionBox();

			this.leftClipView = (TextView) rlActionBox.findViewById(com.media.editor.R.id.ivLeftResize);
			this.endTimeText = (TextView) rlActionBox.findViewById(com.media.editor.R.id.ivTopResize);
			this.durationText = (TextView) rlActionBox.findViewById(com.media.editor.R.id.ivRightResize);
			this.bottomClipView = (TextView) rlActionBox.findViewById(com.media.editor.R.id.ivBottomResize);
			this.leftTopHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPLeftTop);
			this.bottomHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPRightTop);
			this.leftHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPRightBottom);
			this.leftBottomHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPLeftBottom);
			this.lineOutView = (lineOutRelative) rlActionBox.findViewById(com.media.editor.R.id.lineOut);
			this.centerHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPCenter);
			this.lineOutView.setBaseChildView(this);
			this.leftClipView.setVisibility(View.VISIBLE);
			this.endTimeText.setVisibility(View.VISIBLE);
			this.durationText.setVisibility(View.VISIBLE);
			this.bottomClipView.setVisibility(View.VISIBLE);
			this.borderDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(),com.media.editor.R.drawable.pip_clip_to_top);
			this.bottomClipDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(),com.media.editor.R.drawable.pip_clip_to_bottom);
			this.leftClipDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(),com.media.editor.R.drawable.pip_clip_to_left);
			this.rightClipDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(),com.media.editor.R.drawable.pip_clip_to_right);

			int maxValue = Tools.dip2px(SubtitleView.this.context,16.0F);
			int minValue = Tools.dip2px(SubtitleView.this.context,6.5f);

			borderDrawable.setBounds(0,0,maxValue,minValue);
			bottomClipDrawable.setBounds(0,0,maxValue ,minValue);

			leftClipDrawable.setBounds(0,0,minValue,maxValue);
			rightClipDrawable.setBounds(0,0,minValue,maxValue);

			this.leftClipView.setCompoundDrawables(leftClipDrawable,null,rightClipDrawable,null);
			this.durationText.setCompoundDrawables(leftClipDrawable,null,rightClipDrawable,null);
			this.endTimeText.setCompoundDrawables(null,borderDrawable,null,bottomClipDrawable);
			this.bottomClipView.setCompoundDrawables(null,borderDrawable,null,bottomClipDrawable);

			boxParams.leftMargin = sticker.leftMarginPIP;
			boxParams.topMargin = sticker.topMarginPIP;
			boxParams.rightMargin = sticker.rightMarginPIP;
			boxParams.bottomMargin = sticker.bottomMarginPIP;

			actionWindow = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.rlActionWindow);
			actionContainer = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.rlActionContainer);
			ivCopy = (ImageView) rlActionBox.findViewById(com.media.editor.R.id.ivRotate);
			flipHorizontalButton = (ImageView) rlActionBox.findViewById(com.media.editor.R.id.ivHorizontalReveral);
			bottomImage = (ImageView) rlActionBox.findViewById(com.media.editor.R.id.ivVerticalReveral);
			deleteButton = (ImageView) rlActionBox.findViewById(com.media.editor.R.id.ivDelete);

			if (this.sticker.isPixelation()) {
				this.ivCopy.setVisibility(View.GONE);
				this.flipHorizontalButton.setVisibility(View.GONE);
				this.bottomImage.setVisibility(View.GONE);
			}

            this.deleteButton.setOnClickListener(new DeleteButtonClickListener(this));

			if(!(this.sticker instanceof DynamicPipSticker)){
				this.flipHorizontalButton.setOnClickListener(new HorizontalFlipClickListener(this));
				this.bottomImage.setOnClickListener(new VerticalFlipClickListener(this));
				this.bottomClipView.setOnTouchListener(new BottomResizeTouchListener(this));
				this.durationText.setOnTouchListener(new RightResizeTouchListener(this));
				this.endTimeText.setOnTouchListener(new TopResizeTouchListener(this));
				this.leftClipView.setOnTouchListener(new LeftResizeTouchListener(this));
			}else{
				this.flipHorizontalButton.setVisibility(View.GONE);
				this.bottomImage.setVisibility(View.GONE);
				this.bottomClipView.setVisibility(View.GONE);
				this.durationText.setVisibility(View.GONE);
				this.endTimeText.setVisibility(View.GONE);
				this.leftClipView.setVisibility(View.GONE);
			}

			this.ivCopy.setOnTouchListener(new RotateTouchListener(this));

            this.getViewTreeObserver().addOnGlobalLayoutListener(new ClipLayoutListener(this));

			if (this.sticker != null
					&& MediaStyle.tail == this.sticker.mediaStyle) {

				setAlpha(0);
				deleteButton.setAlpha(0);
				ivCopy.setAlpha(0);
				flipHorizontalButton.setAlpha(0);
				bottomImage.setAlpha(0);
				leftClipView.setAlpha(0);
				endTimeText.setAlpha(0);
				durationText.setAlpha(0);
				bottomClipView.setAlpha(0);
				this.lineOutView.setAlpha(0);

				if (Tools.isDebug()) {
					Drawable drawable = Tools.createBorderDrawable(0, 0, 4, Color.RED);
					originalActionBox.setBackground(drawable);
				}
			}


		}
    }
    public static int nextId;
	private int viewState;
	private SubtitleBitmapGenerator bitmapGenerator;
	SubtitleView ownerView;

	private boolean isRotating;

	boolean isTouching;

	public float lastY3 ;

	public class ControlActionView extends RelativeLayout {

		private RelativeLayout actionBox;
		private MaterialControlActionViewHelper controlHelper;

		private int padding = ScreenUtil.dip2px(
				MediaApplication.getAppContext(), 14.0F);

		public ControlActionView(Context context) {
			super(context);

			this.actionBox = (RelativeLayout) LayoutInflater.from(context).inflate(com.media.editor.R.layout.subtitle_view_action_box, null);
			addView(actionBox);

			LayoutParams layout = (LayoutParams) actionBox.getLayoutParams();
			layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
			layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
			layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
			actionBox.setLayoutParams(layout);
			actionWindow = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.rlActionWindow);
			editButton = (ImageView) actionBox.findViewById(com.media.editor.R.id.ivEdit);
			lineOutView = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.lineOut);
			deleteButton = (ImageView) actionBox.findViewById(com.media.editor.R.id.ivDelete);
			rotateButton = (ImageView) actionBox.findViewById(com.media.editor.R.id.ivRotate);
			setVisibility(View.GONE);
			controlHelper = new MaterialControlActionViewHelper(actionBox);
		}

		@Override
		public void setVisibility(int visibility) {
			super.setVisibility(visibility);
		}

		public int getMargin() {
			return this.padding * 2;
		}

		public RelativeLayout getRlActionBox() {
			return this.actionBox;
		}

		public RelativeLayout getRlActionWindow() {
			return this.actionWindow;
		}

		private RelativeLayout lineOutView;
		private RelativeLayout actionWindow;
		private ImageView editButton;
		private ImageView rotateButton;
		private ImageView deleteButton;

		/**
		 * 是否可以编辑
		 */
		public void setEditVisible(boolean flag, BaseSticker sticker) {

			if (sticker != null && MediaStyle.tail == sticker.mediaStyle) {
				editButton.setVisibility(View.GONE);
				rotateButton.setVisibility(View.GONE);
				this.lineOutView.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			} else {
				if (flag) {
					editButton.setVisibility(View.VISIBLE);
					this.lineOutView.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.GONE);
				}

			}
		}

		/**
		 * 是否可以删除 true -可以删除 false-不可删除
		 */
		public void setDeleteVisible(boolean flag, BaseSticker sticker) {

			if (sticker != null && MediaStyle.tail == sticker.mediaStyle) {
				deleteButton.setVisibility(View.GONE);
				rotateButton.setVisibility(GONE);
				lineOutView.setVisibility(View.GONE);
			} else {
				if (flag) {
					deleteButton.setVisibility(View.VISIBLE);
					this.lineOutView.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}

			}
		}

        public void updateHandleVisibility(final BaseChildView childView, final boolean showAction) {
            View rl = getRlActionWindow();
            if (rl == null || childView == null) {
                return;
            }
            if(childView.getBaseSticker() == null){
                return;
            }

            final ImageView left = (ImageView) rl.findViewById(com.media.editor.R.id.ivLeftResize);
            final ImageView top = (ImageView) rl.findViewById(com.media.editor.R.id.ivTopResize);
            final ImageView bottom4 = (ImageView) rl
                    .findViewById(com.media.editor.R.id.ivRightResize);
            final ImageView bottom3 = (ImageView) rl
                    .findViewById(com.media.editor.R.id.ivBottomResize);
            final ImageView bottom = (ImageView) rl
                    .findViewById(com.media.editor.R.id.ivHorizontalReveral);
            final ImageView vlh = (ImageView) rl
                    .findViewById(com.media.editor.R.id.ivVerticalReveral);
            final ImageView edit = (ImageView) rl.findViewById(com.media.editor.R.id.ivEdit);
            final ImageView rotate = (ImageView) rl.findViewById(com.media.editor.R.id.ivRotate);
            final ImageView delete = (ImageView) rl.findViewById(com.media.editor.R.id.ivDelete);
            if (showAction && MediaStyle.tail != childView.getBaseSticker().mediaStyle) {
                left.setVisibility(View.GONE);
                top.setVisibility(View.GONE);
                bottom4.setVisibility(View.GONE);
                bottom3.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                vlh.setVisibility(View.GONE);

                if (childView.getType() == MaterialTypeEnum.SUBTITLE
                        || childView.getType() == MaterialTypeEnum.WORDART) {
					edit.setVisibility(View.VISIBLE);
					BaseSticker subtitleSticker = childView.getBaseSticker();
					if (subtitleSticker != null) {
						if (subtitleSticker instanceof XunfeiSubtitleSticker) {
							SubtitleView.this.updateControlActionView();
						}
					}
				}

				rotate.setVisibility(View.VISIBLE);

				delete.setVisibility(View.VISIBLE);
                this.lineOutView.setVisibility(View.VISIBLE);
            } else {
                left.setVisibility(View.GONE);
                top.setVisibility(View.GONE);
                bottom4.setVisibility(View.GONE);
                bottom3.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                vlh.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                rotate.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                if (MediaStyle.tail == childView.getBaseSticker().mediaStyle) {
                    this.lineOutView.setVisibility(View.GONE);
                } else {
                    this.lineOutView.setVisibility(View.VISIBLE);
                }
            }
        }

		private String borderColor;

		/**
		 * 画笔的颜色值
		 */
		public void setBorderColor(String colorHex, BaseSticker sticker) {
			if (sticker != null && MediaStyle.tail == sticker.mediaStyle) {
				GradientDrawable gradientDrawable = (GradientDrawable) lineOutView.getBackground();
				gradientDrawable.setStroke(0, 0, 1.0F, 1.0F);
				return;
			}

			if (!TextUtils.isEmpty(colorHex) && !colorHex.equals(
					this.borderColor)) {
				GradientDrawable gradientDrawable = (GradientDrawable) lineOutView.getBackground();
				gradientDrawable.setStroke(ScreenUtil.dip2px(MediaApplication.getAppContext(), 1.0F),
						Color.parseColor(colorHex), ScreenUtil.dip2px(MediaApplication.getAppContext(), 2.0F),
						ScreenUtil.dip2px(MediaApplication.getAppContext(), 2.0F));
				this.borderColor = colorHex;
			}
		}
	}
}
