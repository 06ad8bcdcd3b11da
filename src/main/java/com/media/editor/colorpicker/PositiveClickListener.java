/*
 * Reports the dialog's current color to its listener as confirmed when the positive button is
 * pressed. Nothing happens without a listener.
 */
package com.media.editor.colorpicker;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener
{
	final ColorPickerDialog picker;


	PositiveClickListener( ColorPickerDialog pPicker )
	{
		picker = pPicker;
	}


	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		if ( picker.listener != null )
			picker.listener.onColorConfirmed( picker, picker.getColor() );
	}
}
