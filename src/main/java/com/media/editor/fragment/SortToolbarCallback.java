/*
 * Binds the sort toolbar. Next opens the edit screen with the owner's selection. Back clears
 * SelectResFragment's selection map, hands sourceList to selectItems and resultListener when each
 * is set, then removes the owner.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.view.NavTitleBar;

/** Navigation bar callback for Sort fragment with back and next actions */
class SortToolbarCallback extends NavTitleBar {
  final SortFragment owner;

  SortToolbarCallback(SortFragment o, View rootLayout) {
    super(rootLayout);
    owner = o;
  }

  @Override
  public void onNextClick() {
    owner.skipToEditFragment(owner.sourceList, owner.selectItems, owner.resultListener);
  }

  @Override
  public void onBackClick() {
    SelectResFragment.clearSelectionMap();
    if (owner.selectItems!= null) {
      owner.selectItems.restoreSelection(owner.sourceList);
    }

    if(owner.resultListener!= null){
      owner.resultListener.updateSelection(owner.sourceList);
    }
    FragmentNavigator2.remove(owner);
  }
}
