/*
 * Horizontal row of course cards. Binding loads a cover image, shows a view count shortened by
 * formatCount, toggles race and favorite badges and sets edge margins. Taps go through
 * PlayCourseClickListener to the OnCourseClickListener stored here. computeContentWidth estimates
 * the row's total width from the same edge margins plus a fixed 123dp per course.
 */
package com.media.editor.material.adpter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PlayCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PlayCourseBean.ListBean> courses;

    public PlayCourseAdapter(List<PlayCourseBean.ListBean> courses) {
        if (courses == null) {
            courses = new ArrayList<PlayCourseBean.ListBean>();
        }
        this.courses = courses;
    }

    /**
     * Unlike the constructor, this does not replace null, so pass a non-null list. The adapter is
     * not notified, so call a notify method afterwards for the change to show.
     */
    public void setCourses(List<PlayCourseBean.ListBean> courses) {
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_play_course, viewGroup, false);
        return new CourseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int position) {
        // Guards against positions beyond the current list and null entries; in those cases the
        // cell is left as it was.
        if (position < 0 || courses == null || courses.size() == 0 || courses.size() <= position) {
            return;
        }
        PlayCourseBean.ListBean course = courses.get(position);
        if (course == null) {
            return;
        }
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(((CourseViewHolder) u).countText);
        ImageUtils.loadImageWithPlaceholder(MediaApplication.getAppContext(), course.getShowthumb(), ((CourseViewHolder) u).coverImage, 0);
        String count = course.getPnum();
        // An empty count clears the text. A non-numeric count makes Integer.valueOf throw and is
        // shown as the raw string.
        if (TextUtils.isEmpty(count)) {
            ((CourseViewHolder) u).countText.setText("");
        } else {
            try {
                String numberString = formatCount(Integer.valueOf(course.getPnum()));
                ((CourseViewHolder) u).countText.setText(numberString);
            } catch (Exception e) {
                ((CourseViewHolder) u).countText.setText(count);
            }
        }

        // Racetype 2 shows the race badge. It is hidden with INVISIBLE so it keeps its space,
        // while the favorite badge uses GONE.
        if (course.racetype == 2) {
            ((CourseViewHolder) u).raceTag.setVisibility(View.VISIBLE);
        } else {
            ((CourseViewHolder) u).raceTag.setVisibility(View.INVISIBLE);
        }

        ((CourseViewHolder) u).favoriteTag.setVisibility(course.getFavority() == 1 ? View.VISIBLE : View.GONE);

        ((CourseViewHolder) u).itemLayout.setOnClickListener(new PlayCourseClickListener(this, position));
        RecyclerView.LayoutParams rlLayoutParams = (RecyclerView.LayoutParams) ((CourseViewHolder) u).itemLayout.getLayoutParams();
        // The trailing item gets 8dp on the right and the first item 20dp on the left, matching
        // the extra terms in computeContentWidth; all others get 4dp on the right and no left
        // margin.
        if (position == courses.size() - 1) {
            rlLayoutParams.rightMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 8.0f);
        } else {
            rlLayoutParams.rightMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 4.0f);
        }

        if (position == 0) {
            rlLayoutParams.leftMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 20.0f);
        } else {
            rlLayoutParams.leftMargin = 0;
        }
        ((CourseViewHolder) u).itemLayout.setLayoutParams(rlLayoutParams);
    }

    /**
     * Returns 0 for an empty list. For example, 3 courses give 3*123 + 2*4 + 20 + 8 = 405dp, with
     * each term converted to pixels separately.
     */
    public int computeContentWidth() {
        if (courses.size() == 0) {
            return 0;
        }

        int width = courses.size() * Tools.dp2px(MediaApplication.getAppContext(), 123.0f) + (courses.size() - 1) * Tools.dp2px(MediaApplication.getAppContext(), 4.0f) + Tools.dp2px(MediaApplication.getAppContext(), 20.0f) + Tools.dp2px(MediaApplication.getAppContext(), 8.0f);
        return width;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    OnCourseClickListener itemClickListener;

    public void setItemClickListener(OnCourseClickListener listener) {
        this.itemClickListener = listener;
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public CustomRoundAngleImageView coverImage;
        public TextView countText;
        public CircleImageView avatarImage;
        public TextView nickNameText;
        public ImageView favoriteTag;
        public ImageView raceTag;

        public CourseViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rlItem);
            coverImage = (CustomRoundAngleImageView) view.findViewById(R.id.iv);
            countText = (TextView) view.findViewById(R.id.tv);
            avatarImage = (CircleImageView) view.findViewById(R.id.ivHead);
            nickNameText = (TextView) view.findViewById(R.id.tvNickName);
            favoriteTag = (ImageView) view.findViewById(R.id.iv_favoriteTag);
            raceTag = (ImageView) view.findViewById(R.id.ivRace);
        }
    }

    /**
     * Below 10000 the number is shown as is. From 10000 to 990000 it is divided by 10000,
     * formatted with one decimal and given a W suffix, so 25000 gives 2.5W and 30000 gives 3W.
     * Anything above 990000 shows as 99W+.
     */
    private String formatCount(int count) {
        if (count < 10000) {
            return count + "";
        } else if (count >= 10000 && count <= 990000) {
            String originalStr = String.format("%.1f", count * 1.0f / 10000);
            // String.format uses the default locale, so the separator may be a comma. Trimming
            // cuts two characters whichever separator is used, turning "3.0" into "3".
            if (originalStr.charAt(originalStr.length() - 1) == '0' && originalStr.length() > 2) {
                originalStr = originalStr.substring(0, originalStr.length() - 2);
            }
            return originalStr + "W";
        } else if (count > 990000) {
            return "99W+";
        }

        return count + "";
    }

    /**
     * Returns the list the adapter binds from, so changes made through it change what is shown
     * after a refresh.
     */
    public List<PlayCourseBean.ListBean> getCourses() {
        return courses;
    }

    public interface OnCourseClickListener {
        public void onCourseClick(int position);
    }
}
