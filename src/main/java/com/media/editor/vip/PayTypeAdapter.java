/*
 * RecyclerView adapter for choosing one payment option from a list of PayType items. Each bound
 * row shows the name, uses the item's id as the icon drawable, and shows a selected or unselected
 * check image. A row click goes to a PayTypeClickListner, which forwards the row position to the
 * OnPayTypeSelectedListener only if the payment app is installed. selectItem is what moves the
 * check mark; the click listener does not change selection itself.
 */
package com.media.editor.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter {
    OnPayTypeSelectedListener listener;
    Context context;
    private List<PayType> items;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((PayTypeHolder) holder, position);
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public PayTypeAdapter(Context context) {
        this.context = context;
    }
    public PayTypeAdapter setItems(List<PayType> items) {
        this.items = items;
        notifyDataSetChanged();
        return this;
    }
    /**
     * Clears every item's flag, then sets the one at position, so only that item stays selected;
     * items must already be set and position must lie within the list, or this throws.
     */
    public void selectItem(int position) {
        for (PayType payType : items) {
            payType.setSelected(false);
        }
        items.get(position).setSelected(true);
        notifyDataSetChanged();
    }
    @NonNull
    public PayTypeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_pay_type, parent, false);
        return new PayTypeHolder(view);
    }
    class PayTypeHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private ImageView check;
        public PayTypeHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.pay_type_icon);
            title = (TextView) view.findViewById(R.id.pay_type_title);
            check = (ImageView) view.findViewById(R.id.pay_type_check);
        }
    }
    public void bindHolder(@NonNull PayTypeHolder holder, int position) {
        PayType payType = items.get(position);
        // A null entry returns early, so a recycled row keeps the text, images and click listener
        // it last showed.
        if (payType == null) {
            return;
        }
        holder.title.setText(payType.getName());
        holder.icon.setImageResource(payType.getId());
        holder.check.setImageResource(payType.isSelected() ? R.drawable.vip_select_preview_selected : R.drawable.vip_select_preview_unselected);
        // A new listener is made on every bind, so it captures the item and position as of this
        // bind.
        holder.itemView.setOnClickListener(new PayTypeClickListner(this,payType,position));
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    public PayTypeAdapter setOnPayTypeSelectedListener(OnPayTypeSelectedListener listener) {
        this.listener = listener;
        return this;
    }
    public interface OnPayTypeSelectedListener{
        void onPayTypeSelected(int index);
    }
}
