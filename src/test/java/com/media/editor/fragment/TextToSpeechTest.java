package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.Locale;

/** A subtitle's "Read aloud" has the speech engine write its text to a file, which goes on the track at the subtitle's start. */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {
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
    public void subtitleReadAloudGoesOnTheTrack() {
        // The device's speech engine speaks Chinese; a new process has not yet been told otherwise.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        EditFragment.isFirst = true;
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        // The engine finishes each file it is asked to write.
        ShadowTextToSpeech engine = Shadows.shadowOf(edit.textToSpeech);
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        BackgroundMusicTest.tapEditBar(edit, R.id.edit_bar_subtitle_edit);
        AppStart.idle(1000);
        SubtitleSticker subtitle = null;
        for (BaseSticker s : StickerController.getInstance().getStickerMap().values()) {
            if (s instanceof SubtitleSticker) {
                subtitle = (SubtitleSticker) s;
            }
        }
        assertNotNull("no subtitle sticker in the project", subtitle);
        RecyclerView items = ((StickerTextEditPop) EditPopManager.getInstance().getTopPop()).recyclerView;
        View readAloud = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView name = items.getChildAt(i).findViewById(R.id.tvPopName);
            if (name != null && "Read aloud".contentEquals(name.getText())) {
                readAloud = items.getChildAt(i);
            }
        }
        assertNotNull("the subtitle pop offers no \"Read aloud\"", readAloud);
        AppStart.tapWhereDrawn(readAloud);
        AppStart.idle(1000);
        assertEquals(subtitle.getText(), engine.getLastSynthesizeToFileText());
        BaseAudioBean speech = null;
        for (BaseAudioBean bean : AudioBeanManager.getInstance().getAudioList()) {
            if (bean.getIsTTS() == 1) {
                speech = bean;
            }
        }
        assertNotNull("no speech on the track", speech);
        // The speech item carries the subtitle's text and id, from the subtitle's start.
        assertEquals(subtitle.getText(), speech.getText());
        assertEquals(subtitle.getId(), speech.getSubtitleId());
        assertEquals(subtitle.getStartTime(), speech.getStartTime());
        assertTrue(new File(speech.getFilePath()).exists());
        new File(speech.getFilePath()).delete();
    }
}
