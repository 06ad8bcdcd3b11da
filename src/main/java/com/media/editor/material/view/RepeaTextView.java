/*
 * Draws an input box's background from one bitmap that splitBitmap cuts at two x positions into a
 * start piece, a middle piece and an end piece. The middle piece becomes a repeating shader on
 * repeatPaint. onDraw places the start piece at the left, fills the space between the two ends
 * with the shader, and puts the end piece flush right. After that the EditText draws its text on
 * top. Until splitBitmap is called, onDraw draws nothing at all, not even the text.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 两端原样绘制、中间重复平铺的背景输入框
 */
public class RepeaTextView extends AppCompatEditText {
    private final String TAG = "RepeaTextView";
    int startX;
    int endX;
    Bitmap startBitmap = null;
    Bitmap endBitmap = null;
    Bitmap repeatBitmap = null;
    Paint fillPaint = new Paint();
    RectF middleRect = new RectF();
    Paint repeatPaint = new Paint();
    int endWidth;
    int repeatWidth;
    int repeatHeight;
    int bitmapHeight;

    public RepeaTextView(Context context) {
        super(context, null);
    }

    public RepeaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepeaTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    /**
     * Needs 0 < startX < endX < bitmap width, because a zero-width cut makes createBitmap throw.
     * For a 100 px wide bitmap with startX 20 and endX 80, the pieces are 20, 60 and 20 px wide.
     */
    public void splitBitmap(Bitmap bitmap, int startX, int endX) {
        bitmapHeight = bitmap.getHeight();
        this.startX = startX;
        this.endX = endX;
        startBitmap = Bitmap.createBitmap(bitmap, 0, 0, startX, bitmap.getHeight(), null, true);
        endBitmap = Bitmap.createBitmap(bitmap, endX, 0, bitmap.getWidth() - endX, bitmap.getHeight(), null, true);
        repeatBitmap = Bitmap.createBitmap(bitmap, startX, 0, endX - startX, bitmap.getHeight(), null, true);
        endWidth = bitmap.getWidth() - endX;
        BitmapShader bitmapShader = new BitmapShader(repeatBitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        Matrix shaderMatrix = new Matrix();
        // Shifting the shader by startX makes the first tile begin at the middle rectangle's left
        // edge instead of at x = 0.
        shaderMatrix.setTranslate(startX, 0);
        bitmapShader.setLocalMatrix(shaderMatrix);
        repeatWidth = repeatBitmap.getWidth();
        repeatHeight = repeatBitmap.getHeight();
        repeatPaint.setColor(Color.RED);
        repeatPaint.setShader(bitmapShader);
        repeatPaint.setAntiAlias(true);
        fillPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, " startBmp: " + startBitmap + " endBmp: " + endBitmap);
        // Returning here also skips super.onDraw, so the text is hidden until a bitmap has been
        // split.
        if (startBitmap == null) {
            return;
        }
        canvas.drawBitmap(startBitmap, 0, 0, null);
        // The middle rectangle runs from startX to the start of the end piece. Its height is the
        // bitmap's height, not the view's height.
        middleRect.set(startX, 0, getWidth() - endWidth, bitmapHeight);
        canvas.drawRect(middleRect, repeatPaint);
        canvas.drawBitmap(endBitmap, getWidth() - endWidth, 0, null);
        // The text is drawn last so that it sits above the background pieces.
        super.onDraw(canvas);
    }

    /**
     * Only the constructor with three arguments calls this.
     */
    public void init(Context context) {

    }


}
