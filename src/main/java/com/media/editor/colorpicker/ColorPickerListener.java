package com.media.editor.colorpicker;

/**
 * Callbacks from ColorPickerDialog; every caller checks for a null listener before calling.
 */
public interface ColorPickerListener
{
	/**
	 * Triggered when a color has been picked.
	 *
	 * @param cpd The color picker dialog instance.
	 * @param color The color that was picked.
	 */
	public void onColorChanged( ColorPickerDialog cpd, int color );


	/**
	 * Triggered when the current color is confirmed.
	 *
	 * @param cpd The color picker dialog instance.
	 * @param color The currently selected color.
	 */
	public void onColorConfirmed( ColorPickerDialog cpd, int color );


	/**
	 * Triggered when picking is cancelled.
	 *
	 * @param cpd The color picker dialog instance.
	 */
	public void onCancel( ColorPickerDialog cpd );
}
