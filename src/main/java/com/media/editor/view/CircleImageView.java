/*
 * Draws an image view's bitmap clipped to a circle or a rounded rectangle, chosen by a styled
 * shape attribute. The constructors read the shape and the corner radius from attributes. At draw
 * time a BitmapDrawable is copied into a new ARGB bitmap that holds an opaque mask shape, the
 * bitmap is composited over it with SRC_IN, and the result is stretched over the whole view. Other
 * drawables, and the no-drawable case, are drawn by the parent class. One Paint is shared by both
 * mask helpers and the final draw, so its state carries over between them until reset.
 */
package com.media.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

public class CircleImageView extends AppCompatImageView
{

    private String shape = "circle";

    private Paint paint;

    private int cornerRadius = 10;

    public CircleImageView(Context context)
    {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        // The three-argument constructor has already run readAttributes, so this path reads the
        // same attributes twice with the same result.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleImageView);
        // Index 3 and index 2 of the CircleImageView styleable give the shape name and the corner
        // size.
        shape = typedArray.getString(3);
        cornerRadius = (int) typedArray.getDimension(2,
                0);

        typedArray.recycle();

        if (TextUtils.isEmpty(shape))
        {
            shape = "circle";
        }

        // A nonzero attribute value is already in px and is kept; zero or a missing value falls back to
        // 10dp.
        if (cornerRadius == 0)
        {
            cornerRadius = ScreenUtil.dip2px(MediaApplication.getAppContext(), 10);
        }
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);

        // paint is created only here, and both other constructors reach it through this one.
        paint = new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable drawable = getDrawable();
        if (drawable != null)
        {
            // State-list drawables and other non-bitmap drawables use the normal ImageView
            // drawing.
            if (!(drawable instanceof BitmapDrawable))
            {
                super.onDraw(canvas);
            }
            else
            {

                // Only BitmapDrawables reach this point.
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                Bitmap finalBitmap = null;
                // Only "rectangle" selects toRoundRect with cornerRadius; every other name,
                // including the "circle" default, goes to toCircle.
                if (shape.equals("circle"))
                {
                    finalBitmap = toCircle(bitmap, 14);
                }
                else if (shape.equals("rectangle"))
                {
                    finalBitmap = toRoundRect(bitmap, cornerRadius);
                }
                else
                {
                    finalBitmap = toCircle(bitmap, 14);
                }

                Rect src = new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());
                // The result is stretched to the whole view with no aspect correction, e.g. a
                // 200x100 result in a 100x100 view is squeezed horizontally.
                Rect dst = new Rect(0, 0, getWidth(), getHeight());

                //重置paint
                this.paint.reset();

                canvas.drawBitmap(finalBitmap, src, dst, this.paint);

            }

        }
        else
        {
            super.onDraw(canvas);
        }

    }

    private Bitmap toCircle(Bitmap bitmap, final int pixels)
    {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Both center coordinates come from the width, halved with integer division: a 101x101
        // bitmap gets radius 50 at (50, 50), and a 100x200 bitmap gets its circle in the top
        // square.
        float centerX = bitmap.getWidth() / 2;
        float centerY = centerX;
        canvas.drawCircle(centerX, centerY, centerX, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask was drawn, so everything outside
        // the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private Bitmap toRoundRect(Bitmap bitmap, final int pixels)
    {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFFFF0000);
        RectF rectf = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The same pixel radius is used for both axes, on a rectangle covering the whole bitmap.
        canvas.drawRoundRect(rectf, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectf, paint);
        return output;
    }

}
