/*
 * Takes the result of the file picker opened from the local music page and turns one chosen file
 * into an audio bean for the selection listener. It accepts only a single existing file. It then
 * pauses any preview through the shared playback controller and passes the bean on. It clears the
 * fragment's and the adapter's selected bean, and finally asks the close listener to finish
 * loading. All the state it reads and changes lives on the fragment passed to the constructor.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.R;
import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MusicLocalAddResListener implements AddResListener {
    final MusicLocalFragment fragment;

    MusicLocalAddResListener(MusicLocalFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void OnAddResList(List<MediaBean> reslist, ArrayList<MaterialItem.SelectedItem> itemList) {

        // A null list, an empty list or a list of more than one entry is ignored with no message;
        // only a single pick goes on.
        if (reslist == null || reslist.size() != 1) return;
        MediaBean bean = reslist.get(0);
        if (bean == null) return;
        // A path that no longer exists on disk shows a toast and stops before any playback or
        // selection state is touched.
        if (!new File(bean.path).exists()) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.file_not_exist2));
            return;
        }

        if (fragment.playbackController != null && fragment.playbackListener != null) {
            fragment.playbackController.onPause(fragment.playbackListener);
        }
        if (fragment.audioSelectListener != null) {
            BaseAudioBean.AudioBean bean1 = new BaseAudioBean.AudioBean();
            bean1.qme_path = bean.path;
            // The title is the text between the last slash and the last dot, so "/music/song.mp3"
            // gives "song"; if either character is missing the title stays unset.
            int lastPathIndex = bean.path.lastIndexOf("/");
            int lastIndex = bean.path.lastIndexOf(".");
            if (lastPathIndex != -1 && lastIndex != -1) {
                bean1.title = bean.path.substring(lastPathIndex + 1, lastIndex);
            }
            // Duration is stored as text by string concatenation, the play offset starts at zero
            // and the author is left empty.
            bean1.duration = bean.duration + "";
            bean1.playOffsetTime = 0;
            bean1.author = "";
            fragment.audioSelectListener.onMusicSelected(bean1, true, "", null,null);
        }
        // Marks the previewed row paused, resets its view holder and drops both the fragment's and
        // the adapter's reference, so no row is still drawn as playing after the pick.
        if (fragment.selectedBean != null) {
            fragment.selectedBean.state = PlayState.pause;
            fragment.playbackController.onPause(fragment.playbackListener);
            MusicHolderHelper.resetHolder(fragment.selectedBean.mainViewHolder, fragment.selectedBean.mainViewHolder.getPosition(), false);
            fragment.selectedBean = null;
            if (fragment.adapter != null && fragment.adapter.selectedBean != null) {
                fragment.adapter.selectedBean.state = PlayState.pause;
                fragment.adapter.selectedBean = null;
            }

        }
        if (fragment.closeListener != null) {
            fragment.closeListener.onLoadRequested();
        }
    }
}
