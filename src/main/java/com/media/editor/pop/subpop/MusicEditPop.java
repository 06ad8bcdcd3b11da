/*
 * Drives the toolbar for editing background audio, with two item sets chosen by setExtractMode. In
 * extract mode it offers add and extract-from-video, otherwise delete; both sets then list volume,
 * cut, touch point and voice change, which are disabled in extract mode. onItemSelected maps the
 * tapped item's type to one listener call, gating most actions on the mode and on an audio bean
 * given through setAudioBean, then logs the item's statistics event. items stays null until
 * setExtractMode runs, so that call must come before any tap.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.util.Log;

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
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐编辑功能的pop.删除、添加、裁剪，音量，裁剪
 */

public class MusicEditPop extends LayoutPop {
    /**
     * Read by applyItemChange, which does nothing while this is null.
     */
    private VolumeOpraBean opraData;
    private ExtraPopup helper;
    private List<OpraBean> items;
    /**
     * Decides both which items buildItems creates and which taps onItemSelected acts on.
     */
    private boolean extractMode; //是否提取shipin
    private BaseAudioBean audioBean;
    /**
     * Pitch copied from the audio bean when it is set; the voice-change action reads pitch
     * directly from audioBean instead.
     */
    private float pitchShift;
    /**
     * Popup that onAfterClose dismisses if it is still showing.
     */
    private PlayerController activePop;

    public MusicEditPop(Context context) {
        super(context);

    }
    /**
     * A null bean is ignored and the previous one is kept; returning this lets calls be chained
     * after construction.
     */
    public MusicEditPop setAudioBean(BaseAudioBean audioBean){
        if(audioBean!=null){
            this.audioBean = audioBean;
            pitchShift = audioBean.getPitchshift();
        }

        return this;
    }


    /**
     * 是否提取从视频中提取音频的模式.
     *
     * @param extractMode true - 提取视频的音频.
     */
    public void setExtractMode(boolean extractMode) {
        this.extractMode = extractMode;
        Log.d("xxxxxx","add:"+extractMode);
        // Rebuilds items from scratch, so switching mode replaces the whole list rather than
        // editing it.
        buildItems(extractMode);
        // The adapter gets the new count before the items so its fit-to-screen layout matches: six
        // entries in extract mode, five otherwise.
        adapter.setFitToScreen(items.size(),true);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public OpraAdapter createAdapter() {

        return new EditBarPop(context);
    }


    /**
     * 创建工具条与其包含的资源.
     *
     * @param extractMode 是否是从视频中提取声音.
     */
    private void buildItems(boolean extractMode) {
        items = new ArrayList<>();

        //提取模式添加添加背景音乐
        if (extractMode) {
            OpraBean addMusic = new OpraBean();
            addMusic.setName(ResourceUtil.getString(R.string.add_music));
            addMusic.setIcon(R.drawable.videoedit_function_music_add);
            addMusic.setType(OnEditPopListener.EDIT_TYPE.MUSIC_ADD);
            addMusic.setStatEvent("qhme_video_edit_add_music");
            items.add(addMusic);
        }


        //提取模式提出原声
        if (extractMode) {
            OpraBean extract = new OpraBean();
            extract.setName(ResourceUtil.getString(R.string.voice_extract));
            extract.setIcon(R.drawable.videoedit_function_music_extract);
            extract.setType(OnEditPopListener.EDIT_TYPE.MUSIC_EXTRACT_FROM_VIDEO);
            extract.setStatEvent("QHME_VIDEO_EDIT_MUSIC_COPY");
            extract.setHighlight(true);
            items.add(extract);
        }

        //不是提取模式
        if (!extractMode) {
            OpraBean deleteMusic = new OpraBean();
            deleteMusic.setName(ResourceUtil.getString(R.string.delete_music));
            deleteMusic.setIcon(R.drawable.videoedit_function_music_delete);
            deleteMusic.setType(OnEditPopListener.EDIT_TYPE.MUSIC_DELETE);
            deleteMusic.setStatEvent("QHME_VIDEO_EDIT_MUSIC_DEL");
            items.add(deleteMusic);
        }


        OpraBean volumeMusic = new OpraBean();
        volumeMusic.setName(ResourceUtil.getString(R.string.volume));

        volumeMusic.setIcon(R.drawable.videoedit_function_volume);
        volumeMusic.setType(OnEditPopListener.EDIT_TYPE.MUSIC_VOLUME);
        volumeMusic.setStatEvent("QHME_VIDEO_EDIT_MUSIC_VOLUME");
        // In extract mode these remaining entries are still shown but built disabled, and
        // onItemSelected also ignores them while extractMode is set.
        volumeMusic.setEnabled(!extractMode);
        items.add(volumeMusic);

        OpraBean cutMusic = new OpraBean();
        cutMusic.setName(ResourceUtil.getString(R.string.jie_xuan));

        cutMusic.setIcon(R.drawable.videoedit_function_music_cut);
        cutMusic.setType(OnEditPopListener.EDIT_TYPE.MUSIC_CUT);
        cutMusic.setEnabled(!extractMode);
        items.add(cutMusic);

        OpraBean touchPoint = new OpraBean();
        touchPoint.setName(ResourceUtil.getString(R.string.touch_point));

        touchPoint.setIcon(R.drawable.videoedit_function_music_footprinting);
        touchPoint.setType(OnEditPopListener.EDIT_TYPE.MUSIC_TOUCH_POINT);
        touchPoint.setStatEvent("QHME_VIDEO_EDIT_MUSIC_TOUCH_POINT");
        touchPoint.setEnabled(!extractMode);
        items.add(touchPoint);

        OpraBean cangeMusic = new OpraBean();
        cangeMusic.setName(ResourceUtil.getString(R.string.change_voice));
        cangeMusic.setType(OnEditPopListener.EDIT_TYPE.MUSIC_INFLEXION);
        cangeMusic.setIcon(R.drawable.videoedit_function_change);
        cangeMusic.setStatEvent("QHME_VIDEO_EDIT_MUSIC_INFLEXION");
        cangeMusic.setEnabled(!extractMode);
        items.add(cangeMusic);

    }


    /**
     * Uses pos as the volume value, not as a list index, then reloads items into the adapter.
     */
    public void applyItemChange(int pos) {
        if (opraData == null) {
            return;
        }
        opraData.setVolume(pos);
        adapter.setItems(items);
    }


    @Override
    protected void onItemSelected(int pos) {
        if (listener == null)
            return;
        // pos must lie inside items; its type decides which single listener call below is made.
        OnEditPopListener.EDIT_TYPE type = items.get(pos).getType();

        if (OnEditPopListener.EDIT_TYPE.MUSIC_COPY == type) {

            listener.musicCopy();
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_ADD == type) {

            listener.musicAdd();
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_DELETE == type) {

            listener.musicDelete();
            // Statistics failures are caught so they cannot affect the delete, which has already
            // been requested.
            try {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_music_delete_pop");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_CUT == type) {


            // Cut, volume, voice change and touch point act only outside extract mode and with an
            // audio bean present; otherwise the tap makes no listener call.
            if (!extractMode && audioBean != null) {
                listener.musicCut();


            }


        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_VOLUME == type) {

            if (!extractMode && audioBean != null) {

                listener.musicVolume();
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_INFLEXION == type) {

            if (!extractMode && audioBean != null) {
                // Pitch and volume come straight from the current audio bean, not from the cached
                // pitchShift.
                listener.musicInflexion(audioBean.getPitchshift(),audioBean.getVolume());


            }

        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_TOUCH_POINT == type) {

            if (!extractMode && audioBean != null) {
                listener.musicTouchPoint();
            }

        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_EXTRACT_FROM_VIDEO == type) {

            if (extractMode) {
                listener.musicExtract();

            }


        }

        // The item's event is logged for any tapped type, even when its branch did nothing, as
        // long as an audio bean exists.
        if (audioBean != null) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), items.get(pos).getStatEvent());
        }


    }


    /**
     * Hiding the pop is reported to the listener as musicCopy, the same call a MUSIC_COPY item
     * makes.
     */
    @Override
    public void onPopHidden() {
        if (listener == null)
            return;
        listener.musicCopy();
    }

    /**
     * Showing the pop triggers musicDelete and its own statistics event, independent of any tap.
     */
    @Override
    public void onPopShown() {
        if (listener == null)
            return;
        listener.musicDelete();
        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_music_delete_bottom");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onAfterClose() {
        super.onAfterClose();
        // The extra popup is closed before the listener hears of the dismissal, which names
        // AudioEditPop as the closed type.
        if (activePop != null && activePop.isShowing()) {
            activePop.dismiss();
        }
        if (listener != null) {
            listener.videoDismiss(AudioEditPop.class);
        }
    }

    /**
     * Returns the first index holding type, or -1 for null or empty items or a null type. Example:
     * MUSIC_VOLUME gives 1 in normal mode and 2 in extract mode.
     */
    public int indexOfType(OnEditPopListener.EDIT_TYPE type) {
        if (items == null || items.size() == 0 || type == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

}
