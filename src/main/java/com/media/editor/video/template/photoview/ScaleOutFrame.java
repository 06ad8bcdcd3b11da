package com.media.editor.video.template.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;

/**
 * Sizes two child views to the same rectangle, the largest that fits inside this layout minus
 * padding on every side while keeping the width-to-height ratio given to setImagePer.
 */
public class ScaleOutFrame extends RelativeLayout{
    private View needVew_a;
    private View needVew_b;

    int padding;

    public ScaleOutFrame(Context context) {
        super(context);
        init();
    }

    public ScaleOutFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    private void init(){

    }


    /**
     * Starts at -3, a value no real measure size can have, so the first measure always sizes the
     * children.
     */
    private int w_last=-3;
    private int h_last=-3;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width =   MeasureSpec.getSize(widthMeasureSpec);
        int height =   MeasureSpec.getSize(heightMeasureSpec);
        CourseLogger.log("wjw02","VideoParentFrame--onMeasure--w->"+width+"-h->"+height);

        // Children are resized only when the spec size changes, so repeated measure passes do not
        // rewrite their layout params.
        if(w_last!=width || h_last!=height){
            w_last = width;
            h_last = height;
            countChildSize(width,height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float per_wh_show;

    /**
     * Changing these values does not resize anything until the measured size changes, because
     * onMeasure compares only width and height.
     */
    public void setImagePer(View needVew_1, View needVew_2 , float wh_show ){
        this.needVew_a = needVew_1;
        this.needVew_b = needVew_2;
        this.per_wh_show = wh_show;

    }

    protected void countChildSize(int w,int h){
        if(this.needVew_a==null){
            return;
        }
        w=w-padding*2;
        h=h-padding*2;

        float width_parent=w;
        float height_parent=h;
        float width_show=w;
        float height_show=h;

        LayoutParams ppp =(LayoutParams)needVew_a.getLayoutParams();


        // A wider ratio than the available area fills the width, a narrower one fills the height.
        // Example: 1000x1000 with ratio 2 gives 1000x500; with ratio 0.5 it gives 500x1000. A zero
        // height makes the parent ratio infinite or NaN.
        if(per_wh_show > width_parent/height_parent){
            width_show = width_parent;
            height_show = width_parent / per_wh_show;
            ppp.width=(int)(width_show);
            ppp.height=(int)(height_show);

        }else{
            width_show = height_parent*per_wh_show;
            height_show = height_parent;
            ppp.width=(int)(width_show);
            ppp.height=(int)(height_show);

        }


        // needVew_b is read without a null check, so setImagePer must get both views non-null.
        LayoutParams b =(LayoutParams)needVew_b.getLayoutParams();
        b.width=ppp.width;
        b.height=ppp.height;

        CourseLogger.log("wjw02", "ChangeFaceOutRelative-onSizeChanged-w->" + w + "-h->" + h);
        CourseLogger.log("wjw02", "ChangeFaceOutRelative-onSizeChanged-width_show->" + ppp.width + "-height_show->" + ppp.height);
    }

    /**
     * This is called during layout when the size of this view has changed. If
     * you were just added to the view hierarchy, you're called with the old
     * values of 0.
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }
}
