/*
 * Plays one video, given by a local file path or an http address passed in the launch intent.
 * onCreate checks the address, builds the player, attaches it to the play view and starts
 * asynchronous preparation. It then wires separate listener objects to the play button, seek bar,
 * zoom icon and header back icon; these reach back into the package-visible player, playButton and
 * seekProgress fields. Playback is paused in onPause, and the player is stopped and released on
 * back press or destroy.
 */
package com.media.editor.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.widget.ViewHeader;
import com.qihoo.livecloud.view.LiveCloudPlayView;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;
import com.qihoo.videocloud.QHVCPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class PlayerActivity extends AppCompatActivity {


	/**
	 * Stays null if onCreate returns early or setDataSource fails, and releasePlayer resets it to
	 * null.
	 */
	IQHVCPlayerAdvanced player;
	private static final String URL_KEY = "url";
	private LiveCloudPlayView playView;
	private static final String TAG = "PlayerActivity";
	/**
	 * formatTime uses the hours format only for durations of an hour or more; shorter ones use the
	 * minutes format.
	 */
	private static final SimpleDateFormat TIME_FORMAT_HOURS = new SimpleDateFormat("HH:mm:ss");
	private static final SimpleDateFormat TIME_FORMAT_MINUTES = new SimpleDateFormat("mm:ss");
	/**
	 * Seek bar percentage from 0 to 100. ProgressSeekListener records it during a drag and
	 * converts it into a time position when the drag ends.
	 */
	int seekProgress;
	ImageView playButton;

	static {
		// durations are formatted as dates, so the local time zone offset must not be applied
		TIME_FORMAT_HOURS.setTimeZone(TimeZone.getTimeZone("UTC"));
		TIME_FORMAT_MINUTES.setTimeZone(TimeZone.getTimeZone("UTC"));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the screen on for as long as this window is shown, so the screen timeout does not
		// interrupt playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		playView = (LiveCloudPlayView) findViewById(R.id.playView);
		String url = getIntent().getStringExtra(URL_KEY);
		// An empty address only shows a message. The views stay unwired and player stays null,
		// which onPause and releasePlayer both tolerate.
		if (TextUtils.isEmpty(url)) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.play_path_empty));
			return;
		}
		// Addresses starting with http go to the player unchanged. Anything else is treated as a
		// local path and must exist on disk.
		if (!url.startsWith("http")) {
			if (!new File(url).exists()) {
				ToastUtils.showShortToast(ResourceUtil.getString(R.string.file_not_exist2));
				return;
			}
		}

		// The player renders into the layout's play view, and releasePlayer stops that view's
		// rendering before releasing the player.
		player = new QHVCPlayer(this);
		player.setDisplay(playView);
		try {
			HashMap<String, Object> configs = new HashMap<>();
			configs.put("mute", false);
			// A failure here releases the player and ends setup before prepareAsync.
			player.setDataSource(IQHVCPlayer.PLAYTYPE_VOD, url, "kjj");

		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			player = null;
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.file_not_exist2));
			return;
		}
		// Registered before prepareAsync, so playback starts as soon as preparation completes.
		player.setOnPreparedListener(new OnPreparedStarter(this));
		player.prepareAsync();

		player.setOnErrorListener(new PlayerErrorListener(this));
		playButton = (ImageView)findViewById(R.id.btn_play);
		SeekBar sb_Progress = (SeekBar)findViewById(R.id.sb_progress);
		sb_Progress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		playButton.setOnClickListener(new PlayPauseClickListener(this, sb_Progress));

		TextView tv_PlayTime = (TextView)findViewById(R.id.tv_play_time);
		TextView tv_Duration = (TextView)findViewById(R.id.tv_duration);
		// Progress callbacks update the seek bar and the elapsed and total time labels, and switch
		// the button to the play icon at the end.
		player.setOnProgressChangeListener(new ProgressUpdateListener(this, sb_Progress, tv_PlayTime, tv_Duration));

		ImageView iv_Zoom = (ImageView)findViewById(R.id.iv_zoom);
		iv_Zoom.setOnClickListener(new ZoomClickListener(this, iv_Zoom));

		ViewHeader headerView = (ViewHeader)findViewById(R.id.viewHeaderMine);
		headerView.getLeftIcon().setOnClickListener(new BackClickListener(this));

	}


	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			try {
				player.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With playback paused the button shows the play icon, so the next tap resumes.
			playButton.setImageDrawable(null);
			playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.player_play));
		}

	}

	/**
	 * Formats a duration given in milliseconds. For example, 3,725,000 reaches the one-hour
	 * threshold of 3,600,000 and gives 01:02:05, while 65,000 gives 01:05.
	 */
	public static String formatTime(long time) {
		if (time >= 60 * 60 * 1000) {
			return TIME_FORMAT_HOURS.format(new Date(time));
		}
		return TIME_FORMAT_MINUTES.format(new Date(time));
	}

	@Override
	public void onBackPressed() {
		// Releasing here and again in onDestroy is harmless, because releasePlayer nulls the field
		// on the first call.
		releasePlayer();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	private void releasePlayer() {
		if(player != null){
			// Rendering on the play view is stopped first, then the player is stopped and
			// released.
			playView.stopRender();
			player.stop();
			player.release();
			player = null;
		}
	}
	/**
	 * Builds the launch intent, carrying the address under the same key that onCreate reads.
	 */
	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra(URL_KEY, url);
		return intent;
	}

	/**
	 * 应用Activity状态成为全屏
	 */
	@SuppressLint("InlinedApi")
	private void applyFullscreenFlags() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}



}
