package com.media.editor.homepage.recommend;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratalia.videoplayer.tracker.PlayerManager;
import com.dratalia.videoplayer.tracker.TrackEvent;
import com.dratalia.videoplayer.tracker.TrackerMeta;
import com.dratalia.videoplayer.utils.VerticalViewPager;
import com.dratalia.videoplayer.videomanage.controller.PlayerController;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.homepage.RecommendFragment;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.mainedit.MainEditFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen video pages (feed, courses, a user's works): swipe up and down between the videos;
 * each page is a FloatControl (title, author, likes, comments, make-same) behind whose controls the
 * activity's tracker plays the page's video.
 */
public class VerticalVpCommentFragment extends Fragment {
    private static final String TAG = "VerticalVpCommentFragment";

    /**
     * Where the pages were opened from; course pages use the course layout of FloatControl.
     */
    public enum FromTypeEnum {
        FROM_RECOMMEND,
        FROM_PLAY_COURSE,
        FROM_PLAY_COURSE_CATEGORY,
        FROM_USER_PRODUCT
    }

    private MainActivity activity;
    private final List<VideoListRecommend> videos = new ArrayList<>();
    private RecommendFragment recommendFragment;
    private MainEditFragment editFragment;
    private int[] startRect;
    private int startIndex;
    private FromTypeEnum fromType = FromTypeEnum.FROM_RECOMMEND;
    private boolean showSingle;
    private boolean[] flags = new boolean[0];

    private VerticalViewPager pager;
    private final SparseArray<FloatControl> controls = new SparseArray<>();
    private int currentPosition = -1;

    public void setData(MainActivity activity, List<VideoListRecommend> videos, RecommendFragment fragment, int[] startRect, int index) {
        setData(activity, videos, startRect, index);
        this.recommendFragment = fragment;
    }

    public void setData(MainActivity activity, List<VideoListRecommend> videos, MainEditFragment fragment, int[] startRect, int index) {
        setData(activity, videos, startRect, index);
        this.editFragment = fragment;
    }

    private void setData(MainActivity activity, List<VideoListRecommend> videos, int[] startRect, int index) {
        this.activity = activity;
        this.videos.clear();
        if (videos != null) {
            this.videos.addAll(videos);
        }
        this.startRect = startRect;
        this.startIndex = Math.max(0, Math.min(index, this.videos.size() - 1));
    }

    public void setFromType(FromTypeEnum fromType) {
        if (fromType != null) {
            this.fromType = fromType;
        }
    }

    /**
     * Only the opened video is shown, without its neighbours.
     */
    public void setShowSingle(boolean showSingle) {
        this.showSingle = showSingle;
    }

    public void setFlags(boolean... flags) {
        this.flags = flags == null ? new boolean[0] : flags;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(0xFF000000);
        pager = new VerticalViewPager(inflater.getContext());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (showSingle && !videos.isEmpty()) {
            VideoListRecommend single = videos.get(startIndex);
            videos.clear();
            videos.add(single);
            startIndex = 0;
        }
        pager.setAdapter(new PagesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                playAt(position);
            }
        });
        pager.setCurrentItem(startIndex, false);
        if (isCourse() && activity != null) {
            // course pages can be swiped to the shell's corner, which collects the course into the float window
            activity.handVpFragmentAdd(view);
        }
        pager.post(new Runnable() {
            @Override
            public void run() {
                playAt(pager.getCurrentItem());
            }
        });
    }

    /**
     * Plays the video of the current page again (after a dialog or the detail page).
     */
    public void restorePlayback() {
        int position = currentPosition;
        currentPosition = -1;
        playAt(position);
    }

    private void playAt(int position) {
        if (activity == null || position < 0 || position >= videos.size() || position == currentPosition) {
            return;
        }
        FloatControl control = controls.get(position);
        if (control == null) {
            return;
        }
        currentPosition = position;
        VideoListRecommend video = videos.get(position);
        PlayerManager.pause();
        TrackEvent tracker = PlayerManager.attach(activity);
        tracker.setTrackerMeta(new TrackerMeta(video.getVideoUrl(), video));
        tracker.setLooping(true);
        tracker.trackView(control.getRootLayout());
        PlayerController controller = new PlayerController();
        tracker.setController(controller);
        // The page's own controls (FloatControl: back, play, seek bar) stand in for the controller's, whose frame
        // would take every touch over the page.
        controller.getFullScreenView().setVisibility(View.GONE);
        tracker.show();
        tracker.play();
        activity.onPlayStart(video.getVid());   // the video a like asked for while logged out is about (UserStateEvent)
        if (isCourse()) {
            activity.updateCornerState(video);
        }
        CourseLogger.log(TAG, "play " + position + " from " + fromType);
    }

    private boolean isCourse() {
        return fromType == FromTypeEnum.FROM_PLAY_COURSE || fromType == FromTypeEnum.FROM_PLAY_COURSE_CATEGORY;
    }

    /**
     * Leaves the pages (back, swipe away …); reason is only logged.
     */
    public void close(String reason) {
        CourseLogger.log(TAG, "close: " + reason);
        if (activity != null && PlayerManager.getTracker(activity) != null) {
            PlayerManager.pause();
            PlayerManager.getTracker(activity).hide();
        }
        FragmentNavigator2.close(this);
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FloatControl control = new FloatControl(container.getContext(), VerticalVpCommentFragment.this,
                    recommendFragment, videos.get(position), fromType);
            if (editFragment != null) {
                control.setEditListener(editFragment);
            }
            View page = control.getRootLayout();
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controls.put(position, control);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            controls.remove(position);
            container.removeView((View) object);
        }
    }
}
