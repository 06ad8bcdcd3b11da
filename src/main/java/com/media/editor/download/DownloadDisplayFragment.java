/*
 * Previews a downloaded video. It shows the MediaBean's cover with a play button, and pressing
 * play builds a player on a texture view. initViews sizes that view to fit the free screen area at
 * the video's aspect ratio. Completion, back, done and pause all release the player, and pause and
 * completion restore the cover state. setMediaBean must be called before the view is created,
 * because onViewCreated and initViews read it.
 */
package com.media.editor.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.player.PlayerReleaseHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ImageUtils;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadDisplayFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "Fragment_DownLoad_Displ";

    /**
     * Called when done is pressed, before the player is released and this fragment is popped.
     */
    public interface OnDoneListener {
        void onDone();
    }

    private TextView backButton;
    private Button doneButton;
    private RelativeLayout playAreaLayout ;
    QHVCTextureView textureView;
    ImageView coverImage;
    /**
     * Null until play is first pressed; each press of play builds a new one in startPlayback.
     */
    QHVCPlayer player;
    Button playButton ;
    OnDoneListener listener;
    /**
     * Bound to the main looper, so runnables posted from player callbacks change views on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private MediaBean mediaBean;

    public DownloadDisplayFragment setMediaBean(MediaBean bean) {
        mediaBean = bean;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_display, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first, because the cover is loaded into coverImage.
        initViews(view);
        ImageUtils.loadImage(getContext(), mediaBean.path, coverImage);
    }


    private void initViews(View view) {
        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        doneButton = view.findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);
        playButton = view.findViewById(R.id.btnPlay);
        playButton.setOnClickListener(this);
        textureView = view.findViewById(R.id.play_area);
        coverImage = view.findViewById(R.id.cover_img);
        playAreaLayout = view.findViewById(R.id.play_area_play);

        float videoWidth = 0;
        float videoHeight = 0;

        // With rotation 90 or 270 the stored width and height are swapped; a 1920x1080 file with
        // direct_ori 90 gives a ratio of 1080/1920 = 0.5625.
        if (mediaBean.direct_ori == 90 || mediaBean.direct_ori == 270) {
            videoWidth = (float) mediaBean.height;
            videoHeight = (float) mediaBean.width ;
        }
        else {
            videoWidth = (float) mediaBean.width;
            videoHeight = (float) mediaBean.height;
        }
        float videoRatio = videoWidth / videoHeight;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playAreaLayout.getLayoutParams();
        float density = getContext().getResources().getDisplayMetrics().density;
        // The play area is the screen minus 27 dp on each side and minus 234 dp of height; at
        // density 3 on a 1080x2340 screen that is 918x1638 pixels.
        int totalWidth = (int) (getContext().getResources().getDisplayMetrics().widthPixels - 27 * 2 * density);
        int totalHeight = (int) (getContext().getResources().getDisplayMetrics().heightPixels - 234 * density);
        params.width = totalWidth;
        params.height = totalHeight;
        playAreaLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams textureParam = (RelativeLayout.LayoutParams)textureView.getLayoutParams();
        // The video fills the width when it is relatively wider than the area, else the height.
        // With 0.5625 against 918/1638 ≈ 0.560 the width wins, giving 918x1632.
        if (videoRatio > (float)totalWidth / (float)totalHeight ) {
            // width is larger
            textureParam.width = totalWidth;
            textureParam.height = (int)((float)totalWidth / videoRatio);
        }
        else {
            // height is larger
            textureParam.width = (int)((float)totalHeight * videoRatio);
            textureParam.height = totalHeight;
        }
        textureView.setLayoutParams(textureParam);
    }

    @Override
    public void onClick(View view) {
        // Back and done do nothing while the fragment has no activity.
        if (view == backButton) {
            if (getActivity() != null) {
                PlayerReleaseHelper.releaseWithTextureView(player, textureView);
                BaseFragment.popFragment(this);
            }
        } else if (view == doneButton) {
            if (getActivity() != null) {
                if (listener != null) {
                    listener.onDone();
                }
                PlayerReleaseHelper.releaseWithTextureView(player, textureView);
                BaseFragment.popFragment(this);
            }
        }
        else if (view == playButton) {
            textureView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            coverImage.setVisibility(View.INVISIBLE);
            startPlayback(mediaBean);
        }
    }

    public DownloadDisplayFragment setOnDoneListener(OnDoneListener listener) {
        this.listener = listener;
        return this;
    }

    private void startPlayback(MediaBean bean) {

        textureView.setVisibility(View.VISIBLE);
        player = new QHVCPlayer(getContext());
        textureView.onPlay();
        textureView.setPlayer(player);
        player.setDisplay(textureView);
        try {
            Map<String, Object> options = new HashMap<>();
            options.put("mute", false);
            // A failing data source is only logged; the listeners are still set and prepareAsync
            // still runs.
            player.setDataSource(1, bean.path, "kjj", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached before prepareAsync, so PreparedListener is in place to start
        // playback once preparing finishes.
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        player.setOnInfoListener(new InfoListener(this));
        player.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this, bean));
        player.setOnCompletionListener(new CompletionListener(this));

        player.prepareAsync();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always tears playback down and restores the cover state, so returning to the
        // fragment needs another press of play.
        PlayerReleaseHelper.releaseWithTextureView(player, textureView);
        textureView.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
    }
}
