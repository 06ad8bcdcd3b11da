/*
 * Feeds a RecyclerView grid of course products from a list of PlayCourseBean.ListBean. Every entry
 * except the last becomes a product card, and the last becomes a loading footer.
 * onCreateViewHolder and onBindViewHolder hand off to createItemHolder and bindItem, which both
 * branch on the same view type, so each holder has only its own type's views filled. When the
 * RecyclerView uses a GridLayoutManager, a span lookup gives the footer the full row. Two flags
 * set from outside, firstItemOfficial and footerLoading, change what the next bind shows.
 */
package com.media.editor.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.CircleImageView;

import java.util.List;

public class PlayCourseProductAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Read when the footer binds. True shows the footer text, and false makes it INVISIBLE, so it
     * still takes up its space.
     */
    private boolean footerLoading = false;


    /**
     * When true, the card at position 0 shows the official tag instead of the hot area.
     */
    private boolean firstItemOfficial = false;


    private LayoutInflater inflater = LayoutInflater.from(MediaApplication.getAppContext());
    private List<PlayCourseBean.ListBean> courseList;

    private float imageWidth;
    private float imageHeight;


    /**
     * Three cards fit per row, so the width is a third of the screen width minus 4dp, and the
     * height keeps a 119:161 aspect. For example, if 4dp is 12px on a 1080px screen, the width is
     * 356 and the height is 356*161/119 ≈ 481.65, which becomes 481 when applied.
     */
    public PlayCourseProductAdapter(List<PlayCourseBean.ListBean> courseList) {
        this.courseList = courseList;

        int padding = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 4.0f);
        imageWidth = (ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - padding) * 1.0f / 3;
        imageHeight = imageWidth * 161 / 119;
    }

    public void setFirstItemOfficial(boolean firstItemOfficial) {
        this.firstItemOfficial = firstItemOfficial;
    }

    /**
     * Takes effect only the next time the footer binds, because the adapter sends no change notice
     * itself.
     */
    public void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches. With any other manager, the footer gets no full-row span.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new PlayCourseProductSpanSizeLookup(this, gridLayoutManager));
        }
    }

    /**
     * Serves both types: createItemHolder fills the card fields for TYPE_ITEM and only footerText
     * for TYPE_FOOTER, and all other fields stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public RelativeLayout picLayout;

        public RelativeLayout hotLayout;

        public CustomRoundAngleImageView coverImage;


        public TextView footerText;


        public TextView playCountText;

        public CircleImageView avatarImage;


        public TextView nickNameText;

        public ImageView favoriteTagImage;
        public ImageView officialTagImage;

        public LottieAnimationView lottieView;

        public TextView hotText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {

        // The last entry is shown as the footer
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // n entries give n-1 cards plus the footer, and a single entry gives only the footer.
        if (courseList != null) {
            return courseList.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this class's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(final ViewHolder viewHolder, final int position) {

        // Returns without touching the views when the holder is null, the list is empty or the
        // position is past the end.
        if (viewHolder == null || position < 0 || courseList == null || courseList.size() == 0 || courseList.size() <= position) {
            return;
        }

        // The type is worked out again from the position. It must match the type the holder was
        // created for, because the other type's fields are null.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            adjustPicSize(viewHolder);
            PlayCourseBean.ListBean playCourseBean = courseList.get(position);
            ImageUtils.loadImageWithPlaceholder(MediaApplication.getAppContext(), playCourseBean.getThumb(), viewHolder.coverImage, 0);
            // The order matters: hotLayout is set here first, and the hot check below can still
            // hide it.
            if (firstItemOfficial && position == 0) {
                viewHolder.hotLayout.setVisibility(View.GONE);
                viewHolder.officialTagImage.setVisibility(View.VISIBLE);

            } else {
                viewHolder.hotLayout.setVisibility(View.VISIBLE);
                viewHolder.officialTagImage.setVisibility(View.GONE);
            }


            com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(viewHolder.hotText);
            // A negative hot value hides the area and leaves hotText as it was. Zero or more is
            // shortened by formatPlayCount, and hot_format is the fallback text if that throws.
            if (playCourseBean.hot < 0) {
                viewHolder.hotLayout.setVisibility(View.GONE);
            } else {
                try {
                    int cp = playCourseBean.hot;
                    String cps = formatPlayCount(cp);
                    viewHolder.hotText.setText(cps);
                } catch (Exception e){
                    viewHolder.hotText.setText(playCourseBean.hot_format);
                }
            }


            ImageUtils.loadImageWithPlaceholder(MediaApplication.getAppContext(), playCourseBean.getAvatar(), viewHolder.avatarImage, 0);
            viewHolder.nickNameText.setText(playCourseBean.getNickname());


            // A new listener is made on each bind and carries the bound position. If items move,
            // that position stays stale until the card is bound again.
            viewHolder.itemLayout.setOnClickListener(new PlayCourseProductItemClickListener(this, position));



        } else {
            if (footerLoading == true) {
                viewHolder.footerText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footerText.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * An unknown view type gets the card layout, but because it matches neither branch below, none
     * of its views are looked up.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            // Inflating with the parent and attachToRoot false applies the root's layout_
            // attributes and leaves attaching to RecyclerView.
            view = inflater.inflate(R.layout.item_play_course_product, parent, false);
        } else if (viewType == TYPE_FOOTER){
            view = inflater.inflate(R.layout.item_recycler_course_product_footer, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_play_course_product, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(view);
        if (viewType == TYPE_ITEM) {
            viewHolder.itemLayout = view.findViewById(R.id.rlItem);
            viewHolder.picLayout = view.findViewById(R.id.rlPic);
            viewHolder.coverImage = view.findViewById(R.id.iv);
            viewHolder.lottieView = view.findViewById(R.id.lottieV);
            viewHolder.playCountText = view.findViewById(R.id.tvPlayCount);
            viewHolder.avatarImage = view.findViewById(R.id.ivHead);
            viewHolder.nickNameText = view.findViewById(R.id.tvNickName);
            viewHolder.favoriteTagImage = view.findViewById(R.id.iv_favoriteTag);

            viewHolder.hotLayout = view.findViewById(R.id.rlHot);
            viewHolder.hotText = view.findViewById(R.id.tvHot);
            viewHolder.officialTagImage = view.findViewById(R.id.ivOfficalCourseTag);



        } else  if (viewType == TYPE_FOOTER){
            viewHolder.footerText = view.findViewById(R.id.tvFooter);
        }

        return viewHolder;
    }


    /**
     * Runs on every card bind. rlPic's params must be RelativeLayout.LayoutParams, and the float
     * sizes are truncated to whole pixels.
     */
    private void adjustPicSize(ViewHolder holder) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.picLayout.getLayoutParams();
        lp.width = (int) imageWidth;
        lp.height = (int) imageHeight;
        holder.picLayout.setLayoutParams(lp);
    }


    /**
     * Package-private so that PlayCourseProductItemClickListener can read it when a card is
     * tapped.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }


    // Counts from 10000 up are shown in units of ten thousand ("W"), capped at "99W+"
    private String formatPlayCount(int count) {
        if (count < 10000) {
            return count + "";
        } else if (count >= 10000 && count <= 990000) {
            float f = count * 1.0f / 10000;
            String countStr = String.format("%.1f", f);
            char lastChar = countStr.charAt(countStr.length() - 1);
            if (lastChar == '0' && countStr.length() > 2) {
                countStr = countStr.substring(0, countStr.length() - 2);
            }
            countStr = countStr + "W";
            return countStr;
        } else if (count > 990000) {
            return "99W+";
        } else {
            return count + "";
        }
    }

    /**
     * Returns the adapter's own list object, so edits made through it show after the RecyclerView
     * is notified.
     */
    public List<PlayCourseBean.ListBean> getCourseList() {
        return courseList;
    }
}
