/*
 * Lists the ListBean entries by their info text with single selection. checkedStates runs parallel
 * to the items with one true entry, and selectedIndex names that entry. setData selects the first
 * entry; ItemClickListener, built per row in bindItem, moves the selection and refreshes the list.
 */
package com.media.editor.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadUrlAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DownloadUrlListBean.ListBean> items;

    /**
     * Shared with ItemClickListener, which rewrites this list and selectedIndex on each click.
     */
    List<Boolean> checkedStates = new ArrayList<Boolean>();
    int selectedIndex;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public DownloadUrlAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list must hold at least one item, as index 0 is marked selected; after this call the
     * first entry is the selection.
     */
    public DownloadUrlAdapter setData(List<DownloadUrlListBean.ListBean> list) {
        this.items = list;
        for(DownloadUrlListBean.ListBean item : items) {
            checkedStates.add(false);
        }
        checkedStates.set(0, true);
        selectedIndex = 0;
        notifyDataSetChanged();
        return this;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @NonNull
    public ItemViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_resolving, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItem(@NonNull ItemViewHolder vh, final int position) {
        DownloadUrlListBean.ListBean item = items.get(position);
        if (item == null) return;
        // 绑定数据到ViewHolder中的View
        vh.infoText.setText(item.info);

        // Each bind makes a new listener that captures this row's position.
        vh.itemView.setOnClickListener(new ItemClickListener(this, position));

        // The icon follows checkedStates, so the refresh after a click redraws the selected and
        // unselected marks.
        if(checkedStates.get(position)) {
            vh.checkIcon.setImageResource(R.drawable.common_pupup_selected);
        }
        else {
            vh.checkIcon.setImageResource(R.drawable.common_pupup_unselected);
        }
    }

    @Override
    public int getItemCount() {
        // Zero before setData is called.
        return items == null ? 0 : items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        TextView infoText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // 查找itemView中的View，并绑定到ViewHolder字段中
            checkIcon = itemView.findViewById(R.id.resolving_check);
            infoText = itemView.findViewById(R.id.resolving_tv);
        }
    }
}
