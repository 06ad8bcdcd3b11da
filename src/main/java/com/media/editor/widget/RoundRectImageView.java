/*
 * Draws its bitmap drawable with rounded top corners and square bottom corners, stretched to fill
 * the view. Each onDraw masks a fresh ARGB_8888 copy of the bitmap with a rounded-rectangle path
 * through SRC_IN, then scales that copy over the whole view; with no drawable, normal image
 * drawing is used.
 */
package com.media.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectImageView extends AppCompatImageView {
    private Paint paint;
    private float density = getResources().getDisplayMetrics().density;
    /**
     * Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
     * top corners round by 2dp; they apply in bitmap pixels before scaling to the view.
     */
    private float[] cornerRadii = new float[]{density * 2, density * 2,
            density * 2, density * 2, 0 * density, 0 * density, 0 * density, 0 * density,};

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The drawable must be a BitmapDrawable; any other type fails this cast.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            bitmap = toRoundedBitmap(bitmap);
            Rect rectSrc = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            Rect rectDest = new Rect(0, 0, getWidth(),
                    getHeight());
            // Clears the SRC_IN transfer mode that toRoundedBitmap left on the shared paint.
            paint.reset();
            canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    private Bitmap toRoundedBitmap(Bitmap bitmap) {
        Bitmap rbitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rbitmap);
        final Rect rectSrc = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        final RectF rectF = new RectF(rectSrc);
        paint.setAntiAlias(true);
        // Starts fully transparent so pixels outside the path stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        final int borderSize = bitmap.getWidth();
        Path path = new Path();
        path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // SRC_IN keeps bitmap pixels only where the opaque path was painted; the grey colour
        // matters only for its alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rectSrc, rectSrc, paint);
        return rbitmap;
    }

}
