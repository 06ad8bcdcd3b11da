/*
 * A preview surface whose measured size follows its layout params when both sides are larger than
 * 1 pixel, and otherwise follows the parent's measure specs. countSize fits a box to the aspect
 * ratio of the output resolution, centres the view in its parent and sets the fitted measured
 * size. It then passes that size to the editor context and refreshes the player controller.
 * onMeasure_ calls countSize only when the spec size differs from the last recorded width and
 * height.
 */
package com.media.editor.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.uiInterface.editor_context;
import com.qihoo.vue.QhSurfaceView;

public class PreSurfaceView extends QhSurfaceView {
    public PreSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize (widthMeasureSpec);
        int height = MeasureSpec.getSize (heightMeasureSpec);
        RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams )getLayoutParams();
        CourseLogger.log("wjw03","PlayerOutView-PreSurfaceView-countSize-Params->"+params);
        // A side of 1 or less (MATCH_PARENT/WRAP_CONTENT are negative) is measured as the parent
        // allows, until countSize fits the surface to the output's ratio.
        if (params == null) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            CourseLogger.log("wjw03","PlayerOutView-PreSurfaceView-countSize-Params.width->"+params.width+"-Params.height->"+params.height);
            if (params.width > 1 && params.height >1) {
                setMeasuredDimension(params.width, params.height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Starts at -3, which MeasureSpec.getSize can never return, so the first comparison in
     * onMeasure_ cannot match.
     */
    int w_last = -3,h_last = -3;
    protected void onMeasure_(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize (widthMeasureSpec);
        int height = MeasureSpec.getSize (heightMeasureSpec);
        if (!(w_last == width && h_last == height)) countSize(width, height);
    }

    /**
     * Keeps the side that is tighter relative to the output ratio and derives the other from it.
     * Example: a 1080x1080 box with 1920x1080 output has box ratio 1.0 < 1.78, so the width stays
     * 1080 and the height becomes (int)(1080/1.778)=607. A 1920x800 box (2.4 > 1.78) keeps height
     * 800, and the width becomes (int)(800*1.778)=1422.
     */
    protected void countSize(float width,float height) {
        // Zero or negative sizes return before the division by height.
        if (width <=0 || height <=0) return;
        int width_new = -1,height_new = -1;
        float per_WH = width/height;
        float mResolutionPer_WH = ((float)VideoSettingController.getInstance().getResolutionWidth())/((float)VideoSettingController.getInstance().getResolutionHeight());
        // Exact float equality; a nearly equal ratio takes one of the other branches, which give
        // the same size to within a pixel because the cast truncates.
        if (per_WH==mResolutionPer_WH) {
            width_new = (int)width;
            height_new = (int)height;
        }else if (per_WH > mResolutionPer_WH) {
            height_new = (int)height;
            width_new = (int)(height_new*mResolutionPer_WH);
        }else {
            width_new = (int)width;
            height_new = (int)(width_new/mResolutionPer_WH);
        }
        // Missing params are replaced with a match-parent set so that the centring rule can still
        // be added.
        RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams )getLayoutParams();
        if (params == null) params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

        PreSurfaceView.this.setLayoutParams(params);
        PreSurfaceView.this.setMeasuredDimension(width_new, height_new);
        // The fitted size is pushed to the editor context, and the player controls refresh to
        // follow it.
        editor_context.getInstance().setRectSize(width_new, height_new);
        PlayerLayoutControler.getInstance().refresh();

        CourseLogger.log("wjw02","PlayerOutView-PreSurfaceView--countSize-per->"+per_WH+"-mResolutionPer_WH->"+mResolutionPer_WH);
        CourseLogger.log("wjw02","PlayerOutView-PreSurfaceView--countSize-getResolutionWidth->"+VideoSettingController.getInstance().getResolutionWidth()+"-getResolutionHeight->"+VideoSettingController.getInstance().getResolutionHeight());
        CourseLogger.log("wjw02","PlayerOutView-PreSurfaceView--countSize-width_new->"+width_new+"-height_new->"+height_new);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
