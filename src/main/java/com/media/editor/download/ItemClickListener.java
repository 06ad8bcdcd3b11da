/*
 * Moves the adapter's single selection to its row: every state is cleared, then the row's state is
 * set and selectedIndex updated.
 */
package com.media.editor.download;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final DownloadUrlAdapter adapter;
    final int position;

    ItemClickListener(DownloadUrlAdapter a, int pos) {
        adapter = a;
        position = pos;
    }

    @Override
    public void onClick(android.view.View v) {
        // With three rows and a click on row 2, the states become false, false, true and
        // selectedIndex becomes 2.
        for (int i = 0; i < adapter.checkedStates.size(); i++) {
            adapter.checkedStates.set(i, false);
        }
        // 设置当前点击项为选中状态
        adapter.checkedStates.set(position, true);
        adapter.selectedIndex = position;
        // 通知Adapter数据发生变化，重新绘制列表
        adapter.notifyDataSetChanged();
    }
}
