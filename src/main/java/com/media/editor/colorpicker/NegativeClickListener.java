/*
 * Reports a cancel button press to the dialog's listener. When no listener is set, the press does
 * nothing here.
 */
package com.media.editor.colorpicker;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener
{
	final ColorPickerDialog picker;


	NegativeClickListener( ColorPickerDialog pPicker )
	{
		picker = pPicker;
	}


	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		if ( picker.listener != null )
			picker.listener.onCancel( picker );
	}

}
