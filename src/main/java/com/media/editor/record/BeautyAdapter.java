package com.media.editor.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The level row of the beauty panel: levels 0 (off) .. LEVEL_COUNT-1 as round cells, the
 * selected one highlighted. A tap goes to the click listener with the cell's BeautyViewHolder as
 * the view's tag (its index is the level).
 */
public class BeautyAdapter extends RecyclerView.Adapter<BeautyViewHolder> {

    /** Levels 0..5, as BeautyInfoManager.createBeautyParam knows them. */
    public static final int LEVEL_COUNT = 6;

    private final Context context;
    private int selectedIndex = 0;
    private View.OnClickListener onClick;
    private LinearLayoutManager layoutManager;

    public BeautyAdapter(Context context) {
        this.context = context;
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    /** The list's layout manager, used to bring the selected level into view. */
    public void attachLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= LEVEL_COUNT) {
            index = 0;
        }
        selectedIndex = index;
        notifyDataSetChanged();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(index);
        }
    }

    @NonNull
    @Override
    public BeautyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        RelativeLayout cell = new RelativeLayout(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        int margin = (int) (8 * density);
        lp.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(lp);
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        cell.addView(label, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BeautyViewHolder holder = new BeautyViewHolder(cell, 0);
        holder.bodyView = cell;
        holder.timeText = label;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, int position) {
        holder.index = position;
        holder.timeText.setText(String.valueOf(position));
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        boolean selected = position == selectedIndex;
        bg.setColor(selected ? 0xFFFFD100 : 0x33FFFFFF);
        holder.bodyView.setBackground(bg);
        holder.timeText.setTextColor(selected ? Color.BLACK : Color.WHITE);
        holder.rootView.setTag(holder);
        holder.rootView.setOnClickListener(onClick);
    }

    @Override
    public int getItemCount() {
        return LEVEL_COUNT;
    }
}
