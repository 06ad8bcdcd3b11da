/*
 * Tracks media chosen for editing in a static list and a static count shared across callers.
 * selectItem adds an entry after two limit checks, and removeItem takes one out by path. Both fade
 * a view when the list becomes non-empty or empty, and both refresh the grid showing the
 * selection. Lookups match on the item's path, and containsItem also on its type; indexOf gives a
 * 1-based position. clear resets the shared list and the count together.
 */
package com.media.editor.scan;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.Fragment_SelectItems;
import com.media.editor.helper.ToastHelper;

import common.logger.Logger2;

import java.util.ArrayList;

public class SelectListHelper {
    private static final String TAG = "SelectListHelper";
    private static final int MAX_SELECTED = 16;

    /**
     * Raised by reserveSlot and lowered by removeItem; kept apart from the list size, and held
     * between 0 and MAX_SELECTED by the code here.
     */
    public static int selectCount = 0;

    /**
     * Null until selectItem is called with a null list; clearSelected sets it back to null.
     */
    public static ArrayList<MaterialItem.SelectedItem> selectedItems;

    public static boolean isSelected(String key,int type){
        return containsItem(key, type, selectedItems);
    }

    public static boolean containsItem(String key,int type, ArrayList<MaterialItem.SelectedItem> items) {
        // A null list or key gives false; entries with no item or no mediaBean never match.
        if (items == null) return false;
        if (key == null) return false;

        for (MaterialItem.SelectedItem item : items) {
            if (item == null) continue;
            if (item.mediaBean == null) continue;

            if (key.equals(item.mediaBean.path) && type == item.mediaBean.type) {
                return true;
            }
        }
        return false;
    }

    public static void clearSelected() {
        if (selectedItems == null)return;
        // Emptied before being dropped, so any caller still holding the list also sees it empty.
        selectedItems.clear();
        selectedItems = null;
    }

    // Counts one more selection; returns true once the limit has been exceeded.
    public static boolean reserveSlot() {
        // The count is raised first and then capped. For example, with 16 already counted, the
        // 17th call sets it back to 16 and reports the limit as hit.
        selectCount++;
        if (selectCount > MAX_SELECTED) {
            selectCount = MAX_SELECTED;
            return true;
        }
        return false;
    }

    public static void selectItem(final Context context, ArrayList<MaterialItem.SelectedItem> items, MediaBean bean, final View fader, final GridView gridview, int position) {
        Logger2.log(TAG, "selectItem");
        if (items == null) {
            if (selectedItems == null) selectedItems = new ArrayList<>();
            items = selectedItems;
        }

        // A list already holding 8 entries is refused before any slot is reserved, so the count is
        // not raised.
        if(items.size() >=8){
            ToastHelper.showMaxCountFailed(context);
            return;
        }

        if (SelectListHelper.reserveSlot()) {
            ToastHelper.showMaxCountFailed(context);
            return;
        }

        // A null bean is still added, with isVideo left at its default.
        MaterialItem.SelectedItem item = new MaterialItem.SelectedItem();
        item.mediaBean = bean;
        if (bean != null) {
            if (bean.type == MediaBean.TYPE_VIDEO) {
                item.isVideo = false;
            } else {
                item.isVideo = true;
            }
        }
        item.position = position;
        items.add(item);
        // Fades in only for the first entry; fader must be non-null when this runs.
        if (items.size() == 1) {
            fader.startAnimation(new Fragment_SelectItems.ItemFadeAnimation(fader, 300, 0));
        }
        // When items was null the shared selectedItems list is used, so the item is kept there.
        updateCount(gridview, items.size());
    }

    public static void removeItem(ArrayList<MaterialItem.SelectedItem> items, String key, final View fader, final GridView gridview) {
        Logger2.log(TAG, "removeItem");
        if (items == null) return;
        if (key == null) return;

        boolean removed = false;
        // Only the first entry with a matching path is removed, and the break stops the loop from
        // going on over a list that has just changed.
        for (MaterialItem.SelectedItem item : items) {
            if (item == null) continue;
            if (item.mediaBean == null) continue;
            if (key.equals(item.mediaBean.path)) {
                removed = items.remove(item);
                break;
            }
        }
        if (items.size() == 0) {
            fader.startAnimation(new Fragment_SelectItems.ItemFadeAnimation(fader, 300, 1));
        }

        updateCount(gridview, items.size());

        // The global count is decremented only when an item matched the key; the floor at zero
        // keeps it from going negative.
        if (removed) SelectListHelper.selectCount--;
        if (selectCount < 0) selectCount = 0;
    }


    public static int indexOf(ArrayList<MaterialItem.SelectedItem> items, String key) {
        // A missing list, a missing key or no match all give 1, the same as a match at index 0.
        // Example: a match at index 2 returns 3.
        if (items == null) return 1;
        if (key == null) return 1;

        int position = 1;
        for (int i = 0; i < items.size(); i++) {
            MaterialItem.SelectedItem item = items.get(i);
            if (item == null) continue;
            if(item.mediaBean == null) continue;
            if (key.equals(item.mediaBean.path)) {
                position = i + 1;
                break;
            }
        }

        return position;
    }

    public static int findPosition(String path) {
        return indexOf(selectedItems, path);
    }


    /**
     * True when at least two entries report is4K; a null list, null entries and entries without a
     * mediaBean count as none.
     */
    public static boolean hasMultiple4K(ArrayList<MaterialItem.SelectedItem> items){
        int count =0;
        if(items!=null){
            for(MaterialItem.SelectedItem item:items){
                if(item==null)continue;
                if(item.mediaBean==null)continue;
                if(item.mediaBean.is4K()){
                    count ++;
                }
            }
        }

        return count >= 2;
    }

    /** Same as containsItem. */
    public static boolean contains(String key, int type, ArrayList<MaterialItem.SelectedItem> items) {
        return containsItem(key, type, items);
    }

    /** Forgets the shared selection and its count. */
    public static void clear() {
        clearSelected();
        selectCount = 0;
    }

    /**
     * The selected-items grid shows one cell per item: its adapter is told the data changed and
     * the grid is laid out again for the new count (the count itself is the adapter's).
     */
    static void updateCount(GridView gridview, int count) {
        // Does nothing without a grid; only a BaseAdapter is notified, and other adapters just get
        // the relayout.
        if (gridview == null) return;
        if (gridview.getAdapter() instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
        }
        gridview.requestLayout();
    }
}
