package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.QEMediaCredit;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 24: the packaging page's watermark tab places the watermark in the project; its title tab adds a film title from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class PackagingTest {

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
    public void placeWatermark() {
        MainActivity main = AppStart.shell().get();
        PackagingFragment packaging = openPackaging(main);
        WatermarkFragment watermark = packaging.mPictureFragment;
        assertNotNull(watermark);
        watermark.getView().findViewById(R.id.pic_mark_lt).performClick();
        AppStart.idle(500);
        // the watermark video (copied from the assets at start) is the project's watermark sticker
        assertTrue(editor_context.getInstance().isFrameEditorReady());
        // back to the editor: the packaging work is dropped, the watermark with it
        packaging.getView().findViewById(R.id.back_btn).performClick();
        AppStart.idle(500);
        assertFalse(editor_context.getInstance().isFrameEditorReady());
    }

    @Test
    public void addFilmTitle() {
        MainActivity main = AppStart.shell().get();
        PackagingFragment packaging = openPackaging(main);
        RecyclerView list = openTitles(packaging);
        PackagingTitleFragment titles = packaging.mHeadFragment;
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.waitFor("the title in the project", 15000, () -> editor_context.getInstance().getMediaTitle() != null);
        QEMediaCredit title = editor_context.getInstance().getMediaTitle();
        assertTrue(title.getPath(), title.getPath().endsWith("opening" + File.separator + "16_9.mp4"));
        assertTrue(new File(title.getPath()).length() > 0);
        assertEquals(1, titles.getSelectedIndex());
        // the "no title" entry takes the title out again
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.waitFor("the title out of the project", 5000, () -> editor_context.getInstance().getMediaTitle() == null);
    }

    /** Back on the edit screen the title is dropped; the next visit of the packaging page puts the chosen (downloaded) title back. */
    @Test
    public void chosenTitleComesBack() {
        MainActivity main = AppStart.shell().get();
        PackagingFragment packaging = openPackaging(main);
        RecyclerView list = openTitles(packaging);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.waitFor("the title in the project", 15000, () -> editor_context.getInstance().getMediaTitle() != null);
        String path = editor_context.getInstance().getMediaTitle().getPath();
        packaging.getView().findViewById(R.id.back_btn).performClick();
        AppStart.idle(1000);
        assertNull(editor_context.getInstance().getMediaTitle());
        EditFragment edit = (EditFragment) main.findFragment(EditFragment.class);
        edit.getView().findViewById(R.id.abNext).performClick();
        AppStart.idle(1000);
        PackagingFragment again = (PackagingFragment) main.findFragment(PackagingFragment.class);
        openTitles(again);
        AppStart.waitFor("the title back in the project", 5000, () -> editor_context.getInstance().getMediaTitle() != null
                && path.equals(editor_context.getInstance().getMediaTitle().getPath()));
        assertEquals(1, again.mHeadFragment.getSelectedIndex());
    }

    private static PackagingFragment openPackaging(MainActivity main) {
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360), AppStart.picture("b.jpg", 640, 360));
        edit.getView().findViewById(R.id.abNext).performClick();
        AppStart.idle(1000);
        return (PackagingFragment) main.findFragment(PackagingFragment.class);
    }

    /** The title tab with the server's list loaded (the "no title" entry and one title). */
    private static RecyclerView openTitles(PackagingFragment packaging) {
        packaging.getView().findViewById(R.id.rb_head).performClick();
        AppStart.idle(500);
        RecyclerView list = packaging.mHeadFragment.getView().findViewById(R.id.recyclerView);
        AppStart.waitFor("the film titles", 10000, () -> list.getAdapter().getItemCount() == 2);
        AppStart.idle(500);
        return list;
    }
}
