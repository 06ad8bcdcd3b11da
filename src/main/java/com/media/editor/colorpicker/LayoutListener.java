/*
 * Runs once after layout, when view sizes are known, to place the hue and saturation-value markers
 * and, when alpha is supported, the alpha cursor and strip. It then unregisters itself.
 */
package com.media.editor.colorpicker;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ColorPickerDialog picker;
	final View view;


	LayoutListener( ColorPickerDialog pPicker, View pView )
	{
		picker = pPicker;
		view = pView;
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onGlobalLayout()
	{
		picker.moveHueCursor();
		picker.moveTarget();

		if ( picker.supportsAlpha )
		{
			picker.moveAlphaCursor();
			picker.updateAlphaView();
		}

		view.getViewTreeObserver().removeOnGlobalLayoutListener( this );
	}
}
