/*
 * A fragment that plays a video URL through a local caching server and draws its own loading
 * overlay, seek bar, time labels and play/pause state. onViewCreated finds the views, starts the
 * server and calls startPlay. startPlay creates a player, registers a VideoPlayControlBack as its
 * listeners and prepares it asynchronously; that object then reports buffering, progress and info
 * back through this fragment's CallBack methods. A tap on the root toggles pause, onPause forces a
 * pause, and back or the close icon release the player and remove the fragment. startPlay reads
 * video_url, so setData(url, title) has to run before the view is created.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.homepage.config.AppConfigHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.renrira.videocloud.LocalServer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayByUrl  extends Fragment implements

                                                             KeyEventListener,
                                                             VideoPlayControlBack.CallBack {
    private ImageView playImage;

    private Context mContext;

    private RelativeLayout rootView;

    /**
     * This is null before startPlay, and again after playerClose or a network restart.
     */
    QHVCPlayer mQhvcPlayer;
    private QHVCTextureView mPlayView;
    /**
     * The listener object for the current player; it is replaced whenever the player is.
     */
    private VideoPlayControlBack mVideoPlayBack;

    private ImageView ratioImageView,colseImageView;

    private TextView titleText;
    TextView curTimeTv;
    private TextView totalTimeTv;

    private StringBuilder mFormatBuilder;

    private Formatter mFormatter;

    private SeekBar seekBar;

    private LoadingPerView mLoadingPerView;

    /**
     * The URL stays empty unless setData(url, title) is called.
     */
    private String video_url="";
    private String title_str ="";


    private Handler mHandler = new Handler(Looper.getMainLooper());


    public VideoPlayByUrl() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering on attach and unregistering on detach limits network events to the time the
        // fragment is attached.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.NetworkChangeEvent event){
        if(event!=null){
            if(event.isConnected){//有网
                // Logs the position only while a player exists.
                if (mQhvcPlayer != null)
                    Log.d("mtest", "mQhvcPlayer.getCurrentPosition(): "+mQhvcPlayer.getCurrentPosition());
                // Restarts only when the loading overlay is still shown and the position is still
                // 0, meaning playback never moved forward; a video that already played is left
                // alone.
                if (rootView != null && rootView.indexOfChild(mLoadingPerView) != -1 && mQhvcPlayer!=null && mQhvcPlayer.getCurrentPosition()==0){
                    Log.d("mtest", "NetworkChangeEvent: ");
                    if(mQhvcPlayer != null) {
                        // The old player is stopped and released before it is replaced, and its
                        // listener object is dropped with it. The overlay is removed because
                        // startPlay adds it again.
                        if(mPlayView != null)
                            mPlayView.stopRender();
                        mQhvcPlayer.stop();
                        mQhvcPlayer.release();
                    }
                    mQhvcPlayer = null;
                    mVideoPlayBack = null;
                    removeVideoLoading();
                    startPlay();
                }
            }
        }
    }

    /**
     * A non-empty title replaces the stored one, while a null or empty title keeps the previous
     * one. A title starting with "http" is cleared so that a URL never shows as the title.
     */
    public void setData(String url, String title) {
        this.video_url=url;

        try {
            if (title != null && title.length() > 0) {
                this.title_str =title;
            }
            if(this.title_str.startsWith("http")){
                this.title_str ="";
            }

        }catch (Exception e){e.printStackTrace();}

    }


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videoplay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This only builds the overlay view; addVideoLoading attaches it later, after rootView is
        // set.
        initVideoLoading();

        // The layout root must be a RelativeLayout for this cast and for the overlay's layout
        // params.
        rootView = (RelativeLayout) view;
        rootView.setTag(this);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealPausePlay();
            }
        });
        mContext =rootView.getContext();

        titleText = (TextView) view.findViewById(R.id.bar_title);
        colseImageView = (ImageView) view.findViewById(R.id.bar_left);
        seekBar = (SeekBar) view.findViewById(R.id.bottom_seekbar);
        mPlayView = (QHVCTextureView) view.findViewById(R.id.playView);
        ratioImageView =(ImageView) view.findViewById(R.id.view_tracker);
        playImage=(ImageView) view.findViewById(R.id.play_image);
        curTimeTv = (TextView) view.findViewById(R.id.bottom_time_current);
        totalTimeTv = (TextView) view.findViewById(R.id.bottom_time);

        colseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBack();
            }
        });

        // The order matters: the server must exist before startPlay asks it for a play URL, and
        // the formatter and seek bar maximum must be set before progress events arrive.
        initLocalServer();
        setData();
        startPlay();
    }

    /**
     * Creates the formatter that stringToTime depends on and sets the seek bar maximum to 1000, so
     * progress is measured in thousandths of the duration.
     */
    private void setData(){
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        titleText.setText(""+title_str);
        seekBar.setMax(seekbar_max);
        seekBar.setOnSeekBarChangeListener(mSeekListener);
    }

    public void initLocalServer(){
        Tools.initVideoSdk(getContext());
        QHVCSdkConfig config=  QHVCSdk.getInstance().getConfig();
        Map param = new HashMap<>();
        param.put("param_cache_size", 50);
        // The result is only logged; playback goes ahead either way.
        boolean ret = LocalServer.initialize(getContext(), AppConfigHelper.getCachePath(), AppConfigHelper.getDeviceId(getContext()), config.getAppId(), param);
        CourseLogger.log("dbg02",  "190709h5-VideoPlayByUrl-initLocalServer-ret->"+ret);
    }

    /**
     * Each call creates a new player and overwrites mQhvcPlayer without stopping the old one, so
     * callers release any previous player first, as the network handler does.
     */
    public void startPlay() {
        pauseMark =false;
        setPlayImageVisible(false);
        mPlayView.setVisibility(View.VISIBLE);
        mQhvcPlayer = new QHVCPlayer(getContext());
        mPlayView.onPlay();
        mPlayView.setPlayer(mQhvcPlayer);
        mQhvcPlayer.setDisplay(mPlayView);
        mVideoPlayBack=new VideoPlayControlBack(mQhvcPlayer,mPlayView,this);


        // The source URL is rewritten into one served by the local server under a fixed resource
        // id, with caching turned on.
        String newUrl = LocalServer.getPlayUrl("resId",video_url);
        LocalServer.enableCache(true);
        try {
            CourseLogger.log("dbg02",  "190709h5-VideoPlayByUrl-startPlay\n-video_url->"+video_url
                    +"\n-newUrl->"+newUrl);
            Map<String,Object> playOption =new HashMap<>();
            playOption.put("mute",false);
            playOption.put("hls_referer","http://video.example/");
            mQhvcPlayer.setDataSource(1, newUrl, "YOUR_CHANNEL_ID", playOption);
        }catch (Exception e){
            e.printStackTrace();
            CourseLogger.log("dbg02",  "190709h5-VideoPlayByUrl-startPlay-Exception->"+e.getMessage());

        }

        // No seek-complete listener is registered, so onSeekComplete is never driven from this
        // player.
        mQhvcPlayer.setOnPreparedListener(mVideoPlayBack);
        mQhvcPlayer.setOnErrorListener(mVideoPlayBack);
        mQhvcPlayer.setOnInfoListener(mVideoPlayBack);
        mQhvcPlayer.setOnVideoSizeChangedListener(mVideoPlayBack);
        mQhvcPlayer.setOnCompletionListener(mVideoPlayBack);
        mQhvcPlayer.setOnProgressChangeListener(mVideoPlayBack);
        mQhvcPlayer.setOnBufferingEventListener(mVideoPlayBack);
        mQhvcPlayer.prepareAsync();

        // The overlay stays until a buffering stop or info code 2012 removes it. When the device
        // is offline, a toast is shown as well.
        addVideoLoading();
        if(!Tools.isNetworkAvailable(getContext())){
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.net_error));
        }
    }

    final void dealPausePlay(){

        dealPausePlay(false);
    }

    /**
     * With onlyPause, it pauses only a player that is playing. Otherwise pauseMark decides: when
     * set, it resumes, but only if the player reports paused; when clear, it pauses, but only if
     * the player is playing. A call that matches neither case changes nothing.
     */
    public void dealPausePlay(boolean onlyPause) {
        if (mQhvcPlayer != null) {
            if (onlyPause) {
                if (mQhvcPlayer.isPlaying()) {
                    mQhvcPlayer.pause();
                    pauseMark = true;
                    setPlayImageVisible(true);
                }
            } else {
                if (pauseMark) {
                    if (mQhvcPlayer.isPaused()) {
                        //播放
                        mQhvcPlayer.start();
                        pauseMark = false;
                        setPlayImageVisible(false);
                    }
                } else {
                    if (mQhvcPlayer.isPlaying()) {
                        //暂停
                        mQhvcPlayer.pause();
                        pauseMark = true;
                        setPlayImageVisible(true);
                    }
                }
            }
        }
    }


    /**
     * INVISIBLE hides the icon but keeps its space in the layout.
     */
    private void  setPlayImageVisible(boolean v){
        if (v){
            playImage.setVisibility(View.VISIBLE);
        }else {
            playImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The player is released before the views go away, so rendering stops before the texture
        // view is torn down.
        playerClose();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here is not undone by onResume; the user taps to continue.
        dealPausePlay(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Shows the ratio image again and resets the seek bar to 0.
     */
    public void clearPlay() {
        ratioImageView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
    }

    @Override
    public void onBufferingStart(int handle) {
        addVideoLoading();
        Log.d("mtest", "  addVideoLoading");
    }

    @Override
    public void onBufferingProgress(int handle, int percent) {
        setVideoLoadingPer(percent);
    }

    @Override
    public void onBufferingStop(int handle) {
        removeVideoLoading();
    }

    @Override
    public void onProgressChange(int handle, int duration, int position) {
        int max = seekBar.getMax();
        // Scales the position to the seek bar range: position 30,000 of duration 120,000 with a
        // maximum of 1000 gives 250.
        float v = 1 * (float) position / duration * max;
        seekBar.setProgress((int) v);
        // The time label is not updated while the user is dragging, so it keeps showing the drag
        // preview.
        if (!mIsDragging && curTimeTv != null) {
            curTimeTv.setText(stringToTime(position));
        }
        // The total label is rewritten only when a new positive duration arrives; totalPlayTime
        // remembers the last one shown.
        if(duration!= totalPlayTime && totalTimeTv != null && duration>0) {
            totalTimeTv.setText(stringToTime(duration));
            totalPlayTime=duration;
        }
    }
    @Override
    public void onInfo(int handle, int what, int extra) {
        // Only info code 2012 is handled: it hides the ratio image and removes the overlay.
        if (what == 2012) {
            ratioImageView.setVisibility(View.INVISIBLE);
            removeVideoLoading();
        }
    }


    /**
     * This is the seek bar range, used both to scale progress and to turn a drag back into a
     * position.
     */
    private final int seekbar_max=1000;

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsDragging = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            // Changes made by code, such as onProgressChange setting progress, are ignored.
            if (!fromuser) {
                //非手动拖动导致的改变， 直接返回
                return;
            }
            final long duration = mQhvcPlayer.getDuration();
            // With a duration of 120,000 ms and progress 250, this gives 30,000 ms. Only the label
            // changes during a drag; the seek happens on release.
            long newposition = (long) (duration * seekBar.getProgress() / (seekbar_max * 1.0f));
            CourseLogger.log("dbg02",  "190709h5-VideoPlayByUrl-SeekBar-onProgressChanged-duration->"+duration
                    +"newPosition->"+newposition);
            if (curTimeTv != null)
                curTimeTv.setText(stringToTime((int) newposition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                final long duration = mQhvcPlayer.getDuration();
                long newposition = (long) (duration * seekBar.getProgress() / (seekbar_max * 1.0f));
                CourseLogger.log("dbg02",  "190709h5-VideoPlayByUrl-SeekBar-onStopTrackingTouch-duration->"+duration
                        +"newPosition->"+newposition);
                // mIsDragging is cleared after the seek, so progress events drive the time label
                // again.
                mQhvcPlayer.seekTo((int) newposition, true);
                mIsDragging = false;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * Formats milliseconds as time: 3,725,000 gives "1:02:05" and 65,000 gives "01:05". It returns
     * an empty string until setData() creates the formatter. setLength(0) clears the shared
     * builder so each result holds only its own text.
     */
    final String stringToTime(int position) {
        if (mFormatBuilder != null && mFormatter != null) {
            int totalSeconds = position / 1000;

            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;

            mFormatBuilder.setLength(0);
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return "";
    }

    /**
     * True from touch start until a successful seek on release; while set, progress updates leave
     * the time label alone.
     */
    boolean mIsDragging = false;


    /***
     * 视频内加载进度条
     */

    private void initVideoLoading() {
        // A single full-size overlay is created here and reused on every add and remove.
        mLoadingPerView = new LoadingPerView(getContext());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLoadingPerView.setLayoutParams(param);
    }

    private void addVideoLoading() {
        // The index check stops repeated buffering starts from adding the overlay twice. The
        // percentage is reset to -1 on every add.
        if (rootView.indexOfChild(mLoadingPerView) == -1) {
            rootView.addView(mLoadingPerView);
        }
        mLoadingPerView.setLoadingPer(-1);
    }

    private void removeVideoLoading() {
        if (rootView.indexOfChild(mLoadingPerView) != -1) {
            rootView.removeView(mLoadingPerView);
        }
    }

    private void setVideoLoadingPer(int per) {
        // The overlay is attached first, so a progress event that arrives without a buffering
        // start still shows it.
        addVideoLoading();
        mLoadingPerView.setLoadingPer(per);
    }



    private View loadingView;

    /**
     * The loading view is inflated lazily, once, and added only while it has no parent.
     */
    private void showLoading() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        if (null == loadingView) {
            loadingView = inflater.inflate(R.layout.video_loading, null);
        }
        if (loadingView.getParent() == null) {
            rootView.addView(loadingView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    private void dismissLoading() {
        rootView.removeView(loadingView);
    }


    /**
     * 关闭播放器
     */
    public void playerClose() {
        // The control object is recycled first so it stops forwarding. Then rendering, the player
        // and the references are cleared. A second call finds nulls and does nothing, which
        // matters because both dealBack and onDestroyView call it.
        if (mVideoPlayBack != null) {
            mVideoPlayBack.recycle();
        }
        if (mQhvcPlayer != null) {
            if (mPlayView != null) {
                mPlayView.stopRender();
            }
            mQhvcPlayer.stop();
            mQhvcPlayer.release();
        }
        mQhvcPlayer = null;
        mPlayView = null;
        mVideoPlayBack= null;
    }

    public void dealBack() {
        CourseLogger.log("dbg02",  "190709h5-VideoPlayByUrl-dealBack-01");
        playerClose();
        // The fragment is removed only while it is still attached to an activity.
        if(getActivity() != null) {
            FragmentNavigator2.removeFragment(this);
        }
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealBack();
        }
        // Only a back key release closes the player and removes the fragment.
        return false;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Key presses are never consumed here.
        return false;
    }

    /**
     * Completion, prepare, seek-complete and recycle notifications need no action in this
     * fragment.
     */
    @Override
    public void onCompletion(int handle) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onSeekComplete(int handle) {

    }

    @Override
    public void recycle() {

    }

    /**
     * Starts at 0, so the first positive duration always sets the total label.
     */
    private long totalPlayTime=0;

    /**
     * Set when this fragment pauses the player and cleared on resume and by startPlay;
     * dealPausePlay uses it to pick its direction.
     */
    boolean pauseMark =false;
}
