package com.media.editor.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * HSV colour picker dialog: a saturation/value square for the current hue, a vertical hue bar
 * and (when supportsAlpha) a vertical alpha bar, with the old and the new colour side by side.
 * The touch listeners (SaturationValueTouchListener, HueTouchListener, AlphaTouchListener) update
 * the colour and move the cursors; the listener hears every change, the confirmation and the
 * cancel.
 */
public class ColorPickerDialog {
    final ColorPickerListener listener;
    final boolean supportsAlpha;
    private final Context context;
    private final int oldColor;

    /** hue 0..360, saturation 0..1, value 0..1 */
    private final float[] hsv = new float[3];
    private int alpha;

    final SatValView satValView;
    final View hueView;
    final View alphaView;
    final View newColorView;
    private final View oldColorView;
    private final View hueCursor;
    private final View alphaCursor;
    private final View target;
    private final LinearLayout root;
    private AlertDialog dialog;

    public ColorPickerDialog(Context context, int color, boolean supportsAlpha, ColorPickerListener listener) {
        this.context = context;
        this.listener = listener;
        this.supportsAlpha = supportsAlpha;
        if (!supportsAlpha) {
            color = color | 0xff000000;
        }
        this.oldColor = color;
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);

        int barWidth = dp(30);
        int squareSize = dp(240);
        int gap = dp(8);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(gap, gap, gap, gap);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout squareFrame = new FrameLayout(context);
        satValView = new SatValView(context);
        satValView.setHue(hsv[0]);
        squareFrame.addView(satValView, new FrameLayout.LayoutParams(squareSize, squareSize));
        target = cursor(context, dp(12), dp(12), Color.WHITE);
        squareFrame.addView(target);
        pickers.addView(squareFrame);

        FrameLayout hueFrame = new FrameLayout(context);
        hueView = new View(context);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // top = 360, bottom = 0
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        hueView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, hues));
        hueFrame.addView(hueView, new FrameLayout.LayoutParams(barWidth, squareSize));
        hueCursor = cursor(context, barWidth, dp(4), Color.BLACK);
        hueFrame.addView(hueCursor);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(barWidth, squareSize);
        barParams.leftMargin = gap;
        pickers.addView(hueFrame, barParams);

        FrameLayout alphaFrame = new FrameLayout(context);
        alphaView = new View(context);
        alphaFrame.addView(alphaView, new FrameLayout.LayoutParams(barWidth, squareSize));
        alphaCursor = cursor(context, barWidth, dp(4), Color.BLACK);
        alphaFrame.addView(alphaCursor);
        LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(barWidth, squareSize);
        alphaParams.leftMargin = gap;
        alphaFrame.setVisibility(supportsAlpha ? View.VISIBLE : View.GONE);
        pickers.addView(alphaFrame, alphaParams);
        root.addView(pickers);

        LinearLayout colors = new LinearLayout(context);
        colors.setOrientation(LinearLayout.HORIZONTAL);
        colors.setGravity(Gravity.CENTER_VERTICAL);
        oldColorView = new View(context);
        oldColorView.setBackgroundColor(oldColor);
        newColorView = new View(context);
        newColorView.setBackgroundColor(color);
        colors.addView(oldColorView, new LinearLayout.LayoutParams(0, dp(30), 1f));
        colors.addView(newColorView, new LinearLayout.LayoutParams(0, dp(30), 1f));
        LinearLayout.LayoutParams colorsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        colorsParams.topMargin = gap;
        root.addView(colors, colorsParams);

        satValView.setOnTouchListener(new SaturationValueTouchListener(this));
        hueView.setOnTouchListener(new HueTouchListener(this));
        alphaView.setOnTouchListener(new AlphaTouchListener(this));
        root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, root));
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setView(root)
                    .setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this))
                    .create();
        }
        dialog.show();
    }

    public int getColor() {
        int rgb = Color.HSVToColor(hsv);
        return (alpha << 24) | (rgb & 0x00ffffff);
    }

    void setHue(float hue) {
        hsv[0] = hue;
    }

    void setSat(float sat) {
        hsv[1] = sat;
    }

    void setVal(float val) {
        hsv[2] = val;
    }

    void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    void moveHueCursor() {
        float y = hueView.getMeasuredHeight() - hsv[0] * hueView.getMeasuredHeight() / 360.f;
        if (y == hueView.getMeasuredHeight()) {
            y = 0.f;
        }
        hueCursor.setTranslationY(y - hueCursor.getMeasuredHeight() / 2f);
    }

    void moveTarget() {
        float x = hsv[1] * satValView.getMeasuredWidth();
        float y = (1.f - hsv[2]) * satValView.getMeasuredHeight();
        target.setTranslationX(x - target.getMeasuredWidth() / 2f);
        target.setTranslationY(y - target.getMeasuredHeight() / 2f);
    }

    void moveAlphaCursor() {
        float y = alphaView.getMeasuredHeight() - alpha * alphaView.getMeasuredHeight() / 255.f;
        alphaCursor.setTranslationY(y - alphaCursor.getMeasuredHeight() / 2f);
    }

    /** The alpha bar shows the current colour from opaque (top) to transparent (bottom). */
    void updateAlphaView() {
        int rgb = Color.HSVToColor(hsv) & 0x00ffffff;
        alphaView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xff000000 | rgb, rgb}));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static View cursor(Context context, int width, int height, int color) {
        View view = new View(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(2, color);
        view.setBackground(drawable);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return view;
    }

    /** Saturation grows to the right, value grows upward, for one hue. */
    static class SatValView extends View {
        private final Paint paint = new Paint();
        private final float[] color = {1f, 1f, 1f};

        SatValView(Context context) {
            super(context);
        }

        void setHue(float hue) {
            color[0] = hue;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int hueColor = Color.HSVToColor(color);
            Shader value = new LinearGradient(0f, 0f, 0f, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            Shader saturation = new LinearGradient(0f, 0f, getMeasuredWidth(), 0f, Color.WHITE, hueColor, Shader.TileMode.CLAMP);
            paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
            canvas.drawRect(0f, 0f, getMeasuredWidth(), getMeasuredHeight(), paint);
        }
    }
}
