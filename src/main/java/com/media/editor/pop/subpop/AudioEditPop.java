/*
 * Builds the bar of editing actions shown for a selected audio clip and routes each tap to the
 * shared edit listener. The constructor stores the clip, then initItems fills a list of OpraBean
 * entries whose set depends on the clip's type, and that list is given to an EditBarPop adapter
 * sized to fit the screen. onItemSelected looks up the tapped entry's EDIT_TYPE, calls the
 * matching listener method, then reports the entry's statistics event. Closing the pop dismisses a
 * showing player and tells the listener which pop closed.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.OpraAdapter;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.pop.data.VolumeOpraBean;
import com.media.editor.pop.popup.ExtraPopup;
import com.media.editor.pop.popup.PlayerController;
import com.media.editor.pop.cache.PopCacheCleaner;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioEditPop extends LayoutPop {
    private PlayerController player;
    private BaseAudioBean audioBean;
    private ExtraPopup extraPopup;
    private VolumeOpraBean volumeBean;

    public AudioEditPop(Context context, BaseAudioBean audioBean) {
        super(context);
        // With a null clip the constructor returns before items is built or handed to the adapter,
        // so the bar is left without entries.
        if (audioBean == null) {
            return;
        }
        this.audioBean = audioBean;
        this.pitchShift = audioBean.getPitchshift();
        initItems();
        // Sizes the bar for the number of entries built: a record clip, for example, gets volume,
        // touch point, change voice and speed, plus voice subtitle when that entry's condition
        // holds, so four or five.
        adapter.setFitToScreen(items.size(), true);
        adapter.setItems(items);
    }

    private List<OpraBean> items;

    @Override
    public OpraAdapter createAdapter() {
        return new EditBarPop(context);
    }

    /**
     * Entries are added in display order, and their positions are what onItemSelected receives.
     * Volume and change voice are always present. Touch point is added only for TYPE_RECORD or
     * TYPE_VIDEO_VOICE clips, and speed and voice subtitle only for TYPE_RECORD. A
     * TYPE_VIDEO_VOICE clip therefore gets three entries: volume, touch point and change voice.
     * Any other non-record type gets two.
     */
    private void initItems() {
        items = new ArrayList<OpraBean>();
        OpraBean volumeItem = new OpraBean();
        volumeItem.setName(ResourceUtil.getString(R.string.volume));

        volumeItem.setIcon(R.drawable.videoedit_function_volume);
        volumeItem.setType(OnEditPopListener.EDIT_TYPE.AUDIO_VOLUME);
        // Statistics event names are attached only outside overseas builds; the speed and subtitle
        // entries never get one here.
        if (!MediaApplication.isOverSea()) {
            volumeItem.setStatEvent("qhme_video_edit_volume_audio");
        }
        items.add(volumeItem);
        OpraBean touchPointBean;
        CourseLogger.log("dev02","190422-AudioEditPop-initData-audioBean.getType()->" + audioBean.getType());
        if (audioBean.getType() == BaseAudioBean.TYPE_RECORD
                || audioBean.getType() == BaseAudioBean.TYPE_VIDEO_VOICE) {
            touchPointBean = new OpraBean();
            touchPointBean.setName(ResourceUtil.getString(R.string.touch_point));
            touchPointBean.setIcon(R.drawable.videoedit_function_music_footprinting);
            touchPointBean.setDisabledIconRes(R.drawable.videoedit_function_main_music_footprinting_dis);
            touchPointBean.setType(OnEditPopListener.EDIT_TYPE.AUDIO_TOUCH_POINT);
            if (!MediaApplication.isOverSea()) {
                touchPointBean.setStatEvent("QHME_VIDEO_EDIT_AUDIO_TOUCH_POINT");
            }
            items.add(touchPointBean);
        }

        OpraBean inflexionBean = new OpraBean();
        inflexionBean.setName(ResourceUtil.getString(R.string.change_voice));
        inflexionBean.setType(OnEditPopListener.EDIT_TYPE.AUDIO_INFLEXION);
        inflexionBean.setIcon(R.drawable.videoedit_function_change);
        if (!MediaApplication.isOverSea()) {
            inflexionBean.setStatEvent("QHME_VIDEO_EDIT_AUDIO_INFLEXION");
        }
        items.add(inflexionBean);

        // 变速
        if (audioBean.getType() == BaseAudioBean.TYPE_RECORD) {
            OpraBean speedBean = new OpraBean();
            speedBean.setName(ResourceUtil.getString(R.string.speed));
            speedBean.setType(OnEditPopListener.EDIT_TYPE.AUDIO_SPEED);
            speedBean.setIcon(R.drawable.videoedit_function_speed);
            items.add(speedBean);

            // The subtitle entry appears when the clip already has subtitle sticker ids or when
            // the cloud config turns speech-to-text on.
            if ((audioBean.getXfSubtitleVoiceTransfer().stickerIds != null && audioBean
                    .getXfSubtitleVoiceTransfer().stickerIds.size() > 0)
                    || CloudConfig.isShowVoiceToWords()) {
                OpraBean subtitleBean = new OpraBean();
                subtitleBean.setName(ResourceUtil.getString(R.string.voice_subtitle));
                subtitleBean.setType(OnEditPopListener.EDIT_TYPE.AUDIO_AISUBTITLE);
                subtitleBean.setIcon(R.drawable.videoedit_function_secondary_transformation);
                subtitleBean.setHighlight(true);
                items.add(subtitleBean);
            }
        }
    }

    /**
     * Writes the new value into the slider entry and passes the list to the adapter again so the
     * bar redraws. It does nothing while volumeBean is null.
     */
    public void updateVolume(int volume) {
        if (volumeBean == null) {
            return;
        }

        volumeBean.setVolume(volume);
        adapter.setItems(items);
    }

    private float pitchShift;

    @Override
    protected void onItemSelected(int position) {
        // Without a listener the tap is ignored entirely, including the statistics event at the
        // end.
        if (listener == null) {
            return;
        }

        OnEditPopListener.EDIT_TYPE type = items.get(position).getType();

        if (OnEditPopListener.EDIT_TYPE.AUDIO_COPY == type) {
            listener.audioCopy();
        } else if (OnEditPopListener.EDIT_TYPE.AUDIO_VOLUME == type) {

            listener.audioVolume(audioBean.getVolume());
        } else if (OnEditPopListener.EDIT_TYPE.AUDIO_DELETE == type) {
            // The pop is hidden and the pop cache cleared before the listener deletes the clip.
            hide();
            PopCacheCleaner.getInstance().clear();
            listener.audioDelete();
        }

        else if (OnEditPopListener.EDIT_TYPE.AUDIO_DENOISE == type) {
            listener.audioDenoise();
        }

        else if (OnEditPopListener.EDIT_TYPE.AUDIO_TOUCH_POINT == type) {
            // The listener gets a one-element array holding the clip type. Any exception it throws
            // is printed and swallowed, so the statistics event below still fires.
            try {
                listener.audioTouchPoint(new int[] {
                    audioBean.getType()
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else if (OnEditPopListener.EDIT_TYPE.AUDIO_INFLEXION == type) {
            CourseLogger.log("dev02","AudioEditPop--AUDIO_INFLEXION--getStartTime->" + audioBean.getStartTime() + "-getEndTime->" + audioBean.getEndTime());
            // Passes the clip's current pitch shift and volume so the voice-change screen can
            // start from them.
            listener.audioInflexion(audioBean.getPitchshift(),audioBean.getVolume());

        }

        else if (OnEditPopListener.EDIT_TYPE.AUDIO_SPEED == type) {
            listener.audioSpeed();
        }

        else if (OnEditPopListener.EDIT_TYPE.AUDIO_AISUBTITLE == type) {
            listener.audioRecord();
        }
        // Runs after whichever branch matched, so every accepted tap reports the tapped entry's
        // statistics event.
        if (audioBean != null) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(),
                    items.get(position).getStatEvent());
        }
    }

    @Override
    public void onPopHidden() {
        if (listener == null) {
            return;
        }
        listener.audioCopy();
    }

    @Override
    public void onPopShown() {
        if (listener == null) {
            return;
        }
        // Runs the same sequence as the delete entry: hide, clear the pop cache, then delete.
        hide();
        PopCacheCleaner.getInstance().clear();
        listener.audioDelete();
    }

    @Override
    protected void onAfterClose() {
        super.onAfterClose();
        if (player != null && player.isShowing()) {
            player.dismiss();
        }
        if (listener != null) {
            // Passes this class so the listener can tell which pop closed.
            listener.videoDismiss(AudioEditPop.class);
        }
    }
}
