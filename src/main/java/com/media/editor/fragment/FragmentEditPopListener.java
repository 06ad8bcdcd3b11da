/*
 * Turns the actions chosen in the edit screen's pop menus into changes on the editing engine and
 * opens the panels those actions need. It covers selected audio (delete, cut, volume, pitch,
 * marks, speed, copy), selected clips (mirror, rotate, copy, move, delete, volume, pitch, speed,
 * reverse, freeze frame, audio separation) and chroma keying on picture-in-picture stickers. Its
 * handlers read and write the host fragment's shared state, chiefly `audioBean`, `currentSticker`,
 * `currentClip` and the clip indices. They act through the player, audio-manager, editor-context
 * and editor-controller singletons. Engine changes are usually preceded by
 * `needSeek(EditFragment.baseDuration)` and followed by a timeline or pop refresh. Panels open in
 * `R.id.fl_music_container` and report back through callback objects built around this listener.
 */
package com.media.editor.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseEventTracker;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.colorpicker.ChromaKeyDialog;
import com.media.editor.dialog.ReverseVideoDialogFragment;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.intercept.InterceptFragment;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.InflexionContentLinear;
import com.media.editor.material.InflexionDialogFragment;
import com.media.editor.material.MeihuaDialogFragment;
import com.media.editor.material.audio.AudioCutDialog;
import com.media.editor.material.audio.AudioMarkDialogFragment;
import com.media.editor.material.audio.AudioWaveLinearLayout;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.VideoEditFragment;
import com.media.editor.material.audio.VolumeEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.material.fragment.FragmentFocusChange;
import com.media.editor.material.fragment.VideoAnimFragment;
import com.media.editor.material.helper.SubtitleTransferHelper;
import com.media.editor.material.speed.SpeedDialogFragment2;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.KeyframePop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.ThirdLevelFramePop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.OperationTimer;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.VideoSplitEditFL;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.internal.controller.ClipTimeData;
import common.logger.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles the actions of the edit pops of the edit fragment.
 */
class FragmentEditPopListener extends OnEditPopListener {
	/**
	 * The host fragment; handlers use it for state, views, controllers and the child fragment
	 * manager, and the callback objects get at it through this listener.
	 */
	final EditFragment editFragment;

	FragmentEditPopListener(EditFragment fragment) {
		editFragment = fragment;
	}

	@Override
	public void musicDuplicate() {
	}

	@Override
	public void musicExtraAction() {
	}

	@Override
	public void musicMoreAction() {
	}

	@Override
	public void musicCopy() {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--musicCopy->");
		ToastUtils.showShortToast(ResourceUtil.getString(R.string.music_not_support_copy));
	}

	@Override
	public void musicDelete() {
		// Every audio handler depends on `audioBean`, the audio the pop was opened for, so a
		// missing selection makes the action a no-op.
		if (editFragment.audioBean == null) {
			return;
		}
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--musicDelete-->");
		// The seek is queued before the audio is removed, so the player re-renders from
		// `baseDuration` once the removal is applied.
		PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
		AudioBeanManager.getInstance().removeAudio(editFragment.audioBean);
		// Passing null clears the timeline's selected item, since the audio it pointed to no
		// longer exists.
		editFragment.timelineController.refreshSelectedSticker((StickerObject) null);
		// The outer catch keeps a failure in the statistics block from skipping the empty-project
		// check and the pop update below.
		try {
			HashMap<String, String> map = new HashMap<>();
			String name = editFragment.audioBean.getTitle();
			try {
				// The title is URL-encoded before it goes into the event map; if the encoding
				// fails the raw title is sent instead.
				name = URLEncoder.encode(name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			map.put("name", name);
			map.put("id", editFragment.audioBean.webId);
			if (!MediaApplication.isOverSea()) {
				StatisticsHelper.onEvent(editFragment.getContext(), "qhme_video_edit_music_delete", map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The host is asked to leave the edit screen if removing this audio left nothing to edit.
		editFragment.checkAndExitIfEmpty();
		if (editFragment.audioEditPop != null) {
			// With the music gone the pop shows the no-track items (add / extract; the rest disabled),
			// as EditFragment does when no audio lies at the play position.
			editFragment.audioEditPop.setExtractMode(true);
			editFragment.audioEditPop.setAudioBean((BaseAudioBean)null);
		}
	}

	@Override
	public void musicCut() {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--musicCut->");
		if (editFragment.audioBean == null) {
			return;
		}
		// `playTime` comes from `getCurrentPosition()` and is the upper limit every audio panel
		// here checks against.
		long playTime = editFragment.getCurrentPosition();
		// The guard uses >=, so audio starting exactly at the project's end is also refused.
		if (editFragment.audioBean.getStartTime() >= playTime) {
			return;
		}
		AudioCutDialog audioCutDialog = AudioCutDialog.newInstance(editFragment.audioBean);
		audioCutDialog.setContainerId(R.id.fl_music_container);
		audioCutDialog.showFragment(editFragment.getChildFragmentManager(), "AudioCutDialogFragment");
		// When the cut dialog finishes, this runnable applies the result back through this
		// listener.
		audioCutDialog.setFinishCallback(new ApplyStickerRunnable(this));
		if (editFragment.context != null) {
			// The overseas branch is empty, so the statistic is reported only in the other build.
			if (MediaApplication.isOverSea()) {
			}else{
				StatisticsHelper.onEvent(editFragment.context, "qhme_video_music_edit_pop_cut");
			}
		}
	}

	@Override
	public void musicExtract() {
		HashMap<String, String> eventData = new HashMap<String, String>();
		eventData.put("type", "1");
		if (editFragment.getContext() != null) {
			StatisticsHelper.onEvent(editFragment.getContext(), "qhme_video_edit_music_extract_click", eventData);
		}
        // All selection caches are cleared before the picker opens, so picks from an earlier
        // session do not show up as already selected.
        com.media.editor.fragment.SelectResFragment.clearSelectionMap();
        com.media.editor.fragment.SelectResFragment.setSelectionCache((ArrayList) null);
        SelectListHelper.clearSelected();
		SelectResFragment selectResFragment = SelectResFragment.newInstance(true, SelectResFragment.TAB_DRAFT, 1, 1, false);
		// Extract mode makes the picker's result go through `FileAddCallback`, which turns the
		// chosen file into audio.
		selectResFragment.setExtractMode(true);
		selectResFragment.setAddResListener(new FileAddCallback(this));
		FragmentNavigator2.open(selectResFragment, 0, 0, 0, 0);
	}

	@Override
	@Deprecated
	public void setMusicVolume(int volume) {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--setMusicVolume--mVolume->" + volume);
		if (editFragment.audioBean == null) {
			return;
		}
		// The bean is changed first so that `updateVolume` pushes the new value to the engine;
		// `dealStartPause` then restores the play/pause state.
		editFragment.audioBean.setVolume(volume);
		PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
		AudioBeanManager.getInstance().updateVolume(editFragment.audioBean);
		PlayerLayoutControler.getInstance().dealStartPause();
	}

	@Override
	public void musicVolume() {
		// When the editor manager is ready the base listener handles the volume panel, and none of
		// the code below runs.
		if (EditorManager.getInstance().isReady()){
			super.musicVolume();
			return;
		}
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--musicVolume-volume->");
		if (editFragment.audioBean == null) {
			return;
		}
		long playTime = editFragment.getCurrentPosition();
		long startTime = editFragment.audioBean.getStartTime();
		// Audio that starts at or after the project's end has no editable range, so nothing opens.
		if (startTime >= playTime) {
			return;
		}
		long endTime = editFragment.audioBean.getEndTime();
		// The range end is clamped to the project's end. Example: audio 2000–9000 ms in a 5000 ms project
		// edits 2000–5000.
		if(endTime > playTime){
			endTime = playTime;
		}
		// The wave view gets the clamped range, so it only shows and edits the part of the audio
		// up to `playTime`.
		VolumeWaveView.InflexionBean inflexionBean = new VolumeWaveView.InflexionBean(editFragment.audioBean, editFragment.editPopListener, startTime, endTime, editFragment);
		VolumeEditFragment fragmentVolume = new VolumeEditFragment();
		fragmentVolume.setHeight(R.id.fl_music_container);
		fragmentVolume.setTargetData(editFragment.audioBean);
		fragmentVolume.inflexionBean = inflexionBean;
		fragmentVolume.show(editFragment.getChildFragmentManager(), "VolumeSlowEditFragment");
		// Only the second callback slot is filled; `MusicVolumeFinishRunnable` runs when the
		// volume panel finishes.
		fragmentVolume.setCallbacks(null, new MusicVolumeFinishRunnable(this), null);
		PlayerLayoutControler.getInstance().dealStartPause();
	}

	@Override
	@Deprecated
	public void setMusicInflexion(float pitchshift, int volume) {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--setMusicInflexion->");
		if (editFragment.audioBean == null) {
			return;
		}
		editFragment.audioBean.setVolume(volume);
		// The second argument is a tag naming the caller.
		editFragment.audioBean.setPitchshift(pitchshift, "Fragment_Edit-setMusicInflexion");
		PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
		AudioBeanManager.getInstance().updateInflexion(editFragment.audioBean);
	}


	@Override
	public void musicInflexion(float pitchshift, int volume) {
		// The loading indicator is shown first, so every early return below has to dismiss it or
		// it would stay up.
		LoadingHelper.getInstance().show(editFragment.getActivity());
		if (editFragment.audioBean == null) {
			LoadingHelper.getInstance().dismiss();
			return;
		}

	    // The panel starts from the values stored on the bean, and the `pitchshift` and `volume`
	    // arguments are not used.
	    float pitchshift1 = editFragment.audioBean.getPitchshift();
	    int volume1 = editFragment.audioBean.getVolume();
		CourseLogger.log("trace02", "100501if-Fragment_Edit--OnEditPopListener--musicInflexion-mCurSelectAudio->" + String.valueOf(editFragment.audioBean) + "\n-pitchshift->" + pitchshift1 + "-volume->" + volume1 + "-getInflexionType->"+editFragment.audioBean.getInflexionType());
		long playTime = editFragment.getCurrentPosition();
		long startTime = editFragment.audioBean.getStartTime();
		if (startTime >= playTime) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.media_cannot_edit));
			LoadingHelper.getInstance().dismiss();
			return;
		}
		long endTime = editFragment.audioBean.getEndTime();
		if(endTime > playTime){
			endTime = playTime;
		}
		// The two runnables go to the inflexion panel as its callbacks, and the audio title is
		// passed for the panel to show.
		InflexionContentLinear.InflexionBean inflexionBean = new InflexionContentLinear.InflexionBean(editFragment.audioBean, pitchshift1, volume1, editFragment.editPopListener, null, startTime, endTime, editFragment, new ResetAndRefreshRunnable(this), new ResetAndRefreshRunnableAlt(this), editFragment.audioBean.getTitle());
		InflexionDialogFragment dialog = InflexionDialogFragment.newInstance(inflexionBean);
		// A dialog that could not attach is dropped; the loader is dismissed because nothing will
		// show.
		if (!dialog.attached) {
			LoadingHelper.getInstance().dismiss();
		    return;
        }
		dialog.setHeight(R.id.fl_music_container);
		dialog.show(editFragment.getChildFragmentManager(), "InflexionFragment");
		// The player jumps to the audio's start, so the first thing heard in the panel is the
		// start of that audio.
		PlayerLayoutControler.getInstance().seekTo(editFragment.audioBean.getStartTime());
		PlayerLayoutControler.getInstance().dealStartPause();
		// The track item is redrawn so the timeline shows the audio's changed state.
		editor_context.getInstance().refreshTrackItem((Object) editFragment.audioBean);

		CourseLogger.log("trace02", "Fragment_Edit--musicInflexion--last->");
	}

	@Override
	public void musicTouchPoint() {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--musicTouchPoint->");
		if (editFragment.audioBean == null) {
			return;
		}
		long playTime = editFragment.getCurrentPosition();
		long startTime = editFragment.audioBean.getStartTime();
		if (startTime >= playTime) {
			return;
		}
		long endTime = editFragment.audioBean.getEndTime();
		if(endTime > playTime){
			endTime = playTime;
		}
		// This builds the same clamped start/end range as the volume panel, but for the beat-mark
		// wave layout.
		AudioWaveLinearLayout.InflexionBean inflexionBean = new AudioWaveLinearLayout.InflexionBean(editFragment.audioBean, editFragment.editPopListener, startTime, endTime, editFragment);

		AudioMarkDialogFragment markDialogFragment = AudioMarkDialogFragment.newInstance(inflexionBean);
		markDialogFragment.setContainerId(R.id.fl_music_container);
		// This entry uses `AudioMarkListenerAlt`, while `audioTouchPoint` uses
		// `AudioMarkListener`, so marks placed from the two entries are handled by different
		// listeners.
		markDialogFragment.setMarkListener(new AudioMarkListenerAlt(this));
		markDialogFragment.showFragment(editFragment.getChildFragmentManager(), "AudioMarkDialogFragment");
		PlayerLayoutControler.getInstance().dealStartPause();
	}


	@Override
	public void audioSpeed() {
		if (editFragment.audioBean == null) {
			return;
		}
		// Speed changes are offered only for recorded audio, voice taken from video and sound
		// beans; any other type returns without feedback.
		if (editFragment.audioBean.getType() != BaseAudioBean.TYPE_RECORD
				&& editFragment.audioBean.getType() != BaseAudioBean.TYPE_VIDEO_VOICE
				&& editFragment.audioBean.getType() != BaseAudioBean.TYPE_SOUND) {
			return;
		}
		long playTime = editFragment.getCurrentPosition();
		// The speed panel is refused with a toast when the audio starts at or after the project's end.
		if (editFragment.audioBean.getStartTime() >= playTime) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.media_cannot_edit));
			return;
		}

		SpeedDialogFragment2 speedDialogFragment = SpeedDialogFragment2.newInstance(editFragment.audioBean);
		// `SpeedListener` gets the speed the user picks and applies it through this listener.
		speedDialogFragment.setSpeedListener(new SpeedListener(this));
		speedDialogFragment.setEditorFragment(editFragment);
		// The project's length is passed as the clip end limit, so the speed panel works only up to
		// the project's end.
		speedDialogFragment.setClipEndLimit(playTime);
		speedDialogFragment.showPanel(editFragment, R.id.fl_music_container);
		PlayerLayoutControler.getInstance().dealStartPause();
		if (!MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_audio_speed_click");
		}
	}

	@Override
	public void audioRecord() {
		// The `true` argument is passed through to the host's recording flow unchanged.
		editFragment.startRecord(true);
	}

	@Override
	public void audioDelete() {
		if (editFragment.audioBean == null) {
			return;
		}
		// A recording may have produced subtitle stickers through voice transfer; those stickers
		// are removed and any running transfer is stopped and cleared before the audio goes.
		if (editFragment.audioBean != null && editFragment.audioBean instanceof RecordBean) {
			SubtitleClipParams params = editFragment.audioBean.getXfSubtitleVoiceTransfer();
			if (params != null && params.stickerIds != null && params.stickerIds.size() > 0) {
				if (editFragment.recordHelper != null) {
					editFragment.recordHelper.removeRecordSubtitles(params, editFragment.subtitleView, editFragment.timelineController);
					if (editFragment.recordHelper.voiceTransferController != null) {
						editFragment.recordHelper.voiceTransferController.stopTransfer();
						editFragment.recordHelper.voiceTransferController.clearTransfer();
					}
				}
			}
		}
		// This follows the same seek, remove and deselect sequence as `musicDelete`, but the
		// timeline is also switched to mode 1 before the empty check.
		PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
		AudioBeanManager.getInstance().removeAudio(editFragment.audioBean);
		editFragment.timelineController.refreshSelectedSticker((StickerObject) null);
		editFragment.timelineController.setCurrentMode(1);
		editFragment.checkAndExitIfEmpty();
	}

	@Override
	public void audioCopy() {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--audioCopy->");
		if (editFragment.audioBean == null) {
			return;
		}
		// A deep copy is added, so changing the new audio later does not touch the original.
		BaseAudioBean tempAudioBean = editFragment.audioBean.deepCopy();
		AudioBeanManager.getInstance().addAudio(tempAudioBean);
		// The copy is locked when it carries a pitch effect, meaning an inflexion type other than
		// -1 or a pitch other than 1. For example, a bean with type -1 and pitch 1.2 is locked;
		// one with type -1 and pitch 1 is not.
		if (tempAudioBean.getInflexionType()!=-1 || tempAudioBean.getPitchshift()!=1f){
			editor_context.getInstance().lockAudio(tempAudioBean);
		}
		// The copy becomes the selected timeline item, so the next action in the pop applies to
		// it.
		editFragment.timelineController.refreshSelectedSticker((StickerObject) tempAudioBean);
	}

	@Override
	public void audioDenoise() {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--audioDenoise->");

	}

	@Override
	public void audioTouchPoint(int... argv) {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--audioTouchPoint->");
		if (editFragment.audioBean == null) {
			return;
		}
		long playTime = editFragment.getCurrentPosition();
		long startTime = editFragment.audioBean.getStartTime();
		if (startTime >= playTime) {
			return;
		}
		long endTime = editFragment.audioBean.getEndTime();
		if(endTime > playTime){
			endTime = playTime;
		}
		AudioWaveLinearLayout.InflexionBean inflexionBean = new AudioWaveLinearLayout.InflexionBean(editFragment.audioBean, editFragment.editPopListener, startTime, endTime, editFragment);
		AudioMarkDialogFragment markDialogFragment = AudioMarkDialogFragment.newInstance(inflexionBean);
		// An optional first argument picks the mark the panel opens on; with no arguments the
		// panel keeps its own default.
		if (argv!= null&& argv.length >0) {
			markDialogFragment.setMarkIndex(argv[0]);
		}
		markDialogFragment.setContainerId(R.id.fl_music_container);
		markDialogFragment.setMarkListener(new AudioMarkListener(this));
		markDialogFragment.showFragment(editFragment.getChildFragmentManager(), "AudioMarkDialogFragment");
		PlayerLayoutControler.getInstance().dealStartPause();
	}

	@Override
	@Deprecated
	public void setAudioVolume(int volume) {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--setAudioVolume--mVolume->" + volume);
		if (editFragment.audioBean == null) {
			return;
		}
		// Unlike `setMusicVolume`, this leaves the play/pause state alone after pushing the
		// volume.
		editFragment.audioBean.setVolume(volume);
		PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
		AudioBeanManager.getInstance().updateVolume(editFragment.audioBean);
	}

	@Override
	@Deprecated
	public void setAudioInflexion(float pitchshift, int volume) {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--setAudioInflexion->");
		if (editFragment.audioBean == null) {
			return;
		}
		editFragment.audioBean.setVolume(volume);
		editFragment.audioBean.setPitchshift(pitchshift, "Fragment_Edit-setAudioInflexion");
		PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
		AudioBeanManager.getInstance().updateInflexion(editFragment.audioBean);
	}


	@Override
	public void audioVolume(int volume) {
		// The null check runs before the editor-manager check, so with no selection not even the
		// base panel opens; `musicVolume` checks in the opposite order.
		if (editFragment.audioBean == null){
			return;
		}
		if (EditorManager.getInstance().isReady()){
			super.audioVolume(volume);
			return;
		}
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--audioVolume-volume->" + volume);
		long playTime = editFragment.getCurrentPosition();
		long startTime = editFragment.audioBean.getStartTime();
		if (startTime >= playTime) {
			return;
		}
		long endTime = editFragment.audioBean.getEndTime();
		if(endTime > playTime){
			endTime = playTime;
		}
		VolumeWaveView.InflexionBean inflexionBean = new VolumeWaveView.InflexionBean(editFragment.audioBean, editFragment.editPopListener, startTime, endTime, editFragment);
		VolumeEditFragment fragmentVolume = new VolumeEditFragment();
        fragmentVolume.setTargetData(editFragment.audioBean);
		fragmentVolume.inflexionBean = inflexionBean;
		fragmentVolume.setHeight(R.id.fl_music_container);
		fragmentVolume.show(editFragment.getChildFragmentManager(), "VolumeSlowEditFragment");
		// The catch covers a null file path, so a missing path only skips the statistic and the
		// panel stays open.
		try{
			CourseLogger.log("trace02", "Fragment_Edit-OnEditPopListener-audioVolume-path->"+editFragment.audioBean.getFilePath());
			// Audio whose path lies under the recording directory is counted separately as a
			// recording-volume entry.
			if (editFragment.audioBean.getFilePath().startsWith(RecordFragment.RECORD_DIR)) {
				CourseLogger.log("trace02", "Fragment_Edit-OnEditPopListener-audioVolume-\u5f55\u97f3->");
				if (!MediaApplication.isOverSea()) {
					StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_record_enter_volume_click");
				}
			}
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	public void audioInflexion(float pitchshift, int volume) {
	    LoadingHelper.getInstance().show(editFragment.getActivity());
	    if (editFragment.audioBean == null) {
            LoadingHelper.getInstance().dismiss();
	        return;
        }
        // As in `musicInflexion`, the panel starts from the bean's stored pitch and volume, and
        // the arguments are ignored.
        float pitchshift1 = editFragment.audioBean.getPitchshift();
		int volume1 = editFragment.audioBean.getVolume();
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--audioInflexion-volume->" + volume1 + "-pitchshift->"+pitchshift1);
		long playTime = editFragment.getCurrentPosition();
		long startTime = editFragment.audioBean.getStartTime();
		if (startTime >= playTime) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.media_cannot_edit));
			LoadingHelper.getInstance().dismiss();
			return ;
		}
		long endTime = editFragment.audioBean.getEndTime();
		if(endTime > playTime){
			endTime = playTime;
		}
		// Same panel setup as `musicInflexion`, but with the `ShowViewRunnable` pair as callbacks.
		InflexionContentLinear.InflexionBean inflexionBean = new InflexionContentLinear.InflexionBean(editFragment.audioBean, pitchshift1, volume1, editFragment.editPopListener, null, startTime, endTime, editFragment, new ShowViewRunnable(this), new ShowViewRunnableAlt(this), editFragment.audioBean.getTitle());
		InflexionDialogFragment dialog = InflexionDialogFragment.newInstance(inflexionBean);
		if (!dialog.attached) {
            LoadingHelper.getInstance().dismiss();
			return;
		}
		dialog.setHeight(R.id.fl_music_container);
		dialog.show(editFragment.getChildFragmentManager(), "InflexionFragment");
		PlayerLayoutControler.getInstance().seekTo(editFragment.audioBean.getStartTime());
		PlayerLayoutControler.getInstance().dealStartPause();
			editor_context.getInstance().refreshTrackItem((Object) editFragment.audioBean);
		try{
			CourseLogger.log("trace02", "Fragment_Edit-OnEditPopListener-audioInflexion-path->"+editFragment.audioBean.getFilePath());
			if (editFragment.audioBean.getFilePath().startsWith(RecordFragment.RECORD_DIR)) {
				CourseLogger.log("trace02", "Fragment_Edit-OnEditPopListener-audioInflexion-\u5f55\u97f3->");
				if (!MediaApplication.isOverSea()) {
					StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_record_enter_inflexion_click");
				}
			}
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	public View videoScaleView(Object obj) {
		// `getEffectCount()` supplies the clip index here. It is range-checked against the
		// clip-info map, but the clip is then read from the controller's clip list.
		int current = editFragment.getEffectCount();
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--scale-mSlide.getSpliteIndex()->" + current);
		if (current < 0 || current >= SlideController.getClipInfoMap().size()) {
			return null;
		}
		MediaData mMediaDataTemp = EditorController.getInstance().getClipList()
				.get(current);
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--scale-mMediaData->" + String.valueOf(mMediaDataTemp));
		if (mMediaDataTemp == null) {
			return null;
		}
		// The split layout is built only on the first call, and only that call returns a view.
		// Later calls return null after clearing the subtitle full-touch mark and hiding the
		// save-draft button.
		if (editFragment.splitEditLayout == null) {
			editFragment.splitEditLayout = (VideoSplitEditFL) View.inflate(editFragment.context,
					R.layout.edit_video_split, null);
			ViewGroup mVideoSplitEditBtns = (ViewGroup) View.inflate(editFragment.context,
					R.layout.edit_video_split_button, null);
			// A failed cast is caught, so an `obj` that is not a `VideoEditFragment` leaves the
			// split layout without an edit fragment and does not abort the setup.
			try {
				VideoEditFragment videoEditFragment = (VideoEditFragment) obj;
				editFragment.splitEditLayout.setVideoEditFragment(videoEditFragment);
			}catch (Exception e){
				e.printStackTrace();
			}

			// The button layer is added over the content layout at full size, so the split buttons
			// sit on top of the player.
			if (editFragment.contentLayout.indexOfChild(mVideoSplitEditBtns) == -1) {
				mVideoSplitEditBtns.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				editFragment.contentLayout.addView(mVideoSplitEditBtns);
			}
			PlayerLayoutControler.getInstance().set_videoSplitEdit_visible(
					editFragment.splitEditLayout, mVideoSplitEditBtns, true);
			// The split layout takes the player's preview view and the button layer so it can draw
			// and take input over the preview.
			editFragment.splitEditLayout.setSurfaceView(PlayerLayoutControler.getInstance().get_previewView(),
					mVideoSplitEditBtns, editFragment.contentLayout);
			editFragment.splitEditLayout.setData(mMediaDataTemp);

			return editFragment.splitEditLayout;
		} else {
			editFragment.subtitleView.setSubtitleViewTouchFullTouchMark(false);
			if (!MediaApplication.isOverSea()) {
				StatisticsHelper.onEvent(editFragment.context, "qhme_video_edit_common_scale");
			}
			EditFragment.setSaveDraftVisible(false);
		}
		return null;
	}
	

	@Override
	public void videoScale() {
		int current = editFragment.getEffectCount();
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--scale-mSlide.getSpliteIndex()->" + current);
		if (current < 0 || current >= SlideController.getClipInfoMap().size()) {
			return;
		}
		MediaData mMediaDataTemp = EditorController.getInstance().getClipList()
				.get(current);
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--scale-mMediaData->" + String.valueOf(mMediaDataTemp));
		if (mMediaDataTemp == null) {
			return;
		}
        // The scale/move helper is created once and kept on the host; later calls reuse it and
        // only replace the OK runnable.
        if (editFragment.scaleMoveHelper==null){
			editFragment.scaleMoveHelper = new PlayerScaleMoveViewHelper(new NoopRunnable(this), new TouchMarkRunnable(this));
		}
        editFragment.scaleMoveHelper.dealScale(editFragment.rootLayout, mMediaDataTemp);
        // When the user confirms the scale, `RefreshTimelineRunnable3` refreshes the timeline.
        editFragment.scaleMoveHelper.setOKRunable(new RefreshTimelineRunnable3(this));
        editFragment.subtitleView.setSubtitleViewTouchFullTouchMark(false);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(editFragment.context, "qhme_video_edit_common_scale");
        }
        EditFragment.setSaveDraftVisible(false);
	}

	/**
	 * Toggles the clip's horizontal mirror, pushes it to the engine, records it as an undo step, then pauses and refreshes so
	 * the change shows on a still frame.
	 */
	@Override
	public void horizontallyMirror() {
		int current = editFragment.getEffectCount();
		CourseLogger.log("trace02",
				"Fragment_Edit--NavTitleEditBar--horizontallyMirror-mSlide.getSpliteIndex()->"
						+ current);
		if (current < 0 || current >= SlideController.getClipInfoMap().size()) {
			return;
		}
		MediaData mediaData = EditorController
				.getInstance().getClipList().get(current);
		if (mediaData == null) {
			return;
		}
		// The flag is set on the clip data, `applyMirrorToClip` pushes it to the engine, and
		// `commitUndoRedo` records the change as one undo step. Changing this order would leave
		// the undo step without the change.
		mediaData.setMirrorByHorizontal();
		editor_context.getInstance().applyMirrorToClip(mediaData);
		editor_context.getInstance().commitUndoRedo();
		PlayerLayoutControler.getInstance().pause();
		PlayerLayoutControler.getInstance().refresh();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(editFragment.context, "qhme_video_edit_common_h_flip_sel");
        }
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--horizontallyMirror-mMediaData->" + String.valueOf(mediaData));
		editFragment.timelineController.refreshViews();
	}

	@Override
	public void verticallyMirror() {
		int current = editFragment.getEffectCount();
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--verticallyMirror-mSlide.getSpliteIndex()->" + current);
		if (current < 0 || current >= SlideController.getClipInfoMap().size()) {
			return;
		}
		MediaData mediaData = EditorController
				.getInstance().getClipList().get(current);
		if (mediaData == null) {
			return;
		}
		// This follows the same apply, commit, pause and refresh order as the horizontal mirror,
		// on the vertical axis.
		mediaData.setMirrorByPortait();
		editor_context.getInstance().applyMirrorToClip(mediaData);
		editor_context.getInstance().commitUndoRedo();
		PlayerLayoutControler.getInstance().pause();
		PlayerLayoutControler.getInstance().refresh();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(editFragment.context, "qhme_video_edit_common_v_flip_sel");
        }
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--verticallyMirror-mMediaData->" + String.valueOf(mediaData));
		editFragment.timelineController.refreshViews();
	}

	@Override
	public void rotateLeft() {
		int current = editFragment.getEffectCount();
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--rotate-mSlide.getSpliteIndex()->" + current);
		if (current < 0 || current >= SlideController.getClipInfoMap().size()) {
			return;
		}
		MediaData mediaData = EditorController
				.getInstance().getClipList().get(current);

		if (mediaData == null) {
			return;
		}

		// Subtracting 90, adding 360 and taking the remainder keeps the angle in 0–359. Example: 0
		// becomes -90, then 270, then stays 270; 90 becomes 0, then 360, then 0.
		mediaData.mAngle -= 90.0f;
		mediaData.mAngle += 360;
		mediaData.mAngle %= 360;

		// Refitting after the angle changes keeps the rotated clip inside the output frame; the
		// empty array means no options are passed.
		editor_context.getInstance().fitMediaToFrame(mediaData, new boolean[0]);
		editor_context.getInstance().commitUndoRedo();
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--rotate-last-mMediaData->" + String.valueOf(mediaData));
		editFragment.timelineController.refreshViews();
	}

	@Override
	public void rotateRight() {
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--rotate_right-01->");
		int current = editFragment.getEffectCount();
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--rotate_right-mSlide.getSpliteIndex()->" + current);
		if (current < 0 || current >= SlideController.getClipInfoMap().size()) {
			return;
		}
		MediaData mediaData = EditorController
				.getInstance().getClipList().get(current);

		if (mediaData == null) {
			return;
		}

		// Example: 270 becomes 360, then 720, then 0 after the modulo, so the angle stays in
		// 0–359.
		mediaData.mAngle += 90.0f;
		mediaData.mAngle += 360;
		mediaData.mAngle %= 360;

		editor_context.getInstance().fitMediaToFrame(mediaData, new boolean[0]);
		editor_context.getInstance().commitUndoRedo();
		CourseLogger.log("trace02", "Fragment_Edit--NavTitleEditBar--rotate_right-last-mMediaData->" + String.valueOf(mediaData));
		editFragment.timelineController.refreshViews();
	}

	@Override
	public void refreshSeek() {
		editFragment.playerLayout.needSeek(EditFragment.baseDuration);
	}

	@Override
	public void displayModeClip() {
		// The player is paused before the display mode changes; then it seeks back to
		// `baseDuration` and refreshes so the new mode shows on a still frame.
		PlayerLayoutControler.getInstance().pause();
		VideoSettingController.getInstance().setDisplayMode(
				IPlayerControl.DisplayMode.Clip);
		PlayerLayoutControler.getInstance().seekTo(EditFragment.baseDuration);
		PlayerLayoutControler.getInstance().refresh();
	}

	@Override
	public void displayModeFit() {
		PlayerLayoutControler.getInstance().pause();
		VideoSettingController.getInstance().setDisplayMode(IPlayerControl.DisplayMode.Fit);
		PlayerLayoutControler.getInstance().seekTo(EditFragment.baseDuration);
		PlayerLayoutControler.getInstance().refresh();
	}

	@Override
	public void pickChromaColor() {
		if (editFragment.currentSticker == null) {
			return;
		}
		// This is the sticker's own media time at the playhead. Example: play offset 500, timeline
		// time 7000 and sticker start 5000 give 500 + 7000 - 5000 = 2500.
		long offsetTime = editFragment.currentSticker.getPlayOffsetTime() + editFragment.timelineController.getCurrentTime()
				- editFragment.currentSticker.getStartTime();
		if (editFragment.timelineController.getClipTimeData() == null) {
			return;
		}
		// The dialog gets the current clip time data and that offset, so it can grab the matching
		// frame for colour picking.
		new ChromaKeyDialog(editFragment, editFragment.progressDialog, editFragment.bPop, editFragment.currentSticker,
				editFragment.timelineController.getClipTimeData(), offsetTime, R.id.music_frame).show();
	}

	@Override
	public void setChromaThreshold(int progress) {
		// Only picture-in-picture stickers take a threshold; for any other sticker the call does
		// nothing.
		if (editFragment.currentSticker != null && editFragment.currentSticker instanceof PIPVideoSticker) {
			// The slider's 0–100 progress becomes a 0–1 threshold. Example: progress 35 gives
			// 0.35.
			float threshold = progress / 100.0F;
			Logger2.info(EditFragment.TAG, "threshold start " + threshold);
			// Pending seeks are cleared and one new seek is queued before the sticker is updated,
			// so the preview re-renders once with the new threshold.
			PlayerLayoutControler.getInstance().clearSeekVector();
			PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
			editFragment.currentSticker.setThreshold(threshold);
			AudioBeanManager.getInstance().updatePipSticker((PIPVideoSticker) editFragment.currentSticker);
		}
	}

	/**
	 * Resets the colour bar (no colour shown) and threshold progress 10, matching the 0.1 threshold
	 * written to the sticker.
	 */
	@Override
	public void resetChromaKey() {
		if (editFragment.bPop != null) {
			editFragment.bPop.setColor(0);
			editFragment.bPop.setTuningValue(10);
		}
		if (editFragment.currentSticker != null && editFragment.currentSticker instanceof PIPVideoSticker) {
			editFragment.currentSticker.setWipeColor(-251658241);
			editFragment.currentSticker.setThreshold(0.1F);
			PlayerLayoutControler.getInstance().clearSeekVector();
			PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
			AudioBeanManager.getInstance().updatePipSticker((PIPVideoSticker) editFragment.currentSticker);
		}
	}

	@Override
	public void musicEdit() {
	}

	@Override
	public void musicAdd() {
		try {
			if (editFragment.context != null) {
				if (MediaApplication.isOverSea()) {
				} else {
					HashMap<String, String> eventData = new HashMap<String, String>();
					eventData.put("type", "2");
					StatisticsHelper.onEvent(editFragment.context, "qhme_video_edit_music_add", eventData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The shared offset gives the time where music will be inserted; the 2 is passed on to the
		// host's music flow unchanged.
		editFragment.skipToMusic(EditFragment.getSharedOffset(), 2);
	}

	@Override
	public void musicSelect() {
	}

	@Override
	public void musicReplace() {
	}

	@Override
	public void backgroundPicture() {
	}

	@Override
	public void backgroundAudio() {
	}

	@Override
	public void timeEdit() {
	}

	@Override
	public void videoExtraAction() {
	}

	@Override
	public void videoBackgroundColor(final String color) {
		// The seek is queued before the colour changes, so the preview redraws with the new
		// background.
		editFragment.playerLayout.needSeek(EditFragment.baseDuration);
		VideoSettingController.getInstance()
				.setBgColor(color);
	}

	@Override
	public void videoCopy() {
		// The operation start time is recorded before any checks, including when the action is
		// then refused.
		OperationTimer.currentTime = System.currentTimeMillis();
		if (!editFragment.timelineController.checkEditable(true)) {
			return;
		}
		Logger2.debug("ClipOps", "==    start  copy ");
		if (editFragment.playerLayout == null) {
			return;
		}
		editFragment.playerLayout.needSeek(EditFragment.baseDuration);
		Logger2.debug("ClipOps", "mCurTime:" + EditFragment.baseDuration);
		MediaData media = null;
		try {
			media = EditorController.getInstance().getClipList().get(editFragment.clipIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (media == null)
			return;
		int index = -1;
		long lStartTime = 0;
		long lEndTime = 0;
		// Walks the clips in order, feeding the running start/end pair into `computeClipTimes`,
		// and stops at `clipIndex`. Afterwards `lStartTime` and `lEndTime` are that clip's
		// timeline range.
		for (MediaData data : editor_context.getInstance().getClipList()) {
			index++;
			long[] pair = new long[]{lStartTime, lEndTime};
			editor_context.getInstance().computeClipTimes(index, data, pair);
			lStartTime = pair[0];
			lEndTime = pair[1];
			if (index == editFragment.clipIndex)
				break;
		}
		boolean bCopyEffect = false;
		List<QhEffectFilter> listEffectOrig = new ArrayList<QhEffectFilter>();
		if (media.mlstEffect.size() > 0)
			bCopyEffect = true;
		// Copies of the effects are saved first. The effect stickers are then removed and the list
		// emptied, so `copyClip` copies the clip without its effects.
		if (bCopyEffect) {
			for (QhEffectFilter effect : media.mlstEffect) {
				listEffectOrig.add(new QhEffectFilter(effect));
			}
			while (media.mlstEffect.size() > 0) {
				int id = ((EffectSticker) media.mlstEffect.get(0).effectSticker).getIndex();
				editor_context.getInstance().removeSticker(id, false);
				editor_context.getInstance().removeEffectAndRefresh(media,
						media.mlstEffect.get(0));
			}
			media.mlstEffect.clear();
			editor_context.getInstance().updateMedia(media, true);
			if (editFragment.timelineController != null)
				editFragment.timelineController.clearStickerSelection();
		}
		// After the copy the clip list is longer, so the right time label is reset from the new
		// duration and the pop is refreshed for `clipIndex`.
		EditorController.getInstance().copyClip(editFragment.clipIndex);
		editFragment.playerLayout.setRightTime((int) editFragment.playerLayout
				.getDuration());
		editFragment.clipEditPop.setMode(editFragment.clipIndex);

		try {
			if (media != null) {
				// Transitions are cleared on the original clip and on the one after it, so no
				// transition runs across the join between the clip and its copy.
				media.mStartTransition = QhTransition.qh_transtion_end;
				media.mFrametransition = 0;
				media.cutToType = -2;
				media.cutToFrameNum = 0;
				media.cutToTime = 0;
				if (bCopyEffect) {//开始深复制特效
					for (QhEffectFilter effect : listEffectOrig) {
						long Old_start = effect.beginTime;
						// Each saved effect is re-added to the original clip at its timeline
						// position. Example: clip at timeline 4000 with begin time 1000 and an
						// effect beginning at 1500 gives 4000 + (1500 - 1000) = 4500.
						long time = Old_start - media.beginTime;
						long clipStart = lStartTime + time;

						editFragment.addEffectSticker(media, effect, clipStart, false, true);
					}
				}
				// This lookup is inside the try, so a missing clip at `clipIndex + 1` is caught
				// and also skips the timeline refresh.
				MediaData mediaCopy2 = EditorController.getInstance().getClipList()
						.get(editFragment.clipIndex + 1);
				mediaCopy2.mStartTransition = QhTransition.qh_transtion_end;
				mediaCopy2.mFrametransition = 0;
				mediaCopy2.cutToType = -2;
				mediaCopy2.cutToFrameNum = 0;
				mediaCopy2.cutToTime = 0;
			}
			editFragment.timelineController.refreshViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the clip without moving its effects first, then clears transitions on the clip at
	 * `clipIndex` and the one after it, as `videoCopy` does.
	 */
	public void videoCopyPlain() {
		OperationTimer.currentTime = System.currentTimeMillis();
		if (!editFragment.timelineController.checkEditable(true)) {
			return;
		}
		Logger2.debug("ClipOps", "==    start  copy ");
		if (editFragment.playerLayout == null) {
			return;
		}
		editFragment.playerLayout.needSeek(EditFragment.baseDuration);
		Logger2.debug("ClipOps", "mCurTime:" + EditFragment.baseDuration);
		EditorController.getInstance().copyClip(editFragment.clipIndex);
		editFragment.playerLayout.setRightTime((int) editFragment.playerLayout
				.getDuration());
		editFragment.clipEditPop.setMode(editFragment.clipIndex);
		try {
			MediaData mediaCopy = EditorController.getInstance().getClipList()
					.get(editFragment.clipIndex);
			if (mediaCopy != null) {
				mediaCopy.mStartTransition = QhTransition.qh_transtion_end;
				mediaCopy.mFrametransition = 0;
				mediaCopy.cutToType = -2;
				mediaCopy.cutToFrameNum = 0;
				mediaCopy.cutToTime = 0;

				MediaData mediaCopy2 = EditorController.getInstance().getClipList()
						.get(editFragment.clipIndex + 1);
				mediaCopy2.mStartTransition = QhTransition.qh_transtion_end;
				mediaCopy2.mFrametransition = 0;
				mediaCopy2.cutToType = -2;
				mediaCopy2.cutToFrameNum = 0;
				mediaCopy2.cutToTime = 0;
			}
			editFragment.timelineController.refreshViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void videoFinishEdit() {
		// Leaving clip editing resets the frame slide and puts the material helper back into icon
		// mode.
		editFragment.timelineController.resetFrameSlide();
		editFragment.materialHelper.setIconMode(true);
	}

	@Override
	public void videoMoveLeft() {
		OperationTimer.currentTime = System.currentTimeMillis();
		// `checkEditable(true)` gates every clip move; a refused check leaves the clip order
		// unchanged.
		if (!editFragment.timelineController.checkEditable(true)) {
			return;
		}
		Logger2.debug("ClipOps", "==    start  move left_top ");
		if (editFragment.playerLayout == null) {
			return;
		}
		editFragment.playerLayout.needSeek(EditFragment.baseDuration);
		EditorController.getInstance().moveLeft(editFragment.clipIndex);
		editFragment.clipEditPop.setMode(editFragment.clipIndex);
	}

	@Override
	public void videoMoveRight() {
		OperationTimer.currentTime = System.currentTimeMillis();
		if (!editFragment.timelineController.checkEditable(true)) {
			return;
		}
		Logger2.debug("ClipOps", "==    start  move right ");
		if (editFragment.playerLayout == null) {
			return;
		}
		editFragment.playerLayout.needSeek(EditFragment.baseDuration);
		// After moving right, the right time label is re-read from the player's duration and the
		// pop is refreshed for `clipIndex`; moving left only refreshes the pop.
		EditorController.getInstance().moveRight(editFragment.clipIndex);
		editFragment.playerLayout.setRightTime((int) editFragment.playerLayout
				.getDuration());
		editFragment.clipEditPop.setMode(editFragment.clipIndex);
	}

	@Override
	public void videoTailEdit() {
		CourseLogger.log("trace02", "190918t-Fragment_Edit-OnEditPopListener-videoTailEdit-01->");
		editFragment.openTailEdit();
	}

	@Override
	public void videoDelete() {
		OperationTimer.currentTime = System.currentTimeMillis();
		if (!editFragment.timelineController.checkEditable(true)) {
			return;
		}
		EditorController.getInstance().getClipList().size();
		// The index is checked against the list size before use, so a stale `clipIndex` leaves the
		// project unchanged.
		if (EditorController.getInstance().getClipList() != null
				&& EditorController.getInstance().getClipList().size() > editFragment.clipIndex
				&& editFragment.clipIndex >= 0) {
			MediaData mediaData = EditorController.getInstance().getClipList()
					.get(editFragment.clipIndex);
            // AI subtitles made from this clip are removed and any voice transfer is stopped and
            // cleared before the clip is removed.
            if (editFragment.aiSubtitleHelper !=null) {
                editFragment.aiSubtitleHelper.removeAllSubtitles(mediaData, editFragment.subtitleView, editFragment.timelineController);
                if (editFragment.aiSubtitleHelper.voiceTransferController != null) {
                    editFragment.aiSubtitleHelper.voiceTransferController.stopTransfer();
                    editFragment.aiSubtitleHelper.voiceTransferController.clearTransfer();
                }
            }
			if (mediaData != null) {
				if (mediaData.mlstEffect != null && mediaData.mlstEffect.size() > 0) {
					for (int iIndex = 0; iIndex < mediaData.mlstEffect.size(); iIndex++) {
						QhEffectFilter eBeauty = mediaData.mlstEffect
								.get(iIndex);
						if (eBeauty != null && eBeauty.effectSticker != null) {
							int id = ((EffectSticker) eBeauty.effectSticker)
									.getIndex();
							// Only effects with a non-negative sticker index are removed; each one
							// is also taken off the clip's binding list.
							if (id >= 0) {
								editFragment.removeEffectSticker(id, mediaData, eBeauty);
								if ((mediaData.get_bindingList()) != null)
									mediaData.get_bindingList().remove(eBeauty.effectSticker);
							}
						}
					}
				}
			}
			Logger2.debug("ClipOps", "==    start  delete ");
			if (editFragment.playerLayout != null) {
				editFragment.playerLayout.needSeek(EditFragment.baseDuration);
				// The seek is queued first, then the clip is removed and the duration label and
				// pop are refreshed for the same index.
				EditorController.getInstance().removeClip(editFragment.clipIndex);
				editFragment.playerLayout.setRightTime((int) editFragment.playerLayout
						.getDuration());

				editFragment.clipEditPop.setMode(editFragment.clipIndex);
			}

			editFragment.checkAndExitIfEmpty();
			try {
				if (editFragment.timelineController.getFrameSlideView() != null) {
					// The frame slide view is hidden once no clips are left, and shown again
					// otherwise.
					editFragment.timelineController.getFrameSlideView().setVisibility(editor_context.getInstance().getClipList().size() == 0 ? View.GONE : View.VISIBLE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			CourseLogger.log("trace02", "190918t-Fragment_Edit-videoDeleteMedia-mMediaData.mediaStyle->" + mediaData.mediaStyle);
			// Deleting a tail clip removes every tail; deleting any other clip only updates the
			// tail.
			if (mediaData.mediaStyle == MediaStyle.tail){
				editFragment.deleteAllTails();
			}else{
				editor_context.getInstance().updateEditTail();
			}
		}
	}

	@Override
	public void videoDismiss(Class key) {
		Logger2.debug(EditFragment.class.getName(), " videoDismiss ");
		// Each pop type clears only the selection it set: the frame slide, the subtitle view, the
		// timeline range (-1, -1) or action buttons. PIP pops also tell the PIP listener.
		if (key == VideoEditPop.class) {
			editFragment.timelineController.resetFrameSlide();
			editFragment.subtitleView.unselectCurrentView();
		} else if (key == StickerTextEditPop.class) {
			editFragment.subtitleView.unselectCurrentView();
			editFragment.timelineController.setSelectedRange(-1, -1);
			editFragment.timelineController.updateActionButtons(false, false);
		} else if (key == KeyframePop.class) {
			editFragment.subtitleView.unselectCurrentView();
			editFragment.timelineController.setSelectedRange(-1, -1);
		} else if (key == AudioEditPop.class) {
			editFragment.timelineController.setSelectedRange(-1, -1);
		} else if (key == PIPEditPop.class) {
			editFragment.subtitleView.unselectCurrentView();
			editFragment.timelineController.setSelectedRange(-1, -1);
			if (editFragment.pipEditListener != null) {
				editFragment.pipEditListener.onPopDismiss(key);
			}
		} else if (key == StickerEffectEditPop.class) {
			editFragment.timelineController.setSelectedRange(-1, -1);
		}
	}

	@Override
	public void videoBeautify(MediaData data) {
		MeihuaDialogFragment meihuaDialogFragment = MeihuaDialogFragment.newInstance();
		// A beautify dialog that is not valid stops the action before the clip data is checked.
		if (!meihuaDialogFragment.valid) {
			return;
		}
        if (data == null) {
            return;
        }
		meihuaDialogFragment.setContainerId(R.id.fl_music_container);
        meihuaDialogFragment.setData(data, editFragment.timelineController);
		meihuaDialogFragment.showFragment(editFragment.getChildFragmentManager(), MeihuaFragment.TAG4);
		PlayerLayoutControler.getInstance().dealStartPause();
	}

	@Override
	public void videoVolume(final int level) {
		if (EditorManager.getInstance().isReady()){
			super.videoVolume(level);
			return;
		}
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--videoVolume--01->");
		final ClipInfo mClipInfo = SlideController.getClipInfoMap().get(editFragment.clipIndex2);
		if (mClipInfo == null) {
			return;
		}
		final MediaData mediaData = editor_context.getInstance().getMediaData(editFragment.clipIndex);
		final long lStartTime = editFragment.timelineController.getClipStartTime(editFragment.clipIndex2);
		// The clip's timeline range is its start on the timeline plus its length from the clip
		// info. Example: clip info 2000–5000 starting at timeline 10000 gives 10000–13000.
		final long lEndTime = lStartTime + (mClipInfo.lEndTime - mClipInfo.lStartTime);
		VolumeWaveView.InflexionBean inflexionBean = null;
		if(mediaData != null) {
			// A clip the editor context does not report as usable gets a toast and no panel.
			if(!editor_context.getInstance().isMediaUsable(mediaData)) {
				ToastUtils.showShortToast(ResourceUtil.getString(R.string.fragment_no_voice));
				return;
			}
			inflexionBean = new VolumeWaveView.InflexionBean(mediaData, editFragment.editPopListener, lStartTime, lEndTime, editFragment);
		}
		VolumeEditFragment fragmentVolume = new VolumeEditFragment();
		// Without clip data the panel still opens, but with no wave bean and a null target.
		if (inflexionBean != null) {
			fragmentVolume.inflexionBean = inflexionBean;
		}
		fragmentVolume.setTargetData(mediaData);
        fragmentVolume.setFrameSlideView(editFragment.timelineController.getFrameSlideView());
		fragmentVolume.setHeight(R.id.fl_music_container);
		fragmentVolume.show(editFragment.getChildFragmentManager(), "VolumeSlowEditFragment");
		fragmentVolume.setCallbacks(null, new ShowControlsRunnable(this), null);
		long playTime = PlayerLayoutControler.getInstance().getCurrentTime();
		// The playhead stays where it is only when strictly inside the clip; otherwise it jumps to
		// the clip start. Example: with 10000–13000, a playhead at 13000 goes to 10000.
		if(playTime > lStartTime && playTime < lEndTime){
		}else{
			playTime = lStartTime;
		}
		PlayerLayoutControler.getInstance().seekTo(playTime);
		PlayerLayoutControler.getInstance().dealStartPause();
	}

	@Override
	public void videoInflexion(final float pitchshift, final int volume) {
		LoadingHelper.getInstance().show(editFragment.getActivity());
		final ClipInfo mClipInfo = SlideController.getClipInfoMap()
				.get(editFragment.clipIndex2);
		// Both the selected clip and its clip info are needed; either missing dismisses the loader
		// and stops.
		if (editFragment.currentClip == null || mClipInfo == null) {
			LoadingHelper.getInstance().dismiss();
			return ;
		}
		CourseLogger.log("trace02", "190423p-Fragment_Edit--OnEditPopListener--videoInflexion--pitchshift->" + pitchshift + "-volume->" + volume +"-mMediaData->"+editFragment.currentClip+"-mClipInfo->"+mClipInfo);

		// The panel starts from the clip's stored pitch and volume, not the arguments.
		float pitchshift1 = editFragment.currentClip.pitchshift;
		int volume1 = editFragment.currentClip.volume;
		if(!editor_context.getInstance().isMediaUsable(editFragment.currentClip)) {
			ToastUtils.showShortToast(ResourceUtil.getString(R.string.fragment_no_voice));
			LoadingHelper.getInstance().dismiss();
			return;
		}
		final long lStartTime = editFragment.timelineController.getClipStartTime(editFragment.clipIndex2);
		final long lEndTime = lStartTime + (mClipInfo.lEndTime - mClipInfo.lStartTime);
		// The subtitle argument is empty for clips, and the two timeline refresh runnables are the
		// panel's callbacks.
		InflexionContentLinear.InflexionBean inflexionBean = new InflexionContentLinear.InflexionBean(editFragment.currentClip, pitchshift1, volume1, editFragment.editPopListener, null, lStartTime, lEndTime, editFragment,new RefreshTimelineRunnable(this), new RefreshTimelineRunnable2(this), "");
		
		InflexionDialogFragment dialog = InflexionDialogFragment.newInstance(inflexionBean);
		if (!dialog.attached) {
			LoadingHelper.getInstance().dismiss();
			return ;
		}
		dialog.setHeight(R.id.fl_music_container);
		dialog.show(editFragment.getChildFragmentManager(), "InflexionFragment");
		// The player seeks to the clip's timeline start before pausing, so the panel begins at the
		// start of the clip.
		PlayerLayoutControler.getInstance().seekTo(lStartTime);
		PlayerLayoutControler.getInstance().dealStartPause();

		editor_context.getInstance().refreshTrackItem((Object) editFragment.currentClip);
	}

	@Override
	public void videoSpeed() {
		// Reports only in the domestic build, like the checks in most other handlers.
		if (editFragment.getContext() != null && !MediaApplication.isOverSea() && editFragment.getContext() != null) {
			StatisticsHelper.onEvent(editFragment.getContext(), "qhme_video_edit_speed");
		}
		SpeedFragment fragment = SpeedFragment.newInstance(new SpeedFragment.SpeedBean());
		// The panel targets `clipIndex2`, and `SpeedChangeListener` gets the chosen speed.
		fragment.setTarget(editFragment.clipIndex2, new SpeedChangeListener(this));
		fragment.setHostCallback(editFragment);
		fragment.showIn(editFragment, R.id.fl_music_container);
	}

	@Override
	public void videoReverse() {
		ReverseVideoDialogFragment dialog = ReverseVideoDialogFragment.newInstance();
		// `TimeChangeListener` handles the changed clip time after the reverse.
		dialog.setupReverse(editFragment, editFragment.clipIndex2, new TimeChangeListener(this));
		dialog.show(editFragment.getChildFragmentManager(), "DialogFragmentVideoReverse");
	}

	@Override
	public void videoKenBurns() {
		ClipInfo clipInfo = SlideController.getClipInfoMap().get(editFragment.clipIndex2);
		if (clipInfo == null) {
			return;
		}
		long lStartTime = editFragment.timelineController.getClipStartTime(editFragment.clipIndex2);
		// The end is computed as in `videoVolume`: the timeline start plus the clip's length from
		// its clip info.
		long lEndTime = clipInfo.lEndTime - clipInfo.lStartTime + lStartTime;
		FragmentFocusChange.FocusChangeBean bean = new FragmentFocusChange.FocusChangeBean();
		bean.setStartTime(lStartTime);
		bean.setEndTime(lEndTime);
		bean.setSetPlayerChange(editFragment);
		// The clip's current focus type and intensity are stored in the bean so the panel can go
		// back to them.
		bean.setSaveFocusType(editFragment.currentClip.focusType);
		bean.setSaveFocusIntensity(editFragment.currentClip.focusIntensity);
		bean.setMediaIndex(editFragment.clipIndex2);
		FragmentFocusChange change = FragmentFocusChange.newInstance(bean);
		change.setSelectionListener(editFragment.clipIndex2, new FocusChangeListener(this));
		change.setHeight(R.id.fl_music_container);
		change.show(editFragment.getChildFragmentManager(), FragmentFocusChange.class.getName());
		if (editFragment.getContext() != null && !MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(editFragment.getContext(), "qhme_video_edit_kenburns");
		}
	}

	@Override
	public void videoClipEdit() {
		List<MediaData> clipList = EditorController.getInstance().getClipList();
		// `clipIndex2` is bounds-checked here, so an out-of-range index opens nothing.
		MediaData mediaData = clipList != null && editFragment.clipIndex2 >= 0 && editFragment.clipIndex2 < clipList.size()
				? clipList.get(editFragment.clipIndex2) : null;
		if (mediaData == null) {
			return;
		}
		editFragment.openStickerEditor(mediaData, -1, null, -1, false);
	}

	@Override
	public void videoSplit() {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--videoSplit--01->");
		if (editFragment.getContext() != null && MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(editFragment.getContext(), "qhme_video_edit_trim");
		}
		InterceptFragment interceptFragment = new InterceptFragment();
		// The current clip is preselected only when the frame slide and its data controller exist;
		// otherwise the intercept screen opens with its default selection.
		if (editFragment.timelineController != null && editFragment.timelineController.frameSlideView != null
				&& editFragment.timelineController.frameSlideView.getDataController() != null) {
			interceptFragment.setSelectedIndex(editFragment.timelineController.getCurrentClipIndex());
		}
		interceptFragment.setEditFragment(editFragment);
		FragmentNavigator2.open(interceptFragment, 0, 0, 0, 0);
		if (editFragment.getContext() != null && !MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(editFragment.getContext(), "qhme_video_time_edit_entry");
		}
	}

	@Override
	public void videoAiSubtitle(View view) {
		MediaData mediaData = editor_context.getInstance().getMediaData(editFragment.clipIndex);
		if (mediaData != null) {
			// A clip that already has AI subtitles opens them for editing. Otherwise playback is
			// paused and subtitles are transferred, starting from the selected sticker only when
			// that sticker is an AI subtitle sticker.
			if (mediaData.hasAISubtitle()) {
				editFragment.editAiSubtitle(mediaData);
				if (!MediaApplication.isOverSea()) {
					StatisticsHelper.onEvent(editFragment.getActivity(), "qhme_edit_aisubtitle_bottom_edit_click");
				}
			} else {
				PlayerLayoutControler.getInstance().dealStartPause();
				XunfeiSubtitleSticker sticker = editFragment.currentSticker != null && editFragment.currentSticker instanceof XunfeiSubtitleSticker
						? (XunfeiSubtitleSticker) editFragment.currentSticker : null;
				if (editFragment.aiSubtitleHelper != null && !mediaData.hasAISubtitle()) {
					SubtitleTransferHelper subtitleHelper = editFragment.aiSubtitleHelper;
					SubtitleView subtitleView = editFragment.subtitleView;
					subtitleHelper.transferFromSticker(mediaData, subtitleView, sticker, editFragment, editFragment.timelineController);
				}
			}
		}
	}

	public void syncMusicTime() {
        // The timeline's current time becomes the audio's new start, with the seek queued before
        // the move, and the timeline then scrolls back to `baseDuration`.
        long duration = editFragment.timelineController.getCurrentTime();
        PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
        AudioBeanManager.getInstance().moveAudio(editFragment.audioBean,duration);
        editFragment.timelineController.scrollToTime(EditFragment.baseDuration);
	}

	public void customEdit() {
	}

	public void customMessy() {
	}

	@Override
	public void showThirdLevelPop() {
		ThirdLevelFramePop popup = new ThirdLevelFramePop(editFragment.context);
		// The pop is shown before its items are reset.
		popup.show();
		popup.resetItems();

	}

	@Override
	public void videoSeparateAudio() {
		AudioPlayHelper.getInstance().stop();
		if (editFragment.clipIndex >= 0
                && EditorController.getInstance().getClipList() != null
				&& EditorController.getInstance().getClipList().size() > editFragment.clipIndex) {
			final MediaData mediaData = EditorController.getInstance().getClipList().get(editFragment.clipIndex);
			// The clip is muted and its volume pushed to the engine before its sound is added back
			// as a separate audio track.
			mediaData.volume = 0;
			EditorController.getInstance().updateClipVolumeInfo(mediaData);
			List<MediaData> clipList = EditorController.getInstance().getClipList();
			long duration = 0;
			long startTime = 0;
			// `startTime` is the summed length of the clips before this one, and `duration` adds
			// this clip's own length. Example: lengths 3000 and 5000 with `clipIndex` 1 give start
			// 3000 and duration 8000.
			if (editFragment.clipIndex == 0) {
				duration = clipList.get(0).endTime - clipList.get(0).beginTime;
				
			} else {
				for (int i = 0; i < clipList.size(); i++) {
					if (i < editFragment.clipIndex) {
						duration += clipList.get(i).endTime
								- clipList.get(i).beginTime;
						startTime+=clipList.get(i).endTime - clipList.get(i).beginTime;
					}
				}
				duration += clipList.get(editFragment.clipIndex).endTime
						- clipList.get(editFragment.clipIndex).beginTime;
			}

			SoundBean baseAudioBean = new SoundBean();
			baseAudioBean.setType(BaseAudioBean.TYPE_VIDEO_VOICE);
			baseAudioBean.setTitle(ResourceUtil.getString(R.string.voice));
			baseAudioBean.setAuthor(ResourceUtil.getString(R.string.voice));
			baseAudioBean.setStartTime(startTime);
			baseAudioBean.webId = mediaData.getId();
			baseAudioBean.setPlayOffsetTime(0);
			baseAudioBean.setFilePath(mediaData.path);

			// This overrides the zero offset set just above, so the audio starts where the piece
			// starts in the file (a clip's begin time is its file time over its speed) and lasts
			// as long as the piece on the timeline.
			baseAudioBean.setPlayOffsetTime((long) (mediaData.beginTime * mediaData.dbSpeed));
			long videoDuration = baseAudioBean.getOriginDuration(baseAudioBean.getFilePath());
			// `duration` is used as the end time and `duration - startTime` as the length. With
			// the example above that is end 8000 and length 5000.
			baseAudioBean.setEndTime(duration);
			baseAudioBean.setOrgDuration(videoDuration);
			baseAudioBean.setDuration(duration - startTime);

			// The player is stopped and a seek to the new audio's start is queued before the audio
			// is added, so playback resumes at the separated sound.
			PlayerLayoutControler.getInstance().stop();
			PlayerLayoutControler.getInstance().needSeek(baseAudioBean.getStartTime());
			AudioBeanManager.getInstance().addAudio(baseAudioBean);
			CourseEventTracker.getInstance().trackEvent(editFragment.getContext(),
					"audio");
			EventBusHelper.post(new EventbusEvents.AudioSeparatedEvent());
			if (editFragment.getContext() != null) {
				StatisticsHelper.onEvent(editFragment.getContext(),
						"qhme_video_edit_video_separation");
			}

			try {
				// The frame slide is told the clip is no longer silent; a failure there is caught
				// so the separation is kept.
				editFragment.timelineController.getFrameSlideView().updateSilenceState(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void videoSilenceFrame() {
		CourseLogger.log("trace02", "190617s-Fragment_Edit-videoSilenceFrame-01->");
		AudioPlayHelper.getInstance().stop();
		if (editFragment.clipIndex >= 0
				&& EditorController.getInstance().getClipList() != null
				&& EditorController.getInstance().getClipList().size() > editFragment.clipIndex) {
			CourseLogger.log("trace02", "190617s-Fragment_Edit-videoSilenceFrame-02->");
			LoadingHelper.getInstance().show(editFragment.getActivity());
			final MediaData mediaData = EditorController.getInstance().getClipList().get(editFragment.clipIndex);
			// Image clips have no frames to freeze, so they are refused with a toast.
			if(mediaData.type == MediaData.TYPE_IMAGE) {
				ToastUtils.showShortToast(ResourceUtil.getString(R.string.pic_not_support_freeze));
				LoadingHelper.getInstance().dismiss();
				return;
			}
			CourseLogger.log("trace02", "190617s-Fragment_Edit-videoSilenceFrame-03->");
			// When this clip opens with a transition, a freeze too close to its start is refused.
			// The limit is 10 + 40 × the transition frame count. Example: 5 frames give 210, so
			// frame times below 210 are rejected.
			if(mediaData.cutToType >= 0 && mediaData.cutToFrameNum > 0){
				long lStartTime = editFragment.timelineController.getFrameTime(editFragment.clipIndex);
				ClipInfo mClipInfo = SlideController.getClipInfoMap().get(editFragment.clipIndex);
				long lBeginTime = mClipInfo.lStartTime;

				CourseLogger.log("trace02", "190617s-Fragment_Edit-videoSilenceFrame\n-hClipInfo.lStartTime->"+mClipInfo.lStartTime
						+"-hClipInfo.lEndTime->"+mClipInfo.lEndTime+"\n-mediaData.beginTime->"+mediaData.beginTime
						+"-mediaData.endTime->"+mediaData.endTime+"\n-mediaData.beginClipTime->"+mediaData.beginClipTime
						+"-mediaData.endClipTime->"+mediaData.endClipTime+"\n-mediaData.beginCropTime->"+mediaData.beginCropTime
						+"-mediaData.endCropTime->"+mediaData.endCropTime+"\n-lBeginTime->"+lStartTime);
				if(lStartTime < (10 + mediaData.cutToFrameNum*40L)){
					ToastUtils.showShortToast(ResourceUtil.getString(R.string.transition_not_support_freeze));
					LoadingHelper.getInstance().dismiss();
					return ;
				}
			}else{
				try {
					CourseLogger.log("trace02", "190617s-Fragment_Edit-videoSilenceFrame-04->");
					// Otherwise, when the next clip opens with a transition, a freeze too close to
					// this clip's end is refused. Example: clip length 4000 and 5 transition
					// frames refuse frame times above 4000 - 210 = 3790.
					if(EditorController.getInstance().getClipList().size() > editFragment.clipIndex + 1){
						MediaData mediaData2 = EditorController.getInstance().getClipList().get(editFragment.clipIndex + 1);
						if (mediaData2.cutToType >= 0
								&& mediaData2.cutToFrameNum > 0) {
							long lStartTime = editFragment.timelineController.getFrameTime(editFragment.clipIndex);
							if (lStartTime > (float) (mediaData.endTime - mediaData.beginTime)
									- (10 +mediaData2.cutToFrameNum * 40L)) {

								ToastUtils.showShortToast(ResourceUtil.getString(R.string.transition_not_support_freeze));
								LoadingHelper.getInstance().dismiss();
								return ;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			HashMap<String, String> appmsg = new HashMap<String, String>();
			appmsg.put("type", "0");
			StatisticsHelper.onEvent(editFragment.getContext(), "qhme_video_edit_freeze_frame", appmsg);
			CourseLogger.log("trace02", "190617s-Fragment_Edit-videoSilenceFrame-05->");
			ClipTimeData mClipTimeData = editFragment.timelineController.getClipTimeData();
			long mTempTime = mClipTimeData.lTimeDiff;
			// The frame is captured at the clip-time difference in the current file, and
			// `VideoFrameCallback` gets the image together with the clip it belongs to.
			editor_context.getInstance().captureVideoFrame(mClipTimeData.strFilePath, mTempTime, 0, 0, -1, -1, new VideoFrameCallback(this, mediaData));
		}
	
	}

	@Override
	public void videoAudioEffect() {
        // With no timeline controller the editable check is skipped and the effect panel opens
        // anyway.
        if (editFragment.timelineController != null
                && !editFragment.timelineController.checkEditable(false)) {
            return;
        }
        editFragment.showAudioEffectPanel(2);
	}

	@Override
	public void openAudioPanelPrimary() {
		editFragment.isSeeking = true;
		editFragment.showAudioPanel(0);
	}

	@Override
	public void videoAnim() {
		// `getEffectCount()` gives the clip index; an out-of-range index throws inside the try,
		// leaves the clip null and ends the action.
		final int current = editFragment.getEffectCount();
		MediaData mMediaDataTemp = null;
		try {
			mMediaDataTemp = EditorController.getInstance()
					.getClipList().get(current);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mMediaDataTemp == null) {
			return;
		}
		Logger2.debug("mtest", "mediaData_begin: " + mMediaDataTemp.beginTime);
		long lStartTime = EditFragment.getSharedOffset();
        VideoAnimFragment videoAnimFragment = VideoAnimFragment.newInstance();
        // `ClearSelectionListener` runs when the panel finishes, and the shared offset is passed
        // as the clip's start time.
        videoAnimFragment.setEditorAndCallback(editFragment, new ClearSelectionListener(this));
        videoAnimFragment.setMediaData(mMediaDataTemp, lStartTime);
		videoAnimFragment.setHeight(R.id.fl_music_container);
		videoAnimFragment.show(editFragment.getChildFragmentManager(), "FragmentVideoAnim");
	}

	@Override
	public void openAudioPanelSecondary() {
		editFragment.isPaused = true;
		editFragment.showAudioPanel(1);
	}

	@Override
	public void setVideoVolume(int volume) {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--setVideoVolume--mVolume->" + volume);
		// The `volume` argument is not passed on; the engine takes the clip volume from the clip
		// at `clipIndex`.
		editor_context.getInstance().updateClipVolume(
				editFragment.clipIndex);
	}

	@Override
	public void setPipInflexion(float pitchshift, int volume) {
		CourseLogger.log("trace02", "Fragment_Edit--OnEditPopListener--setPipInflexion--pitchshift->" + pitchshift);
		editor_context.getInstance().updateClipInflexion(
				editFragment.clipIndex, pitchshift, volume);
	}

}
