/*
 * A frame layout that inflates subtitle_textview: a left image, a centre column holding top and
 * bottom spacer text views around the content text, and a right image. The text setters forward to
 * the content TextView and return it so that callers can style it further. setBackgroundImage sets
 * three bitmaps as the backgrounds of the left, centre and right parts at the screen's density. It
 * then resizes both side images to the centre's height while keeping their aspect ratio. The two
 * height setters scale a spacer's height by a factor.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.R;

import common.logger.Logger2;

public class SubtitleTextView extends FrameLayout {
    private ImageView ivLeft;
    private LinearLayout center;
    private TextView tvTop;
    private TextView tvBottom;
    private TextView tvContent;
    private ImageView ivRight;
    private LinearLayout outLayout;
    /**
     * Kept for inflating the layout and for looking up the WindowManager.
     */
    private Context context;

    public SubtitleTextView(@NonNull Context context) {
        super(context);
        this.context = context;
        // With a null context the layout is not inflated, so every child field stays null.
        if (context != null) {
            initViews();
        }
    }

    public SubtitleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With a null root, the inflated layout's own layout_ attributes are dropped, and addView
        // gives it this FrameLayout's default params.
        View subtitleView = inflate(context, R.layout.subtitle_textview, null);
        addView(subtitleView);
        // Each id must exist in the inflated layout with the type it is cast to.
        outLayout = (LinearLayout) findViewById(R.id.llOut);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        center = (LinearLayout) findViewById(R.id.llCenter);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvBottom = (TextView) findViewById(R.id.tvBottom);
        tvContent = (TextView) findViewById(R.id.tvContent);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        // Lets the content wrap onto several lines instead of scrolling sideways on one line.
        tvContent.setHorizontallyScrolling(false);
    }

    public TextView setText(CharSequence text) {
        tvContent.setText(text);
        return tvContent;
    }

    public TextView setTextColor(String color) {
        try {
            // A null or badly formed colour string throws inside parseColor and is caught here, so
            // the current colour stays.
            tvContent.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tvContent;
    }

    public TextView setTextSize(float tSize) {
        // The size is taken in sp units.
        tvContent.setTextSize(tSize);
        Logger2.debug(SubtitleTextView.class.getName(), "  tSize sp: " + tSize);
        return tvContent;
    }

    public TextView setTextStyle(boolean textStyle) {
        // false leaves the current typeface as it is; it does not turn bold off.
        if (textStyle) {
            try {
                tvContent.setTypeface(null, Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tvContent;
    }

    /**
     * Returns the content TextView itself, not its text.
     */
    public TextView getText(int color) {
        return tvContent;
    }

    /**
     * The result is truncated to whole pixels: 7 * 0.5 gives 3. tvTop's parent must be a
     * LinearLayout for this cast to hold.
     */
    public void setTvTopHeitht(int height, float baseH) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTop.getLayoutParams();
        layoutParams.height = (int) (height * baseH);
        tvTop.setLayoutParams(layoutParams);
        Logger2.debug(SubtitleTextView.class.getName(), " tvTop :" + height);
    }

    /**
     * This works like setTvTopHeitht but for the bottom spacer.
     */
    public void setTvBottomHeitht(int height, float baseH) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvBottom.getLayoutParams();
        lp.height = (int) (height * baseH);
        tvBottom.setLayoutParams(lp);
        Logger2.debug(SubtitleTextView.class.getName(), " tvBottom :" + height);
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural size. Each side
     * image is then scaled to the centre's height: a 30 x 60 image next to a 90 px centre becomes
     * 45 x 90. The images need a non-zero natural height, which their background bitmaps supply.
     */
    private void adjustSideImages() {
        center.measure(0, 0);
        int height = center.getMeasuredHeight();
        ivLeft.measure(0, 0);
        int heightLeftImage = ivLeft.getMeasuredHeight();
        int widthLeftImage = ivLeft.getMeasuredWidth();
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        leftParams.height = height;
        leftParams.width = widthLeftImage * height / heightLeftImage;
        ivLeft.setLayoutParams(leftParams);

        ivRight.measure(0, 0);
        int heightRightimage = ivRight.getMeasuredHeight();
        int widthRightimage = ivRight.getMeasuredWidth();
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
        rightParams.height = height;
        rightParams.width = widthRightimage * height / heightRightimage;
        ivRight.setLayoutParams(rightParams);
    }

    public void setBackgroundImage(Bitmap[] bmps) {
        // Needs at least three elements, in the order left, centre, right. If any of them is null,
        // nothing changes.
        if (bmps != null && bmps[0] != null && bmps[1] != null && bmps[2] != null) {
            WindowManager win = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (win == null) {
                return;
            }

            // Setting the target density to the display's density makes each bitmap scale to the
            // screen instead of to its own density.
            DisplayMetrics dMetrics = new DisplayMetrics();
            win.getDefaultDisplay().getMetrics(dMetrics);
            BitmapDrawable drawableLeft = new BitmapDrawable(bmps[0]);
            drawableLeft.setTargetDensity(dMetrics);
            ivLeft.setBackgroundDrawable(drawableLeft);

            BitmapDrawable drawableCenter = new BitmapDrawable(bmps[1]);
            drawableCenter.setTargetDensity(dMetrics);
            center.setBackgroundDrawable(drawableCenter);

            BitmapDrawable drawableRight = new BitmapDrawable(bmps[2]);
            drawableRight.setTargetDensity(dMetrics);
            ivRight.setBackgroundDrawable(drawableRight);

            // This must come after the backgrounds are set, because the measured sizes come from
            // those bitmaps.
            adjustSideImages();
        }
    }

    private void setLlHeight(int height) {
        // A zero or negative height is ignored. outLayout's parent must be a FrameLayout for this
        // cast to hold.
        if (height > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) outLayout.getLayoutParams();
            layoutParams.height = height;
            outLayout.setLayoutParams(layoutParams);
        }
    }
}
