/*
 * Supplies cells for a two-column template list, each with a square cover image, a gradient
 * overlay, a title and a short note. setTemplates replaces the list and redraws; getCount reports
 * zero while no list has been set, so getView only runs once one exists. Cell sizes are derived
 * from the screen width on every bind.
 */
package com.media.editor.mediarecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.template.TemplateData;

import java.util.List;

public class TemplateAdapter extends BaseAdapter {
    private List<TemplateData> templates;
    private Context context;

    public void setTemplates(List<TemplateData> data) {
        this.templates = data;
        notifyDataSetChanged();
    }

    public TemplateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates == null ? null : templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateViewHolder holder = null;
        // A recycled cell reuses the holder stored in its tag, so findViewById runs only once per
        // inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_media_recorder_template, parent, false);
            holder = new TemplateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TemplateViewHolder) convertView.getTag();
        }
        final TemplateData bean = templates.get(position);
        if (bean != null) {
            // 渐变高度适应
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.cover.getLayoutParams();
            // Two columns after 45dp of spacing, e.g. 1080px at density 3 gives (1080 - 135) / 2 =
            // 472.5, cast to 472px; the gradient is 90dp tall, 270px there.
            layoutParams.width = (int)((context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDisplayMetrics().density * 45) / 2);
            layoutParams.height = (int)(context.getResources().getDisplayMetrics().density * 90);
            // The gradient gets a copy of the params, so setting the height to the width below
            // only affects the cover.
            holder.gradient.setLayoutParams(new FrameLayout.LayoutParams(layoutParams));
            // 封面宽高相同
            layoutParams.height = layoutParams.width;
            holder.cover.setLayoutParams(layoutParams);
            holder.title.setText(bean.getTitle());
            holder.description.setText(bean.getListnote());
            ImageUtils.loadImage(context, bean.getCover(), holder.cover);
        }
        return convertView;

    }

    /**
     * Holds the four child views looked up once per inflated cell.
     */
    class TemplateViewHolder {
        public ImageView cover; // 封面
        public ImageView gradient; // 渐变层
        public TextView title; // 标题
        public TextView description; // 描述

        public TemplateViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.template_cover);
            title = (TextView) view.findViewById(R.id.template_title);
            description = (TextView) view.findViewById(R.id.template_description);
            gradient = (ImageView) view.findViewById(R.id.template_gradient);
        }
    }
}
