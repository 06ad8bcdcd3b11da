/*
 * Handles a click on a typeface row. It passes the bound bean to selectBean on the host fragment,
 * whichever of the two known types it is, then records the bind-time position in the adapter. For
 * a null host or any other type, only the position is recorded.
 */
package com.media.editor.material.adpter;

import android.view.View;

import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.fragment.FragmentDialogFontTypefaceRecyclerV;
import com.media.editor.material.fragment.FragmentFontTypefaceRecyclerV;

class TypefaceRowClickListener implements View.OnClickListener {
    final TypefaceRecyclerAdapter adapter;
    final TypefaceBean.ListBean bean;
    final int position;

    TypefaceRowClickListener(TypefaceRecyclerAdapter adapter, TypefaceBean.ListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.hostFragment != null && adapter.hostFragment instanceof FragmentDialogFontTypefaceRecyclerV) {
            ((FragmentDialogFontTypefaceRecyclerV) adapter.hostFragment).selectBean(bean);
        } else if (adapter.hostFragment != null && adapter.hostFragment instanceof FragmentFontTypefaceRecyclerV) {
            ((FragmentFontTypefaceRecyclerV) adapter.hostFragment).selectBean(bean);
        }
        // Set after selectBean, so the next bind of this position reports the row through
        // onItemReady and then clears the value.
        adapter.selectedPosition = position;
    }
}
