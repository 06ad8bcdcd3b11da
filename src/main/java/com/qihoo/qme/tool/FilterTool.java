package com.qihoo.qme.tool;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.clip.ClipLookup;
import com.qihoo.qme.plugins.FilterPlugin;
import com.qihoo.qme.plugins.Plugin;
import com.qihoo.qme.plugins.PluginRegistry;
import com.qihoo.qme.util.Checks;
import com.qihoo.qmeengine.core.filter;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

import java.util.Deque;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Applies filters to clips through a queue of pending entries.
 */
public class FilterTool extends BaseTool {
	private filter filter = null;
	private String filterId;

	/**
	 * addLast adds at the tail, so the oldest entry is first in the deque.
	 */
	private Deque<Entry> pending = new LinkedList<Entry>();
	private Entry current = null;

	class Entry {

		Clip2 clip;
		String filterId;
		filter filter;
		Properties properties;
	}

	public FilterTool(ToolManager manager) {
		super(manager);
		setName("tool.filter");
	}

	public boolean isIdle() {
		return pending.isEmpty();
	}

	public void setFilterId(String filterId) {
		// Setting any id, even the same one, drops the cached filter so getFilter rebuilds it for
		// the new id.
		this.filterId = filterId;	// 滤镜 ID
		if (filter != null) {  // 如果指定了新的滤镜，销毁上一次创建的滤镜
			filter.delete();
			filter = null;
		}
	}

	public String getFilterId() {
		return filterId;
	}

	/**
	 * Returns the filter for the current filter id on the selected clip,
	 * creating it on first use.
	 */
	public filter getFilter() {
		// Stays null while nothing is selected or the id does not map to a filter plugin, so later
		// calls retry.
		if (filter == null && !filterId.isEmpty()) {
			Clip2 clip = getSelectedItem();
			if (clip == null) {
				return filter;
			}

			Plugin plugin = PluginRegistry.getInstance().getPlugin(filterId);
			if (plugin == null || !(plugin instanceof FilterPlugin)) {
				return filter;
			}

			FilterPlugin filterPlugin = (FilterPlugin) plugin;
			if (filterPlugin == null) {
				return filter;
			}

			filter = filterPlugin.getOrCreateFilter(ClipLookup.findElement(getEngine(), clip.getTag()), filterId);
		}

		return filter;
	}

	public void runFilter(Fragment fragment, Object ... context) {
		Clip2 clip = getSelectedItem();
		if (clip == null) {
			return;
		}

		runFilterOn(fragment, clip, context);
	}

	/**
	 * Opens the plugin's editor for the given clip.
	 */
	public void runFilterOn(Fragment fragment, Clip2 clip, Object ... context) {
		ThreadCheck.assertUiThread();

		Checks.require(!TextUtils.isEmpty(filterId), "id不能为空");
		Plugin plugin = PluginRegistry.getInstance().getPlugin(filterId);
		if (plugin != null && plugin instanceof FilterPlugin) {
			((FilterPlugin) plugin).showEditor(fragment, filterId, clip, context);
		}
	}

	/**
	 * Enqueues a filter request for target clip.
	 */
	public void enqueueTarget(Clip2 clip) {
		ThreadCheck.assertUiThread();

		// Try to find filter configuration in target clip.
		Properties props = clip.getProperties(filterId);
		if (props != null) {
			enqueue(clip, props);
		}
	}

	/**
	 * Enqueues a entry with the applied parameters.
	 */
	public void enqueue(Clip2 clip, Properties properties) {
		ThreadCheck.assertUiThread();

		// 创建新的 Entry
		Entry entry = new Entry();
		entry.clip = clip;
		entry.filterId = getFilterId();
		entry.filter = filterFor(clip, entry.filterId);
		entry.properties = properties;
		pending.addLast(entry);

		// 如果是第一条消息才执行
		if (pending.size() == 1) {
			dispatch();
		}
	}

	private filter filterFor(Clip2 clip, String id) {
		Plugin plugin = PluginRegistry.getInstance().getPlugin(id);
		if (!(plugin instanceof FilterPlugin)) {
			return null;
		}
		return ((FilterPlugin) plugin).getOrCreateFilter(ClipLookup.findElement(getEngine(), clip.getTag()), id);
	}

	/**
	 * Same as {@link #enqueue(Clip2, Properties)}.
	 */
	public void addEntry(Clip2 clip, Properties properties) {
		enqueue(clip, properties);
	}

	/**
	 * Fetch the next entry from the queue. Removes the pending entries that are
	 * associated to the same filter instance as the current one, and returns the
	 * first pending entry to take over.
	 */
	final Entry popNext() {
		ThreadCheck.assertUiThread();

		if (pending.isEmpty()) {
			current = null;
			return null;
		}

		// Clear the current entry from the pending queue.
		if (current != null) {
			Entry topItem = pending.removeFirst();
			assert (current == topItem); // Invariant check
		}

		// Takeover the next pending entry.
		Entry nextEntry = null;
		if (!pending.isEmpty()) {
			nextEntry = pending.peek();
			while (nextEntry != null && current != null && nextEntry.filter == current.filter) {
				pending.removeFirst();
				nextEntry = pending.peek();
			}
		}

		// If pending queue is drained upon finding the next item, clear the current item
		// to conform invariant check.
		if (nextEntry == null) {
			current = null;
			assert (pending.isEmpty());
		}

		return nextEntry;
	}

	// Open the gate for processing the next entry.
	private void dispatch() {
		if (ThreadCheck.isUiThread()) {
			executeEntry(popNext());
		} else {
			Promise.when(Schedule.UI, new PopFilterTask(this))
				.resolve(null);
		}
	}


	// Posts the entry to the render queue.
	void queueRender(Entry entry) {
		ThreadCheck.assertUiThread();

		getPlayer().getRenderQueue().post(new ApplyEntryTask(this, entry))
			.resolve(0);
	}



	// Adds a entry to a render lane and make the renderer process
	private void dispatchEntry(Entry entry) {
		if (ThreadCheck.isUiThread()) {
			queueRender(entry);
		} else {
			Promise.when(Schedule.UI, new ScheduleEntryTask(this, entry)).resolve(entry);
		}
	}



	// Applies the given entry to its filter on underlying graph.
	void applyEntry(Entry entry) {
		assert (entry != null);

		int status = -1;
		Plugin plugin = PluginRegistry.getInstance().findPlugin(entry.filterId);
		if (plugin != null && plugin.getType() == Plugin.Type.FILTER) {
			Clip2 clip = entry.clip;
			filter filter = entry.filter;
			if (clip != null && filter != null && filter.valid()) {
				FilterPlugin.FilterHandler handler = ((FilterPlugin) plugin).getHandler(filter.uri());
				if (handler != null && handler.shouldApply(clip, entry.properties, filter)) {
					if (plugin.isLocked(entry.filterId)) {
						// Plugin is locked: retry the entry after a render pass.
						status = 1;
					} else {
						// Apply current graph of filter on underlying graph.
						status = 0;
						FilterPlugin.setFilterEnabled(filter, handler.apply(clip, entry.properties, filter));
					}
				}
			}
		}

		if (status == 1) {
			dispatchEntry(entry);
		} else {
			// Mark the entry as done and open the gate for processing next entry
			current = entry;
			dispatch();
		}
	}

	/**
	 * Null means the queue is drained. On the UI thread the apply runs in the background;
	 * otherwise the entry is released on the UI thread before applyEntry runs in the background.
	 */
	void executeEntry(Entry entry) {
		if (entry == null) {
			return;
		}

		if (ThreadCheck.isUiThread()) {
			Promise.when(Schedule.BACKGROUND, new ApplyEntryBgTask(this))
				.resolve(entry);
		} else {
			Promise.when(Schedule.UI, new ReleaseEntryTask(this))
				.then(Schedule.BACKGROUND, new ApplyEntryOnUiTask(this))
				.resolve(entry);
		}

	}
}
