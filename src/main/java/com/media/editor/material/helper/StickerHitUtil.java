/*
 * Decides whether a touch falls on a given sticker's child view inside a SubtitleView.
 * hitTestSticker picks the first child with the requested sticker id and passes the touch point to
 * isViewHit. isViewHit builds that child's box from layout position, translation, margins and
 * scale. Unrotated children get an axis-aligned bounds check. Rotated children get four corners
 * from getPipCorners or getViewCorners, each turned about the box centre by rotatePoint, and these
 * are tested by isPointInQuad's triangle-area comparison. The class keeps no fields, so calls
 * share no state.
 */
package com.media.editor.material.helper;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.view.SubtitleView;

import common.logger.Logger2;

import java.util.LinkedHashMap;

/**
 * 贴纸点击区域
 */
public class StickerHitUtil {
    /**
     * Walks the map's values in insertion order and stops at the first child whose sticker id
     * matches, returning that child's hit result, so later children with the same id are never
     * tested. An empty map or an id with no match gives false. The touch position comes from getX
     * and getY cast to int, so fractions are dropped.
     */
    public static boolean hitTestSticker(MotionEvent motionEvent,int stickerId,LinkedHashMap<Integer, SubtitleView.BaseChildView> mSubteViewLinkedHashMap) {
        motionEvent.getRawX();
        motionEvent.getRawY();
        int x = (int)motionEvent.getX();
        int y = (int)motionEvent.getY();

        for (SubtitleView.BaseChildView view : mSubteViewLinkedHashMap.values()) {//遍历每个可点击view，拿到该贴纸对应的view
            if (view.getStickerID()!=stickerId){
                continue;
            }
            if (isViewHit(view, x, y)) {//该点是否在贴纸区域内
                return true;
            } else {
                break;
            }
        }
        return false;
    }

    /**
     * Returns true when the point lies inside the child's box. Picture-in-picture children are
     * sized by their outline view plus margin and offset by the action box's margins, without any
     * scale factor. Every other type uses its own size, shrunk about its centre when the scale
     * factor is below 1. A non-zero rotation sends either kind to the corner-based quad test
     * instead. A null view gives false.
     */
    private static boolean isViewHit(SubtitleView.BaseChildView view, int x, int y) {
        if (view==null){
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        if (view.getType()== MaterialTypeEnum.PIP_VIDEO){
            // The action box must carry RelativeLayout params, otherwise this cast throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getRlActionBox().getLayoutParams();
            // Whether to rotate is decided by the View's own rotation, while the corner math takes
            // its angle from getRotateDeg.
            if (view.getRotation()!=0){
                PointF[] pips = getPipCorners(view);
                return isPointInQuad(new PointF(x,y),pips[0],pips[1],pips[2],pips[3]);
            }
            float left_top = view.getLeft()+view.getTranslationX();
            float top2 = view.getTop()+view.getTranslationY();

            left_top += layoutParams.leftMargin;
            top2 += layoutParams.topMargin;

            // Width is the outline view's width plus the margin; the height below follows the same
            // rule.
            float right = left_top + view.getLineOutView().getWidth()+view.getMargin();

            float bottom = top2 + view.getLineOutView().getHeight()+view.getMargin();
            Logger2.debug("test1"," left_top: "+left_top+" top: "+top2+" right: "+right+" bottom: "+bottom+" x: "+x+" y: "+y);
            // Both comparisons are inclusive, so a touch exactly on an edge counts as a hit.
            if (y>=top2&&y<=bottom){
                if (x>=left_top&&x<=right){
                    return true;
                }
            }
        }else {
            if (view.getRotation()!=0){
                PointF[] pips = getViewCorners(view);
                return isPointInQuad(new PointF(x,y),pips[0],pips[1],pips[2],pips[3]);
            }

            float left_top = 0;
            float top2 = 0;
            float right = 0;
            float bottom = 0;
            // At a scale of 1 or more the box is the child's laid-out width and height, moved by
            // its translation.
            if (view.getScaleFactor()>=1){
                left_top = view.getLeft()+view.getTranslationX();
                 top2 = view.getTop()+view.getTranslationY();
                 right = left_top + view.getWidth();
                 bottom = top2 + view.getHeight();
            }else {
                // Below scale 1 the box shrinks about its centre while the margin stays full size.
                // Example: width 200, height 100, margin 20, scale 0.5, left and translation 0
                // give left = 0 + 200*0.5/2 - 20/2*0.5 = 45 and right = 45 + (200-20)*0.5 + 20 =
                // 155, a box 110 wide still centred at 100. margin/2 is integer division, so an
                // odd margin loses its half pixel.
                int margin = view.getMargin();
                left_top = view.getLeft()+view.getTranslationX() + view.getWidth()*(1-view.getScaleFactor())/2-margin/2*(1-view.getScaleFactor());
                top2 =view.getTop()+view.getTranslationY() + view.getHeight()*(1-view.getScaleFactor())/2-margin/2*(1-view.getScaleFactor());
                right = left_top + (view.getWidth()-margin)*view.getScaleFactor()+margin;
                bottom = top2 + (view.getHeight()-margin)*view.getScaleFactor()+margin;
            }


            Logger2.debug("test1"," left_top: "+left_top+" top: "+top2+" right: "+right+" bottom: "+bottom+" x: "+x+" y: "+y+" scale: "+view.getScaleFactor());
            if (y>=top2&&y<=bottom){
                if (x>=left_top&&x<=right){
                    Logger2.debug("test1"," return true ");
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Builds the same unrotated picture-in-picture box as isViewHit, then rotates each corner by
     * getRotateDeg about the box's midpoint. Corners come back as top-left, top-right,
     * bottom-right, bottom-left, the A, B, C, D order isPointInQuad expects.
     */
    private static PointF[] getPipCorners(SubtitleView.BaseChildView view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getRlActionBox().getLayoutParams();
        float left_top = view.getLeft()+view.getTranslationX();
        float top2 = view.getTop()+view.getTranslationY();

        left_top += layoutParams.leftMargin;
        top2 += layoutParams.topMargin;

        float right = left_top + view.getLineOutView().getWidth()+view.getMargin();

        float bottom = top2 + view.getLineOutView().getHeight()+view.getMargin();

        PointF pointFA_origin = new PointF(left_top,top2);
        PointF pointFB_origin = new PointF(right,top2);
        PointF pointFC_origin = new PointF(right,bottom);
        PointF pointFD_origin = new PointF(left_top,bottom);
        float degree = view.getRotateDeg();
        float[] pA = rotatePoint(pointFA_origin.x, pointFA_origin.y, degree, left_top + (right - left_top) / 2, top2 + (bottom - top2) / 2);
        pointFA_origin.set(pA[0], pA[1]);
        float[] pB = rotatePoint(pointFB_origin.x, pointFB_origin.y, degree, left_top + (right - left_top) / 2, top2 + (bottom - top2) / 2);
        pointFB_origin.set(pB[0], pB[1]);
        float[] pC = rotatePoint(pointFC_origin.x, pointFC_origin.y, degree, left_top + (right - left_top) / 2, top2 + (bottom - top2) / 2);
        pointFC_origin.set(pC[0], pC[1]);
        float[] pD = rotatePoint(pointFD_origin.x, pointFD_origin.y, degree, left_top + (right - left_top) / 2, top2 + (bottom - top2) / 2);
        pointFD_origin.set(pD[0], pD[1]);
        Logger2.debug("333"," degree: "+degree+" pointFA.x: "+pointFA_origin.x+"  pointFA.y: "+
                pointFA_origin.y+" pointFB.x: "+pointFB_origin.x+" pointFB.y: "+pointFB_origin.y+" pointFC.x: "+pointFC_origin.x+" pointFC.y: "+pointFC_origin.y+" pointFD.x: "+pointFD_origin.x+" pointFD.y: "+pointFD_origin.y);
        return new PointF[]{pointFA_origin,pointFB_origin,pointFC_origin,pointFD_origin};
    }
    /**
     * Returns the rotated corners of a child. The box is centred on the parent's pivot shifted by
     * the child's translation, not on the child's own left and top, and the parent must be a
     * FrameLayout or the cast throws. Size follows the scale factor and margin as in isViewHit:
     * width 200, scale 0.5 and margin 20 give 100 + 20*0.5 = 110.
     */
    private static PointF[] getViewCorners(SubtitleView.BaseChildView view) {
        float width = 0;
        float height = 0;
        if (view.getScaleFactor()>=1){
            width = view.getWidth();
            height = view.getHeight();
        }else {
            width = (view.getWidth()*view.getScaleFactor());
            height = (view.getHeight()*view.getScaleFactor());
            // isViewHit only calls this for non-picture-in-picture children, so on that path the
            // margin is always added.
            if (view.getType()!= MaterialTypeEnum.PIP_VIDEO) {//画中画缩放不添加边距
                width += view.getMargin()*(1-view.getScaleFactor());
                height += view.getMargin()*(1-view.getScaleFactor());
            }
        }
        //左上角
        float pCenterX = ((FrameLayout) view.getParent()).getPivotX();
        float pCenterY = ((FrameLayout) view.getParent()).getPivotY();
        Logger2.debug("333"," pCenterX: "+pCenterX+" pCenterY: "+pCenterY+" width: "+width+" height: "+height);
        float translationX =view.getTranslationX();
        float translationY = view.getTranslationY();
        float left_top = pCenterX - width / 2+translationX;
        float top = pCenterY - height / 2+translationY;
        float right = left_top + width;
        float bottom = top + height;
        PointF pointFA_origin = new PointF(left_top,top);
        PointF pointFB_origin = new PointF(right,top);
        PointF pointFC_origin = new PointF(right,bottom);
        PointF pointFD_origin = new PointF(left_top,bottom);
        float degree = view.getRotateDeg();
        float[] pA = rotatePoint(pointFA_origin.x, pointFA_origin.y, degree, left_top + width / 2, top + height / 2);
        pointFA_origin.set(pA[0], pA[1]);
        float[] pB = rotatePoint(pointFB_origin.x, pointFB_origin.y, degree, left_top + width / 2, top + height / 2);
        pointFB_origin.set(pB[0], pB[1]);
        float[] pC = rotatePoint(pointFC_origin.x, pointFC_origin.y, degree, left_top + width / 2, top + height / 2);
        pointFC_origin.set(pC[0], pC[1]);
        float[] pD = rotatePoint(pointFD_origin.x, pointFD_origin.y, degree, left_top + width / 2, top + height / 2);
        pointFD_origin.set(pD[0], pD[1]);
        Logger2.debug("333"," degree: "+degree+" pointFA.x: "+pointFA_origin.x+"  pointFA.y: "+
        pointFA_origin.y+" pointFB.x: "+pointFB_origin.x+" pointFB.y: "+pointFB_origin.y+" pointFC.x: "+pointFC_origin.x+" pointFC.y: "+pointFC_origin.y+" pointFD.x: "+pointFD_origin.x+" pointFD.y: "+pointFD_origin.y);
        return new PointF[]{pointFA_origin,pointFB_origin,pointFC_origin,pointFD_origin};
    }

    /**
     * Logs what a 45-degree turn about (50,50) does to a 100x100 square. mapRect gives the
     * axis-aligned bounds of the turned square, about -20.7 to 120.7 on each axis. mapPoints moves
     * the corner (0,0) to about (50, -20.7). No view state is read.
     */
    public static void debugRotateBounds() {
        RectF rectF = new RectF();
        RectF origin = new RectF();
        origin.set(0,0,100,100);
        Matrix matrix = new Matrix();
        matrix.setRotate(45f,50,50);

        matrix.mapRect(rectF,origin);
        Logger2.debug("222"," left_top: "+rectF.left+" top: "+rectF.top+" right: "+rectF.right+" bottom: "+rectF.bottom);


        float[] pointF = new float[2];
        float[] src = new float[]{0,0};
        Matrix matrix2 = new Matrix();
        matrix2.setRotate(45f,50,50);
        matrix2.mapPoints(pointF,src);
        Logger2.debug("222"," dx: "+pointF[0]+" dy: "+pointF[1]);
    }
    /**
     * Rotates (x, y) by degree about (cx, cy) with Matrix.setRotate. Because y grows downward, a
     * positive angle turns clockwise on screen: (0,0) turned 90 degrees about (50,50) lands on
     * (100,0).
     */
    private static float[] rotatePoint(float x,float y,float degree,float cx,float cy){
        float[] src = new float[]{x,y};
        float[] dst = new float[2];
        Matrix matrix = new Matrix();
        matrix.setRotate(degree,cx,cy);
        matrix.mapPoints(dst,src);
        return dst;
    }
    /**
     * 判断点是否在四边形内
     *pointA pointB
     * pointD pointC
     */
    public static boolean isPointInQuad(PointF pointP, PointF pointA, PointF pointB, PointF pointC, PointF pointD) {
        //计算四边形的面积
        double quadArea = triangleArea(pointA, pointB, pointC) + triangleArea(pointA, pointD, pointC);

        //计算各三角形的面积
        double area = triangleArea(pointA, pointB, pointP) + triangleArea(pointB, pointC, pointP) + triangleArea(pointC, pointD, pointP) + triangleArea(pointA, pointD, pointP);
        //比较面积
        return (Math.abs(quadArea - area) < 10);
    }

    /**
     * 计算三角形面积
     */
    private static double triangleArea(PointF pointA, PointF pointB, PointF pointC) {
        // Shoelace formula, half the absolute cross-product sum: (0,0),(10,0),(0,10) gives 10*10/2
        // = 50. isPointInQuad splits the quad along diagonal A-C and sums four such areas around
        // the touch point, accepting it when the two totals differ by less than 10 square pixels.
        // For the 10x10 square the centre (5,5) sums to 100, matching the quad, while (20,5) sums
        // to 200 and is rejected.
        return Math.abs((pointA.x * pointB.y + pointB.x * pointC.y + pointC.x * pointA.y - pointB.x * pointA.y - pointC.x * pointB.y - pointA.x * pointC.y) / 2.0);
    }

    /**
     * 判断点击的点是否在路径区域内
     * @param touchX
     * @param touchY
     */
    private void hitTestPath(int touchX,int touchY) {

        Path path = new Path();//其中有很多path.add的方法
        path.reset();
        Region region = new Region();
        path.moveTo(100, 100);
        path.lineTo(100, 150);
        path.quadTo(230, 150, 300, 200);
        path.quadTo(200, 150, 300, 200);
        path.quadTo(200, 120, 150, 100);
        path.close();

        RectF rectF = new RectF();
        //计算path的边界
        path.computeBounds(rectF, true);
        //把path赋值给region
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        region.contains(touchX, touchY);
    }
}
