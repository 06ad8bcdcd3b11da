/*
 * Turns a vertical touch on the alpha strip into an alpha value, stores it in the dialog, moves
 * the alpha cursor, repaints the new-color swatch with that alpha and reports the change to any
 * listener.
 */
package com.media.editor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

class AlphaTouchListener implements View.OnTouchListener
{
	final ColorPickerDialog picker;


	AlphaTouchListener( ColorPickerDialog pPicker )
	{
		picker = pPicker;
	}


	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		int action = event.getAction();

		if ( action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP )
		{
			float y = event.getY();

			if ( y < 0.f )
				y = 0.f;

			if ( y > picker.hueView.getMeasuredHeight() )
				y = picker.hueView.getMeasuredHeight() - 0.001f; // to avoid jumping the circle

			// The top of the strip maps to 255 and the bottom to 0. For example, at y 50 in a
			// 200-pixel strip, 255 - 1.275*50 rounds to 191.
			int alpha = Math.round( 255.f - 255.f / picker.alphaView.getMeasuredHeight() * y );

			picker.setAlpha( alpha );

			// update view
			picker.moveAlphaCursor();

			int oldColor = picker.getColor();
			int color = oldColor & 0x00ffffff | alpha << 24;

			picker.newColorView.setBackgroundColor( color );

			if ( picker.listener != null )
				picker.listener.onColorChanged( picker, picker.getColor() );
			return true;
		}

		return false;
	}
}
