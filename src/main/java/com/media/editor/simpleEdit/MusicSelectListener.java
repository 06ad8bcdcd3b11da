package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioFileHelper;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music_new.AudioSelectListener;
import com.media.editor.material.audio.music_new.MusicSingleBean;

/**
 * The song picked in the music page for the split screen: it becomes the screen's one music clip,
 * starting at 0, and the music tab is shown with it.
 */
class MusicSelectListener implements AudioSelectListener {
    final Fragment_SplitScreen fragment;

    MusicSelectListener(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMusicSelected(BaseAudioBean.AudioBean audioBean, boolean isLocalMusic, String musicTypeId,
                                long[] duraElapse, MusicSingleBean musicSingleBean) {
        CourseLogger.d("split02", "Fragment_SplitScreen-MusicSelectListener-audioBean->" + audioBean);
        if (audioBean == null || fragment.getContext() == null) {
            return;
        }
        AudioPlayerManager.getInstance().setAudioBean(audioBean);
        AudioFileHelper.addAudio(fragment.getContext(),
                AudioPlayerManager.getInstance().createAudioBean(fragment.getContext(), 0));
        fragment.selectBottomTab(1, false);
    }
}
