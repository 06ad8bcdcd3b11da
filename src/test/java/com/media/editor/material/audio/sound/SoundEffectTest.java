package com.media.editor.material.audio.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

/** The edit bar's sound tool lists the server's effects; a tapped effect is downloaded and confirm adds it. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void effectGoesOnTheTrack() {
        // The device's media player previews the effect (1 s, ready at once).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        BackgroundMusicTest.tapEditBar(edit, R.id.edit_bar_sound);
        AppStart.idle(1000);
        SoundDialogFragment panel = (SoundDialogFragment) main.findFragment(SoundDialogFragment.class);
        assertNotNull("the sound panel did not open", panel);
        AppStart.waitFor("the effects", 5000, () -> panel.viewPager.getAdapter() != null && panel.viewPager.getAdapter().getCount() > 0);
        AppStart.idle(500);
        SoundFragment page = (SoundFragment) panel.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = page.soundRecycler;
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(0).itemView);
        AppStart.waitFor("the effect's download", 5000, () -> page.selectedAudio != null && page.selectedAudio.qme_path != null);
        AppStart.tapWhereDrawn(panel.getView().findViewById(R.id.choice_confirm));
        AppStart.idle(1000);
        List<BaseAudioBean> track = AudioBeanManager.getInstance().getSoundList();
        assertEquals(1, track.size());
        assertEquals("Bell", track.get(0).getTitle());
        assertTrue(new File(track.get(0).getFilePath()).length() > 44);
    }
}
