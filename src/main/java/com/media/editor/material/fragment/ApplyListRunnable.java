/*
 * Runs on the UI thread to replace the official list fragment's rows with freshly loaded ones, add
 * a type-1 footer entry titled from a string resource, and tell the adapter to redraw.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.util.ResourceUtil;

import java.util.List;

class ApplyListRunnable implements Runnable {
    final PipOfficialListFragment owner;
    final List items;

    ApplyListRunnable(PipOfficialListFragment fragment, List list) {
        owner = fragment;
        items = list;
    }

    @Override
    public void run() {
        owner.items.clear();
        owner.items.addAll(items);
        String title = ResourceUtil.getString(R.string.more_res_look_forward);
        // An empty title means no footer row, so the list then holds exactly the loaded items.
        if (!TextUtils.isEmpty(title)) {
            DecorateClassifyBean bean = new DecorateClassifyBean();
            bean.setTitle(title);
            bean.setType(1);
            owner.items.add(bean);
        }
        owner.adapter.notifyDataSetChanged();
    }
}
