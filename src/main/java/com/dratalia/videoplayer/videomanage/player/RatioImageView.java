package com.dratalia.videoplayer.videomanage.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Cover picture of a video that keeps the video's aspect ratio: its height follows its width
 * (setRatio(16, 9) makes a 16:9 box) unless it has a height in pixels (a layout's dp, or one its page grew it to);
 * without a ratio it measures like an ImageView.
 */
public class RatioImageView extends ImageView {
    private float ratioWidth;
    private float ratioHeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float width, float height) {
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratioWidth > 0 && ratioHeight > 0 && (getLayoutParams() == null || getLayoutParams().height < 0)) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * ratioHeight / ratioWidth));
        }
    }
}
