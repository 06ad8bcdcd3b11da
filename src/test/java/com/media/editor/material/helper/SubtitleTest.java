package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import com.media.editor.video.StickerController;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.material.MaterialConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.material.fragment.FragmentFontTypefaceMain;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The edit bar's text tool adds a subtitle sticker to the project at the playhead; its editor sets the typed text. */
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
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360), AppStart.picture("b.jpg", 640, 360));
        // The finger moves the timeline's playhead into the second picture; the subtitle starts there, on the sticker track.
        edit.getPlaybackController().scrollToTime(4000);
        AppStart.idle(500);
        long playhead = EditFragment.getSharedOffset();
        SubtitleSticker added = addSubtitle(edit);
        assertEquals(playhead, added.getStartTime());
        assertEquals(added, edit.getPlaybackController().getStickerSlideView().getStickerAtTime(playhead));
        SubtitleViewEditFragment editor = openEditor(edit);
        ((EditText) editor.getView().findViewById(R.id.etInput)).setText("Hello subtitle");
        AppStart.idle(500);
        AppStart.tapWhereDrawn(editor.getView().findViewById(R.id.tvConfirm));
        AppStart.idle(1000);
        assertEquals("Hello subtitle", ((SubtitleSticker) StickerController.getInstance().getSticker(added.getIndex())).getText());
    }

    /** The editor's font tab lists the server's fonts; a tap downloads the font's zip and unzips it into the font folder. */
    @Test
    public void fontDownloadedAndUnzipped() {
        forgetMaterials();
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        addSubtitle(edit);
        SubtitleViewEditFragment editor = openEditor(edit);
        // The style tabs are hidden for a text-tool subtitle (the editor shows them only for word-art, which nothing
        // opens): the font tab and the panel it opens are clicked, not tapped.
        editor.getView().findViewById(R.id.edit_tab_font).performClick();
        AppStart.idle(1000);
        FragmentFontTypefaceMain fonts = null;
        for (androidx.fragment.app.Fragment page : editor.getChildFragmentManager().getFragments()) {
            if (page instanceof FragmentFontTypefaceMain) {
                fonts = (FragmentFontTypefaceMain) page;
            }
        }
        FragmentFontTypefaceMain fontPanel = fonts;
        AppStart.waitFor("the font list", 5000, () -> fontPanel.getChildFragmentManager().getFragments().size() > 0);
        AppStart.idle(500);
        GridView grid = fontPanel.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        File font = new File(MaterialConfig.TYPEFACE_DIR, "plain.ttf");
        AppStart.waitFor("the font download and unzip", 5000, font::isFile);
        assertTrue(server.requests().contains("GET /files/typeface/plain.zip"));
    }

    /** MaterialConfig's folders are fixed at their first use in the JVM; a new install has no fonts or styles in them yet. */
    static void forgetMaterials() {
        FileUtil.deletePath(MaterialConfig.TYPEFACE_DIR);
        FileUtil.deletePath(MaterialConfig.SUBTITLE_DIR);
    }

    public static SubtitleSticker addSubtitle(EditFragment edit) {
        BackgroundMusicTest.tapEditBar(edit, R.id.edit_bar_subtitle_edit);
        AppStart.idle(1000);
        SubtitleSticker added = null;
        for (BaseSticker s : StickerController.getInstance().getStickerMap().values()) {
            if (s instanceof SubtitleSticker) {
                added = (SubtitleSticker) s;
            }
        }
        assertNotNull("no subtitle sticker in the project", added);
        return added;
    }

    /** The new subtitle's pop: "Edit" opens the text editor. */
    public static SubtitleViewEditFragment openEditor(EditFragment edit) {
        StickerTextEditPop pop = (StickerTextEditPop) EditPopManager.getInstance().getTopPop();
        RecyclerView items = pop.recyclerView;
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            TextView name = item.findViewById(R.id.tvPopName);
            if (name != null && "Edit".contentEquals(name.getText())) {
                AppStart.tapWhereDrawn(item);
            }
        }
        AppStart.idle(1000);
        return (SubtitleViewEditFragment) edit.getChildFragmentManager().findFragmentById(R.id.fl_music_container);
    }
}
