/*
 * Adds no behavior of its own: both constructors pass the context and attributes straight to the
 * superclass view.
 */
package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.vue.QhSurfaceView;

public class PreSurfaceView extends QhSurfaceView {

	public PreSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreSurfaceView(Context context) {
		super(context);
	}
}
