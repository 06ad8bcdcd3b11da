package com.media.editor.commonui.adapter;

/**
 * The row-tap callback under the name the comment list uses; the same as ItemClickCallback.
 */
public interface OnItemClickListener extends ItemClickCallback {
}
