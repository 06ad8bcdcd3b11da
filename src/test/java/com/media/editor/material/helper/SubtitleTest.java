package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: the edit bar's text tool adds a default subtitle sticker to the project. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {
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
    public void textToolAddsSubtitle() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        edit.getView().findViewById(R.id.edit_bar_subtitle_edit).performClick();
        AppStart.idle(1000);
        SubtitleSticker added = null;
        for (BaseSticker s : StickerController.getInstance().getStickerMap().values()) {
            if (s instanceof SubtitleSticker) {
                added = (SubtitleSticker) s;
            }
        }
        assertNotNull("no subtitle sticker in the project", added);
    }
}
