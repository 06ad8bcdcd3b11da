/*
 * Feeds a RecyclerView grid of course cards from a list of PlayCourseBean.ListBean. Every entry
 * except the last becomes a card, and the last becomes an end footer with a not-enough-courses
 * message and a feedback link. createItemHolder and bindItem branch on the same view type, so each
 * holder carries only its own type's views. On a GridLayoutManager, PlayCourseSpanSizeLookup gives
 * the footer the whole row. Card taps go through PlayCourseItemClickListener to the listener set
 * here, and footer taps go through FeedbackClickListener to the feedback page.
 */
package com.media.editor.homepage.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnimationHelper;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.CircleImageView;

import java.util.List;

public class PlayCourseRecyclerAdapter extends RecyclerView.Adapter  {

    private static final int TYPE_ITEM = 0;

    private static final int TYPE_FOOTER = 1;


    private LayoutInflater inflater = LayoutInflater.from(MediaApplication.getAppContext());
    private List<PlayCourseBean.ListBean> courseList;

    private float imageWidth;
    private float imageHeight;


    /** The live list the adapter shows (not a copy). */
    public List<PlayCourseBean.ListBean> getData() {
        return courseList;
    }

    /**
     * Two cards fit per row, so the width is half of the screen width minus 44dp, and the height
     * keeps a 158:191 aspect. For example, with 44dp as 132px on a 1080px screen, the width is 474
     * and the height is 474*191/158 = 573.
     */
    public PlayCourseRecyclerAdapter(List<PlayCourseBean.ListBean> courseList) {
        this.courseList = courseList;

        int padding = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 44.0f);
        imageWidth = (ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - padding) * 1.0f / 2;
        imageHeight = imageWidth * 191 / 158;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        // The lookup is installed only if the RecyclerView already has a GridLayoutManager when
        // the adapter attaches.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new PlayCourseSpanSizeLookup(this, gridLayoutManager));
        }
    }

    /**
     * Serves both types: card fields are filled for TYPE_ITEM, the footer's layouts and texts for
     * any other type, and the rest stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public RelativeLayout picLayout;

        public CustomRoundAngleImageView coverImage;


        /**
         * The footer's loading row, which the footer bind hides each time.
         */
        private LinearLayout refreshProgressLayout;

        private LinearLayout endFooterLayout;


        public TextView playCountText;

        public CircleImageView avatarImage;


        public TextView nickNameText;

        public ImageView favoriteTagImage;

        public TextView titleText;

        public TextView autoLinkText;

        public LinearLayout feedbackLayout;

        public LottieAnimationView lottieView;

        public ImageView raceTagImage;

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
        // n entries give n-1 cards plus the footer.
        if (courseList != null) {
            return courseList.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(final ViewHolder viewHolder, final int position) {

        // Returns without changes for a null holder, an empty list or a position past the end.
        if (viewHolder == null || position < 0 || courseList == null || courseList.size() == 0 || courseList.size() <= position) {
            return;
        }

        // This must agree with the type the holder was created for, because the other type's
        // fields are null.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            adjustPicSize(viewHolder);
            PlayCourseBean.ListBean playCourseBean = courseList.get(position);
            com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(viewHolder.playCountText);
            ImageUtils.loadImageWithPlaceholder(MediaApplication.getAppContext(), playCourseBean.getShowthumb(), viewHolder.coverImage, 0);
            // pnum is text. Empty text clears the count, a number is shortened, for example
            // "25600" shows "2.6W", and text that Integer.valueOf rejects, such as "n/a", is shown
            // as it is.
            String imp = playCourseBean.getPnum();
            if (TextUtils.isEmpty(imp)) {
                viewHolder.playCountText.setText("");
            } else {
                try {
                    int cp = Integer.valueOf(playCourseBean.getPnum());
                    String cps = formatPlayCount(cp);
                    viewHolder.playCountText.setText(cps);
                } catch (Exception e){
                    viewHolder.playCountText.setText(imp);
                }
            }
            ImageUtils.loadImageWithPlaceholder(MediaApplication.getAppContext(), playCourseBean.getAvatar(), viewHolder.avatarImage, 0);
            // Only userv == 1 plays the lottie badge, and any other value hides it.
            if (playCourseBean.getUserv() == 1){
                AnimationHelper.playLottieAnimation(viewHolder.lottieView);
            }else {
                viewHolder.lottieView.setVisibility(View.GONE);
            }
            viewHolder.nickNameText.setText(playCourseBean.getNickname());
            // Any value other than 1 hides the tag, which also clears it on recycled cards.
            viewHolder.favoriteTagImage.setVisibility(playCourseBean.getFavority() == 1 ? View.VISIBLE : View.GONE);


            // A new listener is made on each bind and carries this position. It stays stale if
            // items move until the card is bound again.
            viewHolder.itemLayout.setOnClickListener(new PlayCourseItemClickListener(this, position));
            
            // Any racetype other than 2 makes the tag INVISIBLE, so it still keeps its space in
            // the layout.
            if (playCourseBean.racetype == 2){
                viewHolder.raceTagImage.setVisibility(View.VISIBLE);
            }else {
                viewHolder.raceTagImage.setVisibility(View.INVISIBLE);
            }

        } else {
            // The footer always shows its end state: the progress row is hidden and the end layout
            // is shown.
            viewHolder.refreshProgressLayout.setVisibility(View.GONE);
            viewHolder.endFooterLayout.setVisibility(View.VISIBLE);
            // setFlags replaces the whole flag set with underline only, so anti-aliasing has to be
            // switched back on afterwards.
            viewHolder.autoLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.autoLinkText.getPaint().setAntiAlias(true);

            // The title text color and the course_not_enough string are set on every footer bind.
            viewHolder.titleText.setTextColor(Color.parseColor("#666666"));
            viewHolder.titleText.setText(ResourceUtil.getString(R.string.course_not_enough));
            viewHolder.feedbackLayout.setOnClickListener(new FeedbackClickListener(this));


        }
    }


    /**
     * Every type other than TYPE_ITEM gets the footer layout, not only TYPE_FOOTER.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            // The card is inflated with no parent, so its root's own layout_ attributes are not
            // applied. The footer is inflated with the parent and attachToRoot false.
            view = inflater.inflate(R.layout.item_list_play_course_category_item, null);
        } else {
            view = inflater.inflate(R.layout.common_list_foot_refresh_new2, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(view);
        if (viewType == TYPE_ITEM) {
            viewHolder.itemLayout = view.findViewById(R.id.rlItem);
            viewHolder.picLayout = view.findViewById(R.id.rlPic);
            viewHolder.coverImage = view.findViewById(R.id.iv);
            viewHolder.lottieView = view.findViewById(R.id.lottieV);
            viewHolder.playCountText = view.findViewById(R.id.tv);
            viewHolder.avatarImage = view.findViewById(R.id.ivHead);
            viewHolder.nickNameText = view.findViewById(R.id.tvNickName);
            viewHolder.favoriteTagImage = view.findViewById(R.id.iv_favoriteTag);
            viewHolder.raceTagImage = view.findViewById(R.id.ivRace);

        } else {
            viewHolder.refreshProgressLayout = view.findViewById(R.id.RefreshProgress);
            viewHolder.endFooterLayout = view.findViewById(R.id.EndFooter);
            viewHolder.autoLinkText = view.findViewById(R.id.auto_link_tv);
            viewHolder.titleText = view.findViewById(R.id.title_tv);
            viewHolder.feedbackLayout = view.findViewById(R.id.feedback);
        }

        return viewHolder;
    }


    /**
     * rlPic's params must be RelativeLayout.LayoutParams, and the float sizes are truncated to
     * whole pixels.
     */
    private void adjustPicSize(ViewHolder holder) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.picLayout.getLayoutParams();
        lp.width = (int) imageWidth;
        lp.height = (int) imageHeight;
        holder.picLayout.setLayoutParams(lp);
    }


    /**
     * Package-private so that PlayCourseItemClickListener can read it when a card is tapped.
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
            // For example, 10000 gives "1.0", which is trimmed to "1W", 123456 gives "12.3W", and
            // 990001 gives "99W+".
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
     * Returns the same list object as getData.
     */
    public List<PlayCourseBean.ListBean> getCourseList() {
        return courseList;
    }
}
