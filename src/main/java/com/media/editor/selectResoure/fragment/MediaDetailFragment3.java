/*
 * Video preview screen built on BasePlayerFragment. A MediaBean arrives through the arguments and
 * is handed to the player in onCreate. After the first layout, SizeLayoutListener records the
 * content size and starts MediaInfoTask. That task fills in the bean's width and height off the
 * main thread, and then updateVideoSize fits contentView to the video's aspect ratio and reveals
 * the player menu. The play button stays disabled until the first playing state is reported.
 */
package com.media.editor.selectResoure.fragment;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.BasePlayerFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ScreenUtil;
import com.qihoo.vue.QhMediaInfo;

import java.lang.ref.WeakReference;

public class MediaDetailFragment3 extends BasePlayerFragment {
    public static final String MEDIA_BEAN_KEY = "mediaBean";
    MediaBean mediaBean;
    View contentView;
    private View playerMenu;
    private ImageView playImage;
    private RelativeLayout seekbarLayout;
    private TextView currentTimeView;
    private TextView totalTimeView;
    int viewWidth;
    int viewHeight;

    public MediaDetailFragment3() {
        super();
    }

    /**
     * The bean is stored in the arguments so onCreate can read it back; putSerializable requires
     * MediaBean to be Serializable.
     */
    public static MediaDetailFragment3 newInstance(MediaBean mediaBean) {
        Bundle args = new Bundle();
        args.putSerializable(MEDIA_BEAN_KEY, mediaBean);
        MediaDetailFragment3 fragment = new MediaDetailFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments or a bean, no media is set and bindViews skips the sizing
            // listener.
            mediaBean = (MediaBean) bundle.getSerializable(MEDIA_BEAN_KEY);
            if (mediaBean != null) {
                setPlayableMedia((BasePlayerFragment.PlayableMedia) mediaBean);
            }
        }
    }

    @Override
    protected void setupViews(View view) {
        bindViews(view);
        //初始化视图
        textureView.setOutlineProvider(new RoundCornerOutline(8));
        textureView.setClipToOutline(true);
        backView.setOnClickListener(new BackClickListener2(this));
    }

    private void bindViews(View view) {
        contentView = view.findViewById(R.id.contentView);
        playerMenu = contentView.findViewById(R.id.player_menu);
        playImage = playerMenu.findViewById(R.id.play_image);
        //播放按钮先禁用，开始播放后启用
        playImage.setEnabled(false);
        seekbarLayout = (RelativeLayout) playerMenu.findViewById(R.id.seekbarLayout);
        currentTimeView = (TextView) seekbarLayout.findViewById(R.id.bottom_time_current);

        totalTimeView = (TextView) seekbarLayout.findViewById(R.id.bottom_time);
        seekBar = (SeekBar) seekbarLayout.findViewById(R.id.bottom_seekbar);
        //调整播放器底部菜单大小
        if (mediaBean != null) {
            // 监听视图树的布局变化
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new SizeLayoutListener(this));
        }
    }

    /**
     * Shrinks one side of contentView so its ratio matches the video. With a 1080x1920 view
     * (0.5625) and a 1920x1080 video (about 1.778), height becomes 1080/1.778, truncated to 607.
     * With a 1080x1080 view and a 1080x1920 video, width becomes 1080*0.5625, truncated to 607. A
     * zero viewHeight gives a float Infinity or NaN instead of an exception, so the width branch
     * runs.
     */
    private void updateVideoSize() {
        float viewWHRatio = (float) viewWidth / (float) viewHeight;
        // If probing left a zero size, the layout is kept as is, but the menu is still shown.
        if (mediaBean.width > 0 && mediaBean.height > 0) {
            float width = mediaBean.width;
            float height = mediaBean.height;
            float videoWHRatio = width / height;
            RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            if (viewWHRatio < videoWHRatio) {
                vlp.height = (int) (viewWidth / videoWHRatio);
                contentView.setLayoutParams(vlp);
            } else {
                vlp.width = (int) (viewHeight * videoWHRatio);
                contentView.setLayoutParams(vlp);
            }
        }
        playerMenu.setVisibility(View.VISIBLE);
    }

    @Override
    protected SeekBar getSeekBar() {
        return this.seekBar;
    }

    @Override
    protected void setTotalTime(int duration) {
        if (null != totalTimeView) {
            totalTimeView.setText(formatTime(duration));
        }
    }

    @Override
    protected void setCurrentTime(int position) {
        if (null != currentTimeView) {
            currentTimeView.setText(formatTime(position));
        }
    }

    @Override
    protected void setPlayingState(boolean playing) {
        if (playImage == null) {
            return;
        }
        // The enabled check means the click listener is attached only on the first playing report
        // after bindViews disabled the button.
        if (playing && !playImage.isEnabled()) {
            playImage.setEnabled(true);
            playImage.setOnClickListener(new PlayClickListener(this));
        }
        if (playing) {
            playImage.setImageResource(R.drawable.icon_common_player_pause);
        } else {
            playImage.setImageResource(R.drawable.icon_common_player_play);
        }
    }

    @Override
    protected void onPlayerViewClick(View v) {
    }

    /**
     * Holds the fragment through a WeakReference so a pending task does not keep a closed screen
     * alive. doInBackground runs on a worker thread, and onPostExecute runs on the main thread.
     */
    static class MediaInfoTask extends AsyncTask<MediaBean, Void, Void> {
        private WeakReference<MediaDetailFragment3> activityRef;

        public MediaInfoTask(MediaDetailFragment3 fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(MediaBean... mediaBeans) {
            return probe(mediaBeans);
        }

        protected Void probe(MediaBean... mediaBeans) {
            //读取视频宽高，旋转90或270度时交换宽高
            MediaBean mediaBean = mediaBeans[0];
            QhMediaInfo mediaInfo = new QhMediaInfo(mediaBean.path);
            if(mediaInfo.getDirect() == 90  || mediaInfo.getDirect() == 270){
                mediaBean.width = mediaInfo.getHeight();
                mediaBean.height = mediaInfo.getWidth();
            }else{
                mediaBean.width = mediaInfo.getWidth();
                mediaBean.height = mediaInfo.getHeight();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onProbed(result);
        }

        protected void onProbed(Void result) {
            MediaDetailFragment3 fragment = activityRef.get();
            // isAdded guards against resizing views after the fragment has been removed while
            // probing ran.
            if (fragment != null && fragment.isAdded()) {
                fragment.updateVideoSize();
            }
        }
    }

    /**
     * Gives the view rounded corners; the dp radius is converted to pixels once, at construction.
     */
    public class RoundCornerOutline extends ViewOutlineProvider {
        private float cornerRadius;

        public RoundCornerOutline(int radiusDp) {
            this.cornerRadius = ScreenUtil.dpToPx(MediaApplication.getAppContext(), radiusDp);
            ;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline is anchored at the view's own origin, using the view's full laid-out
            // size.
            outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), cornerRadius);
        }
    }

    /**
     * These overrides supply the layout and view ids for this screen's layout to
     * BasePlayerFragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_mediadetail_video;
    }

    @Override
    protected int getPageStateLayoutId() {
        return R.id.pageStateLayout;
    }

    @Override
    protected int getTextureViewId() {
        return R.id.QHVCTextureView;
    }

    @Override
    protected int getImageViewId() {
        return R.id.imageView;
    }
}
