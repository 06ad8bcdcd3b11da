package com.media.editor.homepage.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.material.view.RelativeLayoutWithId;
import com.media.editor.util.ScreenUtil;

import common.logger.Logger2;

/**
 * Scales pages down according to their distance from the centred page, for a card-carousel look.
 */
public class ZoomOutPageTransformerEx implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.75f;
    public static final float SCALE_STEP = 0.3f;


    /**
     * Scale at one page-offset from centre; neighbours are drawn at 85% size.
     */
    float sideScale = 0.85f;

    float centerScale = 1f;

    private float leftBound;
    private float rightBound;

    /**
     * Stays -1 until updateBounds runs, and the bounds stay 0 until then, which clamps every
     * position to 0.
     */
    private float pageOffset = -1.0f;


    /**
     * margin is truncated to int before use; with a 1080px screen and margin 90, offset = 90/900 =
     * 0.1, giving bounds -1.1 and 1.1.
     */
    public void updateBounds(float margin) {
        int swidth = ScreenUtil.getScreenWidth(MediaApplication.getAppContext());
        swidth -= (int) (margin) * 2;
        pageOffset = ((int) margin * 1.0f) / swidth;
        leftBound = -1 - pageOffset;
        rightBound = 1 + pageOffset;
    }


    @Override
    public void transformPage(@NonNull View page, float position) {
        if (page == null) {
            return;
        }

        // Clamping keeps far-off pages at the edge scale instead of shrinking past it.
        if (position < leftBound) {
            position = leftBound;
        } else if (position > rightBound) {
            position = rightBound;
        }

        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();


        if (page instanceof RelativeLayoutWithId) {
            String mpostion = ((RelativeLayoutWithId)page).tag;
            // The tag must be non-null for every RelativeLayoutWithId page, or equals throws.
            if (mpostion.equals("2")) {
                Logger2.debug("mtest", "mPostion: " + mpostion + " position: " + position);
            }
        }

        // Pages shrink with their distance from the centre offset
        if (position >= pageOffset && position <= rightBound) {
            // At distance 1 from the offset this gives 1 - 1 × 0.15 = 0.85; at the offset itself
            // it is 1.
            float scaleFactor = 1.0f - Math.abs(position - pageOffset) * (1.0f - sideScale);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else if (position >= leftBound && position < pageOffset) {
            float ds = 1.0f - Math.abs(position - pageOffset) * (1.0f - sideScale);

            page.setScaleX(ds);
            page.setScaleY(ds);
        }
    }
}
