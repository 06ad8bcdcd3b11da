/*
 * Declares playback controls such as play, pause, seek and stepping, plus progress, seek, begin
 * and pause notifications; in this class each call returns without acting, and the three state
 * queries report false.
 */
package com.qihoo.qme_glue;

public class PlayController {


    /**
     * The handle passed in is not kept.
     */
    public PlayController(long native_controler) {


    }

    public void forward() {
        
    }

    public void forward(double rate) {

    }

    public void backward() {

    }

    public void backward(double rate) {

    }

    public void rewind() {

    }

    public void play() {

    }

    public void play(double rate) {

    }

    public void playFromTo(long pos1, long pos2) {
    }

    public void pause() {
    }

    public void resume() {

    }

    public void stop() {

    }

    public void seek(int offset) {

    }

    public void onNotifyPlayProgress(long pos) {
    }

    public void onNotifySeek(long pos, boolean ok) {
    }

    public void onNotifyPlayBegin() {
    }

    public void onNotifyPaused() {
    }

    public boolean isPaused() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isStopped() {
        return false;
    }
};
