/*
 * Feeds the horizontal list of split-screen outline templates, one icon per SplitStyleItem from
 * the screen's outlineTemplates. bindItem picks the template, its background and its width. The
 * click listener shared by all holders reads the bound holder back from the icon's tag.
 * selectedIndex decides which icon gets the outlined background.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.simpleEdit.Fragment_SplitScreen;

public class SplitOutlineAdapter
        extends RecyclerView.Adapter {

    /**
     * Ordinary items are 80 dp wide and the last one is 100 dp.
     */
    private int itemWidth;
    private int lastItemWidth;
    private LayoutInflater inflater;
    Context context;
    /**
     * Taken from the screen's outlineTemplates once in the constructor; getItemCount is its
     * length.
     */
    SplitStyleItem[] items;
    private View.OnClickListener itemClickListener = new OutlineItemClickListener(this);
    Fragment_SplitScreen splitScreen;
    OutlineSelectionCallback callback;
    private Drawable normalBackground;
    private Drawable selectedBackground;
    /**
     * Compared with the raw adapter position in bindItem; set by the click listener from the
     * holder's wrapped index.
     */
    private int selectedIndex;

    /**
     * position holds the wrapped index into items after binding, not necessarily the adapter
     * position.
     */
    class OutlineViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        public int position;
        RecyclerView.LayoutParams layoutParams;
        ImageView image;
        SplitStyleItem item;

        public OutlineViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            layoutParams = (RecyclerView.LayoutParams) this.rootView.getLayoutParams();
            image = (ImageView) rootView.findViewById(R.id.image);
            // Every holder's icon shares the adapter's single click listener, which tells items
            // apart through the icon's tag.
            image.setOnClickListener(itemClickListener);
        }
    }

    public SplitOutlineAdapter(Fragment_SplitScreen splitScreen, OutlineSelectionCallback callback) {
        this.splitScreen = splitScreen;
        items = splitScreen.outlineTemplates;
        context = splitScreen.getContext();
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        Tools.dpToPx(context, 4.0f);
        // Both states use the same translucent fill; the selected one adds a 2 dp stroke.
        normalBackground = Tools.createFillDrawable(0x14FFFFFF, 0);
        itemWidth = Tools.dpToPx(context, 80.0f);
        lastItemWidth = Tools.dpToPx(context, 100.0f);
        selectedBackground = Tools.createStrokeDrawable(0x14FFFFFF, 0,
                Tools.dpToPx(context, 2f), 0xFFFA323C);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public OutlineViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_split_screen_outline_rv_item, parent, false);
        return new OutlineViewHolder(view);
    }

    /**
     * Positions at or beyond items.length wrap around: position 7 with 5 templates binds template
     * 2. The icon is outlined when the raw position equals selectedIndex. The last position gets
     * the wider width.
     */
    public void bindItem(OutlineViewHolder holder, int position) {
        holder.position = position;
        int layoutId = position;
        if (position >= items.length) {
            layoutId = position % items.length;
        }
        // Overwrites the raw position with the wrapped index that the click listener uses for
        // selection and centering.
        holder.position = layoutId;
        holder.item = items[layoutId];
        holder.image.setImageResource(holder.item.iconRes);
        if (selectedIndex == position) {
            holder.image.setBackground(selectedBackground);
        } else {
            holder.image.setBackground(normalBackground);
        }
        if (position == (getItemCount() - 1)) {
            holder.layoutParams.width = lastItemWidth;
        } else {
            holder.layoutParams.width = itemWidth;
        }
        // The click listener reads the holder from the icon's tag, so the tag must be set on every
        // bind.
        holder.image.setTag(holder);
        holder.itemView.setTag(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((OutlineViewHolder) holder, i);
    }

    @Override
    public int getItemCount() {
        // The count equals the template count.
        return items.length;
    }
}
