package com.media.editor.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.view.ProgressWheel;

import java.util.List;

/**
 * The subtitle styles of the record page's subtitle panel, one grid cell each: the preview, a
 * frame on the chosen one, and the font download icon (or its progress) for styles whose font is
 * not on the phone yet. Tapping the download icon reports the cell to the click listener.
 */
public class RecordSubtitleGridAdapter extends BaseAdapter {

    /** A tap on a cell's download icon. */
    public interface OnItemClickListener {
        void onItemClick(int position, SubtitleBean bean, View view);
    }

    /** The views of one cell (kept in the cell's tag). */
    public static class ViewHolder {
        public ImageView thumb;
        public View selectedFrame;
        public ImageView downloadIcon;
        public ProgressWheel progressView;
    }

    private final List<SubtitleBean> items;
    private final Context context;
    private OnItemClickListener listener;

    public RecordSubtitleGridAdapter(List<SubtitleBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SubtitleBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.record_subtitle_grid_item, parent, false);
            holder = new ViewHolder();
            holder.thumb = convertView.findViewById(R.id.ivThumb);
            holder.selectedFrame = convertView.findViewById(R.id.vSelected);
            holder.downloadIcon = convertView.findViewById(R.id.ivDownload);
            holder.progressView = convertView.findViewById(R.id.progressWheel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubtitleBean bean = getItem(position);
        if (bean == null) {
            return convertView;
        }
        String thumb = bean.getThumb();
        if (thumb != null && !thumb.isEmpty()) {
            Glide.with(context).load(thumb).into(holder.thumb);
        } else {
            holder.thumb.setImageDrawable(null);
        }
        holder.selectedFrame.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        DownloadStatus status = bean.getDownloadStatus();
        holder.downloadIcon.setVisibility(status == DownloadStatus.LOADED || status == DownloadStatus.DOWNLOADING ? View.GONE : View.VISIBLE);
        holder.progressView.setVisibility(status == DownloadStatus.DOWNLOADING ? View.VISIBLE : View.GONE);
        final View cell = convertView;
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, bean, cell);
                }
            }
        });
        return convertView;
    }
}
