package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.material.audio.music.AudioPlayerManager;

import java.io.File;

class DeleteSongClickListener implements View.OnClickListener {
    final MusicTypeFragment owner;
    final String songId;

    DeleteSongClickListener(MusicTypeFragment fragment, String songId) {
        this.owner = fragment;
        this.songId = songId;
    }

    @Override
    public void onClick(View view) {
        owner.copyrightDialog.dismiss();
        // It acts only on index 0, the recent tab that ParseTypesTask puts first, and only if that
        // page exists in the pager adapter.
        if (null != owner.typePagerAdapter && null != owner.typePagerAdapter.fragments && owner.selectedIndex == 0 && owner.typePagerAdapter.fragments.size() > owner.selectedIndex) {
            owner.typePagerAdapter.fragments.get(owner.selectedIndex).deleteRecord(songId);
            // The path rule matches isDownloaded and downloadSong: download directory, song id,
            // then .mp3.
            File file = new File(AudioPlayerManager.getInstance().getDownloadDir(owner.getActivity()) + songId + ".mp3");
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
