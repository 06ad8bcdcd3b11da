package com.media.editor.scan;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.media.editor.fragment.ClipModel;
import com.media.editor.fragment.Fragment_SelectItems;
import com.media.editor.helper.ToastHelper;

import common.logger.Logger2;

import java.util.ArrayList;

/**
 * Static selection state shared by the media picker; selectCount and selectedItems are
 * process-wide and not synchronized, so callers are expected to use them from one thread.
 */
public class SelectListHelper {
    private static final String TAG = "SelectListHelper";
    private static final int MAX_SELECTED = 16;

    public static int selectCount = 0;

    public static ArrayList<ClipModel.ClipItem> selectedItems;

    public static boolean isSelected(String key,int type){
        return containsItem(key, type, selectedItems);
    }

    /**
     * Matches on both path and type, so the same path with a different type is not a match; null
     * lists, null keys and items without media never match.
     */
    public static boolean containsItem(String key,int type, ArrayList<ClipModel.ClipItem> items) {
        if (items == null) return false;
        if (key == null) return false;

        for (ClipModel.ClipItem item : items) {
            if (item == null) continue;
            if (item.media == null) continue;

            if (key.equals(item.media.path) && type == item.media.type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nulls the list after clearing, so isSelected and findPosition then see null and return false
     * and 1 respectively.
     */
    public static void clearSelected() {
        if (selectedItems == null)return;
        selectedItems.clear();
        selectedItems = null;
    }

    // Counts one more selection; returns true once the limit has been exceeded.
    public static boolean reserveSlot() {
        // Increments before checking, so the 17th call pushes the count to 17, clamps it back to
        // 16 and reports the limit as reached.
        selectCount++;
        if (selectCount > MAX_SELECTED) {
            selectCount = MAX_SELECTED;
            return true;
        }
        return false;
    }

    public static void selectItem(final Context context, ArrayList<ClipModel.ClipItem> items, MediaBean bean, final View fader, final GridView gridview, int position) {
        Logger2.log(TAG, "selectItem");
        if (items == null) {
            items = new ArrayList<>();
        }

        // Per-list cap of 8 is checked before reserveSlot, so a rejected add here does not consume
        // a global slot.
        if(items.size() >=8){
            ToastHelper.showMaxCountFailed(context);
            return;
        }

        if (SelectListHelper.reserveSlot()) {
            ToastHelper.showMaxCountFailed(context);
            return;
        }

        // A null bean is still added, with isPhoto left at its default.
        ClipModel.ClipItem item = new ClipModel.ClipItem();
        item.media = bean;
        if (bean != null) {
            if (bean.type == 0) {
                item.isPhoto = true;
            } else {
                item.isPhoto = false;
            }
        }
        item.position = position;
        items.add(item);
        // The fade-in only plays on the transition from empty to one item.
        if (items.size() == 1) {
            fader.startAnimation(new Fragment_SelectItems.ItemFadeAnimation(fader, 300, 0));
        }
        // A list created above because items was null is not returned, so the caller's reference
        // never sees this item.
        ClipModel.updateCount(gridview, items.size());
    }

    public static void removeItem(ArrayList<ClipModel.ClipItem> items, String key, final View fader, final GridView gridview) {
        Logger2.log(TAG, "removeItem");
        if (items == null) return;
        if (key == null) return;

        // The loop breaks right after removing, which avoids a ConcurrentModificationException
        // from the enhanced for loop; only the first path match is removed, regardless of type.
        for (ClipModel.ClipItem item : items) {
            if (item == null) continue;
            if (item.media == null) continue;
            if (key.equals(item.media.path)) {
                items.remove(item);
                break;
            }
        }
        if (items.size() == 0) {
            fader.startAnimation(new Fragment_SelectItems.ItemFadeAnimation(fader, 300, 1));
        }

        ClipModel.updateCount(gridview, items.size());

        // The global count is decremented even when no item matched the key; the floor at zero
        // keeps it from going negative.
        SelectListHelper.selectCount--;
        if (selectCount < 0) selectCount = 0;
    }


    /**
     * Returns a 1-based position, so the third item yields 3; null input and a missing key also
     * yield 1, which cannot be told apart from a hit on the first item.
     */
    public static int indexOfItem(ArrayList<ClipModel.ClipItem> items, String key) {
        if (items == null) return 1;
        if (key == null) return 1;

        int position = 1;
        for (int i = 0; i < items.size(); i++) {
            ClipModel.ClipItem item = items.get(i);
            if (item == null) continue;
            if(item.media == null) continue;
            if (key.equals(item.media.path)) {
                position = i + 1;
                break;
            }
        }

        return position;
    }

    public static int findPosition(String path) {
        return indexOfItem(selectedItems, path);
    }


    /**
     * True once two or more items report is4K; a null list counts as zero.
     */
    public static boolean hasMultiple4K(ArrayList<ClipModel.ClipItem> items){
        int count =0;
        if(items!=null){
            for(ClipModel.ClipItem item:items){
                if(item==null)continue;
                if(item.media==null)continue;
                if(item.media.is4K()){
                    count ++;
                }
            }
        }

        return count >= 2;
    }
}
