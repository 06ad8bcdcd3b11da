package com.media.editor.view.dragview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 排序网格的适配器。每项是一个 map：item_image（缩略图 Bitmap）、item_text（时长）、item_choice（当前播放）、
 * item_video（是否视频）；最后一项可以是添加按钮（item_addbutton，图标 item_image_id），它不参与拖动。
 */
public class DragGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, Object>> items;
    private DragGridView gridView;
    private int hiddenPosition = -1;

    public DragGridAdapter(Context context, List<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    public void setGridView(DragGridView gridView) {
        this.gridView = gridView;
    }

    public boolean isAddButton(int position) {
        return position >= 0 && position < items.size() && items.get(position).containsKey("item_addbutton");
    }

    /** moves the item at from to to, keeping the add button last */
    public void swap(int from, int to) {
        if (from == to || isAddButton(from) || isAddButton(to)
                || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyDataSetChanged();
    }

    void setHiddenPosition(int position) {
        hiddenPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_drag_grid, parent, false);
        }
        ImageView image = (ImageView) view.findViewById(R.id.drag_item_image);
        TextView text = (TextView) view.findViewById(R.id.drag_item_text);
        HashMap<String, Object> item = items.get(position);
        if (item.containsKey("item_addbutton")) {
            Object iconId = item.get("item_image_id");
            if (iconId instanceof Integer) {
                image.setImageResource((Integer) iconId);
            } else {
                image.setImageDrawable(null);
            }
            text.setText("");
            view.setSelected(false);
        } else {
            Object bitmap = item.get("item_image");
            image.setImageBitmap(bitmap instanceof Bitmap ? (Bitmap) bitmap : null);
            Object label = item.get("item_text");
            text.setText(label == null ? "" : label.toString());
            view.setSelected(Boolean.TRUE.equals(item.get("item_choice")));
        }
        view.setVisibility(position == hiddenPosition ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
