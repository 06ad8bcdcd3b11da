package com.media.editor.widget;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of a {@link MultiTypeAdapter}: caches child views by id and knows the row's
 * current position.
 */
public class CommonViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int itemPosition;
    private final int layoutId;

    public CommonViewHolder(View convertView, int layoutId) {
        this.convertView = convertView;
        this.layoutId = layoutId;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    void setItemPosition(int position) {
        this.itemPosition = position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = convertView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    public CommonViewHolder setText(int id, CharSequence text) {
        View v = getView(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
        return this;
    }

    public CommonViewHolder setVisible(int id, boolean visible) {
        View v = getView(id);
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public CommonViewHolder setImageResource(int id, int resId) {
        View v = getView(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(resId);
        }
        return this;
    }

    public CommonViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View v = getView(id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
        return this;
    }
}
