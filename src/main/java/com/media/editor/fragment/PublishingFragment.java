/*
 * Shows the publishing screen. It previews the exported video in a loop, lists the chosen
 * platforms, and uploads the video to every platform that has account info. setPublishData and
 * setContext must be called before onViewCreated, which reads the list, the description and the
 * context. Upload and query callbacks move each platform through loading, success or error by
 * query id. onDestroy cancels pending polls and releases the player.
 */
package com.media.editor.fragment;

import com.media.editor.base.BaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.publish.PublishPlatformData;
import com.media.editor.upload.VideoTypeLoader;
import com.media.editor.upload.bo.UploadConfig;
import com.media.editor.util.DrawableUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.qihoo.livecloud.view.LiveCloudPlayView;
import com.qihoo.videocloud.QHVCPlayer;
import com.solradex.wukongtv.data.UserDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishingFragment extends BaseFragment implements KeyEventListener, TouchDispatcher.TouchListener {

    /**
     * Target platforms supplied by setPublishData. State updates find rows by getPlatform(), and
     * the list is cleared in onDestroy.
     */
    List<PublishPlatformData> platforms = new ArrayList<>();
    /**
     * Set only through setContext. It is used for the player, the upload loader, the window
     * service and the error dialog.
     */
    Context context;

    private LiveCloudPlayView playView;
    /**
     * Package-private so the prepared and completion listeners can start and seek it; it is null
     * after releasePlayer.
     */
    QHVCPlayer player;

    /**
     * 点击取消发布按钮
     */
    private TextView cancelView;

    private String publishDescription;

    /**
     * 存储上传后的queryId
     * <queryId, platform>
     */
    Map<Integer, String> platformQueryIds = new HashMap<>();

    /**
     * Bound to the looper of the thread that builds the fragment. It runs the poll and retry
     * tasks, and all of them are removed in onDestroy.
     */
    Handler handler = new Handler();

    /**
     * One poll task instance is reused for every schedulePolling call.
     */
    private Runnable pollTask = new PublishStatusPollTask(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_publishing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playView = view.findViewById(R.id.playView);
        cancelView = view.findViewById(R.id.tvCancelPublish);
        cancelView.setOnClickListener(new CancelPublishClickListener(this));

        // The same output file is both the preview source and the upload input.
        String outPath = VideoSettingController.getInstance().getOutputFilePath();
        preparePlayer(outPath);

        // 拼装上传数据
        ArrayList<UploadConfig> uploadConfigs = new ArrayList<>();
        // Only platforms with account info get an upload config. Every non-null platform still
        // gets a row below.
        fillUploadConfigs(uploadConfigs);

        // 初始化各平台状况
        final LinearLayout container = view.findViewById(R.id.publishing_container);
        container.removeAllViews();
        if (null != platforms) {
            for (PublishPlatformData data : platforms) {
                if (null == data) {
                    continue;
                }
                // The row is inflated without attaching, then added explicitly, so it gets the
                // container's layout params.
                View item = LayoutInflater.from(container.getContext()).inflate(
                        R.layout.item_publishing_platform, container, false);
                TextView title = item.findViewById(R.id.tv_item_platform_name);
                title.setText(data.name);
                DrawableUtils.setLeftDrawable(container.getContext(), data.icon, title);
                container.addView(item);
            }
        }

        // 上传
        VideoTypeLoader.getInstance(context).upload(uploadConfigs, outPath,
                publishDescription, UserDataManager.Q, UserDataManager.T,
                0, "",
                new PublishUploadCallback(this));

        //保持视频比例恒定
        int mScreenWidth;
        // The preview height is set to the screen width for a square view; e.g. a 1080 px wide
        // screen gives a 1080 px tall preview. The cast requires the play view's parent to be a
        // LinearLayout.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            mScreenWidth = metrics.widthPixels;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playView.getLayoutParams();
            params.height = mScreenWidth;
            playView.setLayoutParams(params);
        }

        FragmentNavigator2.setupView(this, view, 0, 0, 0, 0);
    }

    /**
     * Creates a player on playView with the sound on, and prepares it asynchronously. Both
     * listeners are set before prepareAsync, so the prepared event reaches PlayerPreparedListener,
     * which starts playback.
     */
    private void preparePlayer(String dataSource){
        player = new QHVCPlayer(context);
        player.setDisplay(playView);
        playView.setVisibility(View.VISIBLE);
        try {
            Map<String, Object> feature = new HashMap<>();
            feature.put("mute", false);
            player.setDataSource(1, dataSource, "YOUR_APP_KEY", feature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.setOnPreparedListener(new PlayerPreparedListener(this));
        player.setOnCompletionListener(new PlayerCompletionListener(this));
        player.prepareAsync();
    }

    /**
     * Adds one config per platform with account info. The title doubles as the description, the
     * tag is a fixed localized string, and the channel is the platform id. Example: three
     * platforms, one without an account, give two configs.
     */
    private void fillUploadConfigs(List<UploadConfig> uploadConfigs){
        if(platforms == null){
            return;
        }
        for (PublishPlatformData data : platforms) {
            if (data.getAccountInfo() == null) {
                continue;
            }
            UploadConfig config = new UploadConfig(data.getPlatform());
            config.type = String.valueOf(data.getType());
            config.title = data.getTitle();
            config.tag = ResourceUtil.getString(R.string.life);
            config.desc = config.title;
            config.ch = data.getPlatform();
            uploadConfigs.add(config);
        }
    }

    /**
     * Sets the state on the first row whose platform equals the given name. A null or empty name,
     * or a name that matches no row, changes nothing.
     */
    void updatePlatformState(String platform, PublishPlatformData.PublishState state) {
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        for (PublishPlatformData item : platforms) {
            if (platform.equals(item.getPlatform())) {
                item.setState(state);
                break;
            }
        }
    }

    /**
     * Posts the shared poll task to the handler, which queries every stored id.
     */
    void schedulePolling(){
        handler.post(pollTask);
    }

    /**
     * 拿queryId去查询发布进度
     *
     * @param queryId
     */
    public void queryPublishStatus(int queryId) {
        // Each query gets a new PublishQueryCallback. That callback either removes the id once it
        // is settled or schedules a 6-second retry for it.
        VideoTypeLoader.getInstance(context)
                .query(new PublishQueryCallback(this), queryId);
    }

    @Override
    public void onDestroy() {
        FragmentNavigator2.popFragment(this);
        platforms.clear();
        // Removing every handler callback cancels pending polls and retries, so no query starts
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer(){
        // The null check makes a second release do nothing. Rendering stops before the player is
        // stopped and released.
        if(player != null){
            playView.stopRender();
            player.stop();
            player.release();
            player = null;
        }
    }

    public void setPublishData(List<PublishPlatformData> data, String desc){
        // addAll appends, so calling this twice duplicates platforms. The list passed in must be
        // non-null.
        platforms.addAll(data);
        publishDescription = desc;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            FragmentNavigator2.popFragment(this);
        }
        // Returns false even after popping on back, so the key event is reported as not consumed.
        return false;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onFragmentShown() {
    }

    @Override
    public void pausePlayer() {
        // This pauses the shared PlayerLayoutControler; the preview player is stopped only by
        // releasePlayer.
        PlayerLayoutControler.getInstance().pause();
    }
}
