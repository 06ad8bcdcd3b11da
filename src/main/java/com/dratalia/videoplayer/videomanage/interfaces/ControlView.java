/*
 * Declares what a player UI must offer: show or hide controls, play, pause, stop, seek, mute, full
 * screen, share and status queries, for a custom UI to implement.
 */
package com.dratalia.videoplayer.videomanage.interfaces;

import com.dratalia.videoplayer.videomanage.meta.EnumShareType;

//提供给用户操作的 UI 界面
//如果界面不满足需求，可以自定义一个类，实现这个接口
public interface ControlView {

    void showControls();

    void hideControls();

    boolean isPlaying();

    void play();

    void pause();

    void stop();

    void seekTo(int position);

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    boolean isMuted();

    void toggleMute();

    void toggleFullScreen();

    boolean isFullScreen();

    boolean isCompleted();

    boolean isLoading();

    void share(EnumShareType shareType);
}
