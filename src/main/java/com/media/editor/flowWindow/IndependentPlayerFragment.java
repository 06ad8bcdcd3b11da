/*
 * Dialog fragment that plays one recommended video. Its overrides give BasePlayerFragment the
 * layout and view ids, and they react to duration, progress and play-state updates by changing the
 * time labels and the cover. initViews finds the views and attaches the three click listeners,
 * each of which holds this fragment. bindData then fills in the title, author name and avatar from
 * the VideoListRecommend captured in setPlayableItem. show adds the fragment with a commit that
 * tolerates state loss instead of using the usual dialog path.
 */
package com.media.editor.flowWindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;
import com.media.editor.commonui.BasePlayerFragment;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.util.ImageUtils;

import java.lang.reflect.Field;

/**
 * Standalone player dialog for a recommended video.
 */
public class IndependentPlayerFragment extends BasePlayerFragment {

    private ImageView authorImage;
    private TextView authorName;
    private TextView titleView;
    private RelativeLayout seekBarLayout;
    private TextView currentTimeView;
    private TextView totalTimeView;
    /**
     * Package-private so that AuthorClickListener can read it. It stays null unless a
     * VideoListRecommend was passed to setPlayableItem.
     */
    VideoListRecommend recommend;
    private View coverView;
    private View authorLayout;
    private View backgroundView;
    private RelativeLayout topBar;
    private ImageView backButton;

    @Override
    public void setPlayableItem(PlayableItem playableItem) {
        super.setPlayableItem(playableItem);
        // Any other item type leaves the previously stored recommend as it was.
        if (playableItem instanceof VideoListRecommend) {
            recommend = (VideoListRecommend) playableItem;
        }
    }

    @Override
    protected SeekBar getSeekBar() {
        // Returns the inherited seekBar field, which bindViews assigns. It stays null until
        // initViews has run.
        return seekBar;
    }

    @Override
    protected int getTextureViewId() {
        return R.id.QHVCTextureView;
    }

    @Override
    protected int getCoverViewId() {
        return R.id.imageView;
    }

    @Override
    protected void onDurationChanged(int duration) {
        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }
    }

    @Override
    protected void onProgressChanged(int position) {
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
    }

    @Override
    protected void onPlayStateChanged(boolean playing) {
        // The cover is shown whenever playback is paused and hidden while playing.
        coverView.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initViews(View rootView) {
        bindViews(rootView);
    }

    @Override
    protected void bindData(View rootView) {
        bindRecommend();
    }


    private void bindViews(View rootView) {
        // Lookup order matters: the back button and author views are found inside topBar, and the
        // time labels and seek bar inside seekBarLayout, so each container has to be found first.
        topBar = rootView.findViewById(R.id.layout_top_bar);
        backgroundView = rootView.findViewById(R.id.bg_view);
        backButton = topBar.findViewById(R.id.back);
        authorLayout = topBar.findViewById(R.id.layout_author);
        authorImage = authorLayout.findViewById(R.id.author_img);
        authorName = authorLayout.findViewById(R.id.author_name);

        titleView = rootView.findViewById(R.id.play_title);
        coverView = rootView.findViewById(R.id.play_image);
        seekBarLayout = rootView.findViewById(R.id.seekbarLayout);
        //bottom
        currentTimeView = seekBarLayout.findViewById(R.id.bottom_time_current);
        totalTimeView = seekBarLayout.findViewById(R.id.bottom_time);
        seekBar = seekBarLayout.findViewById(R.id.bottom_seekbar);

        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(currentTimeView);
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(totalTimeView);

        //Bind listeners
        backgroundView.setOnClickListener(new BackgroundClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        authorLayout.setOnClickListener(new AuthorClickListener(this));
    }

    private void bindRecommend() {
        // With no recommendation, the title, name and avatar views keep their layout defaults.
        if (recommend == null) return;

        titleView.setText(recommend.name);
        authorName.setText(recommend.nickname);
        // avatar_small is the placeholder for the author image.
        ImageUtils.loadImageWithPlaceholderNoCache(getActivity(), recommend.avatar, authorImage, R.drawable.avatar_small);
    }

    /** Back button: closes the player. */
    void close() {
        // The state-loss variant lets the dialog close even after the host's state has been saved,
        // without throwing.
        dismissAllowingStateLoss();
    }

    /** A tap on the dimmed background pauses or resumes playback. */
    void onBackgroundClicked() {
        togglePlay();
    }

    @Override
    public void show(FragmentManager manager, String tag) {


        // Sets DialogFragment's private mDismissed flag to false and mShownByMe to true by
        // reflection, so the dialog bookkeeping matches a normal show. The fragment is then added
        // by a hand-built transaction.
        Field field = null;
        try {
            field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);

            field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // commitAllowingStateLoss does not throw if the manager has already saved its state.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_playcourse_independent_player;
    }

    @Override
    protected int getPageStateLayoutId() {
        return R.id.pageStateLayout;
    }
}
