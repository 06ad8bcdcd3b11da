package com.media.editor.video.template.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 让 ImageView 支持双指缩放和单指拖动（图片矩阵 ScaleType.MATRIX），缩放限制在 [minimumScale, maximumScale]。
 * The picture is drawn fitted and centred in the view (the base) and then through the attacher's own matrix,
 * whose scale the limits hold. onScale/onDrag apply a relative step, setScaleFinal sets the drawn scale and
 * setDragFinal the translation from the base; both are also what the touch handling calls. Touches are read
 * from touchView, or from the image view itself.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private float minimumScale = 1f;
    private float maximumScale = 3f;
    private float lastX;
    private float lastY;
    private int activePointerId = -1;

    public PhotoViewAttacher(ImageView imageView) {
        this(imageView, null);
    }

    public PhotoViewAttacher(ImageView imageView, View touchView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix.set(imageView.getImageMatrix());
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoViewAttacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        (touchView != null ? touchView : imageView).setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                apply();
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** multiplies the scale by scaleFactor around (focusX, focusY), kept inside the limits */
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float target = scale * scaleFactor;
        if (target > maximumScale) {
            scaleFactor = maximumScale / scale;
        } else if (target < minimumScale) {
            scaleFactor = minimumScale / scale;
        }
        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        apply();
    }

    /** moves the image by (dx, dy) px */
    public void onDrag(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        apply();
    }

    /** sets the drawn scale (the base's included) to an absolute value, keeping the translation */
    public void setScaleFinal(float scale, float focusX, float focusY) {
        fitBase();
        baseMatrix.getValues(values);
        float base = values[Matrix.MSCALE_X];
        float current = getScale() * base;
        if (current != 0) {
            matrix.postScale(scale / current, scale / current, focusX, focusY);
            apply();
        }
    }

    /** sets the translation from the base to an absolute value, keeping the scale */
    public void setDragFinal(float x, float y) {
        matrix.getValues(values);
        values[Matrix.MTRANS_X] = x;
        values[Matrix.MTRANS_Y] = y;
        matrix.setValues(values);
        apply();
    }

    /** the base: the picture fitted and centred in the view */
    private void fitBase() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    private void apply() {
        fitBase();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(matrix);
        imageView.setImageMatrix(drawMatrix);
        imageView.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    int index = event.findPointerIndex(activePointerId);
                    if (index >= 0) {
                        float x = event.getX(index);
                        float y = event.getY(index);
                        onDrag(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    int newIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            default:
                break;
        }
        return true;
    }
}
