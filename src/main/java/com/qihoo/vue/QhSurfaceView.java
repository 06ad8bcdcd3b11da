/*
 * SDLSurface subclass whose constructors only pass their arguments through, so it can be created
 * from code or inflated from layout XML.
 */
package com.qihoo.vue;

import android.content.Context;
import android.util.AttributeSet;

import org.libsdl.app.SDLSurface;

public class QhSurfaceView extends SDLSurface{

    public QhSurfaceView(Context context) {
        super(context);
    }
    public QhSurfaceView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
}
