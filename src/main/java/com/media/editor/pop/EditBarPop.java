/*
 * OpraAdapter subclass whose only change is to use the item_editbar_pop layout.
 */
package com.media.editor.pop;

import android.content.Context;

import com.media.editor.R;

public class EditBarPop extends OpraAdapter {
	public EditBarPop(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_editbar_pop;
	}
}
