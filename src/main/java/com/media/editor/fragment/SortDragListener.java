/*
 * After a drag ends, collects each clip entry's item_index from the owner's gridItems in their
 * current list order and passes that order to EditorController.sortClips. It also points the
 * player at the chosen entry's position in that new order.
 */
package com.media.editor.fragment;

import com.media.editor.video.EditorController;
import com.media.editor.view.dragview.DragViewListener;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Drag listener for syncing GridView ordering with the clip list */
class SortDragListener implements DragViewListener {
  final SortFragment owner;

  SortDragListener(SortFragment o) {
    owner = o;
  }

  @Override
  public void onDragEnd() {
    List<Integer> mSouceVideos = new ArrayList<>();
    if (owner.gridItems != null && owner.gridItems.size() > 0) {
      int index = 0;
      for (HashMap<String, Object> map : owner.gridItems) {
        // The add-button entry has no item_index, so it is skipped and does not advance index.
        if (map.get("item_index") != null) {
          int n = (Integer) map.get("item_index");
          Logger2.debug("SortDev", "sortlist index="+n );
          mSouceVideos.add(n);
          if((Boolean) map.get("item_choice")){
            owner.playerController.setCurrentPlayIndex(index);
          }
          index++;
        }
      }
    }
    EditorController.getInstance().sortClips(mSouceVideos);
  }
}
