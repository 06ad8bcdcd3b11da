/*
 * Paints an ImageView's drawable through a BitmapShader instead of the default drawing, shaped
 * either as a circle or as a rounded rectangle. Three styleable values set the shape: circle
 * forces a square measured size, and otherwise a non-zero aspectRatio derives the height from the
 * width. onSizeChanged fixes the rounded-rectangle area, and every onDraw rebuilds the shader from
 * the current drawable, scaled so the image covers the shape.
 */
package com.media.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.media.editor.R;

public class CustomImageView extends  androidx.appcompat.widget.AppCompatImageView {
    /**
     *圆形(宽高相等，circle为true)图片画笔
     */
    private Paint paint;
    /**
     * 图片缩放工具
     */
    private Matrix matrix;
    /**
     * 着色器
     */
    private BitmapShader shader;
    /**
     * view大小
     */
    private int viewSize;
    /**
     * 圆形半径
     */
    private int circleRadius;
    /**
     * 宽高比例(宽度/高度)
     */
    private float aspectRatio = 0;
    /**
     * 圆角矩形图片绘制区域
     */
    private RectF rect;
    /**
     * 圆角矩形图片圆角大小
     */
    private int cornerRadius;
    /**
     * 是否显示圆形图片
     */
    private boolean circle;
    public CustomImageView(Context context) {
        this(context, null);
    }
    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //宽高比例(宽度/高度)，可以在xml修改
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyImageViewRatio);
        // Attributes are read by position in the styleable array: index 2 gives the ratio, 0 the
        // corner radius and 1 the circle flag, defaulting to 0 or false.
        aspectRatio = ta.getFloat(2, 0);
        cornerRadius = ta.getInteger(0, 0);
        circle = ta.getBoolean(1,false);
        ta.recycle();

        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽度
        viewSize = MeasureSpec.getSize(widthMeasureSpec);
        if(circle){
            //circle为true时绘制圆形图片，宽高相等为宽和高的较小者，
            viewSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            circleRadius = viewSize/2;
            //重新设置宽高，宽高相等
            setMeasuredDimension(viewSize, viewSize);
        }else{
            //circle为false时，如果aspectRatio不等于0就按照宽高比例绘制图片，否则按照原来的宽高绘制
            if(aspectRatio != 0){
                //重新设置宽高，宽度不变，高度按照比例缩放
                setMeasuredDimension(viewSize, (int)(viewSize / aspectRatio));
            }
        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(!circle){
            rect = new RectF(0, 0, w, h);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        //更新着色器
        updateShader();
        // super.onDraw is not called, so the image appears only through the shader; with no
        // drawable, updateShader returns early and paint keeps any earlier shader.
        if(circle){
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
        }else{
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * 更新着色器
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;

        if(circle){
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Fits the bitmap's shorter side to the circle's diameter; e.g. a 400x300 bitmap in a
            // 200 px view gets scale 200/300, about 0.67.
            scale = viewSize * 1.0f / bSize;
        }
        else if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()){
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        // shader的变换矩阵，我们这里主要用于放大或者缩小
        matrix.setScale(scale, scale);
        // Scaling starts from the bitmap's top-left corner with no translation, so any overflow is
        // cut at the right or bottom; e.g. a 100x100 bitmap in a 200x100 view scales by 2 and its
        // lower half is clipped.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }
    /**
     * drawable转bitmap
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            //首先获取drawable的宽高,单位为了像素px
            int w = drawable.getIntrinsicWidth();
            // Drawables without an intrinsic size fall back to the view's size, and to at least 1
            // px, so createBitmap always gets positive dimensions.
            int h = drawable.getIntrinsicHeight();
            if (w <= 0) w = Math.max(getWidth(), 1);
            if (h <= 0) h = Math.max(getHeight(), 1);
            try {
                // 然后创建bitmap; 这里是通过drawable的宽高创建，原始图像有多大，加载到内存中就是多大；
                Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                // 创建各自的Canvas
                Canvas canvas = new Canvas(bitmap);
                // 设置绘画的框
                drawable.setBounds(0, 0, w, h);
                // 绘制在canvas上
                drawable.draw(canvas);
                // 绘制成功
                return bitmap;
            } catch (OutOfMemoryError e) {
                System.gc();
                // If the bitmap cannot be allocated, the launcher icon is decoded and returned
                // instead, so the view shows that icon.
                return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            }
        }
    }
}
