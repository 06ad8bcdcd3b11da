/*
 * RecyclerView adapter that shows a list of OpraBean items as icon-and-name cells and forwards
 * taps to a single item click listener. The list is always replaced as a whole. Each holder looks
 * up its icon and name views once, when it is created, and binding copies the bean's name and icon
 * resource into them. Subclasses can change the cell layout through getItemLayout.
 */
package com.media.editor.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.pop.data.OpraBean;

import java.util.List;

public class PopCoverAdapter extends RecyclerView.Adapter {
	protected Context context;
	
	private List<OpraBean> items;
	private LayoutInflater inflater;
	private OnItemClickListener itemClickListener;
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((PopViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}
	
	public PopCoverAdapter(Context context) {
		// A null context leaves both context and inflater unset.
		if(context == null)
			return;
		
		this.context = context;
		
		inflater = LayoutInflater.from(context);
	}

	private boolean showIcon = true;

	public void setShowIcon(boolean isShow) {
		showIcon = isShow;
	}

	private float aspectRatio = 5.5f;
	public void setAspectRatio(float format) {
		aspectRatio = format;
	}

	private boolean showName = false;
	/**
	 * Returns the adapter itself so that setter calls can be chained.
	 */
	public PopCoverAdapter setShowName(boolean isShow){
		this.showName = isShow;
		return this;
	}

	/**
	 * Replaces the whole list and redraws every row. getItemCount reports zero rows for a null
	 * list.
	 */
	public void setItems(List<OpraBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

	@Override
	public int getItemCount() {
		if(items != null)
			return items.size();
		return 0;
	}

	/**
	 * The position indexes directly into items, so it must be below the size the adapter last
	 * reported.
	 */
	public void bindItem(final PopViewHolder holder, final int position) {
		OpraBean exportBean = items.get(position);
		String name = exportBean.getName();
		int icon = exportBean.getIcon();
		holder.nameView.setText(name);
		holder.iconView.setImageResource(icon);
	}

	/**
	 * Any layout returned by getItemLayout must contain ivPopIcon and tvPopName, because they are
	 * looked up here and bindItem writes to both.
	 */
	public PopViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(getItemLayout(), parent, false);
		final PopViewHolder holder = new PopViewHolder(itemView);
        holder.iconView = itemView.findViewById(R.id.ivPopIcon);
        holder.nameView = itemView.findViewById(R.id.tvPopName);
		return holder;
	}

	private boolean selectable;

	public void setItemSelectable(int itemWidth, boolean selectable) {
		this.selectable = selectable;
	}

	private int itemWidth;
	public void setItemWidth(int width){
		itemWidth = width;
	}

	protected int getItemLayout() {
		return R.layout.item_pop_cover;
	}

	/**
	 * The callback receives the tapped item view rather than a position, so a listener that needs
	 * the position must work it out from that view.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View itemView);
	}

    class PopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;
        TextView nameView;

        public PopViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener and reads itemClickListener at tap time, so a
            // listener set after binding still receives taps.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(itemClickListener != null){
                itemClickListener.onItemClick(view);
            }
        }
    }
}
