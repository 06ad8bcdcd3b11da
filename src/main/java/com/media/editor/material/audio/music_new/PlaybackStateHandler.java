/*
 * Applies start and pause events to the music page fragment: each stores the given controller as
 * completeListener, updates isPlaying, drives playerLayoutControler and then forwards the command
 * to the controller.
 */
package com.media.editor.material.audio.music_new;

class PlaybackStateHandler implements PlayStateCallback {

    private final MusicSelectFragment fragment;

    PlaybackStateHandler(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(boolean fromBeginning, PlaybackController controller) {
        fragment.completeListener = controller;
        fragment.isPlaying = true;
        // From the beginning, the edit fragment seeks to the music position and the video plays
        // from getPlayPosition() with -1 as the end; otherwise playback just resumes.
        if (fromBeginning) {
            if (fragment.mEditFragment != null) {
                fragment.mEditFragment.seekToMusicPosition();
            }
            if (fragment.playerLayoutControler != null) {
                fragment.playerLayoutControler.playFromTo(fragment.getPlayPosition(), -1);
            }
        } else {
            if (fragment.playerLayoutControler != null) {
                fragment.playerLayoutControler.dealStartPlay();
            }
        }
        if (fragment.completeListener != null) {
            fragment.completeListener.play();
        }
    }

    @Override
    public void onPause(PlaybackController controller) {
        fragment.completeListener = controller;
        // isPlaying is set to false on pause.
        fragment.isPlaying = false;
        if (fragment.playerLayoutControler != null) {
            fragment.playerLayoutControler.dealStartPause();
        }
        if (fragment.completeListener != null) {
            fragment.completeListener.pause();
        }
    }
}
