/*
 * Shows the app's About screen: onCreateView inflates fragment_about, onViewCreated binds the
 * views and a three-column thanks grid, and setupAboutInfo fills in the version, a uid string and
 * the device id and attaches the click listeners. While the fragment is started it listens to the
 * accelerometer. A hard shake on any axis stops that listening, vibrates and calls
 * showHiddenSections to reveal the machine and device-id rows. The context field is set in
 * onAttach and cleared in onDetach, and both onStart and setupAboutInfo read it. Every key-down is
 * consumed, and a key-up is consumed unless ignoreKeyUp is set.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.engine.logger.FileUriUtils;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.http.HttpClient2;
import com.media.editor.update.UpdateChecker;
import com.media.editor.util.DeviceUtils2;
import com.media.editor.util.ScreenUtil;
import com.solradex.framework.util.tools.Utils;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SensorEventListener for the shake reveal and KeyEventListener so the host can route
 * OnKeyDown and OnKeyUp here.
 */
public class AboutFragment extends BaseFragment implements SensorEventListener, KeyEventListener {


	private TextView privateProtocolText;
	private TextView qzoneShareText;
	private TextView userProtocolText;
	private TextView weiboShareText;
	private TextView wxShareText;
	private TextView wxTimelineShareText;
	private LinearLayout thanksTitleLayout;
	private LinearLayout thanksTailLayout;
	private LinearLayout logLayout;
	private TextView uploadLogText;
	private LinearLayout machineLayout;
	private LinearLayout deviceIdLayout;
	private RelativeLayout networkErrorLayout;
	private ProgressBar progressBar;
	private RecyclerView thanksGrid;
	private TextView versionText;
	TextView qqText;
	TextView uidText;
	private Sensor accelerometer;
	EditText phoneEdit;
	private SensorManager sensorManager;
	private ImageView backButton;
	private AboutDialogAdapter thanksAdapter;
	/**
	 * Log tag used by onResume and by the sensor debug line.
	 */
	private final String tag = "FragmentAbout";

	TextView deviceIdText;
	private TextView qqShareText;
	/**
	 * When true, the next OnKeyUp returns false once and clears the flag; onResume also resets it
	 * to false.
	 */
	private boolean ignoreKeyUp = false;
	/**
	 * Sliding window of the newest click timestamps in milliseconds, kept to at most seven entries
	 * by countClicksForUpdate.
	 */
	private List<Long> clickTimes = new ArrayList<>();
	
	/**
	 * Host context, valid only between onAttach and onDetach; onStart uses it to reach the sensor
	 * service.
	 */
	Context context;
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

	@Override
	public void onDetach() {
        super.onDetach();
        this.context = null;
	}


    @Override
    public void onResume() {
        super.onResume();
        ignoreKeyUp = false;
        Logger2.debug(tag," onResume ");
    }

    /**
     * If the sensor service or the accelerometer is missing, nothing is registered and a shake
     * never reveals the hidden rows.
     */
    @Override
	public void onStart() {
		super.onStart();

		// Registration happens in onStart and removal happens in onStop, so the shake listener
		// stays on across a pause and resume without a stop.
		this.sensorManager = ((SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE));
		if (this.sensorManager != null) {
			this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (this.accelerometer != null) {
				this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	/**
	 * The listener is removed before super.onStop so no sensor events arrive after the fragment
	 * stops.
	 */
	@Override
	public void onStop() {
		if (this.sensorManager != null) {
			this.sensorManager.unregisterListener(this);
		}
		super.onStop();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Accelerometer values are in m/s² and include gravity, so a phone lying still reads about
		// 9.8 on one axis and stays under the 17 limit; a reading such as x = -18 passes Math.abs
		// and triggers the reveal.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// a strong shake reveals the hidden sections once
			if ((Math.abs(x) > 17.0F) || (Math.abs(y) > 17.0F) || (Math.abs(z) > 17.0F)) {
				// Unregistering first stops later samples of the same shake from vibrating and
				// revealing again; onStart registers the listener anew after the next stop and
				// start.
				if (this.sensorManager != null) {
					this.sensorManager.unregisterListener(this);
				}
				DeviceUtils2.vibrate(30);
				showHiddenSections();
			}
		}
		android.util.Log.e("dbg02", tag + "-onSensorChanged-Utils.getMid()->" + HttpClient2.getMid());
	}
	
	/**
	 * Reads the bound layouts with no null checks, so it must only run after onViewCreated; the 10
	 * dp top margins are converted to pixels for the current screen density.
	 */
	final void showHiddenSections() {

		((LinearLayout.LayoutParams) thanksTitleLayout.getLayoutParams()).topMargin = ScreenUtil.dp2px(
				MediaApplication.getAppContext(), 10.0F);


		machineLayout.setVisibility(View.VISIBLE);
		((LinearLayout.LayoutParams) deviceIdLayout.getLayoutParams()).topMargin = ScreenUtil.dp2px(MediaApplication
				.getAppContext(), 10.0F);
		deviceIdLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false lets container supply the layout params without attaching the view; the
		// fragment manager attaches it.
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	/**
	 * Binds every view before setupAboutInfo runs at the end, because that method sets text and
	 * listeners on these fields.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		deviceIdText = ((TextView) view.findViewById(R.id.devideid_tv));
		deviceIdLayout = ((LinearLayout) view.findViewById(R.id.lldevideid));
		backButton = ((ImageView) view.findViewById(R.id.ivBack));
		networkErrorLayout = ((RelativeLayout) view.findViewById(R.id.rlNetError));
		progressBar = ((ProgressBar) view.findViewById(R.id.progressBar));
		versionText = ((TextView) view.findViewById(R.id.tvVersonValue));
		qqText = ((TextView) view.findViewById(R.id.tvQQ));
		privateProtocolText = ((TextView) view.findViewById(R.id.tvPrivateProtocol));
		userProtocolText = ((TextView) view.findViewById(R.id.tvUserProtocol));
		wxShareText = ((TextView) view.findViewById(R.id.v_share_wx));
		wxTimelineShareText = ((TextView) view.findViewById(R.id.v_share_wx_timeline));
		weiboShareText = ((TextView) view.findViewById(R.id.v_share_weibo));
		qqShareText = ((TextView) view.findViewById(R.id.v_share_qq));
		qzoneShareText = ((TextView) view.findViewById(R.id.v_share_qzone));

		thanksTitleLayout = ((LinearLayout) view.findViewById(R.id.llThanksTitle));
		thanksTitleLayout.setOnClickListener(new CopyM2ClickListener(this));

		thanksTailLayout = ((LinearLayout) view.findViewById(R.id.llThanksTail));
		thanksTailLayout.setOnClickListener(new ShortNumberCopyListener(this));

		logLayout = ((LinearLayout) view.findViewById(R.id.llLog));
		phoneEdit = ((EditText) view.findViewById(R.id.etPhone));
		uploadLogText = ((TextView) view.findViewById(R.id.tvUploadLog));
		machineLayout = (LinearLayout) view.findViewById(R.id.llMachine);
		uidText = ((TextView) view.findViewById(R.id.UID));

		thanksGrid = view.findViewById(R.id.gridv_thanks);
		thanksAdapter = new AboutDialogAdapter(thanksGrid.getContext());
		thanksGrid.setAdapter(thanksAdapter);
		// Three columns per row for the thanks grid.
		GridLayoutManager gridlayoutManager = new GridLayoutManager(thanksGrid.getContext(), 3);
		thanksGrid.setLayoutManager(gridlayoutManager);

		view.findViewById(R.id.iv_logo).setOnLongClickListener(new DebugServerToggleListener(this));
		view.findViewById(R.id.about_id).setOnClickListener(new RefreshClickListener2(this));
		setupAboutInfo();
	}

	// seven clicks within 2.6 seconds trigger the update check
	final void countClicksForUpdate() {
		// The window holds the seven latest clicks, so the check compares the first and seventh of
		// them; clicks at 0, 400, 800, 1200, 1600, 2000 and 2400 ms give a delta of 2400, which is
		// under 2600.
		try {
			clickTimes.add(System.currentTimeMillis());
			// An eighth click drops the oldest entry, so the window slides rather than resetting.
			if (clickTimes.size() > 7) {
				clickTimes.remove(0);
			}
			if (clickTimes.size() == 7) {
				long delta = clickTimes.get(6) - clickTimes.get(0);
				if (delta < 2600) {
					// Clearing the list means seven fresh clicks are needed before another update
					// check.
					clickTimes.clear();
					UpdateChecker.checkUpdate(this.getContext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after onViewCreated, since it writes to the bound views; the uid is read through
	 * the context field and the device id through getContext().
	 */
	public void setupAboutInfo() {
		String version = DeviceUtils2.getAppVersionName(MediaApplication.getAppContext());
		versionText.setText(version);

		String uid = Utils.getM2(context);
		uidText.setText(uid);
		final String deviceId = FileUriUtils.getDeviceId(getContext(), "error");
		deviceIdText.setText(deviceId);
		deviceIdText.setOnClickListener(new CopyDeviceIdListener(this));

		backButton.setOnClickListener(new FeedbackClickListener(this));

		qqText.setOnClickListener(new CopyQqGroupListener(this));

		uidText.setOnClickListener(new CopyUserNumListener(this));

		privateProtocolText.setOnClickListener(new OpenLicenseListener(this));

		userProtocolText.setOnClickListener(new UserProtocolClickListener(this));
        setupEmpty();
        setupUploadLogListener();
	}

    private void setupUploadLogListener() {
        uploadLogText.setOnClickListener(new ShareLogClickListener(this));
    }

	private void setupEmpty() {
	}
	
	/**
	 * Returning true consumes every key-down while this fragment receives keys.
	 */
	@Override
	public boolean OnKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Returns false for exactly one key-up after ignoreKeyUp was set and clears the flag;
	 * otherwise the key-up is consumed.
	 */
	@Override
	public boolean OnKeyUp(int keyCode, KeyEvent event) {
		if(ignoreKeyUp) {
			ignoreKeyUp = false;
			return false;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
