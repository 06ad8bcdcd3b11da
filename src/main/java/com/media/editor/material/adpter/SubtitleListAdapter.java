/*
 * Supplies subtitle style thumbnails to an adapter view, reusing row views through a holder kept
 * in each view's tag. Each row shows the bean's small image, loaded from a file path, and a check
 * mark when the bean is selected. Each bean is also given its row's holder through setViewTag.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.util.ImageUtils;

import java.io.File;
import java.util.List;

public class SubtitleListAdapter extends BaseAdapter {

    protected int selectedIndex;
    private Context context;
    private List<SubtitleBean> subtitles;

    public SubtitleListAdapter(Context paramContext, List<SubtitleBean> paramList) {
        this.context = paramContext;
        this.subtitles = paramList;
    }

    @Override
    public int getCount() {
        return subtitles.size();
    }

    @Override
    public Object getItem(int position) {
        return subtitles.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubtitleListAdapter.SubtitleListViewHolder viewHolder = null;
        // Only a new row is inflated and searched for its views; a recycled row brings its holder
        // in the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_list_item, parent, false);
            viewHolder = new SubtitleListAdapter.SubtitleListViewHolder();
            viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.iv_text);
            viewHolder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);
            // The check image is set once per inflated row; binding only switches its visibility.
            viewHolder.selectedView.setImageResource(R.drawable.subtitle_checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ( SubtitleListAdapter.SubtitleListViewHolder) convertView.getTag();
        }

        SubtitleBean srtEffectBean = subtitles.get(position);
        if (srtEffectBean != null) {
            String smallPath = srtEffectBean.getSmallPath();
            // With no small path the thumbnail is cleared, so a recycled row does not show a
            // previous image.
            if (!TextUtils.isEmpty(smallPath)) {
                ImageUtils.loadFileImage(context, new File(smallPath), viewHolder.thumbView);
            } else {
                viewHolder.thumbView.setImageDrawable(null);
            }
        }
        // The check mark follows the bean's selected flag on every bind, so a recycled row does
        // not keep an old mark.
        if (srtEffectBean.isSelected()){
            viewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedView.setVisibility(View.GONE);
        }
        // The bean receives the holder of the row it was last bound to, so a recycled row passes
        // the same holder to its new bean.
        srtEffectBean.setViewTag(convertView.getTag());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    public static class SubtitleListViewHolder {
        ImageView thumbView;
        ImageView selectedView;
    }
}
