/*
 * Implements PlaybackController on top of MusicTypeFragment's shared MediaPlayer, pendingBean and
 * playingBean. play starts the player for playingBean. pause and stop mark playingBean paused and
 * release the player. For beans of mtype 1, each of the three passes the bean, the position in
 * whole seconds, and that position minus the song's start offset to BaseHttp.enqueueMusicDownload.
 * stop differs from pause only in also resetting the row's holder.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.BaseHttp;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.util.DensityUtil;

/**
 * 播放音乐回调
 */
class MusicPlayCallback implements PlaybackController {
    final MusicTypeFragment owner;

    MusicPlayCallback(MusicTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void play() {
        // The position is read before startPlayer, which releases the current player, so it
        // belongs to the song that was playing until now.
        int progress = 0;
        if (null != owner.mediaPlayer) {
            progress = (int) Math.ceil(owner.mediaPlayer.getCurrentPosition() / 1000);
        }
        owner.startPlayer();
        try {
            // The call is made only when switching to a song other than the one already playing.
            if (null != owner.pendingBean && !owner.pendingBean.equals(owner.playingBean)) { //播放其他歌曲
                if (owner.pendingBean.getMtype() == 1) {
                    if (null != owner.mediaPlayer) {
                        // This treats startTime as a pixel offset along a 540dp width and scales
                        // it to the duration. At 1620px for 540dp, a startTime of 405 and a
                        // duration of "240" give 405/1620*240 = 60. A progress of 75 then sends 75
                        // and 15.
                        int startTime = (int) Math.ceil((double) owner.pendingBean.startTime / DensityUtil.dpToPx(owner.getContext(), 540.0F) * Integer.parseInt(owner.pendingBean.getDuration()));
                        BaseHttp.enqueueMusicDownload(owner.pendingBean, progress, progress - startTime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        if (null != owner.playingBean) {
            owner.playingBean.state = PlayState.pause;
        }
        // An error here, such as a non-numeric duration in parseInt, is caught so that
        // releasePlayer below still runs.
        try {
            if (null != owner.playingBean) {
                if (owner.playingBean.getMtype() == 1) {
                    if (null != owner.mediaPlayer) {
                        int progress = (int) Math.ceil(owner.mediaPlayer.getCurrentPosition() / 1000);
                        int startTime = (int) Math.ceil((double) owner.playingBean.startTime / DensityUtil.dpToPx(owner.getContext(), 540.0F) * Integer.parseInt(owner.playingBean.getDuration()));
                        BaseHttp.enqueueMusicDownload(owner.playingBean, progress, progress - startTime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.releasePlayer();
    }

    @Override
    public void stop() {
        if (null != owner.playingBean) {
            owner.playingBean.state = PlayState.pause;
            // Unlike pause, stop also redraws the row as idle.
            MusicHolderHelper.resetHolder(owner.playingBean.mainViewHolder);
        }
        try {
            if (null != owner.playingBean) {
                if (owner.playingBean.getMtype() == 1) {
                    if (null != owner.mediaPlayer) {
                        int progress = (int) Math.ceil(owner.mediaPlayer.getCurrentPosition() / 1000);
                        int startTime = (int) Math.ceil((double) owner.playingBean.startTime / DensityUtil.dpToPx(owner.getContext(), 540.0F) * Integer.parseInt(owner.playingBean.getDuration()));
                        BaseHttp.enqueueMusicDownload(owner.playingBean, progress, progress - startTime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.releasePlayer();
    }
}
