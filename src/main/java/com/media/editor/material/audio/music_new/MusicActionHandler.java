/*
 * Turns events from the music rows into fragment actions: previewing a tapped song, confirming a
 * selection, and closing an open row. Previewing moves the previous bean into pendingBean,
 * replaces playingBean, and then plays a downloaded file, requests a URL by id for mtype 1, or
 * downloads directly. Selection converts the bean into an AudioBean for playListener, pauses and
 * stops preview playback, and hides the VIP sign.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.BaseHttp;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.DensityUtil;

/**
 * 音乐列表触发事件处理
 */
class MusicActionHandler implements MusicSelectListener {
    final MusicTypeFragment fragment;

    MusicActionHandler(MusicTypeFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onMusicAction(MusicSingleBean musicBean, boolean isVisible) {
        if (musicBean == null) {
            return;
        }
        // The outgoing bean goes into pendingBean before playingBean switches; UrlResponseTask2
        // reads fragment.playingBean rather than its own bean, so a newer tap changes which bean
        // it handles.
        fragment.pendingBean = fragment.playingBean;
        fragment.playingBean = musicBean;

        // Type 1 songs need a URL request by id when online; offline they play only if already
        // downloaded, and otherwise nothing happens.
        if (musicBean.getMtype() == 1) {
            if (!NetworkUtil.isNetworkAvailable(fragment.getContext())) {
                if (fragment.isDownloaded(fragment.playingBean)) {
                    fragment.updatePlayState(fragment.playingBean, isVisible);
                }
            } else {
                // isVisible travels as autoPlay in the callback and reaches updatePlayState only
                // after the response arrives.
                BaseHttp.getIdRequest(musicBean.getId(), new UrlRequestCallback(this, isVisible, musicBean));
            }
        } else {
            if (fragment.isDownloaded(fragment.playingBean)) {
                fragment.updatePlayState(fragment.playingBean, isVisible);
            } else {
                // The loading indicator needs an activity, but downloadSong still runs when there
                // is none.
                if (fragment.getActivity() != null) {
                    LoadingHelper.getInstance().show(fragment.getActivity());
                }
                fragment.downloadSong(fragment.playingBean);
            }
        }

        // Every tap refreshes the parent's VIP sign: shown for vip 1, hidden for any other value,
        // and skipped when the parent is not a MusicSelectFragment.
        if (musicBean.getVip() == 1) {
            if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof MusicSelectFragment) {
                ((MusicSelectFragment) fragment.getParentFragment()).showVipSign(true, "music");
            }
        } else {
            if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof MusicSelectFragment) {
                ((MusicSelectFragment) fragment.getParentFragment()).showVipSign(false, "music");
            }
        }
    }


    @Override
    public void onMusicSelected(MusicSingleBean musicBean) {
        if (musicBean == null) {
            return;
        }
        fragment.saveRecord(musicBean);
        // Preview playback is paused before the song is handed on, then fully stopped after
        // playListener has been notified.
        if (fragment.playerController != null && fragment.playbackCallback != null) {
            fragment.playerController.onPause(fragment.playbackCallback);
        }
        if (fragment.playListener != null) {
            BaseAudioBean.AudioBean beanForMusic = new BaseAudioBean.AudioBean();
            beanForMusic.qme_path = musicBean.getFilePath();
            beanForMusic.title = musicBean.getTitle();
            beanForMusic.duration = musicBean.getDuration();
            beanForMusic.music = true;
            beanForMusic.author = musicBean.getAuthor();
            beanForMusic.id = musicBean.getId();
            beanForMusic.vip = musicBean.getVip();
            beanForMusic.mType = musicBean.getMtype();
            // startTime is a pixel offset on a track 540dp wide, scaled to milliseconds of the
            // song; with 540dp = 1620px, startTime 405 and duration "60", 405 / 1620 × 60 × 1000 =
            // 15000 ms. getDuration must parse as an integer or parseInt throws.
            beanForMusic.playOffsetTime = (long) ((((double)musicBean.startTime) / DensityUtil.dip2px(fragment.getContext(), 540.0F)) * Integer.parseInt(musicBean.getDuration()) * 1000.0);
            fragment.playListener.onMusicSelected(beanForMusic, false, "", musicBean.getTouchtime(), musicBean);
        }
        fragment.stopPlaying();

        if (fragment.typeCallback != null) {
            fragment.typeCallback.onLoadRequested();
        }

        if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof MusicSelectFragment) {
            ((MusicSelectFragment) fragment.getParentFragment()).showVipSign(false, "music");
        }
    }

    @Override
    public void onClose() {
        // Collapses the open row and refreshes it by its stored position before stopping playback;
        // onTextInput repeats the same steps.
        if (fragment.playingBean != null) {
            fragment.playingBean.isOpen = false;
            if (fragment.typeAdapter != null) {
                fragment.typeAdapter.notifyItemChanged(fragment.playingBean.position);
            }
        }
        fragment.stopPlaying();
    }

    @Override
    public void onTextInput(String text) {
        if (fragment.playingBean != null) {
            fragment.playingBean.isOpen = false;
            if (fragment.typeAdapter != null) {
                fragment.typeAdapter.notifyItemChanged(fragment.playingBean.position);
            }
        }
        fragment.stopPlaying();
    }
}
