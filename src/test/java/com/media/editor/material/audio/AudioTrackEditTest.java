package com.media.editor.material.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.InflexionDialogFragment;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 18: the music's pop opens the volume and the voice panels; the level and the pitch set there are kept on the track's item. */
@RunWith(RobolectricTestRunner.class)
public class AudioTrackEditTest {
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
    public void volumeAndPitchAreKeptOnTheMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        BackgroundMusicTest.addFirstSong(main, edit);
        // The music's pop: "Volume" opens the volume panel; its level slider is dragged to 40 and confirmed.
        clickPopItem("Volume");
        AppStart.idle(1000);
        VolumeEditFragment panel = null;
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof VolumeEditFragment) {
                panel = (VolumeEditFragment) f;
            }
        }
        assertNotNull("the volume panel did not open", panel);
        SeekBar level = find(panel.getView(), SeekBar.class);
        level.setProgress(40);
        Shadows.shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(1000);
        assertFalse("the volume panel stayed open", panel.isAdded());
        assertEquals(40, AudioBeanManager.getInstance().getMusicList().get(0).getVolume());
        // "Voice change" opens the pitch panel; the second voice is tapped and confirmed.
        clickPopItem("Voice change");
        AppStart.idle(1000);
        InflexionDialogFragment voices = null;
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof InflexionDialogFragment) {
                voices = (InflexionDialogFragment) f;
            }
        }
        assertNotNull("the voice panel did not open", voices);
        RecyclerView list = voices.getView().findViewById(R.id.rvBar);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.idle(500);
        voices.getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(1000);
        BaseAudioBean music = AudioBeanManager.getInstance().getMusicList().get(0);
        assertNotEquals(0f, music.getPitchshift(), 0.001f);
        assertEquals(40, music.getVolume());
    }

    private static <T extends View> T find(View v, Class<T> kind) {
        if (kind.isInstance(v)) {
            return kind.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickPopItem(String name) {
        RecyclerView items = ((LayoutPop) EditPopManager.getInstance().getTopPop()).recyclerView;
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = items.getChildAt(i).findViewById(R.id.tvPopName);
            if (label != null && name.contentEquals(label.getText())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("the pop offers no " + name);
    }
}
