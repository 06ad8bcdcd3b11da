/*
 * Drives a two-sided volume control for frame templates. One seek bar sets a video volume (nLeft),
 * which goes to every picture-in-picture sticker, and a background audio volume (nRight), which
 * goes to the audio bean when exactly one exists. Picking a frame item calls replaceBottomMedia.
 * That loads the frame's stored volumes through setVolumeState, pushes them out, positions the
 * seek bar, then swaps clip 0. Dragging the bar goes through VolumeSeekBarListener, which rewrites
 * both fields and calls updateText.
 */
package com.media.editor.video.template.packaging;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.template.FrameResData;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Packaging_Template_Frame extends Fragment_Packaging_Template {

    private final String TAG = Fragment_Packaging_Template_Frame.class.getSimpleName();

    @Override
    protected void createChildViewImpl(View rootView, RadioGroup radioGroup,Bundle bundle) {
        super.createChildViewImpl(rootView, radioGroup,bundle);
        rootView.findViewById(R.id.music_area).setVisibility(View.VISIBLE);
        tvLeft = (TextView)rootView.findViewById(R.id.tv_video_audio);
        tvRight = (TextView)rootView.findViewById(R.id.tv_bg_audio);
        seekbar = (SeekBar) rootView.findViewById(R.id.music_seekbar);
        seekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        // Starts from the stored volumes of frame resource 0, so the control matches the first
        // template before any item is clicked.
        setVolumeState(0);

    }

    /**
     * Inverts VolumeSeekBarListener's mapping around the centre value 100. With nLeft at 100 the
     * progress equals nRight, so nRight 60 gives 60. With only nRight at 100 it is 200 minus
     * nLeft, so nLeft 30 gives 170. When neither is 100 it falls back to the centre.
     */
    private void setSeekbarPostion() {
        int n=100;
        if (nLeft == 100) {
            n = 100 - (100 - nRight);
        } else if (nRight == 100) {
            n = 100 + (100 - nLeft);
        }
        // SeekBar.setProgress notifies the listener when the value changes, so
        // VolumeSeekBarListener recomputes nLeft and nRight from this position and calls
        // updateText.
        seekbar.setProgress(n);
    }

    /**
     * Video volume percent: applied to picture-in-picture stickers, shown in tvLeft, and written
     * directly by VolumeSeekBarListener.
     */
    int nLeft = 100;
    /**
     * Background audio volume percent: applied to the single audio bean and shown in tvRight.
     */
    int nRight = 100;
    /**
     * Refreshes both percentage labels and syncs the model. The audio bean is touched only when
     * the list holds exactly one bean and its volume differs. Each sticker is updated only when
     * its volume differs, so repeated calls with unchanged values trigger no updates.
     */
    final void updateText()
    {
        String s1 = nLeft + "%";
        String s2 = nRight + "%";
        tvLeft.setText(s1);
        tvRight.setText(s2);
        List<BaseAudioBean> list = AudioBeanManager.getInstance().getAudioList();
        if (null != list
                && list.size() == 1) {
            BaseAudioBean bean = list.get(0);
            if (null != bean) {
                int vol = bean.getVolume();
                if ( vol != nRight) {
                    bean.setVolume(nRight);
                    AudioBeanManager.getInstance().updateAudio(bean);
                }
            }
        }
        List<PIPVideoSticker> listp = AudioBeanManager.getInstance().getPipStickerList();
        if (null != listp) {
            for (int i = 0; i < listp.size(); i++) {
                PIPVideoSticker sticker = listp.get(i);
                if (null != sticker) {
                    int vol = sticker.getVolume();
                    if (vol != nLeft) {
                        sticker.setVolume(nLeft);
                        editor_context.getInstance().updatePipSticker(sticker, false);
                    }
                }
            }
        }
    }

    private TextView tvLeft;
    private TextView tvRight;
    private SeekBar seekbar;



    @Override
    protected void fillTemplateRvData() {
        // Takes one MediaData per FrameResData in the same order, so a list position matches the
        // index later passed to setVolumeState.
        templateResList_all = new ArrayList<MediaData>();
        ArrayList<FrameResData> clips = mTemplateFileConvert.getFrameRes();

        for (int i = 0; i < clips.size(); i++) {
            templateResList_all.add(clips.get(i).mediaBean.mediaData);
        }
        // A separate list holding the same MediaData objects, so changing its membership leaves
        // templateResList_all intact.
        templateResList_show = new ArrayList<MediaData>();
        for (int i = 0; i < templateResList_all.size(); i++) {
            templateResList_show.add(templateResList_all.get(i));
        }
    }

    @Override
    public void replaceBottomMedia(MediaData media,final int pos) {
        // The chosen frame's volumes are applied before clip 0 is replaced with the new media.
        setVolumeState(pos);
        editor_context.getInstance().replaceClipAt(0,media,true);
    }
    /**
     * Ignores a pos at or past the end of the frame list. Unlike updateText, it writes the stored
     * volumes to the audio bean and every sticker whether or not they already match. It then moves
     * the seek bar to reflect the new values.
     */
    private void setVolumeState(int pos){
        ArrayList<FrameResData> clips = mTemplateFileConvert.getFrameRes();
        if (null != clips
                && pos < clips.size()) {
            FrameResData chg = clips.get(pos);
            if (null != chg) {
                nLeft = chg.nVideoVolume;
                nRight = chg.nBgmVolume;
                List<BaseAudioBean> list = AudioBeanManager.getInstance().getAudioList();
                if (null != list
                        && list.size() == 1) {
                    BaseAudioBean bean = list.get(0);
                    if (null != bean) {
                        bean.setVolume(chg.nBgmVolume);
                        AudioBeanManager.getInstance().updateAudio(bean);
                    }
                }
                List<PIPVideoSticker> listp = AudioBeanManager.getInstance().getPipStickerList();
                if (null != listp) {
                    for (int i = 0; i < listp.size(); i++) {
                        PIPVideoSticker sticker = listp.get(i);
                        if (null != sticker) {
                            sticker.setVolume(chg.nVideoVolume);
                            editor_context.getInstance().updatePipSticker(sticker, false);
                        }
                    }
                }
                setSeekbarPostion();
            }
        }
    }

}
