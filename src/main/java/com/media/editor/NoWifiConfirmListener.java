package com.media.editor;

import android.view.View;

import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.homepage.recommend.VerticalVpCommentFragment;
import com.media.editor.homepage.request.CourseTask;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.util.List;

/**
 * A course opened from a start intent (open type 7): once CourseTask has loaded it, its video page
 * opens; on mobile data the user is asked first.
 */
class NoWifiConfirmListener implements CourseTask.Listener {
    final MainActivity activity;
    final VerticalVpCommentFragment.FromTypeEnum fromType;

    NoWifiConfirmListener(MainActivity activity, VerticalVpCommentFragment.FromTypeEnum fromType) {
        this.activity = activity;
        this.fromType = fromType;
    }

    @Override
    public void onCourseLoaded(final List<VideoListRecommend> courses) {
        if (activity.isFinishing() || courses == null || courses.isEmpty()) {
            return;
        }
        if (NetworkUtil.isConnected(activity) && !NetworkUtil.isWifi(activity)) {
            final ConfirmDialog2 dialog = new ConfirmDialog2(activity)
                    .setTitle(ResourceUtil.getString(R.string.play_on_mobile_data));
            dialog.setPositive(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    open(courses);
                }
            }, ResourceUtil.getString(R.string.MainActivity11), "")
                    .setNegative(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, ResourceUtil.getString(R.string.cancel), "");
            dialog.show();
        } else {
            open(courses);
        }
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
    }

    private void open(List<VideoListRecommend> courses) {
        activity.openCourseComments(null, courses, new int[4], 0, fromType);
    }
}
