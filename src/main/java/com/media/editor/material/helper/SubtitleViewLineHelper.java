/*
 * Snaps a dragged subtitle, sticker or picture-in-picture child onto guide lines while it moves.
 * It can snap to the center of the editing area or to the edges and centers of other children that
 * are visible at the current playback time. showLines compares the child's center with the area
 * center, shows the matching reference line, resets the translation onto that line and vibrates.
 * drawAlignLines builds rotated bounding boxes with computeLinePoints, draws a guide segment for
 * each matching edge pair, shifts the dragged child onto it, then writes the final translation
 * back into the child's stored translate values. posTagMap remembers which alignments have already
 * vibrated, so each entry onto a line buzzes once and leaving clears the mark. The center that
 * updateCenter or computeLinePointsWithSize sets is shared by both paths.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceViewReferenceLine;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every comparison measures against centerX and centerY, so set them first through updateCenter or
 * computeLinePointsWithSize. While both are still 0, the area center is taken as the top-left
 * corner.
 */
public class SubtitleViewLineHelper {

    private final String tag = SubtitleViewLineHelper.class.getSimpleName();

    // 上下左右允许的直线偏差 (px)
    private int alignThreshold = 2;

    // 触摸事件位置允许的偏差 (px)
    private int eventTolerance = 2;

    // 对齐线两端延长的长度 (px)
    private final int snapDistance = 30;

    // 每个视图 index 对应的已触发对齐标记
    private SparseArray<ArrayList<String>> posTagMap = new SparseArray<>();

    private final int stepCount = 5;

    // 中心点
    public int centerX, centerY;

    // 当前视图中心坐标
    public float currentX, currentY;

    // 默认平移偏移
    private float defaultTranslateX = 0;
    private float defaultTranslateY = 0;

    // 画中画偏移
    private float pipTranslateX = 0;
    private float pipTranslateY = 0;

    /**
     * -100000 means no anchor is set. Once a snap tag exists, showLinesWithTiming stores the touch
     * position here, and the isInEvent checks measure later touches against it. The value is exact
     * in float, so the == comparisons work.
     */
    private float eventStartX = -100000;

    private float eventStartY = -100000;

    /**
     * showLines and hideReferenceLine null-check this. Until setReferenceLine is called, center
     * snapping shows no line, moves nothing and does not vibrate.
     */
    private SurfaceViewReferenceLine referenceLine;

    private float lastScale;

    // 震动器
    private Vibrator vibrator;

    long shortDelay = 2*1000;

    /**
     * Minimum gap in milliseconds (3000) before showLinesWithTiming shows the same kind of center
     * line again. Each kind keeps its own timestamp in the fields below.
     */
    long showInterval = 3*1000;

    /**
     * These start at 0, so the first showInterval check against System.currentTimeMillis() passes
     * at once.
     */
    long lastHorizontalTime, lastVerticalTime, lastCrossTime, lastEventTime;

    /** line enum */
    public enum PositionTypeEnum  {
        /**
         * The tag text of each constant is what showLines and showLinesWithTiming store in
         * posTagMap, so these texts are the vibration markers.
         */
        POS_NONE( 0, "无位置"),
        FULL_CENTER_CROSS(1, "区域水平中心十字线"),
        FULL_CENTER_HORIZENTAL(1, "区域水平中心横线"),
        FULL_CENTER_VERTICAL(2, "区域水平中心竖线"),
        TOP_HORIZENTAL(4, "上横线"),
        CENTER_HORIZENTAL(8, "中横线"),
        BOTTOM_HORIZENTAL(16, "下横线"),
        LEFT_VERTICAL(32, "左竖线"),
        CENTER_VERTICAL(64, "中竖线"),
        RIGHT_VERTICAL(128, "右竖线");


        private int code;
        private String tag;

        PositionTypeEnum(int code, String tag) {
            this.code = code;
            this.tag = tag;
        }

        public int getCode() {
            return code;
        }
    }

    public SubtitleViewLineHelper() {
    }

    /**
     * Replaces the 2 px defaults with density-based values: 1 dp for alignment and 3 dp for touch
     * drift. On a 3x screen that is about 3 px and 9 px. It reads
     * MediaApplication.getAppContext(), so call it only once that context exists.
     */
    public void refreshThresholds() {
        alignThreshold = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 1.0F);
        eventTolerance = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 3.0F);
    }

    public void setReferenceLine(SurfaceViewReferenceLine referenceLine) {
        this.referenceLine = referenceLine;
    }

    /**
     * Uses the measured size, so call it after the view has been measured; before that both values
     * come out 0. Integer division floors odd sizes: a 1081 x 1921 view gives a center of 540,
     * 960. A null view keeps the previous center.
     */
    public void updateCenter(View v) {
        if (v == null) {
            return;
        }
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        centerX = w / 2;
        centerY = h / 2;
        Logger2.log(SubtitleViewLineHelper.class.getName()," centerX :" + centerX + " centerY: " + centerY);
    }

    /**
     * moveViewToLine applies this translation to PIP_VIDEO children when they snap to a center
     * line, in place of the default used for other children.
     */
    public void setPipTranslation(float translateX, float translateY) {
        pipTranslateX = translateX;
        pipTranslateY = translateY;
    }

    /**
     * The child's center is the area center plus its translation, so an untranslated child counts
     * as centered. Example: centerX 540 and translationX 1.5 give currentX 541.5, within a 2 px
     * threshold of 540, so the vertical line shows and translationX is reset.
     */
    public void alignView(SubtitleView.BaseChildView v, int index, float eventX, float eventY) {
        currentX = centerX + v.getTranslationX();
        currentY = centerY + v.getTranslationY();
        showLines(currentX, currentY, v, index, eventX, eventY);
    }

    /**
     * getLocationOnScreen fills [x, y] with the top-left corner of the PIP center view on screen.
     * computeY is subtracted from x and parentY from y before the same center check runs.
     */
    public void alignViewOnScreen(SubtitleView.BaseChildView v, int index, int computeY,int parentY, float eventX, float eventY) {
        int action[] = new int[2];
        v.getPIPCenterShowView().getLocationOnScreen(action);
        currentX = action[0] - computeY;
        currentY = action[1] - parentY;
        showLines(currentX, currentY, v, index, eventX, eventY);
    }

    /**
     * Checks run from most to least specific, so one call applies at most one line. Both axes
     * within alignThreshold shows the cross; otherwise x alone shows the vertical line; otherwise
     * y alone shows the horizontal line. Tail-style stickers are skipped. An exception while
     * reading the style is printed and the check continues.
     */
    private void showLines(float currentX, float currentY, SubtitleView.BaseChildView v, int index, float eventX, float eventY) {
        if(v == null) return;
        if(null == v.getBaseSticker()) return;
        try{
            if(MediaStyle.tail == v.getBaseSticker().mediaStyle){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        this.currentX = currentX;
        this.currentY = currentY;
        // The tag list belongs to this view index and persists across calls. The tag added on
        // entry stops the buzz from repeating on every move event while the view stays on the
        // line.
        ArrayList<String> posTagList = posTagMap.get(index);
        if (posTagList == null) {
            posTagList = new ArrayList<>();
            posTagMap.put(index, posTagList);
        }
        // With center (540, 960) and threshold 2, a child center at (541, 959) lands in this
        // branch. At (541, 900) only the x test holds, so the vertical branch runs instead.
        if (Math.abs(this.currentX - centerX) <= alignThreshold && Math.abs(this.currentY - centerY) <= alignThreshold) { //区域十字轴
            if (referenceLine != null) {
                referenceLine.setVisibility(View.VISIBLE);
                referenceLine.showBothLines();
                // Resetting the translation puts the view exactly on the line instead of leaving
                // it up to alignThreshold away.
                moveViewToLine(v, SurfaceViewReferenceLine.LineEnum.BOTH);
                if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_CROSS.tag)) {
                    posTagList.add(PositionTypeEnum.FULL_CENTER_CROSS.tag);
                    vibrate("区域十字线");
                }
            }
        } else if (Math.abs(this.currentX - centerX) <= alignThreshold) {
            if (referenceLine != null) {
                referenceLine.setVisibility(View.VISIBLE);
                referenceLine.showVerticalLine();
                moveViewToLine(v, SurfaceViewReferenceLine.LineEnum.VERTICAL);
                if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_VERTICAL.tag)) {
                    posTagList.add(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
                    vibrate("区域中心竖线");
                }
            }
        } else if (Math.abs(this.currentY - centerY) <= alignThreshold) {
            if (referenceLine != null) {
                referenceLine.setVisibility(View.VISIBLE);
                referenceLine.showHorizontalLine();
                moveViewToLine(v, SurfaceViewReferenceLine.LineEnum.HORIZONTAL);
                if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag)) {
                    posTagList.add(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
                    vibrate("区域中心横线");
                }
            }
        } else {
            // Leaving all center lines hides the guide and drops the three center tags, so the
            // next entry buzzes again. Without a reference line the tags are kept.
            if (referenceLine != null) {
                referenceLine.setVisibility(View.INVISIBLE);
                posTagList.remove(PositionTypeEnum.FULL_CENTER_CROSS.tag);
                posTagList.remove(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
                posTagList.remove(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
            }
        }
    }
    /**
     * Works like showLines but adds two gates to each branch. The same kind of line is shown at
     * most once per showInterval. Once a snap has happened, the touch must stay within
     * eventTolerance of where the snap began, or that branch is passed over.
     */
    private void showLinesWithTiming(float currentX, float currentY, SubtitleView.BaseChildView v, int index, float eventX, float eventY) {
        if(v == null) return;
        this.currentX = currentX;
        this.currentY = currentY;
        ArrayList<String> posTagList = posTagMap.get(index);
        if (posTagList == null) {
            posTagList = new ArrayList<>();
            posTagMap.put(index, posTagList);
        }
        // The cross needs the touch near the anchor on both axes. The single-line branches use
        // isInEventX or isInEventY, so moving along a line is free but moving across it by more
        // than eventTolerance releases the snap.
        if (Math.abs(this.currentX - centerX) <= alignThreshold && Math.abs(this.currentY - centerY) <= alignThreshold // 区域十字轴
                && isInEvent(eventX, eventY)) {
            CourseLogger.log("dbg02","190820s-SubtitleViewLineHelper-showReferenceLineDo-xy->");
            // Example: if lastCrossTime is 10000 ms, a hit at 12000 ms is only 2000 ms later, not
            // over 3000, so nothing is shown or moved. The timestamp changes only when the gate
            // opens.
            if((System.currentTimeMillis() - lastCrossTime) > showInterval) {
                lastCrossTime = System.currentTimeMillis();
                if (referenceLine != null) {
                    referenceLine.setVisibility(View.VISIBLE);
                    referenceLine.showBothLines();
                    moveViewToLine(v, SurfaceViewReferenceLine.LineEnum.BOTH);
                    if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_CROSS.tag)) {
                        posTagList.add(PositionTypeEnum.FULL_CENTER_CROSS.tag);
                        vibrate("区域十字线");
                    }
                }
            }
        } else if (Math.abs(this.currentX - centerX) <= alignThreshold  //中心竖线
                && isInEventX(eventX, eventY)) {
            CourseLogger.log("dbg02","190820s-SubtitleViewLineHelper-showReferenceLineDo-x->");
            if((System.currentTimeMillis() - lastVerticalTime) > showInterval) {
                lastVerticalTime = System.currentTimeMillis();
                if (referenceLine != null) {
                    referenceLine.setVisibility(View.VISIBLE);
                    referenceLine.showVerticalLine();
                    moveViewToLine(v, SurfaceViewReferenceLine.LineEnum.VERTICAL);
                    if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_VERTICAL.tag)) {
                        posTagList.add(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
                        vibrate("区域中心竖线");
                    }
                }
            }
        } else if (Math.abs(this.currentY - centerY) <= alignThreshold  //中心横线
                && isInEventY(eventX, eventY)) {
            CourseLogger.log("dbg02","190820s-SubtitleViewLineHelper-showReferenceLineDo-y->");
            if((System.currentTimeMillis() - lastHorizontalTime) > showInterval) {
                lastHorizontalTime = System.currentTimeMillis();
                if (referenceLine != null) {
                    referenceLine.setVisibility(View.VISIBLE);
                    referenceLine.showHorizontalLine();
                    moveViewToLine(v, SurfaceViewReferenceLine.LineEnum.HORIZONTAL);
                    if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag)) {
                        posTagList.add(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
                        vibrate("区域中心横线");
                    }
                }
            }

        } else {
            // Only the vertical and horizontal tags are dropped here. The anchor is reset so the
            // next snap records a new start point.
            CourseLogger.trace("dbg02","190820s-SubtitleViewLineHelper-showReferenceLineDo-no->");
            if (referenceLine != null) {
                referenceLine.setVisibility(View.INVISIBLE);
                eventStartX = -100000;
                eventStartY = -100000;
                posTagList.remove(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
                posTagList.remove(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
            }
        }
        CourseLogger.log("dbg02","190820s-SubtitleViewLineHelper-showReferenceLineDo-posTagList.size()->"+posTagList.size()+ "-event_x_start->"+eventStartX+"-event_y_start->"+eventStartY);
        // Runs on every path. If any tag exists and no anchor is set yet, the current touch
        // becomes the anchor and is kept until the tags are gone. With no tags, the anchor and
        // guide are reset. This step calls referenceLine directly, so it must be set before this
        // method is used.
        if(posTagList.size() > 0){
            if(eventStartX == -100000 && eventStartY == -100000){
                CourseLogger.trace("dbg02","190820s-SubtitleViewLineHelper-showReferenceLineDo-set->");
                eventStartX = eventX;
                eventStartY = eventY;
            }
        } else {
            CourseLogger.trace("dbg02","190820s-SubtitleViewLineHelper-showReferenceLineDo-clear2->");
            eventStartX = -100000;
            eventStartY = -100000;
            referenceLine.setVisibility(View.INVISIBLE);
            posTagList.remove(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
            posTagList.remove(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
        }
    }

    /**
     * Returns true while no anchor is set, so the first hit always counts. After that the touch
     * must be within eventTolerance on both axes. Example with tolerance 9 and anchor (300, 500):
     * a touch at (305, 512) fails on y because 12 > 9.
     */
    private boolean isInEvent(float event_x, float event_y) {
        CourseLogger.log("dbg02","190820s-SubtitleViewLineHelper-inEvent-event_x->"+event_x+"-event_y->"+event_y+"-event_x_start->"+eventStartX+"-event_y_start->"+eventStartY);
        if(eventStartX == -100000 &&  eventStartY == -100000){
            return true;
        }
        if(Math.abs(event_x - eventStartX) > eventTolerance){
            return  false;
        }
        if( Math.abs(event_y - eventStartY) > eventTolerance){
            return  false;
        }
        return true;
    }

    /**
     * Only x drift counts and y may change freely. This guards the vertical center line, along
     * which the touch moves in y.
     */
    private boolean isInEventX(float event_x, float event_y) {
        CourseLogger.log("dbg02","190820s-SubtitleViewLineHelper-inEventX-event_x->"+event_x+"-event_y->"+event_y+"-event_x_start->"+eventStartX+"-event_y_start->"+eventStartY);
        if(eventStartX == -100000 &&  eventStartY == -100000){
            return true;
        }
        if(Math.abs(event_x - eventStartX) > eventTolerance){
            return  false;
        }
        return true;
    }

    /**
     * Only y drift counts, which guards the horizontal center line.
     */
    private boolean isInEventY(float event_x, float event_y) {
        CourseLogger.log("dbg02","190820s-SubtitleViewLineHelper-inEventY-event_x->"+event_x+"-event_y->"+event_y+"-event_x_start->"+eventStartX+"-event_y_start->"+eventStartY);
        if(eventStartX == -100000 &&  eventStartY == -100000){
            return true;
        }
        if( Math.abs(event_y - eventStartY) > eventTolerance){
            return  false;
        }
        return true;
    }

    /**
     * Hides the guide without clearing tags. A view that is still tagged will not buzz on re-entry
     * until showLines has passed through its no-line branch.
     */
    public void hideReferenceLine() {
        if (referenceLine != null) {
            referenceLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the axes the line pins are reset: HORIZONTAL pins y, VERTICAL pins x and BOTH pins
     * both. PIP_VIDEO children go to the PIP translation. All other children go to
     * defaultTranslateX/Y, which are only ever 0 here, so their center lands on the area center.
     */
    private void moveViewToLine(SubtitleView.BaseChildView v, SurfaceViewReferenceLine.LineEnum lineEnum) {
        if(v == null) return;
        if (v.getType() == MaterialTypeEnum.PIP_VIDEO) {
            switch (lineEnum) {
                case HORIZONTAL:
                    v.setTranslationY(pipTranslateY);
                    break;
                case VERTICAL:
                    v.setTranslationX(pipTranslateX);
                    break;
                case BOTH:
                    v.setTranslationX(pipTranslateX);
                    v.setTranslationY(pipTranslateY);
                    break;
            }
        } else {
            switch (lineEnum) {
                case HORIZONTAL:
                    v.setTranslationY(defaultTranslateY);
                    break;
                case VERTICAL:
                    v.setTranslationX(defaultTranslateX);
                    break;
                case BOTH:
                    v.setTranslationX(defaultTranslateX);
                    v.setTranslationY(defaultTranslateY);
                    break;
            }
        }
    }

    /**
     * The Vibrator is looked up lazily from the application context. If the service is null, the
     * resulting exception is caught below and the next call tries the lookup again.
     */
    private void vibrate(String content) {
        if (vibrator == null) {
            vibrator = (Vibrator) MediaApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Any exception from the vibration call is printed and swallowed, so a failed buzz never
        // stops the alignment logic that called it.
        try {
            vibrator.vibrate(8l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 这里将旋转角度折算到 [0,90] 后计算顶点坐标点
     * 用于 线段点位 计算（上，中，下线段 左，中，右线段）
     */
    public int[] computeLinePoints(int layoutWidth, int layoutHeight, float scaleFactor, float rotateDeg, int translateX, int translateY) {
        int[] points = null;

        // The bounding box of a rotated rectangle depends only on the absolute cos and sin, so the
        // angle is folded into 0..90: 120 becomes 60, 200 becomes 20 and 300 becomes 60. A
        // negative remainder keeps its sign, so -100 takes abs 100 and folds to 80. An angle of 0
        // stays 0.
        float deg = Math.abs(rotateDeg % 360);

        if (!(deg > 0.0 && deg <= 90.0)) {
            if (deg > 90 && deg <= 180) {
                deg = 180 - deg;
            } else if (deg > 180 && deg <= 270) {
                deg = deg - 180;
            } else if (deg > 270 && deg <= 360) {
                deg = 360 - deg;
            }
        }

        int w = layoutWidth;
        int h = layoutHeight;
        float tempW = w;
        float tempH = h;

        double radians = Math.abs(deg) * (Math.PI / 180);
        double cosX = Math.cos(radians);
        double sinX = Math.sin(radians);
        // Axis-aligned bounding box of the rotated rectangle. Example: 200 x 100 at 30 degrees
        // gives width 200*0.866+100*0.5, truncated to 223, and height 200*0.5+100*0.866, truncated
        // to 186.
        int nWidth = (int) (tempW * cosX + tempH * sinX);
        int nHeight = (int) (tempW * sinX + tempH * cosX);
        // The box center is the area center shifted by the view's translation, and halves use
        // integer division. With center (550, 960), the example above gives top 867, right 661,
        // bottom 1053 and left 439.
        int orgCenterX = centerX + translateX;
        int orgCenterY = centerY + translateY;
        int yNewPoint1 = orgCenterY - nHeight / 2;
        int xNewPoint1 = orgCenterX + nWidth / 2;

        int yNewPoint2 = orgCenterY + nHeight / 2;
        int xNewPoint2 = orgCenterX - nWidth / 2;
        // drawAlignLines reads this fixed order: top y, right x, bottom y, left x, center x,
        // center y. Sizes are used as given, so callers must scale them first.
        points = new int[]{yNewPoint1, xNewPoint1, yNewPoint2, xNewPoint2, orgCenterX, orgCenterY};

        return points;
    }

    /**
     * 中心点未初始化时以父布局尺寸的一半作为中心点
     * <p>
     * 这里将旋转角度折算到 [0,90] 后计算顶点坐标点
     * 用于 线段点位 计算（上，中，下线段 左，中，右线段）
     */
    public int[] computeLinePointsWithSize(int parentWidth, int parentHeight, int layoutWidth, int layoutHeight, float scaleFactor, float rotateDeg, int translateX, int translateY) {
        int[] points = null;

        // Writes into the shared center fields, so this fallback persists for later calls,
        // including showLines, until updateCenter replaces it. A center that is really at 0 is
        // also treated as unset.
        if(centerX == 0){
            centerX = parentWidth / 2;
        }
        if(centerY == 0){
            centerY = parentHeight / 2;
        }
        // Same angle folding and bounding-box math as computeLinePoints, using the center that may
        // have just been filled in.
        float deg = Math.abs(rotateDeg % 360);

        if (!(deg > 0.0 && deg <= 90.0)) {
            if (deg > 90 && deg <= 180) {
                deg = 180 - deg;
            } else if (deg > 180 && deg <= 270) {
                deg = deg - 180;
            } else if (deg > 270 && deg <= 360) {
                deg = 360 - deg;
            }
        }

        int w = layoutWidth;
        int h = layoutHeight;
        float tempW = w;
        float tempH = h;

        double radians = Math.abs(deg) * (Math.PI / 180);
        double cosX = Math.cos(radians);
        double sinX = Math.sin(radians);
        int nWidth = (int) (tempW * cosX + tempH * sinX);
        int nHeight = (int) (tempW * sinX + tempH * cosX);
        int orgCenterX = centerX + translateX;
        int orgCenterY = centerY + translateY;
        int yNewPoint1 = orgCenterY - nHeight / 2;
        int xNewPoint1 = orgCenterX + nWidth / 2;

        int yNewPoint2 = orgCenterY + nHeight / 2;
        int xNewPoint2 = orgCenterX - nWidth / 2;
        points = new int[]{yNewPoint1, xNewPoint1, yNewPoint2, xNewPoint2, orgCenterX, orgCenterY};

        return points;
    }

    /**
     * @param pointX1 视图1  left的x坐标
     * @param pointX2 视图2  left的x坐标
     * @param pointY1 视图1  right的x坐标
     * @param pointY2 视图2  right的x坐标
     * @return 返回的是线段的left和right的坐标
     */

    private float[] computeLineSpan(float pointX1, float pointX2, float pointY1, float pointY2) {
        // Takes the smaller start minus snapDistance and the larger end plus snapDistance, so the
        // guide covers both views and extends 30 px past each end. Example: starts 100 and 150
        // with ends 300 and 280 give [70, 330].
        return new float[]{pointX1 >= pointX2 ? pointX2 - snapDistance : pointX1 - snapDistance,
                pointY1 >= pointY2 ? pointY1 + snapDistance : pointY2 + snapDistance};
    }

    /**
     * Same computation as computeLineSpan. drawAlignLines passes top and bottom y values here to
     * span vertical guides.
     */
    private float[] computeLineSpanAlt(float pointX1, float pointX2, float pointY1, float pointY2) {
        return new float[]{pointX1 >= pointX2 ? pointX2 - snapDistance : pointX1 - snapDistance,
                pointY1 >= pointY2 ? pointY1 + snapDistance : pointY2 + snapDistance};
    }

    /**
     * 绘制对齐线段
     */
    public void drawAlignLines(Canvas canvas, Paint linePaint, int index, HashMap<Integer, SubtitleView.BaseChildView> v,long time) {
        // index is the key of the dragged child in v. time is checked against each other child's
        // start and end so only children active at that moment are matched. Tail-style stickers
        // are not aligned; an exception while reading the style is printed and the method
        // continues.
        if(v == null) return;
        if(v.size() == 0){
            return;
        }
        if(null == v.get(index)) return;
        try{
            if(MediaStyle.tail ==  v.get(index).getBaseSticker().mediaStyle){
                    return;
                }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Container size times the child's scale gives its size before rotation. This box is
        // computed once before the loop, so a snap made against one child does not change the
        // edges compared against the next.
        int index1_w = v.get(index).getRlActionContainer().getWidth();
        int index1_h = v.get(index).getRlActionContainer().getHeight();
        float mScaleFactor1 = v.get(index).getScaleFactor();
        int[] allPoint1 = computeLinePoints((int) (index1_w * mScaleFactor1), (int) (index1_h * mScaleFactor1), mScaleFactor1, v.get(Integer.valueOf(index)).getRotateDeg(),
                (int) v.get(Integer.valueOf(index)).getTranslateX(), (int) v.get(Integer.valueOf(index)).getTranslateY());

        if (allPoint1 == null || allPoint1.length != 6) {
            return;
        }
        //0-y1,1-x1,2-y2,3-x2,4-orgCenterX,5-orgCenterY

        // 依次计算每个对应的view的每个控制点绘制对应直线, index为当前视图 ,item为对比
        Iterator<Map.Entry<Integer, SubtitleView.BaseChildView>> iterator = v.entrySet().iterator();
        // Each other child is checked in six groups: the dragged top, right, bottom, left, center
        // x and center y against that child's candidate edges. Within a group, the first candidate
        // within alignThreshold wins.
        while (iterator.hasNext()) {
            Map.Entry<Integer, SubtitleView.BaseChildView> entry = iterator.next();
            int item = entry.getKey();
            if (item == index) {
                continue;
            }
            SubtitleView.BaseChildView child = entry.getValue();
            // Hidden-but-laid-out (INVISIBLE) children still take part in
            // snapping.
            if (child == null ||child.getVisibility()==View.GONE)
                continue;
            BaseSticker sticker = child.getBaseSticker();
            if (null == (sticker)) continue;
            long mStartTime = sticker.getStartTime();
            long mEndTime = sticker.getEndTime();
            // Both ends are inclusive: a child running from 1000 to 2000 counts at 1000 and 2000
            // but not at 2001.
            if(mEndTime  < time || time < mStartTime) continue;
            int index2_w = v.get(item).getRlActionContainer().getWidth();
            int index2_h = v.get(item).getRlActionContainer().getHeight();
            float mScaleFactor2 = v.get(item).getScaleFactor();
            int[] allPoint2 = computeLinePoints((int) (index2_w * mScaleFactor2), (int) (index2_h * mScaleFactor2), mScaleFactor2, child.getRotateDeg(),
                    (int) child.getTranslateX(), (int) child.getTranslateY());

            if (allPoint2 == null || allPoint2.length != 6) {
                return;
            }

            // A null canvas or paint ends the whole method here, which also skips writing the
            // translation back at the end.
            if (canvas == null || linePaint == null) return;

            float[] points;
            // These tags are keyed by the other child's key, while showLines keys by the dragged
            // index. The buzz is therefore tracked once per partner child and edge pair.
            ArrayList<String> posTagList = posTagMap.get(item);
            if (posTagList == null) {
                posTagList = new ArrayList<>();
                posTagMap.put(item, posTagList);
            }

            // 上横线
            if (Math.abs(allPoint1[0] - allPoint2[0]) <= alignThreshold) {
                points = computeLineSpan(allPoint1[3], allPoint2[3], allPoint1[1], allPoint2[1]);
                canvas.drawLine(points[0], allPoint2[0], points[1], allPoint2[0], linePaint);
                v.get(index).setTranslationY(v.get(index).getTranslateY() - (allPoint1[0] - allPoint2[0]));
                if (!posTagList.contains("上-上横")) {
                    posTagList.add("上-上横");
                    vibrate("上-上横");
                }
            } else if (Math.abs(allPoint1[0] - allPoint2[2]) <= alignThreshold) {
                points = computeLineSpan(allPoint1[3], allPoint2[3], allPoint1[1], allPoint2[1]);
                canvas.drawLine(points[0], allPoint2[2], points[1], allPoint2[2], linePaint);
                v.get(index).setTranslationY(v.get(index).getTranslateY() - (allPoint1[0] - allPoint2[2]));
                if (!posTagList.contains("上-下横")) {
                    posTagList.add("上-下横");
                    vibrate("上-下横");
                }
            } else if (Math.abs(allPoint1[0] - allPoint2[5]) <= alignThreshold) {
                points = computeLineSpan(allPoint1[3], allPoint2[3], allPoint1[1], allPoint2[1]);
                canvas.drawLine(points[0], allPoint2[5], points[1], allPoint2[5], linePaint);
                v.get(index).setTranslationY(v.get(index).getTranslateY() - (allPoint1[0] - allPoint2[5]));
                if (!posTagList.contains("上-中横")) {
                    posTagList.add("上-中横");
                    vibrate("上-中横");
                }
            } else{
                posTagList.remove("上-上横");
                posTagList.remove("上-下横");
                posTagList.remove("上-中横");
            }
            // 右竖线
            if (Math.abs(allPoint1[1] - allPoint2[3]) <= alignThreshold) {
                points = computeLineSpanAlt(allPoint1[0], allPoint2[0], allPoint1[2], allPoint2[2]);
                canvas.drawLine(allPoint2[3], points[0], allPoint2[3], points[1], linePaint);
                // Horizontal snaps start from getTranslateX(), the stored value, as the
                // top-edge case above starts from getTranslateY(). Each snap within a frame
                // therefore starts from the value stored before this method ran, so a later snap
                // on the same axis replaces an earlier one instead of adding to it.
                v.get(index).setTranslationX(v.get(index).getTranslateX() - (allPoint1[1] - allPoint2[3]));
                if (!posTagList.contains("右-左竖")) {
                    posTagList.add("右-左竖");
                    vibrate("右-左竖");
                }
            } else if (Math.abs(allPoint1[1] - allPoint2[1]) <= alignThreshold) {
                points = computeLineSpanAlt(allPoint1[0], allPoint2[0], allPoint1[2], allPoint2[2]);
                canvas.drawLine(allPoint2[1], points[0], allPoint2[1], points[1], linePaint);
                v.get(index).setTranslationX(v.get(index).getTranslateX() - (allPoint1[1] - allPoint2[1]));
                if (!posTagList.contains("右-右竖")) {
                    posTagList.add("右-右竖");
                    vibrate("右-右竖");
                }
            } else if (Math.abs(allPoint1[1] - allPoint2[4]) <= alignThreshold) {
                points = computeLineSpanAlt(allPoint1[0], allPoint2[0], allPoint1[2], allPoint2[2]);
                canvas.drawLine(allPoint2[4], points[0], allPoint2[4], points[1], linePaint);
                v.get(index).setTranslationX(v.get(index).getTranslateX() - (allPoint1[1] - allPoint2[4]));
                if (!posTagList.contains("右-中竖")) {
                    posTagList.add("右-中竖");
                    vibrate("右-中竖");
                }
            } else {
                posTagList.remove("右-左竖");
                posTagList.remove("右-右竖");
                posTagList.remove("右-中竖");
            }
            // 下横线
            if (Math.abs(allPoint1[2] - allPoint2[0]) <= alignThreshold) {
                points = computeLineSpan(allPoint1[3], allPoint2[3], allPoint1[1], allPoint2[1]);
                canvas.drawLine(points[0], allPoint2[0], points[1], allPoint2[0], linePaint);
                v.get(index).setTranslationY(v.get(index).getTranslateY() - (allPoint1[2] - allPoint2[0]));
                if (!posTagList.contains("下-上横")) {
                    posTagList.add("下-上横");
                    vibrate("下-上横");
                }
            } else if (Math.abs(allPoint1[2] - allPoint2[2]) <= alignThreshold) {
                points = computeLineSpan(allPoint1[3], allPoint2[3], allPoint1[1], allPoint2[1]);
                canvas.drawLine(points[0], allPoint2[2], points[1], allPoint2[2], linePaint);
                v.get(index).setTranslationY(v.get(index).getTranslateY() - (allPoint1[2] - allPoint2[2]));
                if (!posTagList.contains("下-下横")) {
                    posTagList.add("下-下横");
                    vibrate("下-下横");
                }
            } else if (Math.abs(allPoint1[2] - allPoint2[5]) <= alignThreshold) {
                points = computeLineSpan(allPoint1[3], allPoint2[3], allPoint1[1], allPoint2[1]);
                canvas.drawLine(points[0], allPoint2[5], points[1], allPoint2[5], linePaint);
                v.get(index).setTranslationY(v.get(index).getTranslateY() - (allPoint1[2] - allPoint2[5]));
                if (!posTagList.contains("下-中横")) {
                    posTagList.add("下-中横");
                    vibrate("下-中横");
                }
            } else {
                posTagList.remove("下-上横");
                posTagList.remove("下-下横");
                posTagList.remove("下-中横");
            }
            // 左竖
            if (Math.abs(allPoint1[3] - allPoint2[3]) <= alignThreshold) {
                points = computeLineSpanAlt(allPoint1[0], allPoint2[0], allPoint1[2], allPoint2[2]);
                canvas.drawLine(allPoint2[3], points[0], allPoint2[3], points[1], linePaint);
                v.get(index).setTranslationX(v.get(index).getTranslateX() - (allPoint1[3] - allPoint2[3]));
                if (!posTagList.contains("左-左竖")) {
                    posTagList.add("左-左竖");
                    vibrate("左-左竖");
                }
            } else if (Math.abs(allPoint1[3] - allPoint2[1]) <= alignThreshold) {
                points = computeLineSpanAlt(allPoint1[0], allPoint2[0], allPoint1[2], allPoint2[2]);
                canvas.drawLine(allPoint2[1], points[0], allPoint2[1], points[1], linePaint);
                v.get(index).setTranslationX(v.get(index).getTranslateX() - (allPoint1[3] - allPoint2[1]));
                if (!posTagList.contains("左-右竖")) {
                    posTagList.add("左-右竖");
                    vibrate("左-右竖");
                }
            } else if (Math.abs(allPoint1[3] - allPoint2[4]) <= alignThreshold) {
                points = computeLineSpanAlt(allPoint1[0], allPoint2[0], allPoint1[2], allPoint2[2]);
                canvas.drawLine(allPoint2[4], points[0], allPoint2[4], points[1], linePaint);
                v.get(index).setTranslationX(v.get(index).getTranslateX() - (allPoint1[3] - allPoint2[4]));
                if (!posTagList.contains("左-中竖")) {
                    posTagList.add("左-中竖");
                    vibrate("左-中竖");
                }
            } else {
                posTagList.remove("左-左竖");
                posTagList.remove("左-右竖");
                posTagList.remove("左-中竖");
            }
            // 中竖
            if (Math.abs(allPoint1[4] - allPoint2[3]) <= alignThreshold) {
                points = computeLineSpanAlt(allPoint1[0], allPoint2[0], allPoint1[2], allPoint2[2]);
                canvas.drawLine(allPoint2[3], points[0], allPoint2[3], points[1], linePaint);
                v.get(index).setTranslationX(v.get(index).getTranslateX() - (allPoint1[4] - allPoint2[3]));
                if (!posTagList.contains("中竖-左竖")) {
                    posTagList.add("中竖-左竖");
                    vibrate("中竖-左竖");
                }
            } else if (Math.abs(allPoint1[4] - allPoint2[1]) <= alignThreshold) {
                points = computeLineSpanAlt(allPoint1[0], allPoint2[0], allPoint1[2], allPoint2[2]);
                canvas.drawLine(allPoint2[1], points[0], allPoint2[1], points[1], linePaint);
                v.get(index).setTranslationX(v.get(index).getTranslateX() - (allPoint1[4] - allPoint2[1]));
                if (!posTagList.contains("中竖-右竖")) {
                    posTagList.add("中竖-右竖");
                    vibrate("中竖-右竖");
                }
            } else if (Math.abs(allPoint1[4] - allPoint2[4]) <= alignThreshold) {
                points = computeLineSpanAlt(allPoint1[0], allPoint2[0], allPoint1[2], allPoint2[2]);
                canvas.drawLine(allPoint2[4], points[0], allPoint2[4], points[1], linePaint);
                v.get(index).setTranslationX(v.get(index).getTranslateX() - (allPoint1[4] - allPoint2[4]));
                if (!posTagList.contains("中竖-中竖")) {
                    posTagList.add("中竖-中竖");
                    vibrate("中竖-中竖");
                }
            } else {
                posTagList.remove("中竖-左竖");
                posTagList.remove("中竖-右竖");
                posTagList.remove("中竖-中竖");
            }
            // 中横
            if (Math.abs(allPoint1[5] - allPoint2[0]) <= alignThreshold) {
                points = computeLineSpan(allPoint1[3], allPoint2[3], allPoint1[1], allPoint2[1]);
                canvas.drawLine(points[0], allPoint2[0], points[1], allPoint2[0], linePaint);
                v.get(index).setTranslationY(v.get(index).getTranslateY() - (allPoint1[5] - allPoint2[0]));
                if (!posTagList.contains("中横-上横")) {
                    posTagList.add("中横-上横");
                    vibrate("中横-上横");
                }
            } else if (Math.abs(allPoint1[5] - allPoint2[2]) <= alignThreshold) {
                points = computeLineSpan(allPoint1[3], allPoint2[3], allPoint1[1], allPoint2[1]);
                canvas.drawLine(points[0], allPoint2[2], points[1], allPoint2[2], linePaint);
                v.get(index).setTranslationY(v.get(index).getTranslateY() - (allPoint1[5] - allPoint2[2]));
                if (!posTagList.contains("中横-下横")) {
                    posTagList.add("中横-下横");
                    vibrate("中横-下横");
                }
            } else if (Math.abs(allPoint1[5] - allPoint2[5]) <= alignThreshold) {
                points = computeLineSpan(allPoint1[3], allPoint2[3], allPoint1[1], allPoint2[1]);
                canvas.drawLine(points[0], allPoint2[5], points[1], allPoint2[5], linePaint);
                v.get(index).setTranslationY(v.get(index).getTranslateY() - (allPoint1[5] - allPoint2[5]));
                if (!posTagList.contains("中横-中横")) {
                    posTagList.add("中横-中横");
                    vibrate("中横-中横");
                }
            } else {
                posTagList.remove("中横-上横");
                posTagList.remove("中横-下横");
                posTagList.remove("中横-中横");
            }
        }
        // Copies the on-screen translation, including any snaps, into the child's stored translate
        // values. The next frame's box and any later snap then start from the snapped position.
        v.get(index).setTranslateX(v.get(index).getTranslationX());
        v.get(index).setTranslateY(v.get(index).getTranslationY());
    }


    /**
     * Joins the tags with a trailing underscore after each one. Example: a list holding a and b
     * gives "posTagList: " plus a newline followed by "a_b_".
     */
    private String describeTags(ArrayList<String> posTagList) {
        StringBuilder sb = new StringBuilder();
        sb.append("posTagList: \n");
        for (int i = 0; i < posTagList.size(); i++) {
            sb.append(posTagList.get(i) + "_");
        }
        return sb.toString();
    }
}
