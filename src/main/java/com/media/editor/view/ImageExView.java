package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 缩略图控件：异步加载的缩略图用 setBitmap 设置；null 清空（回收前先解除引用）。
 */
public class ImageExView extends ImageView {
    private Bitmap bitmap;

    public ImageExView(Context context) {
        super(context);
    }

    public ImageExView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageExView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        super.onDraw(canvas);
    }
}
