/*
 * Handles a tap on a media thumbnail in any folder strip by toggling that item in the fragment's
 * selection, after a chain of guards. Rejections return early with a toast or silently. Successful
 * selections and deselections end by refreshing all strips, the next-button alpha and the
 * select-items screen, except the direct-append path, which confirms the selection and returns.
 */
package com.media.editor.fragment;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.ScanFolderAdapter;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.util.DeviceUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.helper.ToastHelper;
import common.logger.Logger2;

import java.util.ArrayList;

class MediaItemClickListener implements ScanFolderAdapter.OnItemClickListener {
    final MediaFolderFragment fragment;

    MediaItemClickListener(MediaFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(MediaBean mediaBean, int position) {
        if (mediaBean == null) {
            return;
        }
        // With oneAtATime on, a non-empty selection blocks adding any other item, but tapping the
        // already selected item still reaches the deselect branch below. The size comes from
        // SelectListHelper.selectedItems, which notifyFolders points at the fragment's list.
        if (fragment.oneAtATime && SelectListHelper.selectedItems != null && SelectListHelper.selectedItems.size() > 0
                && !SelectListHelper.containsItem(mediaBean.path, mediaBean.type, fragment.selectedItems)) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.one_add_at_a_time));
            return;
        }
        Logger2.info("Fragment_videos", "media path " + mediaBean.path);
        if (mediaBean.damage) {
            return;
        }
        if(mediaBean.nonsupport||(DeviceUtils2.isSupported()&&mediaBean.is4K())){
            ToastHelper.showVideoNotSupported(fragment.context);
            return;
        }
        if (SelectListHelper.containsItem(mediaBean.path, mediaBean.type, fragment.selectedItems)) {
            Logger2.debug("Fragment_videos", "已被选中");
            ArrayList<MaterialItem.SelectedItem> selectedItems = fragment.selectedItems;
            SelectListHelper.removeItem(selectedItems, mediaBean.path, fragment.bottomArea, fragment.selectsGrid);
            if (fragment.selectItemsFragment != null) {
                fragment.selectItemsFragment.onItemSelectChanged(mediaBean, position, true);
            }
        } else {
            // Checked only when adding: if the current selection already trips hasMultiple4K,
            // nothing more can be added, though removal stays possible.
            if (SelectListHelper.hasMultiple4K(fragment.selectedItems)) {
                ToastHelper.showMax4KFailed(fragment.context);
                return;
            }
            Logger2.debug("Fragment_videos", "未被选中");
            // Only when limitSelection, reachedLimit and filterShortVideos are all true does the
            // tap skip SelectListHelper and take the direct path below.
            if (!fragment.limitSelection || !fragment.reachedLimit || !fragment.filterShortVideos) {
                Context context = fragment.context;
                ArrayList<MaterialItem.SelectedItem> selectedItems = fragment.selectedItems;
                SelectListHelper.selectItem(context, selectedItems, mediaBean, fragment.bottomArea, fragment.selectsGrid, position);
                if (fragment.selectItemsFragment != null) {
                    fragment.selectItemsFragment.onItemSelectChanged(mediaBean, position, false);
                }
            } else {
                // The direct path appends without going through selectItem, hands the list to the
                // select-items screen and confirms it, returning before the folder refresh.
                MaterialItem.SelectedItem item = new MaterialItem.SelectedItem();
                item.mediaBean = mediaBean;
                fragment.selectedItems.add(item);
                if (fragment.selectItemsFragment != null) {
                    fragment.selectItemsFragment.setSelectedItems(fragment.selectedItems);
                    fragment.selectItemsFragment.refresh();
                    fragment.selectItemsFragment.confirmSelection();
                }
                return;
            }
        }
        fragment.notifyFolders();
        // Example: removing the last selected item leaves size 0, so the next text dims to 0.3.
        float alpha = fragment.selectedItems.size() == 0 ? .3f : 1.0f;
        fragment.bottomBar.toolbar.setNextTextAlpha(alpha);

        if (fragment.selectItemsFragment != null) {
            fragment.selectItemsFragment.updateNextButton();
        }
    }
}
