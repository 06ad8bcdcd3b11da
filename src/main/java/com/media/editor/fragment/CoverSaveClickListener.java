/*
 * Handles the save tap in the cover editor. After a ClickThrottle check with a 3000 window, it
 * renders the visible area of the owner's picEditView. That bitmap becomes both the owner's
 * coverBitmap and the view's edit bitmap, and is then read back. With no subtitle views the bitmap
 * goes straight to materialController.onCoverReady. Otherwise the grid size is recorded on the
 * owner, a progress dialog is shown, and a CoverProducer composites the subtitles and reports to
 * materialController.
 */
package com.media.editor.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.media.editor.R;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.CoverProducer;
import com.media.editor.util.ResourceUtil;
import com.media.editor.view.SubtitleView;

import java.util.LinkedHashMap;

/** Click listener for the save button in cover edit fragment */
class CoverSaveClickListener implements View.OnClickListener {
  final CoverEditFragment owner;

  CoverSaveClickListener(CoverEditFragment o) {
    owner = o;
  }

  @Override
  public void onClick(View v) {
    if (!ClickThrottle.getInstance().tryClick(3000)) return;
    Rect rect = new Rect();
    owner.coverBitmap = owner.picEditView.renderVisibleArea(rect);
    owner.picEditView.setEditBitmap(owner.coverBitmap);
    Bitmap bitmap = owner.picEditView.getEditBitmap();
    // Stops when the view gives back no edit bitmap, so nothing is produced and no dialog is
    // shown.
    if (bitmap == null) return;
    LinkedHashMap<Integer, SubtitleView.BaseChildView> map = owner.materialHelper.getSubtitleViewMap();
    if (map == null || map.size() == 0) {
      owner.materialController.onCoverReady(bitmap);
    } else {
      owner.displayWidth = owner.picEditView.getGridRect().width();
      owner.displayHeight = owner.picEditView.getGridRect().height();
      owner.progressDialog = ProgressDialog.show(owner.getContext(), "",
              ResourceUtil.getString(R.string.cover_producing));
      CoverProducer coverProducer = new CoverProducer();

      coverProducer.setListener( owner.materialController);
      // The texts sit on the whole subtitle layer; the cover is the grid rect, so they are moved by its corner.
      coverProducer.produce(bitmap, map, owner.picEditView.getGridRect().left, owner.picEditView.getGridRect().top,
              owner.displayWidth, owner.displayHeight);
    }
  }
}
