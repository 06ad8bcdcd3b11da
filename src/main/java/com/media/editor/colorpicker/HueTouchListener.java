/*
 * Maps a vertical touch on the hue strip to a hue and pushes it into the dialog and the
 * saturation-value panel. It then moves the cursor, repaints the swatch, notifies the listener and
 * refreshes the alpha strip.
 */
package com.media.editor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

class HueTouchListener implements View.OnTouchListener
{
	final ColorPickerDialog picker;


	HueTouchListener( ColorPickerDialog pPicker )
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

			// The top of the strip gives 360, which is folded to 0 so hue stays in [0, 360).
			float hue = 360.f - 360.f / picker.hueView.getMeasuredHeight() * y;

			if ( hue == 360.f )
				hue = 0.f;

			picker.setHue( hue );
			picker.satValView.setHue( hue );

			// update view
			picker.moveHueCursor();
			picker.newColorView.setBackgroundColor( picker.getColor() );
			if ( picker.listener != null )
				picker.listener.onColorChanged( picker, picker.getColor() );
			picker.updateAlphaView();
			return true;
		}

		return false;
	}

}
