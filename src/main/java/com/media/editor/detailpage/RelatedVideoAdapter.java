/*
 * List adapter for the related-video grid on the detail page. getView inflates or recycles a row
 * and caches its child views in a RelatedVideoHolder stored as the view's tag. It then fills the
 * row from the VideoListRecommend at that position: cover, a rank badge for the first three,
 * uploader avatar, nickname, duration, and a click listener that opens that video. The list starts
 * empty and is replaced whole by setVideos.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideoAdapter extends BaseAdapter {
    private String TAG = RelatedVideoAdapter.class.getSimpleName();
    Context context;
    Fragment fragment;
    private LayoutInflater inflater;
    private List<VideoListRecommend> videos;
    int itemWidth = 200;

    public Object getItem(int position) {
        return getVideo(position);
    }

    public RelatedVideoAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        videos = new ArrayList<>();
        // 100 dp is converted to pixels, rounded by adding 0.5 before truncating; at density 3.0
        // this gives 300.
        itemWidth = (int) (100.0F * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public int getCount() {
        return videos.size();
    }

    /**
     * Returns null for any position outside the list instead of throwing, and getItem passes that
     * on.
     */
    public VideoListRecommend getVideo(int position) {
        if (videos == null || position < 0 || position >= videos.size()) {
            return null;
        } else {
            return videos.get(position);
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RelatedVideoHolder holder;
        // Only new rows inflate and look up views; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            holder = new RelatedVideoHolder();
            convertView = inflater.inflate(R.layout.relative_video_grid_item, parent, false);
            holder.coverView = (ImageView) convertView.findViewById(R.id.video_item);
            holder.rankView = (ImageView) convertView.findViewById(R.id.video_rank);
            holder.iconView = (ImageView) convertView.findViewById(R.id.relative_video_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.relative_video_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.relative_video_time);

            convertView.setTag(holder);
        } else {
            holder = (RelatedVideoHolder) convertView.getTag();
        }

        // Even positions get 16 dp left padding and odd positions 16 dp right padding. Both
        // branches set all four sides, so a recycled row loses its old padding.
        if (position % 2 == 0) {
            convertView.setPadding(DensityUtil.dp2px(context, 16), 0, 0, 0);
        } else {
            convertView.setPadding(0, 0, DensityUtil.dp2px(context, 16), 0);
        }

        // Guards against a position past the end of the list; such a row keeps the content of the
        // row it was recycled from.
        if (videos.size() > position) {
            VideoListRecommend video = videos.get(position);
            ImageUtils.loadImageWithPlaceholder(MediaApplication.getInstance(), video.thumb, holder.coverView, R.drawable.common_default_icon_big);

            Drawable drawable = getRankDrawable(position);
            // Rows below rank three hide the badge explicitly, since a recycled view may still
            // show one.
            if (drawable != null) {
                holder.rankView.setImageDrawable(drawable);
                holder.rankView.setVisibility(View.VISIBLE);
            } else {
                holder.rankView.setVisibility(View.GONE);
            }

            ImageUtils.loadImageNoMemoryCache(MediaApplication.getInstance(), video.avatar, holder.iconView);
            holder.nameView.setText(video.nickname);
            holder.timeView.setText(video.duration);
            // A new listener is attached on each bind, so a recycled row opens the video it now
            // shows, not the earlier one.
            convertView.setOnClickListener(new RelatedVideoClickListener(this, video));
        }

        return convertView;
    }

    public void setVideos(List<VideoListRecommend> videos) {
        // Stores the caller's list reference; this method does not notify the adapter.
        this.videos = videos;
    }

    /**
     * Positions 0, 1 and 2 map to the three rank drawables; every other position gets null.
     */
    private Drawable getRankDrawable(int position) {
        if (position == 0) {
            return context.getDrawable(R.drawable.detail_1);
        } else if (position == 1) {
            return context.getDrawable(R.drawable.detail_2);
        } else if (position == 2) {
            return context.getDrawable(R.drawable.detail_3);
        }
        return null;
    }

    /**
     * Cache of a row's child views, kept in the row's tag.
     */
    class RelatedVideoHolder {
        ImageView coverView;//视频封面
        ImageView rankView;//视频排名

        ImageView iconView;//主播头像
        TextView nameView;//主播昵称
        TextView timeView;//视频时长
    }
}
