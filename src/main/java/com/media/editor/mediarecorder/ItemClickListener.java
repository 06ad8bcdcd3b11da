/*
 * Handles a tap on one thumbnail in the media grid, reading the adapter's mode, flags, listener
 * and host directly. In multi-select mode it flips that position's flag, reports it and redraws;
 * otherwise it opens a detail page for the file.
 */
package com.media.editor.mediarecorder;

import android.view.View;

import com.media.editor.R;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.io.File;

class ItemClickListener implements View.OnClickListener {
  final MediaSelectAdapter adapter;

  final int position;

  final MediaBean bean;

  ItemClickListener(MediaSelectAdapter adapter, int position, MediaBean bean) {
    this.adapter = adapter;
    this.position = position;
    this.bean = bean;
  }

  @Override
  public void onClick(View v) {
    if (adapter.selectMode) { // 多选模式
      // Without a listener a tap does nothing in select mode; the flag is flipped before the
      // callback, so the listener receives the new state.
      if (adapter.listener != null) {
        adapter.selectedFlags.set(position, !adapter.selectedFlags.get(position));
        adapter.listener.onItemSelect(bean, adapter.selectedFlags.get(position));
        adapter.notifyDataSetChanged();
      }
    } else { // 非多选模式
      if (bean.path == null) {
        return;
      }
      if (!new File(bean.path).exists()) {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.file_not_exist2));
        return;
      }

      RecordDetailFragment fragment = new RecordDetailFragment();
      fragment.setMedia(bean).setListener(adapter.host);
      FragmentNavigator2.open(fragment, 0, 0, 0, 0);
    }
  }
}
