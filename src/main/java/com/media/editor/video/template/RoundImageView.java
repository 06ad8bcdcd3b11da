/*
 * Draws the image clipped to a rounded rectangle that covers the whole view. The clip path is
 * rebuilt from the current size and radius when setRadius is called, or when onDraw finds the size
 * has changed. Any exception falls back to a plain, unclipped draw.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class RoundImageView extends ImageView {

    private PaintFlagsDrawFilter mPaintFlagsDrawFilter =
            new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Path path_here = null;
    int width_last = 0;
    int height_last = 0;
    /**
     * The corner radius is used for both x and y and is stored exactly as passed to setRadius.
     */
    int r_real;

    public  RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initPath(){
        width_last = getWidth();
        height_last = getHeight();
        path_here = new Path();
        path_here.addRoundRect(0, 0, width_last, height_last, r_real, r_real, Path.Direction.CW);
    }

    public void setRadius(int rDP){
        r_real = rDP;
        initPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            //大小发生改变，重新init
            if(path_here==null){
                // Because width_last starts at 0, the first draw at a non-zero size builds a path
                // even if setRadius was never called, giving radius 0 and square corners.
                if(getWidth()!=width_last || getHeight()!=height_last)
                    initPath();
            }else{
                if(getWidth()!=width_last || getHeight()!=height_last)
                    initPath();
            }

            if(path_here!=null){
                canvas.save();
                canvas.setDrawFilter(mPaintFlagsDrawFilter);
                canvas.clipPath(path_here);
                super.onDraw(canvas);
                canvas.restore();
            }else{
                super.onDraw(canvas);
            }
        }catch (Exception e){
            super.onDraw(canvas);
            e.printStackTrace();
        }
    }
}
