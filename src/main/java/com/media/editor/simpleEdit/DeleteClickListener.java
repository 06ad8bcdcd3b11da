package com.media.editor.simpleEdit;

import android.view.View;

/**
 * 删除拼接列表里的一段素材；删光后回到选择素材，否则从头播放剩下的。
 */
class DeleteClickListener implements View.OnClickListener {
    final Fragment_MultiJoint.MultiJointAdapter adapter;

    DeleteClickListener(Fragment_MultiJoint.MultiJointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Fragment_MultiJoint fragment = adapter.getHost();
        Fragment_MultiJoint.MultiJointAdapter.ItemViewHolder holder = AddClickListener.findHolder(v);
        if (holder == null) {
            return;
        }
        int index = holder.position - 1;
        if (index < 0 || index >= Fragment_MultiJoint.mediaList.size()) {
            return;
        }
        Fragment_MultiJoint.mediaList.remove(index);
        if (index < Fragment_MultiJoint.selectedItems.size()) {
            Fragment_MultiJoint.selectedItems.remove(index);
        }
        if (fragment.curMediaIndex >= Fragment_MultiJoint.mediaList.size()) {
            fragment.curMediaIndex = Math.max(0, Fragment_MultiJoint.mediaList.size() - 1);
        }
        fragment.refreshAdapter();
        if (Fragment_MultiJoint.mediaList.isEmpty()) {
            fragment.addType = Fragment_MultiJoint.ResAddType.init;
            fragment.showMediaPicker(null, null);
        } else {
            fragment.replayTotal();
        }
    }
}
