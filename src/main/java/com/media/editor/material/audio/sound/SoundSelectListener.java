package com.media.editor.material.audio.sound;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music_new.MusicSelectFragment;

/**
 * 音效选择回调接口实现类
 * 处理音效选中、移除以及VIP标识的更新
 */
class SoundSelectListener implements AudioCallbacks.AudioSelectionCallback {
    /**
     * Listener state lives on the fragment: the selected audio is read and written through
     * fragment.selectedAudio, so this class holds nothing of its own.
     */
    final SoundFragment fragment;

    SoundSelectListener(SoundFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 音效选择回调
     * 处理音效的选择、试听以及下载
     */
    @Override
    public void onAudioSelected(int position, BaseAudioBean.AudioBean audioBean) {
        //如果当前选中的音效已经被选中，则取消选中
        if (fragment.selectedAudio != null && fragment.selectedAudio.title.equals(audioBean.title)) {
            // Tapping the already selected effect, matched by title, deselects it: playback stops,
            // the selection clears and the list state resets, and the VIP sign is hidden.
            fragment.stopPlaying();
            fragment.selectedAudio = null;
            fragment.resetState();
            hidePagerVipSign();

            return;
        }
        //如果音效文件已经下载完成，则直接应用
        if (AudioPlayerManager.getInstance().isDownloaded(
                fragment.getContext(), audioBean)) {
            // Already downloaded, so it plays at once; otherwise the current sound is stopped
            // first so the old clip does not keep playing while the new file downloads.
            fragment.playAudio(audioBean);
        } else {
            // 未下载：先停止当前音效，再下载
            fragment.stopPlaying();

            fragment.downloadAudio(audioBean);
        }
        //记录当前选中的音效
        fragment.selectedAudio = audioBean;
        // 更新VIP标识显示
        // 检查选中的音效是否为VIP音效
        if (fragment.selectedAudio.vip == 1) {  // vip为1表示VIP音效
            // 检查父Fragment是否为SoundPagerFragment
            if (fragment.getParentFragment() != null &&
                    fragment.getParentFragment() instanceof SoundPagerFragment) {
                // 获取父Fragment引用
                SoundPagerFragment parentFragment =
                        (SoundPagerFragment)fragment.getParentFragment();
                // 检查MusicSelectFragment是否存在
                if (parentFragment.musicFragment != null) {
                    // 显示VIP标识，传递true表示需要显示VIP标识
                    parentFragment.musicFragment.showVipSign(true, "audio");
                }
            }
        } else {  // 非VIP音效
            // 检查父Fragment是否为SoundPagerFragment
            if (fragment.getParentFragment() != null &&
                    fragment.getParentFragment() instanceof SoundPagerFragment) {
                // 获取父Fragment引用
                SoundPagerFragment parentFragment =
                        (SoundPagerFragment)fragment.getParentFragment();
                // 检查MusicSelectFragment是否存在
                if (parentFragment.musicFragment != null) {
                    // 隐藏VIP标识，传递false表示需要隐藏VIP标识
                    parentFragment.musicFragment.showVipSign(false, "audio");
                }
            }
        }
    }

    /**
     * 音效移除回调
     * 处理音效的移除和VIP标识重置
     */
    @Override
    public void onAudioRemoved(int position, BaseAudioBean.AudioBean audioBean) {
        // The VIP sign is reset when the direct parent is a MusicSelectFragment, or a
        // SoundPagerFragment holding a music fragment; then the removal runs.
        if (fragment.getParentFragment() != null &&
                fragment.getParentFragment() instanceof MusicSelectFragment) {
            // 获取父Fragment引用
            MusicSelectFragment parentFragment =
                    (MusicSelectFragment)fragment.getParentFragment();
            parentFragment.showVipSign(false, "audio");
        } else {
            hidePagerVipSign();
        }
        fragment.removeAudio(audioBean);
    }

    /**
     * Hides the VIP sign on the music fragment when the direct parent is a SoundPagerFragment
     * holding one.
     */
    private void hidePagerVipSign() {
        if (fragment.getParentFragment() instanceof SoundPagerFragment
                && ((SoundPagerFragment) fragment.getParentFragment()).musicFragment != null) {
            ((SoundPagerFragment) fragment.getParentFragment()).musicFragment.showVipSign(false, "audio");
        }
    }
}
