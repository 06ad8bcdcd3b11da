/*
 * Draws an interactive overlay for the mask of a picture-in-picture sticker in one of three styles
 * (linear band, mirror band, radial circle) and turns touch gestures on it into mask values stored
 * on the sticker. bindSubtitleView must run first, because it supplies the PIP child view and its
 * sticker. showCurMaskState then builds or reuses the style's layout, positions it from the
 * sticker's stored anchor, angle, bandwidth and spacing or radius, and attaches it as the only
 * child. During a gesture, handleTouch and dealLinearTouch move, rotate or resize that child and
 * share many gesture fields across events. updateToMlt then converts the child's on-screen
 * geometry back into sticker fields and asks the editor to refresh the sticker animation.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;

/**
 * Holds at most one mask layout as a child at a time: each add*Mask removes all children before
 * adding its own layout, and the other two layouts stay cached in fields.
 */
public class MaskFrameLayout extends FrameLayout {

    /**
     * Maps the band margin to sticker bandwidth: bandwidth = (margin - bandwidthMin) /
     * bandwidthRange * 0.2, so margins from bandwidthMin to bandwidthMin + bandwidthRange give
     * bandwidth 0 to 0.2. For example, a margin of bandwidthMin + bandwidthRange / 2 gives 0.1.
     */
    private static final float MASK_BANDWIDTH_SCALE = 0.2f;
    //最小厚度为handle的宽度
    private int minRadius, minHeight,strokeWidth;
    /**
     * bandwidthRange is the span that band margins may grow above bandwidthMin, and it is also the
     * divisor when margins are converted to sticker bandwidth.
     */
    private int cornerRadius, bandwidthRange;
    /**
     * bandwidthMin is the lower clamp for both handle margins and the offset removed before
     * bandwidth is computed.
     */
    private int maxSize, bandwidthMin;
    //载入mask需要的View
    private SubtitleView subtitleView;
    /**
     * Supplies the PIP geometry used here: corner views, the centre view, the original content
     * view and the rotation.
     */
    private SubtitleView.BaseChildView baseChildView;
    /**
     * Sticker model that this view reads in showCurMaskState and writes in updateToMlt and during
     * pinch gestures.
     */
    private BaseSticker sticker;

    //mask相关view,全局持有，避免重复创建
    private PointUpListener pointUpListener;
    /**
     * maskContentView always points to whichever of the three cached layouts is currently
     * attached, or null before any add*Mask call or after a none or rectangle reset.
     */
    private RelativeLayout maskContentView, linearMaskLayout, radialMaskLayout, mirrorMaskLayout;
    /**
     * Centre marker inside the active layout. Its screen position is the mask centre used for
     * dragging, radial measurement and the anchor saved to the sticker.
     */
    View centrePoint;
    /**
     * The handles and lineOut are re-fetched from the active layout on every add*Mask call.
     * topPoint and bottomPoint exist only in the mirror layout.
     */
    private View handleTop, handleBottom, lineOut, topPoint, bottomPoint;
    /**
     * Both margin params are edited directly, and the code always writes the same value to each so
     * the band stays symmetric around the centre.
     */
    private RelativeLayout.LayoutParams topHandleParams, bottomHandleParams;
    /**
     * At most one layout listener is tracked; it is removed from the observer before a new one is
     * created in refreshMask.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    //记录初始位置使用
    private int[] views_loctions = {0, 0}, location_pip = {0, 0}, location_child = {0, 0},
            location_pip_leftTop = new int[2], location_pip_rightBottom = new int[2],
            location_self = new int[2], location_centre = new int[2];
    //? 初始位置
    private float down_x, down_y, mStartTopMargin, mStartBottomMargin;
    //记录上下两个点的位置
    private int[] views_top = new int[2], views_bottom = new int[2];
    /**
     * Sum of screen width and height in pixels. Mask layouts are sized 8 times this value, and it
     * is the upper clamp for mirror spacing and radial radius.
     */
    private final int screenSpan;


 /**
  * Which part of the mask the current single-finger gesture drives.
  */
 public enum MaskLinearTouch {
        top,//移动极点
        bottom,//移动极点
        center,//移动中心
    }

    /**
     * When null, dealLinearTouch ignores events; replayTouch sets it to top.
     */
    MaskLinearTouch mMaskLinearTouch = null;
    /**
     * x_differ and y_differ are per-move deltas of a centre drag, measured from last_x and last_y,
     * which advance on every move.
     */
    private float start_x, start_y, move_x, move_y, last_x, last_y, x_differ, y_differ;
    //? 记录初始位置,两根手指的旋转模式
    private boolean rotate_pointerUp, isRotateMark, isJustRotate, rotateSnapAdsorbed, rotateAdsorbMark;
    //? 记录起始角度与当前角度，方便计算旋转角度
    private float rotate_start_distance, rotate_now_distance, rotate_last_distance, rotate_start_view, rotate_differ, totalRotateDiffer;
    //? 单指拖动手柄
    private float single_now_distance, single_curr_distance, single_differ, rotate_start_angle, rotate_now_angle, rotate_differ_angle, paralleldis_start_differ, anchor_top_margin, radius_start;
    /**
     * Rotation accumulated while snapped; once its magnitude exceeds 4 degrees, the snap is
     * released.
     */
    private float absorbMaxAccumulate;
    /**
     * Rotation at which the last snap was released; snapping re-arms once the mask turns more than
     * 4 degrees away from it.
     */
    private float absorbStartPos;
    /**
     * Copy of sticker.mask_style, refreshed by showCurMaskState and on every ACTION_DOWN; it
     * selects the touch path.
     */
    private PIPEditor.MaskStyle mask_style;

    public MaskFrameLayout(@NonNull Context context) {
        super(context);
        // screenSpan is final, so each constructor computes it before initView runs.
        screenSpan = ScreenUtil.getScreenWidth(context) + ScreenUtil.getScreenHeight(context);
        initView(context);
    }

    public MaskFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenSpan = ScreenUtil.getScreenWidth(context) + ScreenUtil.getScreenHeight(context);
        initView(context);
    }


    /**
     * On ACTION_UP, handleTouch syncs the sticker and calls this listener only when it is
     * non-null; with no listener set, the up event does not sync.
     */
    public void setPointUpCallBack(PointUpListener pointUpListener) {
        this.pointUpListener = pointUpListener;
    }

    /**
     * Converts the dp constants to pixels once. At density 3, for example, the band margin clamp
     * runs from 30 px to 210 px.
     */
    private void initView(@NonNull Context context) {
        minHeight = Tools.dip2px(context, 1.0f);
        strokeWidth = Tools.dip2px(context, 2.0f);
        minRadius = Tools.dip2px(context, 3.0f);
        cornerRadius = Tools.dip2px(context, 6.0f);
        bandwidthMin = Tools.dip2px(context, 10.0f);
        bandwidthRange = Tools.dip2px(context, 60.0f);
        maxSize = Tools.dip2px(context, 800.0f);
        // Setting a click listener also marks the view clickable.
        setOnClickListener(new MaskClickListener(this));
    }

    /**
     * Must run before showCurMaskState or any touch handling. baseChildView must not be null
     * because the sticker is read from it at once.
     */
    public void bindSubtitleView(SubtitleView subtitleView, SubtitleView.BaseChildView baseChildView) {
        this.subtitleView = subtitleView;
        this.baseChildView = baseChildView;
        sticker = this.baseChildView.getBaseSticker();
    }

    /**
     * Detaches only the visible mask layout; the cached layouts and handle references stay, so a
     * later add*Mask can reattach them.
     */
    public void clearMaskViews() {
        removeAllViews();
    }

    /**
     * 将mask移动到PIP中心位置并同步角度
     * @param maskView
     */
    private void initPosition(View maskView) {
        // Does nothing until both a mask layout and a bound PIP child exist.
        if(maskView==null||baseChildView==null){
            return;
        }
        int views_centre[] = {0, 0};
        baseChildView.getPIPCenterShowView().getLocationOnScreen(views_centre);
        getLocationOnScreen(location_self);
        // The mask layouts are centred by gravity, so translation = target centre minus this
        // view's centre. Example: PIP centre at (500, 800), self at (0, 100) with size 1000x1400
        // gives (500 - 0 - 500, 800 - 100 - 700) = (0, 0). getWidth() / 2 uses integer division.
        float TranslationX = views_centre[0] - location_self[0] - getWidth() / 2;
        float TranslationY = views_centre[1] - location_self[1] - getHeight() / 2;
        applyTranslationX(maskView, TranslationX);
        applyTranslationY(maskView, TranslationY);
        // Starts the mask at the PIP child's rotation.
        maskView.setRotation(baseChildView.getRotation());
        CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-initPosition-xy_centerView[0]->" + views_centre[0] + "-xy_self[0]->" + location_self[0] + "-targetView.getWidth()->" + maskView.getWidth() + "-targetView.getWidth()->" + maskView.getWidth() + "-targetView.getHeight()->" + maskView.getHeight() + "-this.getWidth()->" + getWidth() + "-this.getHeight()->" + getHeight() + "-hTranslationX->" + TranslationX + "-hTranslationY->" + TranslationY + "-baseChildView.getRotation()->" + baseChildView.getRotation());
    }


    /**
     * Rebuilds the visible mask from the sticker. It caches screen positions, creates any missing
     * layouts, attaches the one for mask_style, then applies translation, rotation, band thickness
     * and, for mirror and radial, the lineOut height.
     */
    public void showCurMaskState(Context context) {
        if (sticker == null) return;
        mask_style = sticker.mask_style;
        //大小
        subtitleView.getLocationOnScreen(views_loctions);
        //中心点
        RelativeLayout rl_view_pip = baseChildView.getRlViewOriginal();
        View view_lefttop = baseChildView.getViewLTOriginal();
        view_lefttop.getLocationOnScreen(location_pip);
        getLocationOnScreen(location_self);
        //加载三种不同的mask样式
        float TranslationX = 0, TranslationY = 0, target_h = 0;
        // For none or rectangle, the current layout is re-centred on the PIP, then all cached
        // layouts are dropped and recreated (each centred by initPosition), but none is attached;
        // the method returns before any style is shown.
        if (mask_style == PIPEditor.MaskStyle.none
                || mask_style == PIPEditor.MaskStyle.rectangle) {//风格为无或矩形时，重置所有mask相关view
            if(maskContentView!=null) initPosition(maskContentView);
            linearMaskLayout = null;
            mirrorMaskLayout = null;
            radialMaskLayout = null;
            maskContentView = null;
            createLinearMask(context);
            createMirrorMask(context);
            createRadialMask(context);
            return;
        } else {
            //仅首次创建,注意顺序
            createLinearMask(context);
            createMirrorMask(context);
            createRadialMask(context);
            if (mask_style == PIPEditor.MaskStyle.linear) {
                addLinearMask(context);
                //移动中心点
                float[] translationXY = calcTranslation(location_self, location_pip, sticker, rl_view_pip);
                TranslationX = translationXY[0];
                TranslationY = translationXY[1];
                CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-showCurMaskState-mSubtitleView.getWidth()->" + subtitleView.getWidth() + "-mSubtitleView.getHeight()->" + subtitleView.getHeight() + "-this.getWidth()->" + getWidth() + "-this.getHeight()->" + getHeight() + "-TranslationX->" + TranslationX + "-TranslationY->" + TranslationY);
                // addLinearMask has just set centrePoint, so this guard only matters if the layout
                // lacks a centre_point view.
                if (this.centrePoint != null) {
                    applyTranslationX(maskContentView, TranslationX);
                    applyTranslationY(maskContentView, TranslationY);
                    maskContentView.setRotation(getMaskRotation(sticker));
                    //厚度
                    target_h = sticker.mask_bandwidth_now / MASK_BANDWIDTH_SCALE * bandwidthRange + bandwidthMin;
                    // Both margins take the same value, so the two handles sit at equal distance
                    // from the centre.
                    topHandleParams.bottomMargin = (int) target_h;
                    bottomHandleParams.topMargin = (int) target_h;
                    handleTop.requestLayout();
                    handleBottom.requestLayout();
                    maskContentView.requestLayout();
                }
            } else if (mask_style == PIPEditor.MaskStyle.mirror) {
                addMirrorMask(context);
                float[] translationXY = calcTranslation(location_self, location_pip, sticker, rl_view_pip);
                TranslationX = translationXY[0];
                TranslationY = translationXY[1];
                CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-showCurMaskState-mSubtitleView.getWidth()->" + subtitleView.getWidth() + "-mSubtitleView.getHeight()->" + subtitleView.getHeight() + "-this.getWidth()->" + getWidth() + "-this.getHeight()->" + getHeight() + "-TranslationX->" + TranslationX + "-TranslationY->" + TranslationY);
                applyTranslationX(maskContentView, TranslationX);
                applyTranslationY(maskContentView, TranslationY);
                maskContentView.setRotation(getMaskRotation(sticker));
                //A.厚度
                target_h = sticker.mask_bandwidth_now / MASK_BANDWIDTH_SCALE * bandwidthRange + bandwidthMin;
                topHandleParams.bottomMargin = (int) target_h;
                bottomHandleParams.topMargin = (int) target_h;
                handleTop.requestLayout();
                handleBottom.requestLayout();
                maskContentView.requestLayout();
                //B.更改距离
                float distance = subtitleView.getHeight() * sticker.mask_paralleldis_now;
                ViewGroup.LayoutParams lp_h = lineOut.getLayoutParams();
                lp_h.height = (int) distance;
                lineOut.requestLayout();
            } else if (mask_style == PIPEditor.MaskStyle.radial) {
                addRadialMask(context);
                float[] translationXY = calcTranslation(location_self, location_pip, sticker, rl_view_pip);
                TranslationX = translationXY[0];
                TranslationY = translationXY[1];
                CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-showCurMaskState-mSubtitleView.getWidth()->" + subtitleView.getWidth() + "-mSubtitleView.getHeight()->" + subtitleView.getHeight() + "-this.getWidth()->" + getWidth() + "-this.getHeight()->" + getHeight() + "-TranslationX->" + TranslationX + "-TranslationY->" + TranslationY);
                applyTranslationX(maskContentView, TranslationX);
                applyTranslationY(maskContentView, TranslationY);
                maskContentView.setRotation(getMaskRotation(sticker));
                //厚度
                target_h = sticker.mask_bandwidth_now / MASK_BANDWIDTH_SCALE * bandwidthRange + bandwidthMin;
                topHandleParams.bottomMargin = (int) target_h;
                bottomHandleParams.topMargin = (int) target_h;
                handleTop.requestLayout();
                handleBottom.requestLayout();
                maskContentView.requestLayout();
                //半径
                float distance = subtitleView.getHeight() * sticker.mask_radius_now;
                ViewGroup.LayoutParams lp_h = lineOut.getLayoutParams();
                lp_h.height = (int) distance;
                lineOut.requestLayout();
            }
        }
    }


    /**
     * Inflates the linear layout once and reuses it afterwards. It is a square of 8 times
     * screenSpan centred by gravity, so its centre matches this view's centre and translation
     * alone places it.
     */
    private void createLinearMask(Context context) {
        if (linearMaskLayout == null) {
            linearMaskLayout = (RelativeLayout) View.inflate(context, R.layout.bottom_pip_mask_linear, null);
            linearMaskLayout.findViewById(R.id.circle).setBackground(Tools.createStrokeDrawable(0xFECC02, cornerRadius, strokeWidth, 0xFFFECC02));
            //监听事件
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenSpan * 8, screenSpan * 8);
            layoutParams.gravity = Gravity.CENTER;
            linearMaskLayout.setLayoutParams(layoutParams);
            // Each handle and the centre line get their own touch listener, each built around this
            // view.
            linearMaskLayout.findViewById(R.id.touch_top).setOnTouchListener(new TopTouchListener(this));
            linearMaskLayout.findViewById(R.id.touch_bottom).setOnTouchListener(new BottomTouchListener(this));
            linearMaskLayout.findViewById(R.id.line_out).setOnTouchListener(new LinearLineTouchListener(this));
            if (Tools.isDebug()) {
                linearMaskLayout.findViewById(R.id.handle_top).setBackgroundColor(Color.argb(72, 0, 0, 255));
            }
            // Centres the new layout on the PIP and copies the PIP rotation.
            initPosition(linearMaskLayout);
        }
    }

    /**
     * Makes the linear layout active. If another layout was active, its translation and rotation
     * are copied across, so switching styles keeps the mask where it was.
     */
    public void addLinearMask(Context context) {
        createLinearMask(context);
        centrePoint = linearMaskLayout.findViewById(R.id.centre_point);
        lineOut = linearMaskLayout.findViewById(R.id.line_out);
        if (maskContentView != null) {
            applyTranslationX(linearMaskLayout, maskContentView.getTranslationX());
            applyTranslationY(linearMaskLayout, maskContentView.getTranslationY());
            linearMaskLayout.setRotation(maskContentView.getRotation());
        }
        CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-add_mask_linear-mask_linear_RL.getTranslationX()->" + linearMaskLayout.getTranslationX() + "-mask_linear_RL.getTranslationY()->" + linearMaskLayout.getTranslationY() + "-mask_linear_RL.getRotation()->" + linearMaskLayout.getRotation());
        // Detaches any pending layout listener before the active layout changes; refreshMask
        // registers a new one.
        Tools.removeLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
        maskContentView = linearMaskLayout;
        handleTop = maskContentView.findViewById(R.id.handle_top);
        topHandleParams = (RelativeLayout.LayoutParams) handleTop.getLayoutParams();
        handleBottom = linearMaskLayout.findViewById(R.id.handle_bottom);
        bottomHandleParams = (RelativeLayout.LayoutParams) handleBottom.getLayoutParams();
        // Replaces whatever mask was attached, so only one layout receives touches.
        removeAllViews();
        addView(linearMaskLayout);
    }

    /**
     * Same as createLinearMask, but also caches the two marker points that the mirror spacing is
     * measured from.
     */
    private void createMirrorMask(Context context) {
        if (mirrorMaskLayout == null) {
            mirrorMaskLayout = (RelativeLayout) View.inflate(context, R.layout.bottom_pip_mask_mirror, null);
            topPoint = mirrorMaskLayout.findViewById(R.id.topPoint);
            bottomPoint = mirrorMaskLayout.findViewById(R.id.bottomPoint);
            mirrorMaskLayout.findViewById(R.id.circle).setBackground(Tools.createStrokeDrawable(0xFECC02, cornerRadius, strokeWidth, 0xFFFECC02));
            //监听事件
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenSpan * 8, screenSpan * 8);
            layoutParams.gravity = Gravity.CENTER;
            mirrorMaskLayout.setLayoutParams(layoutParams);
            mirrorMaskLayout.findViewById(R.id.touch_top).setOnTouchListener(new MirrorTopTouchListener(this));
            mirrorMaskLayout.findViewById(R.id.touch_bottom).setOnTouchListener(new MirrorBottomTouchListener(this));
            mirrorMaskLayout.findViewById(R.id.line_out).setOnTouchListener(new MirrorLineTouchListener(this));
            if (Tools.isDebug()) {
                mirrorMaskLayout.findViewById(R.id.handle_top).setBackgroundColor(Color.argb(72, 0, 0, 255));
            }
            initPosition(mirrorMaskLayout);
        }
    }

    public void addMirrorMask(Context context) {
        createMirrorMask(context);
        centrePoint = mirrorMaskLayout.findViewById(R.id.centre_point);
        lineOut = mirrorMaskLayout.findViewById(R.id.line_out);
        if (maskContentView != null) {
            applyTranslationX(mirrorMaskLayout, maskContentView.getTranslationX());
            applyTranslationY(mirrorMaskLayout, maskContentView.getTranslationY());
            mirrorMaskLayout.setRotation(maskContentView.getRotation());
        }
        CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-add_mask_mirror-mask_mirror_RL.getTranslationX()->" + mirrorMaskLayout.getTranslationX() + "-mask_mirror_RL.getTranslationY()->" + mirrorMaskLayout.getTranslationY() + "-mask_mirror_RL.getRotation()->" + mirrorMaskLayout.getRotation());
        Tools.removeLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
        maskContentView = mirrorMaskLayout;
        handleTop = maskContentView.findViewById(R.id.handle_top);
        topHandleParams = (RelativeLayout.LayoutParams) handleTop.getLayoutParams();
        handleBottom = mirrorMaskLayout.findViewById(R.id.handle_bottom);
        bottomHandleParams = (RelativeLayout.LayoutParams) handleBottom.getLayoutParams();
        removeAllViews();
        addView(mirrorMaskLayout);
    }


    /**
     * 根据上下两个点计算镜像间距，横向按宽高比换算
     */
    private void computeMirrorWidthDistance() {
        topPoint.getLocationOnScreen(views_top);
        bottomPoint.getLocationOnScreen(views_bottom);
        subtitleView.getLocationOnScreen(views_loctions);
        float x1 = (views_top[0] - views_loctions[0]) / (float) subtitleView.getWidth();
        float y1 = (views_top[1] - views_loctions[1]) / (float) subtitleView.getHeight();
        float x2 = (views_bottom[0] - views_loctions[0]) / (float) subtitleView.getWidth();
        float y2 = (views_bottom[1] - views_loctions[1]) / (float) subtitleView.getHeight();
        float ratios = subtitleView.getWidth() / (float) subtitleView.getHeight();
        // The y values are negated before the call; for a distance between two points, that sign
        // does not change the result.
        sticker.mask_paralleldis_now = (float) Tools.getDistance(x1 * ratios, -y1, x2 * ratios, -y2);
        paralleldis_start_differ = sticker.mask_paralleldis_now;
        anchor_top_margin = lineOut.getHeight();
    }

    /**
     * 根据上下两个点计算镜像间距，以高度为单位
     */
    private void computeMirrorHeightDistance() {
        topPoint.getLocationOnScreen(views_top);
        bottomPoint.getLocationOnScreen(views_bottom);
        subtitleView.getLocationOnScreen(views_loctions);
        float x1 = (views_top[0] - views_loctions[0]) / (float) subtitleView.getHeight();
        float y1 = (views_top[1] - views_loctions[1]) / (float) subtitleView.getHeight();
        float x2 = (views_bottom[0] - views_loctions[0]) / (float) subtitleView.getHeight();
        float y2 = (views_bottom[1] - views_loctions[1]) / (float) subtitleView.getHeight();
        sticker.mask_paralleldis_now = (float) Tools.getDistance(x1, -y1, x2, -y2);
        paralleldis_start_differ = sticker.mask_paralleldis_now;
        anchor_top_margin = lineOut.getHeight();

    }

    /**
     * Same pattern as the linear and mirror layouts, but without the stroked centre circle.
     */
    public void createRadialMask(Context context) {
        if (radialMaskLayout == null) {
            radialMaskLayout = (RelativeLayout) View.inflate(context, R.layout.bottom_pip_mask_radial, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenSpan * 8, screenSpan * 8);
            layoutParams.gravity = Gravity.CENTER;
            radialMaskLayout.setLayoutParams(layoutParams);
            radialMaskLayout.findViewById(R.id.touch_top).setOnTouchListener(new RadialTopTouchListener(this));
            radialMaskLayout.findViewById(R.id.touch_bottom).setOnTouchListener(new RadialBottomTouchListener(this));
            radialMaskLayout.findViewById(R.id.line_out).setOnTouchListener(new RadialLineTouchListener(this));
            if (Tools.isDebug()) {
                radialMaskLayout.findViewById(R.id.handle_top).setBackgroundColor(Color.argb(72, 0, 0, 255));
            }
            initPosition(radialMaskLayout);
        }
    }

    /**
     * Makes the radial layout active and carries over the previous layout's translation and
     * rotation, like the other add methods.
     */
    public void addRadialMask(Context context) {
        createRadialMask(context);
        centrePoint = radialMaskLayout.findViewById(R.id.centre_point);
        lineOut = radialMaskLayout.findViewById(R.id.line_out);
        if (maskContentView != null) {
            applyTranslationX(radialMaskLayout, maskContentView.getTranslationX());
            applyTranslationY(radialMaskLayout, maskContentView.getTranslationY());
            radialMaskLayout.setRotation(maskContentView.getRotation());
        }
        CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-add_mask_radial-mask_radial_RL.getTranslationX()->" + radialMaskLayout.getTranslationX() + "-mask_radial_RL.getTranslationY()->" + radialMaskLayout.getTranslationY() + "-mask_radial_RL.getRotation()->" + radialMaskLayout.getRotation());
        Tools.removeLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
        maskContentView = radialMaskLayout;
        handleTop = maskContentView.findViewById(R.id.handle_top);
        topHandleParams = (RelativeLayout.LayoutParams) handleTop.getLayoutParams();
        handleBottom = radialMaskLayout.findViewById(R.id.handle_bottom);
        bottomHandleParams = (RelativeLayout.LayoutParams) handleBottom.getLayoutParams();
        removeAllViews();
        addView(radialMaskLayout);
    }

    /**
     * Syncs the sticker through a synthetic tap, then watches the centre point for layout changes.
     * The replay must come first: while isJustRotate is false, each handled event removes
     * layoutListener, so a listener registered earlier would be dropped by the replayed events.
     */
    public void refreshMask() {
        isJustRotate = false;
        if (centrePoint != null && maskContentView != null) {
            replayTouch();
            Tools.removeLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
            layoutListener = new LayoutChangeListener(this);
            centrePoint.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }
    /**
     * 主动按一次Top手柄
     */
    public void replayTouch() {
        try {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 50;
            long CurTime = SystemClock.uptimeMillis() + 100;
            float x = screenSpan*8*4;
            float y = 0.0f;//无意义
            mMaskLinearTouch = MaskLinearTouch.top;
            MotionEvent motionEvent0 = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, x, y, 0);
            MotionEvent motionEvent1 = MotionEvent.obtain(downTime, CurTime, MotionEvent.ACTION_UP, x, y, 0);
            dispatchTouchEvent(motionEvent0);
            dispatchTouchEvent(motionEvent);
            dispatchTouchEvent(motionEvent1);
            // Obtained events are recycled once dispatched; any exception in the sequence is
            // printed and ignored.
            motionEvent0.recycle();
            motionEvent.recycle();
            motionEvent1.recycle();
            CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-showCurMaskState-maskContentView.getTranslationX()->" + maskContentView.getTranslationX() + "-maskContentView.getTranslationY()->" + maskContentView.getTranslationY() + "-maskContentView.getRotation()->" + maskContentView.getRotation());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always reports the event as consumed, even when handling throws, so the rest of the gesture
     * keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return handleTouch(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Per-event pipeline: refresh the centre position, take baselines on the first down, apply the
     * gesture with dealLinearTouch, then write state to the sticker. It returns true even when no
     * mask is attached.
     */
    public boolean handleTouch(MotionEvent event) {
        if ( centrePoint == null || maskContentView == null)
            return true;
        //刚注册过布局监听时跳过一次移除
        if (isJustRotate) {
            isJustRotate = false;
        } else {
            Tools.removeLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
        }
        // Read before dealLinearTouch moves anything. The centre clamp and updateToMlt both use
        // this reading for the current event.
        centrePoint.getLocationOnScreen(location_centre);
        //按下时记录初始点位属性
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            mask_style = sticker.mask_style;
            baseChildView.getPIPLeftTop().getLocationOnScreen(location_pip_leftTop);
            baseChildView.getPIPRightBottom().getLocationOnScreen(location_pip_rightBottom);
            if (mask_style == PIPEditor.MaskStyle.mirror) {
                computeMirrorWidthDistance();
            } else if (mask_style == PIPEditor.MaskStyle.radial) {
                // The radial baseline measures from the centre to a point lineOut height above it.
                // Each axis is normalized by the subtitle size taken from views_loctions, which
                // was cached in showCurMaskState. A later pinch scales radius_start by newHeight /
                // anchor_top_margin; for example, 0.2 with 200 px growing to 300 px gives 0.3.
                float distance_start_x = location_centre[0];
                float distance_start_y = location_centre[1] - lineOut.getHeight();
                //原比例
                float x1 = (distance_start_x - views_loctions[0])
                        / (float) subtitleView.getWidth();
                float y1 = (distance_start_y - views_loctions[1])
                        / (float) subtitleView.getHeight();
                //现在比例
                float x2 = (location_centre[0] - views_loctions[0])
                        / (float) subtitleView.getWidth();
                float y2 = (location_centre[1] - views_loctions[1])
                        / (float) subtitleView.getHeight();
                //对应sticker差值
                sticker.mask_radius_now = (float) Tools.getDistance(x2, -y2, x1, -y1);
                radius_start = sticker.mask_radius_now;
                anchor_top_margin = lineOut.getHeight();
            }
        }
        //按mask样式
        if (mask_style == PIPEditor.MaskStyle.linear) {
            dealLinearTouch(event);
        } else if (mask_style == PIPEditor.MaskStyle.mirror) {
            dealLinearTouch(event);
        } else if (mask_style == PIPEditor.MaskStyle.radial) {
            dealLinearTouch(event);
        }

        // Every event other than up writes to the sticker, so each move refreshes the sticker
        // animation. On up, the write happens only together with the listener callback.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pointUpListener != null) {
                updateToMlt();
                pointUpListener.onPointUp();
            }
        } else {
            updateToMlt();
        }
        return true;
    }

    /**
     * Applies one event to the active layout. The switch updates gesture state, and the code after
     * it applies either rotation with pinch resize or a single-finger handle or centre move.
     */
    private void dealLinearTouch(MotionEvent event) {
        // With nothing selected the event is ignored, though handleTouch still syncs the sticker
        // afterwards.
        if ( mMaskLinearTouch == null) return;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-deal_linear_TouchEvent-ACTION_DOWN->");
                // A centre drag anchors on raw screen coordinates and clears the deltas, so the
                // first move starts from zero.
                if (mMaskLinearTouch == MaskLinearTouch.center) {
                    isRotateMark = false;
                    start_x = event.getRawX();
                    start_y = event.getRawY();
                    down_x = start_x;
                    down_y = start_y;
                    last_x = down_x;
                    last_y = down_y;
                    y_differ = 0f;
                    x_differ = 0f;
                } else {
                    // A handle drag records the finger's distance from the centre projected along
                    // the mask rotation, and the margins it starts from.
                    centrePoint.getLocationOnScreen(location_centre);
                    single_now_distance = (float) Tools.getProjectedDistance((double) event.getRawX(), (double) -event.getRawY(), (double) location_centre[0], (double) -location_centre[1], (double) maskContentView.getRotation());
                    single_differ = 0f;
                    mStartTopMargin = topHandleParams.bottomMargin;
                    mStartBottomMargin = bottomHandleParams.topMargin;
                }
                // Returns before the apply step, so a down event never moves or resizes the mask.
                return;
            case MotionEvent.ACTION_POINTER_DOWN:
                CourseLogger.info("wjw04", "190823p-MaskFrameLayout-deal_linear_TouchEvent-ACTION_POINTER_DOWN-PointerCount->" + event.getPointerCount());
                // The second finger starts two-finger mode. Rotation takes the angle between
                // pointers 0 and 1 and the current mask rotation as its base; mirror and radial
                // also record the finger spacing for pinch resizing.
                if (event.getPointerCount() > 1) {
                    rotateSnapAdsorbed = false;
                    isRotateMark = true;
                    rotate_start_distance = (float) Tools.getAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    rotate_last_distance = rotate_start_distance;
                    rotate_start_view = maskContentView.getRotation();
                    totalRotateDiffer = 0f;
                    if (mask_style == PIPEditor.MaskStyle.mirror || mask_style == PIPEditor.MaskStyle.radial) {
                        rotate_start_angle = (float) Tools.getDistance(event.getX(0), -event.getY(0), event.getX(1), -event.getY(1));
                        rotate_differ_angle = 0f;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                CourseLogger.info("wjw04", "190823p-MaskFrameLayout-onTouchEvent-ACTION_POINTER_UP-PointerCount->" + event.getPointerCount());
                // During POINTER_UP the count still includes the lifting finger, so more than 2
                // means at least two remain. The two kept are: lifted index 0 → 1 and 2; lifted 1
                // → 0 and 2; lifted 2 or higher → 0 and 1. Baselines restart from them.
                if (event.getPointerCount() > 2) {
                    //跳过抬起的手指，取剩下的两根
                    int firstIndex;
                    int secondIndex = 2;
                    if (event.getActionIndex() == 0) {
                        firstIndex = 1;
                    } else {
                        if (event.getActionIndex() != 1) secondIndex = 1;
                        firstIndex = 0;
                    }
                    isRotateMark = true;
                    rotate_start_distance = (float) Tools.getAngle(event.getX(firstIndex), event.getY(firstIndex), event.getX(secondIndex), event.getY(secondIndex));
                    rotate_start_view = maskContentView.getRotation();
                    rotate_last_distance = rotate_start_distance;
                    totalRotateDiffer = 0f;
                    if (mask_style == PIPEditor.MaskStyle.mirror || mask_style == PIPEditor.MaskStyle.radial) {
                        rotate_start_angle = (float) Tools.getDistance(event.getX(firstIndex), -event.getY(firstIndex), event.getX(secondIndex), -event.getY(secondIndex));
                        rotate_differ_angle = 0f;
                    }
                } else {
                    isRotateMark = false;
                    rotate_pointerUp = true;
                    rotateSnapAdsorbed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRotateMark) {
                    // The previous angle is passed in with the pointers. rotate_differ is the
                    // change since the last move, and the baseline then advances to the new angle.
                    rotate_now_distance = (float) Tools.getNearestAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1), rotate_last_distance);
                    totalRotateDiffer = rotate_now_distance - rotate_start_distance;
                    rotate_differ = rotate_now_distance - rotate_last_distance;
                    rotate_last_distance = rotate_now_distance;
                    // The pinch delta is also incremental: the change in finger spacing since the
                    // last move, in pixels.
                    if (mask_style == PIPEditor.MaskStyle.mirror || mask_style == PIPEditor.MaskStyle.radial) {
                        rotate_now_angle = (float) Tools.getDistance(event.getX(0), -event.getY(0), event.getX(1), -event.getY(1));
                        rotate_differ_angle = rotate_now_angle - rotate_start_angle;
                        rotate_start_angle =rotate_now_angle;
                    }
                } else if (rotate_pointerUp) {
                    rotate_pointerUp = false;
                    if (mMaskLinearTouch == MaskLinearTouch.center) {
                        isRotateMark = false;
                        start_x = event.getRawX();
                        start_y = event.getRawY();
                        down_x = start_x;
                        down_y = start_y;
                        last_x = down_x;
                        last_y = down_y;
                        y_differ = 0f;
                        x_differ = 0f;
                    } else {
                        centrePoint.getLocationOnScreen(location_centre);
                        single_now_distance = (float) Tools.getProjectedDistance((double) event.getRawX(), (double) -event.getRawY(), (double) location_centre[0], (double) -location_centre[1], (double) maskContentView.getRotation());
                        single_differ = 0f;
                    }
                } else if (mMaskLinearTouch == MaskLinearTouch.center) {
                    move_x = event.getRawX();
                    move_y = event.getRawY();
                    x_differ = move_x - last_x;
                    y_differ = move_y - last_y;
                    last_x = move_x;
                    last_y = move_y;
                } else {
                    // This local array hides the field, so this fresh reading feeds only the
                    // projected distance here.
                    int[] location_centre = new int[2];
                    centrePoint.getLocationOnScreen(location_centre);
                    single_curr_distance = (float) Tools.getProjectedDistance((double) event.getRawX(), (double) -event.getRawY(), (double) location_centre[0], (double) -location_centre[1], (double) maskContentView.getRotation());
                    // The sign is flipped for the bottom handle, so the same finger motion along
                    // the axis changes the two handles' deltas in opposite senses.
                    if (mMaskLinearTouch == MaskLinearTouch.bottom) {
                        single_differ = single_now_distance - single_curr_distance;
                    } else {
                        single_differ = single_curr_distance - single_now_distance;
                    }
                    single_now_distance = single_curr_distance;
                    CourseLogger.info("wjw04", "190823p-MaskFrameLayout-onTouchEvent-distance_now->" + single_curr_distance + "-distance_differ->" + single_differ);
                }
                break;
            // Up and cancel end rotation and snapping and zero the centre deltas.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                CourseLogger.info("wjw04", "190823p-MaskFrameLayout-onTouchEvent-ACTION_UP->");
                isRotateMark = false;
                rotateSnapAdsorbed = false;
                y_differ = 0;
                x_differ = 0;
                break;
        }
        CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-deal_linear_TouchEvent-mMaskLinearTouch->" + mMaskLinearTouch + "-x_differ->" + x_differ + "-y_differ->" + y_differ + "-rotate_mark->" + isRotateMark + "-rotate_start_view->" + rotate_start_view + "-rotate_differ->" + totalRotateDiffer + "-distance_now->" + single_curr_distance + "-distance_differ->" + single_differ);
        if (isRotateMark) {
            //旋转
            if (rotateAdsorbMark) {
                int rotate_will = (int) maskContentView.getRotation() % 360;
                // Brings negative rotations into range. Example: -90.4 truncates to -90, and (-90
                // + 360) % 360 = 270.
                rotate_will = (rotate_will + 360) % 360;
                CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-deal_linear_TouchEvent-adsorb-rotate_will->" + rotate_will);
                boolean isAdsorp = rotate_will == 0 || rotate_will == 180 || rotate_will == 90
                        || rotate_will == 270;
                if (isAdsorp) {
                    if (!rotateSnapAdsorbed) {
                        maskContentView.setRotation(rotate_will);
                        rotateSnapAdsorbed = true;
                        absorbMaxAccumulate = 0f;
                        Tools.vibrate(50L);
                    }
                    CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-deal_linear_TouchEvent-adsorb-rotate_will->" + rotate_will + "-rotate_start_view->" + rotate_start_view + "-rotate_differ->" + totalRotateDiffer);
                    absorbMaxAccumulate = absorbMaxAccumulate + rotate_differ;
                    if (Math.abs(absorbMaxAccumulate) > 4.0f) {
                        rotateSnapAdsorbed = false;
                        rotateAdsorbMark = false;
                        absorbStartPos = maskContentView.getRotation() + rotate_differ;
                    } else {
                        rotate_differ = 0;
                    }
                }
            } else {
                // Snapping stays off until the mask has turned more than 4 degrees away from the
                // release point, so it does not grab the same angle again at once.
                float absorbCurrentPos = maskContentView.getRotation();
                absorbCurrentPos = absorbCurrentPos + rotate_differ;
                if (Math.abs(absorbStartPos - absorbCurrentPos) > 4.0f) {
                    rotateAdsorbMark = true;
                }
            }
            maskContentView.setRotation(maskContentView.getRotation() + rotate_differ);
            //单独处理mirror与radial的间距缩放
            if (mask_style == PIPEditor.MaskStyle.mirror || mask_style == PIPEditor.MaskStyle.radial) {
                float distance = lineOut.getLayoutParams().height + rotate_differ_angle;
                //处理限定越界边界问题
                if (mask_style == PIPEditor.MaskStyle.radial) {
                    distance = distance < minRadius ? minRadius : distance;
                } else {
                    distance = distance < minHeight ? minHeight : distance;
                }
                distance = distance > screenSpan ? screenSpan : distance;
                ViewGroup.LayoutParams lp_h = lineOut.getLayoutParams();
                lp_h.height = (int) distance;
                lineOut.requestLayout();
                // computeMirrorWidthDistance refreshes the baseline from the laid-out points and
                // height; the spacing is then scaled by the new height over that laid-out height.
                // Example: 0.25 at 200 px resized to 230 px gives 0.2875.
                if (mask_style == PIPEditor.MaskStyle.mirror) {
                    computeMirrorWidthDistance();
                    if (anchor_top_margin > 0) {
                        sticker.mask_paralleldis_now = paralleldis_start_differ * distance / anchor_top_margin;
                    }
                } else if (mask_style == PIPEditor.MaskStyle.radial) {
                    // The radius scales against the line height recorded on ACTION_DOWN. Example:
                    // radius_start 0.2, anchor 200 px and distance 260 px give 0.26.
                    float scale = distance/anchor_top_margin;
                    sticker.mask_radius_now = radius_start * scale;
                }
            }
        } else {
            if (mMaskLinearTouch == null) return;
            if (mMaskLinearTouch == MaskLinearTouch.top) {
                // Margin = running value + projected delta, clamped to [bandwidthMin, bandwidthMin
                // + bandwidthRange]. Example: with 30 and 180, a start of 100 and a delta of +150
                // give 250, clamped to 210. The running value is kept so deltas accumulate, and
                // both margins are kept equal.
                float target_h = mStartTopMargin + single_differ;
                //限定范围
                target_h = target_h > bandwidthRange + bandwidthMin ? (bandwidthRange + bandwidthMin) : target_h;
                target_h = target_h < bandwidthMin ? bandwidthMin : target_h;
                mStartTopMargin = target_h;
                topHandleParams.bottomMargin = (int) target_h;
                bottomHandleParams.topMargin = (int) target_h;
                handleTop.requestLayout();
            } else if (mMaskLinearTouch == MaskLinearTouch.bottom) {
                // The bottom handle uses the same clamp and writes the same value to both margins.
                float target_h = mStartBottomMargin + single_differ;
                //限定范围
                target_h = target_h > bandwidthRange + bandwidthMin ? (bandwidthRange + bandwidthMin) : target_h;
                target_h = target_h < bandwidthMin ? bandwidthMin : target_h;
                mStartBottomMargin = target_h;
                bottomHandleParams.topMargin = (int) target_h;
                topHandleParams.bottomMargin = (int) target_h;
                handleBottom.requestLayout();
            } else if (mMaskLinearTouch == MaskLinearTouch.center) {
                // y is negated to pass a y-up point. When Tools.limitPointInRect returns a point
                // for the PIP corners and rotation, the deltas are shrunk so the centre lands on
                // it; a null result leaves the deltas unchanged.
                float target_x = location_centre[0] + x_differ;
                float target_y = location_centre[1] + y_differ;
                //限制中心点在PIP范围内
                double[] differ_point = Tools.limitPointInRect(target_x, -target_y,location_pip_leftTop[0], -location_pip_leftTop[1],location_pip_rightBottom[0], -location_pip_rightBottom[1],baseChildView.getRotateDeg());
                if (differ_point != null) {
                    differ_point[1] = -differ_point[1];
                    x_differ = (float) differ_point[0] - target_x;
                    y_differ = (float) differ_point[1] - target_y ;
                }
                // Translation moves the whole layout, so the centre marker and both handles
                // follow.
                applyTranslationX(maskContentView, maskContentView.getTranslationX() + x_differ);
                applyTranslationY(maskContentView, maskContentView.getTranslationY()+ y_differ);
            }
        }
    }

    /**
     * mask的拖动仅更改view的样式，该方法将当前位置、角度与厚度同步到sticker数据
     */
    private void updateToMlt() {
        // Does nothing until a PIP child with its content views and an active mask exist.
        if (baseChildView == null || baseChildView.getLineOutView() == null || maskContentView == null || baseChildView.getRlViewOriginal() == null )
            return;
        View pipView = baseChildView.getRlViewOriginal();
        View view_lefttop = baseChildView.getViewLTOriginal();
        if (view_lefttop == null || pipView == null) return;
        view_lefttop.getLocationOnScreen(location_pip);
        getLocationOnScreen(location_self);
        baseChildView.getLocationOnScreen(location_child);
        //中心点在pip所在内容中的位置
        float d_x = location_pip[0]; 
        float d_y = -location_pip[1];
        float m_x = location_centre[0];
        float m_y = -location_centre[1];
        // Points are passed with y negated and the sticker rotation negated; the y of the result
        // is flipped back to screen orientation.
        double[] differ_point = Tools.toRotatedPoint(d_x, d_y, m_x, m_y, -sticker.getRotateDeg());
        differ_point[1] = -differ_point[1];
        CourseLogger.info("wjw04", "190823p-MaskFrameLsayout-updateToMlt" + "\n-differ_point[0]->" + differ_point[0] + "-differ_point[1]->" + differ_point[1] + "\n-pipView.getWidth()->" + pipView.getWidth() + "-pipView.getHeight()->" + pipView.getHeight() + "\n-xy_pip[0]->" + location_pip[0] + "-xy_pip[1]->" + location_pip[1] + "\n-xy_mask_centerView[0]->" + location_centre[0] + "-xy_mask_centerView[1]->" + location_centre[1] + "\n-baseChildView.getWidth()->" + baseChildView.getWidth() + "-baseChildView.getHeight()->" + baseChildView.getHeight() + "\n-baseChildView.getHalfMargin()->" + baseChildView.getHalfMargin() + "-baseChildView.getMargin()->" + baseChildView.getMargin());

        sticker.mask_rect_whratio = pipView.getWidth() / (float) (pipView.getHeight());
        // Anchors are fractions of the PIP view size. Example: a centre 150 px right of the
        // top-left in a 300 px wide PIP gives anchor x 0.5.
        sticker.mask_anchorx_now = (float) differ_point[0] / pipView.getWidth();
        sticker.mask_anchory_now = (float) differ_point[1] / pipView.getHeight();
        // The angle is stored relative to the sticker, with the sign flipped. Example: mask
        // rotation 30 and sticker rotation 10 give theta -20.
        sticker.mask_theta_now = -(maskContentView.getRotation() - sticker.getRotateDeg());
        // Inverse of the thickness formula in showCurMaskState; margins below bandwidthMin count
        // as 0. Example: margin 120 with min 30 and range 180 gives 90 / 180 * 0.2 = 0.1.
        float t = topHandleParams.bottomMargin - bandwidthMin;
        t = t < 0 ? 0 : t;
        sticker.mask_bandwidth_now = (t / bandwidthRange) * MASK_BANDWIDTH_SCALE;
        CourseLogger.debug("wjw04", "190823p-MaskFrameLayout-updateToMlt-baseSticker.mask_rect_whratio->" + sticker.mask_rect_whratio + "-xy_mask_centerView[0]->" + location_centre[0] + "-xy_mask_centerView[1]->" + location_centre[1] + "\n-maskContentView.getTranslationX()->" + maskContentView.getTranslationX() + "-maskContentView.getTranslationY()->" + maskContentView.getTranslationY() + "\n-baseSticker.mask_anchorx_now->" + sticker.mask_anchorx_now + "-baseSticker.mask_anchory_now->" + sticker.mask_anchory_now + "-baseSticker.mask_theta_now->" + sticker.mask_theta_now + "-baseSticker.mask_paralleldis_now->" + sticker.mask_paralleldis_now + "-baseSticker.mask_radius_now->" + sticker.mask_radius_now);
        // The sticker is cast to PIPVideoSticker; for any other sticker type the cast throws,
        // which onTouchEvent catches and prints.
        editor_context.getInstance().refreshStickerAnimation((PIPVideoSticker) sticker,false,false);
    }

    /**
     * 根据sticker计算mask的显示角度
     * @return mask当前角度
     */
    public float getMaskRotation(BaseSticker sticker) {
        if(sticker==null) return 0;
        float currDeg = 0;
        if(Tools.getVersionCode(MediaApplication.getAppContext())>=460){
            currDeg = ( -sticker.mask_theta_now + sticker.getRotateDeg());
        }else {
            currDeg = ( -sticker.mask_theta_now );
        }
        return currDeg;
    }

    /**
     * 将sticker中mask的锚点换算成mask相对自身的偏移
     * @param location_self 自身的位置
     * @param location_pip PIP 初始位置
     * @param baseSticker
     * @param view_pip PIP 初始控件
     * @return float[] data=new float[2];data[0]->mask_TranslationX,data[1]->mask_ TranslationY
     */
    public float[] calcTranslation(int[] location_self, int[] location_pip, BaseSticker baseSticker, View view_pip) {
        // A missing sticker or PIP view yields a zero translation, which leaves the layout centred
        // in this view.
        if (baseSticker == null || view_pip == null) return new float[]{0, 0};
        float mask_translation_x = 0, mask_translation_y = 0;
        if(Tools.getVersionCode(MediaApplication.getAppContext())>=460 || MediaApplication.isOverSea()){
            float offset_x = baseSticker.mask_anchorx_now * view_pip.getWidth();
            float offset_y = baseSticker.mask_anchory_now  * view_pip.getHeight();
            double[] result = Tools.fromRotatedPoint(location_pip[0], -location_pip[1], offset_x, -offset_y, -baseSticker.getRotateDeg());//注意CW与CCW
            result[1] = -result[1];
            mask_translation_x = (float) (result[0] - location_self[0]) ;
            mask_translation_y = (float) (result[1] - location_self[1]);
            mask_translation_x = mask_translation_x - getWidth() / 2 ;
            mask_translation_y = mask_translation_y - getHeight() / 2 ;
        }else
            {
            mask_translation_x = baseSticker.mask_anchorx_now * subtitleView.getWidth()
                    + (views_loctions[0] - location_self[0]);
            mask_translation_y = baseSticker.mask_anchory_now * subtitleView.getHeight()
                    + (views_loctions[1] - location_self[1]);
            // Legacy example: anchor 0.5 on a 1000 px subtitle view at x 0, with self at x 0 and
            // width 1000, gives 500 - 500 = 0.
            mask_translation_x = mask_translation_x - getWidth() / 2 ;
            mask_translation_y = mask_translation_y - getHeight() / 2 ;
        }
        return new float[]{mask_translation_x, mask_translation_y};
    }

    /**
     * Every translation goes through these two helpers so each change is logged; the X helper also
     * logs the caller when tracing is enabled.
     */
    private void applyTranslationX(View view, float x) {
        if(Tools.isTraceEnabled()){
            CourseLogger.info("wjw02","190823p-MaskFrameLayout-setTranslationX-from->"+Tools.getCallerTrace()+"-value->"+x);
        }else {
            CourseLogger.info("wjw02","190823p-MaskFrameLayout-setTranslationX-value->"+x);
        }
        view.setTranslationX(x);

    }

    private void applyTranslationY(View view, float y) {

        CourseLogger.info("wjw02","190823p-MaskFrameLayout-setTranslationY-value->"+y);

        view.setTranslationY(y);
    }

    /**
     * Logs the active mask's size, rotation and translation. Any exception, such as when no mask
     * is attached, is printed and ignored.
     */
    public void logMaskState() {
        try {
            CourseLogger.debug("wjw02", "190823p-MaskFrameLayout-test_a-maskContentView.getWidth()->" + maskContentView.getWidth() + "-maskContentView.getHeight()->" + maskContentView.getHeight() + "-maskContentView.getRotation()->" + maskContentView.getRotation() + "-maskContentView.getTranslationX()->" + maskContentView.getTranslationX() + "-maskContentView.getTranslationY()->" + maskContentView.getTranslationY());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isLinearEnabled(BaseSticker baseSticker) {
            return false;
    }

    public static boolean isMirrorEnabled(BaseSticker baseSticker) {
            return false;
    }

    public static boolean isRadialEnabled(BaseSticker baseSticker) {
            return false;
    }

    /**
     * handleTouch calls this after ACTION_UP, once the mask state has been written into the
     * sticker.
     */
    public interface PointUpListener {
        void onPointUp();
    }
}
