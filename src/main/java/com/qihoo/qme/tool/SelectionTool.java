/*
 * Tracks a single selected clip id, stored by showMessage on the UI thread and looked up as a clip
 * on each getSelectedItem call. A separate list holds ids for multiple selection and ignores
 * duplicates.
 */
package com.qihoo.qme.tool;

import android.text.TextUtils;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.clip.ClipLookup;
import com.qihoo.qmev3.util.ThreadCheck;

import java.util.LinkedList;
import java.util.List;

public class SelectionTool extends BaseTool {
	/**
	 * Static, so the single selection is shared by every SelectionTool instance.
	 */
	private static String selectedId = null;
	private List<String> selectedIds = new LinkedList<String>();

	public SelectionTool(ToolManager manager) {
		super(manager);
		setName("tool.selection");
	}

	@Override
	public void showMessage(String id) {
		ThreadCheck.assertUiThread();
		selectedId = id;
	}

	public String getSelectedId() {
		return selectedId;
	}

	public Clip2 getSelectedItem() {
		Clip2 result = null;
		// A null or empty id gives null without a lookup.
		if (!TextUtils.isEmpty(selectedId)) {
			result = ClipLookup.findClip(getEngine(), selectedId);
		}

		return result;
	}

	/**
	 * 多个选中，如多选、框选等
	 */
	public void addSelection(String id) {
		if (!selectedIds.contains(id)) {
			selectedIds.add(id);
		}
	}

	public void removeSelection(String id) {
		if (selectedIds.contains(id)) {
			selectedIds.remove(id);
		}
	}

	public List<String> getSelections() {
		// Returns the live list, so callers see later selections and can change it.
		return selectedIds;
	}

    public void onReset() {

    }
}
