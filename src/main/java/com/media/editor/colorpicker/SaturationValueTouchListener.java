/*
 * Turns a touch on the saturation-value panel into saturation, from 0 at the left to 1 at the
 * right, and value, from 1 at the top to 0 at the bottom. It then moves the target marker,
 * repaints the swatch and notifies the listener.
 */
package com.media.editor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

class SaturationValueTouchListener implements View.OnTouchListener
{
	final ColorPickerDialog picker;


	SaturationValueTouchListener( ColorPickerDialog picker )
	{
		this.picker = picker;
	}


	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		int action = event.getAction();

		if ( action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP )
		{
			float x = event.getX();
			float y = event.getY();

			// Clamping to the panel keeps both results in [0, 1] when a drag leaves it. For
			// example, at x 150 on a 300-wide panel, saturation is 0.5.
			if ( x < 0.f )
				x = 0.f;

			if ( x > picker.satValView.getMeasuredWidth() )
				x = picker.satValView.getMeasuredWidth();

			if ( y < 0.f )
				y = 0.f;

			if ( y > picker.satValView.getMeasuredHeight() )
				y = picker.satValView.getMeasuredHeight();

			picker.setSat( 1.f / picker.satValView.getMeasuredWidth() * x );
			picker.setVal(1.f - 1.f / picker.satValView.getMeasuredHeight() * y );

			// update view
			picker.moveTarget();

			picker.newColorView.setBackgroundColor( picker.getColor() );

			if ( picker.listener != null )
				picker.listener.onColorChanged( picker, picker.getColor() );
			return true;
		}

		return false;
	}

}
