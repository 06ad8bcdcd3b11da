package com.media.editor.record;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.media.editor.R;
import com.media.editor.widget.draglayout.DragRecyclerView;
import com.media.editor.widget.draglayout.adapter.DragAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The record tray: a horizontal, drag-sortable row of the segments recorded so far
 * (RecordManager's records) and a "next" button that takes them to the editor.
 */
public class RecordSelFilesView extends LinearLayout {

    /** Told about a tapped segment; the "next" button hands it to FragmentNavigator2.startEdit. */
    public interface RecordListener {
        void onRecordItemClick(RecordItem item);
    }

    /** The segments shown, in tray order. */
    final List<RecordItem> selectedFiles = new ArrayList<>();
    RecordListener recordListener;
    private Fragment parentFragment;
    private final DragRecyclerView listView;
    private final SegmentAdapter adapter;
    private final TextView nextButton;

    public RecordSelFilesView(Context context) {
        this(context, null);
    }

    public RecordSelFilesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        listView = new DragRecyclerView(context, null);
        addView(listView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        nextButton = new TextView(context);
        nextButton.setText(R.string.next_step);
        nextButton.setTextColor(Color.WHITE);
        nextButton.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        nextButton.setPadding(pad, pad / 2, pad, pad / 2);
        addView(nextButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nextButton.setOnClickListener(new RecordClickListener(this));

        adapter = new SegmentAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        listView.setLinearLayoutManager(manager)
                .setDragMode(DragAdapter.DRAG_MODE_LONG_PRESS)
                .setItemClickListener(new DragItemClickListener(this))
                .setLongPressListener(new DragEndListener(this))
                .setItemRemovedListener(new DragItemListener(this))
                .setItemMovedListener(new DragSizeListener(this))
                .attachAdapter(adapter)
                .setUpDragLayout();
        refresh();
    }

    /** The record page hosting the tray; it gets the clicks when it is a RecordListener. */
    public void setParentFragment(Fragment fragment) {
        this.parentFragment = fragment;
        if (fragment instanceof RecordListener) {
            this.recordListener = (RecordListener) fragment;
        }
    }

    public Fragment getParentFragment() {
        return parentFragment;
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /** Reloads the finished segments from RecordManager; the tray hides when there are none. */
    public void refresh() {
        selectedFiles.clear();
        for (RecordItem item : RecordManager.getInstance().getRecords()) {
            if (item != null) {
                selectedFiles.add(item);
            }
        }
        adapter.setDatas(new ArrayList<Object>(selectedFiles));
        adapter.notifyDataSetChanged();
        nextButton.setEnabled(!selectedFiles.isEmpty());
    }

    /** Posts a refresh to the UI thread. */
    public void refreshLater() {
        post(new RefreshViewTask(this));
    }

    static String formatDuration(long ms) {
        long s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    private class SegmentAdapter extends DragAdapter {
        @NonNull
        @Override
        public DragViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_sel_file_item, parent, false);
            return new SubtitleViewHolder(v, new ColorDrawable(Color.DKGRAY));
        }

        @Override
        public void onBindViewHolder(@NonNull final DragViewHolder holder, final int position) {
            final RecordItem item = (RecordItem) getItem(position);
            SubtitleViewHolder h = (SubtitleViewHolder) holder;
            if (item == null) {
                return;
            }
            h.timeText.setText(formatDuration(item.duration));
            String thumb = item.thumbPath != null ? item.thumbPath : item.thumbnailPath;
            if (item.thumbnail != null) {
                h.iconView.setImageBitmap(item.thumbnail);
            } else if (thumb != null && new java.io.File(thumb).exists()) {
                h.iconView.setImageBitmap(BitmapFactory.decodeFile(thumb));
            } else {
                h.iconView.setImageDrawable(h.defaultIcon);
            }
            boolean hasSubtitle = (item.subtitles != null && !item.subtitles.isEmpty())
                    || (item.aiSubtitles != null && !item.aiSubtitles.isEmpty());
            h.subtitleIcon.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int pos = holder.getAdapterPosition();
                        itemClickListener.onDragItemClick(holder, pos, getItem(pos));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }
    }
}
