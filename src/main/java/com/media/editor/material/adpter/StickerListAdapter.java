/*
 * Adapter for stickers that shows each thumbnail from a local file and a check overlay on selected
 * ones. getView recycles rows through a StickerViewHolder kept in the view's tag. It also hands
 * that tag to the sticker, so setItemSelected can later toggle the overlay on that row directly
 * without rebinding the whole list.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.R;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ImageUtils;

import java.io.File;
import java.util.List;

public class StickerListAdapter extends BaseAdapter {
    protected int selectedIndex;
    private Context context;
    private List<StickerBean> stickers;

    public StickerListAdapter(Context context, List<StickerBean> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered. The holder and its
            // fixed checked icon are set up once and then reused.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_list_item,
                    parent, false);
            holder = new StickerViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_text);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.checkView.setImageResource(R.drawable.sticker_checked);
            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }

        // Both views get an 86dp height on every bind. The params are changed in place without
        // setLayoutParams, so the new height applies at the row's next layout.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.thumbView.getLayoutParams();
        rlParams.height = DensityUtil.dp2px(context, 86.0f);

        RelativeLayout.LayoutParams rlParams2 = (RelativeLayout.LayoutParams) holder.checkView
                .getLayoutParams();
        rlParams2.height = DensityUtil.dp2px(context, 86.0f);

        StickerBean sticker = stickers.get(position);
        if (sticker != null) {
            String thumbPath = sticker.getSmallPath();
            // An empty path skips loading, leaving whatever image the recycled row showed before.
            if (!TextUtils.isEmpty(thumbPath)) {
                ImageUtils.loadFileImage(context, new File(thumbPath), holder.thumbView);
            }
        }

        if (sticker.isSelected()) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        // Because rows are recycled, a tag saved on an earlier sticker may now belong to a row
        // that shows a different sticker.
        sticker.setViewTag(convertView.getTag());
        return convertView;
    }

    /**
     * Toggles the overlay on the row whose holder is given and ignores null or any other object.
     * The sticker's own selected flag is not changed here.
     */
    public void setItemSelected(Object viewTag, boolean selected) {
        if (viewTag != null && viewTag instanceof StickerViewHolder) {
            StickerViewHolder holder = (StickerViewHolder) viewTag;
            if (selected) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }

        }
    }

    public static class StickerViewHolder {
        ImageView thumbView;
        ImageView checkView;
    }
}
