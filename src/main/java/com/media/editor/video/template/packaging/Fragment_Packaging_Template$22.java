/*
 * Interpolator that returns its input unchanged and logs it. It clears the fragment's
 * templateRVMove flag once the input reaches 1, the end of the animation it drives.
 */
package com.media.editor.video.template.packaging;

import android.view.animation.Interpolator;

import com.media.editor.Course.CourseLogger;

class Fragment_Packaging_Template$22 implements Interpolator {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$22(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public float getInterpolation(final float n) {
        CourseLogger.log("xyz02", "Fragment_Packaging-moveToPositionNext-getInterpolation-input->" + n);
        if (n >= 1.0f) {
            this.this$0.templateRVMove = false;
        }
        return n;
    }
}
