/*
 * Maps comment rows to view types and layouts for the list adapter. The type is simply the row's
 * CommentData.getIndex(); type 0 uses the comment item layout, type 1 the list title layout, and
 * any other type gets layout id 0.
 */
package com.media.editor.detailpage;

import com.media.editor.R;
import com.media.editor.widget.ItemTypeProvider;

/**
 * 评论Item type提供者
 */
public class CommentItemTypeProvider implements ItemTypeProvider {

	/**
	 * 不需要显示的 type
	 */
	public static final int TYPE_NONE = 0;

	/**
	 * 评论 type
	 */
	public static final int TYPE_COMMENT = 1;

	/**
	 * 回复 type
	 */
	public static final int TYPE_REPLY = 2;

	/**
	 * 操作 type
	 */
	public static final int TYPE_OPERATE = 3;

	/**
	 * 分割线 type
	 */
	public static final int TYPE_LINE = 4;

	/**
	 * 额外补齐 type
	 */
	public static final int TYPE_EXTRA = 5;

	/**
	 * 底部占位 item type
	 */
	public static final int TYPE_FOOT = 6;

	/**
	 * Counts the two types that layoutIdFor gives a layout, 0 and 1.
	 */
	public static final int VIEW_TYPE_COUNT = 2; // 需要支持的 type 个数

	@Override
	public int getItemViewType(int position, Object data) {
		// data must be a CommentData; any other object throws ClassCastException.
		return viewTypeOf(position, (CommentData) data);
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemLayoutId(int position, Object data) {
		return layoutIdFor(position, (CommentData) data);
	}

	public int layoutIdFor(int position, CommentData data) {
		switch (viewTypeOf(position, data)) {
			// comment item
			case TYPE_NONE:
				return R.layout.layout_discuss_comment_item;
			// list title item
			case TYPE_COMMENT:
				return R.layout.comment_list_title_item;
			default:
				return 0;
		}
	}

	public int viewTypeOf(int position, CommentData data) {
		return data.getIndex();
	}
}
