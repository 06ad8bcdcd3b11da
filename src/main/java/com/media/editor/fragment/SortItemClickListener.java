/*
 * Handles taps on the sort grid. A clip cell becomes the only chosen entry and is previewed from
 * its position. The add-button cell keeps the playing clip chosen and opens a SelectResFragment
 * that reports back through the owner's OnAddResList. All other entries lose item_choice before
 * the redraw.
 */
package com.media.editor.fragment;

import android.view.View;
import android.widget.AdapterView;

import common.logger.Logger2;

/** GridView item click listener for the sortable media grid */
class SortItemClickListener implements AdapterView.OnItemClickListener {
  final SortFragment owner;

  SortItemClickListener(SortFragment o) {
    owner = o;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Logger2.debug("SortDev", "onClickItem "+ owner.gridItems.size() + " "+ owner.clipList.size() );

    for (int i = 0; i < owner.gridItems.size(); i++) {
      if (i == position) {
        if (!owner.gridItems.get(position).containsKey("item_addbutton")) {
          Logger2.debug("SortDev", "onClickItem2 "+ owner.gridItems.size() + " "+ owner.clipList.size() );
          // Uses the grid position as a clipList position, which relies on clip entries and clips
          // lining up one to one.
          int clipIndex = owner.clipList.get(position).index;
          //切换
          if(clipIndex == owner.selectedIndex){
            return;
          }
          owner.selectedIndex = clipIndex;
          owner.gridItems.get(position).put("item_choice", true);
          owner.playerController.resetPlayer();
          owner.playClipAt(position);
          owner.currentIndex=position;
        } else {
          // This loop has already cleared the entries before the add button, so the playing clip's
          // flag is set back to true here.
          owner.gridItems.get(owner.currentIndex).put("item_choice", true);
          Logger2.debug("SortDev", "onClickItem3 ========="+ owner.gridItems.size() + " "+ owner.clipList.size() );
          SelectResFragment f = new SelectResFragment();
          f.attachContext(owner.context);
          f.SetAddResListener(owner);
          SelectResFragment.setSelectionCache(owner.sourceList);

          FragmentNavigator2.show(f, 0, 0, 0, 0);
        }

      } else {
        owner.gridItems.get(i).put("item_choice", false);
      }
    }
    owner.dragAdapter.notifyDataSetChanged();
  }
}
