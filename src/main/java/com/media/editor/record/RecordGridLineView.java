/*
 * Draws a three-by-three guide grid over its bounds: two horizontal and two vertical lines at one
 * and two thirds of the height and width, in semi-transparent white one dp thick.
 */
package com.media.editor.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.media.editor.util.DensityUtil;

public class RecordGridLineView extends View {
    Paint gridPaint;
    public RecordGridLineView(Context context) {
        super(context);
        initPaint();
    }
    public RecordGridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RecordGridLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    /**
     * The paint is built once in each constructor, so onDraw allocates nothing.
     */
    void initPaint(){
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#4dffffff"));
        gridPaint.setStrokeWidth(DensityUtil.dip2px(getContext(),1.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        //绘制横线
        canvas.drawLine(0,  height/3,width,height/3, gridPaint);
        canvas.drawLine(0,  height*2/3,width,height*2/3, gridPaint);
        //绘制竖线
        canvas.drawLine(width/3,  0,width/3,height, gridPaint);
        canvas.drawLine(width*2/3,  0,width*2/3,height, gridPaint);
    }
}
