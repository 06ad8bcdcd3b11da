package com.media.editor.homepage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.videoplayer.videomanage.controller.VideoBgRelativeLayout;
import com.dratalia.videoplayer.videomanage.player.RatioImageView;
import com.media.editor.R;
import com.media.editor.util.ImageUtils;

import java.util.List;

/**
 * Rows of the discover feed (RecommendFragment's list): a cover in the video's ratio that the
 * floating player covers while the row plays, its title, the author and the like count.
 * Each row keeps its cover as tag and its position under positionTagKey; the cover keeps the
 * video as tag and its background frame under R.id.layout_bg; the title and the author keep the cover.
 */
public class DiscoverPage extends BaseAdapter {
    public static final int positionTagKey = R.id.tag_discover_position;
    /** an item's menu is open; a refresh closes it */
    public static boolean itemMenuOpen = false;
    /** the discover tab is the one showing */
    public static boolean active = false;

    final Context activity;
    private final List<VideoListRecommend> videos;
    private final RecommendFragment fragment;
    private final LayoutInflater inflater;

    public DiscoverPage(Context context, List<VideoListRecommend> videos, RecommendFragment fragment) {
        this.activity = context;
        this.videos = videos;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discover_video, parent, false);
            holder = new RowHolder(convertView);
            convertView.setTag(R.id.tag_discover_holder, holder);
        } else {
            holder = (RowHolder) convertView.getTag(R.id.tag_discover_holder);
        }
        VideoListRecommend video = videos.get(position);
        video.adPosition = position;

        if (video.width > 0 && video.height > 0) {
            holder.cover.setRatio(video.width, video.height);
        } else {
            holder.cover.setRatio(16f, 9f);
        }
        ImageUtils.loadImageWithPlaceholder(activity, video.thumb, holder.cover, R.drawable.common_default_icon_big);
        holder.title.setText(TextUtils.isEmpty(video.showtitle) ? video.name : video.showtitle);
        holder.nickname.setText(video.nickname);
        ImageUtils.loadImageWithPlaceholder(activity, video.avatar, holder.avatar, R.drawable.avatar_small);
        holder.likeCount.setText(video.like_format);

        // the row, its cover and the cover's frame are what RecommendFragment plays into
        convertView.setTag(holder.cover);
        convertView.setTag(positionTagKey, position);
        holder.cover.setTag(video);
        holder.cover.setTag(R.id.layout_bg, holder.background);
        holder.cover.setOnClickListener(fragment);
        // a tap on the title opens the video's page; the fragment reads the video from the cover
        holder.title.setTag(holder.cover);
        holder.title.setOnClickListener(fragment);
        holder.authorLayout.setTag(holder.cover);
        holder.authorLayout.setOnClickListener(fragment);
        holder.makeSame.setOnClickListener(new VideoRecommendClickListener(this, video));
        return convertView;
    }

    /**
     * Nothing is held beyond the rows; the list drops them when the page goes.
     */
    public void release() {
        itemMenuOpen = false;
    }

    /**
     * The like icon turns "liked" with a short bounce.
     */
    public static void showLikeAnim(Context context, View anchor, ImageView likeImage) {
        if (likeImage == null) {
            return;
        }
        likeImage.setImageResource(R.drawable.zan_y);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(likeImage, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(likeImage, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }

    /**
     * A burst over the like icon: it grows and fades out.
     */
    public static void showLikeBurst(Context context, View burstView) {
        if (burstView == null) {
            return;
        }
        burstView.setVisibility(View.VISIBLE);
        burstView.setAlpha(1f);
        burstView.setScaleX(0.6f);
        burstView.setScaleY(0.6f);
        burstView.animate().alpha(0f).scaleX(1.6f).scaleY(1.6f).setDuration(500).start();
    }

    static class RowHolder {
        final VideoBgRelativeLayout background;
        final RatioImageView cover;
        final TextView title;
        final View authorLayout;
        final ImageView avatar;
        final TextView nickname;
        final TextView likeCount;
        final View makeSame;

        RowHolder(View view) {
            background = view.findViewById(R.id.layout_bg);
            cover = view.findViewById(R.id.view_tracker);
            title = view.findViewById(R.id.play_area_title);
            authorLayout = view.findViewById(R.id.layout_author_info);
            avatar = view.findViewById(R.id.iv_discover_avatar);
            nickname = view.findViewById(R.id.tv_discover_nickname);
            likeCount = view.findViewById(R.id.tv_discover_like);
            makeSame = view.findViewById(R.id.tv_discover_make_same);
        }
    }
}
