package com.media.editor.Course;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Base image view of the template list thumbnails (subclasses clip it to a rounded shape). */
public class MWImage extends AppCompatImageView {

    public MWImage(Context context) {
        super(context);
    }

    public MWImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MWImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
