/*
 * Supplies a BaseAdapter of course cards built from a list of PlayCourseBean.ListBean. The
 * constructor fixes one cover size from the screen width. getView inflates or reuses a row,
 * resizes its picture area to that size, and fills in the cover, play count, avatar and nickname.
 * Play counts pass through formatPlayCount, which shortens large numbers to units of ten thousand.
 * The adapter keeps the list object it was given, so later changes to that list show after the
 * view is refreshed.
 */
package com.media.editor.homepage.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.CircleImageView;

import java.util.List;

public class PlayCourseAdapter  extends BaseAdapter {

    private LayoutInflater inflater = LayoutInflater.from(MediaApplication.getAppContext());
    private List<PlayCourseBean.ListBean> courseList;

    private float imageWidth;
    private float imageHeight;


    /**
     * Two cards sit side by side, so the width is half of the screen width minus 44dp, and the
     * height keeps a 166:200 aspect. For example, if 44dp is 132px on a 1080px screen, the width
     * is 474 and the height is 474*200/166 ≈ 571.08, which becomes 571 when applied.
     */
    public PlayCourseAdapter(List<PlayCourseBean.ListBean> courseList) {
        this.courseList = courseList;

        int padding = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 44.0f);
        imageWidth = (ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - padding) * 1.0f / 2;
        imageHeight = imageWidth * 200 / 166;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        if (courseList == null) {
            return 0;
        }
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a non-null list and an in-range position.
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row and kept in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            // With a null root, the layout_ attributes on the layout's own root are not applied.
            convertView = inflater.inflate(R.layout.item_list_play_course_category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = convertView.findViewById(R.id.rlItem);
            viewHolder.picLayout = convertView.findViewById(R.id.rlPic);
            viewHolder.coverImage = convertView.findViewById(R.id.iv);
            viewHolder.playCountText = convertView.findViewById(R.id.tv);
            viewHolder.avatarImage = convertView.findViewById(R.id.ivHead);
            viewHolder.nickNameText = convertView.findViewById(R.id.tvNickName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An out-of-range position returns the row unchanged, and a recycled row then still shows
        // the earlier course's content.
        if (position < 0 || courseList == null || courseList.size() == 0 || courseList.size() <= position) {
            return convertView;
        }
        // The size is set on every bind, so reused rows get it too.
        adjustPicSize(viewHolder);

        PlayCourseBean.ListBean playCourseBean = courseList.get(position);
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(viewHolder.playCountText);
        ImageUtils.loadImageWithPlaceholder(MediaApplication.getAppContext(), playCourseBean.getShowthumb(), viewHolder.coverImage, 0);
        // pnum is text. Empty text clears the count, a number is shortened, and text that
        // Integer.valueOf rejects (it throws NumberFormatException), such as "n/a", is shown as it
        // is.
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
        viewHolder.nickNameText.setText(playCourseBean.getNickname());

        return convertView;
    }

    /**
     * The cast needs rlPic to sit inside a RelativeLayout. The float sizes are truncated to whole
     * pixels.
     */
    private void adjustPicSize(ViewHolder holder) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.picLayout.getLayoutParams();
        lp.width = (int) imageWidth;
        lp.height = (int) imageHeight;
        holder.picLayout.setLayoutParams(lp);
    }

    public class ViewHolder {
        public RelativeLayout itemLayout;

        public RelativeLayout picLayout;

        public CustomRoundAngleImageView coverImage;

        public TextView playCountText;

        public CircleImageView avatarImage;


        public TextView nickNameText;
    }


    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    // Counts from 10000 up are shown in units of ten thousand ("W"), capped at "99W+"
    private String formatPlayCount(int count) {
        // Negative counts also take this branch and print unchanged.
        if (count < 10000) {
            return count + "";
        } else if (count >= 10000 && count <= 990000) {
            // For example, 12345 gives 1.2345, formatted as "1.2" and returned as "1.2W". 20000
            // gives "2.0", and the trailing two characters are cut off, whether the locale
            // separator is a dot or a comma, to give "2W". 990000 gives "99W".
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
}
