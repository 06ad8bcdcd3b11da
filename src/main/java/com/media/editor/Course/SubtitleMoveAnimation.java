/*
 * Slides a subtitle child view by interpolating its translation between a start point and an end
 * point as progress runs from 0 to 1. If the two points share the coordinate on the moving axis,
 * applyAnimation first derives them through changeAnimaProperty from the view's current
 * translation and size. The initial (-1,-1) points are such a case. In landscape the view moves
 * along x by half its width, and in portrait along y by half its height. The reversed flag decides
 * whether the current position is the start or the end.
 */
package com.media.editor.Course;

import android.graphics.Point;

import com.media.editor.view.SubtitleView;

public class SubtitleMoveAnimation extends SubtitleAnimation{

    /**
     * Both points start equal, so the first applyAnimation derives them from the view.
     */
    private Point startPoint = new Point(-1, -1);
    private Point endPoint = new Point(-1, -1);
    boolean landscape = true;

    public SubtitleMoveAnimation(boolean reversed, boolean landscape) {
        this.reversed = reversed;
        this.landscape = landscape;
    }

    public void setPoints(Point startPoint, Point endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public void changeAnimaProperty(SubtitleView.BaseChildView childView) {
        CourseLogger.info("wjw02", "SubtitleMoveAnima-changeAnimaProperty-landscape_mark->"+landscape);
        if(landscape){
            if (reversed) {
                Point startPoint = new Point((int)childView.getTranslationX(), (int)childView.getTranslationY());
                // Reversed landscape, with translation x=100 and width 200: the view goes from 0
                // back to 100.
                Point endPoint1 = new Point((int)childView.getTranslationX()-childView.getWidth()/2, (int)childView.getTranslationY());
                this.startPoint = endPoint1;
                this.endPoint = startPoint;
            } else {
                Point startPoint = new Point((int)childView.getTranslationX(), (int)childView.getTranslationY());
                // Forward landscape, with x=100 and width 200: the view slides from 100 to 200.
                Point endPoint1 = new Point((int)childView.getTranslationX()+childView.getWidth()/2, (int)childView.getTranslationY());
                this.startPoint = startPoint;
                this.endPoint = endPoint1;
            }
        }else{
            if (reversed) {
                Point startPoint = new Point((int)childView.getTranslationX(), (int)childView.getTranslationY());
                // Reversed portrait, with y=50 and height 80: the view starts at 90 and ends at
                // 50.
                Point endPoint1 = new Point((int)childView.getTranslationX(), (int)childView.getTranslationY()+childView.getHeight()/2);
                this.startPoint = endPoint1;
                this.endPoint = startPoint;
            } else {
                Point startPoint = new Point((int)childView.getTranslationX(), (int)childView.getTranslationY());
                // Forward portrait, with y=50 and height 80: the view goes from 50 to 10.
                Point endPoint1 = new Point((int)childView.getTranslationX(), (int)childView.getTranslationY()-childView.getHeight()/2);
                this.startPoint = startPoint;
                this.endPoint = endPoint1;
            }
        }
    }

    @Override
    public void applyAnimation(SubtitleView.BaseChildView childView, float progress) {
        CourseLogger.info("wjw02","SubtitleMoveAnima-applyAnima-startPoint.x->"+this.startPoint.x+"-startPoint.y->"+this.startPoint.y);
        CourseLogger.info("wjw02","SubtitleMoveAnima-applyAnima-endPoint.x->"+this.endPoint.x+"-endPoint.y->"+this.endPoint.y);
        if(landscape){
            // Points are derived again only while the moving-axis coordinates are equal. A view
            // under 2 px along that axis gives equal points, so it is derived again on every
            // frame.
            if (startPoint.x == endPoint.x) {
                changeAnimaProperty(childView);
            }
        }else{
            if (startPoint.y == endPoint.y) {
                changeAnimaProperty(childView);
            }
        }
        // Linear interpolation: progress 0.5 between x=100 and x=200 gives 150.
        float x = startPoint.x + (endPoint.x - startPoint.x) * progress;
        float y = startPoint.y + (endPoint.y - startPoint.y) * progress;
        childView.setTranslationX(x);
        childView.setTranslationY(y);
    }
}
