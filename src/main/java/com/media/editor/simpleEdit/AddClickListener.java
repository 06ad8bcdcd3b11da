package com.media.editor.simpleEdit;

import android.view.View;
import android.view.ViewParent;

/**
 * 拼接列表里的"+"：在该素材之后（末尾的添加格则在列表最后）插入新素材，打开素材选择页。
 */
class AddClickListener implements View.OnClickListener {
    final Fragment_MultiJoint.MultiJointAdapter adapter;

    AddClickListener(Fragment_MultiJoint.MultiJointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Fragment_MultiJoint fragment = adapter.getHost();
        Fragment_MultiJoint.MultiJointAdapter.ItemViewHolder holder = findHolder(v);
        int size = Fragment_MultiJoint.mediaList.size();
        // adapter positions are one ahead of the list (head placeholder), so inserting after the
        // item at position p goes to list index p
        int insertAt = holder == null ? size : Math.min(holder.position, size);
        fragment.addType = Fragment_MultiJoint.ResAddType.add;
        fragment.insertIndex = insertAt;
        fragment.showMediaPicker(null, null);
    }

    static Fragment_MultiJoint.MultiJointAdapter.ItemViewHolder findHolder(View v) {
        View view = v;
        while (view != null) {
            Object tag = view.getTag();
            if (tag instanceof Fragment_MultiJoint.MultiJointAdapter.ItemViewHolder) {
                return (Fragment_MultiJoint.MultiJointAdapter.ItemViewHolder) tag;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
