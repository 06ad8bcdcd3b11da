package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.RadioGroup;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The packaging page's watermark tab places the watermark in the project; its title tab adds a film title from
 * the server's list; its tabs, Back and Next work where they are drawn.
 */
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
        RadioGroup positions = watermark.getView().findViewById(R.id.pic_mark_position_group);
        AppStart.tapWhereDrawn(positions.findViewById(R.id.pic_mark_lt));
        assertEquals(R.id.pic_mark_lt, positions.getCheckedRadioButtonId());
        // the watermark video (copied from the assets at start) is the project's watermark sticker
        assertTrue(editor_context.getInstance().isFrameEditorReady());
        // back to the editor: the packaging work is dropped, the watermark with it
        AppStart.tapWhereDrawn(packaging.getView().findViewById(R.id.back_btn));
        assertFalse(editor_context.getInstance().isFrameEditorReady());
        assertTrue(main.getTopFragment() instanceof EditFragment);
    }

    @Test
    public void addFilmTitle() {
        MainActivity main = AppStart.shell().get();
        PackagingFragment packaging = openPackaging(main);
        RecyclerView list = openTitles(packaging);
        PackagingTitleFragment titles = packaging.mHeadFragment;
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(1).itemView);
        AppStart.waitFor("the title in the project", 15000, () -> editor_context.getInstance().getMediaTitle() != null);
        QEMediaCredit title = editor_context.getInstance().getMediaTitle();
        assertTrue(title.getPath(), title.getPath().endsWith("opening" + File.separator + "16_9.mp4"));
        assertTrue(new File(title.getPath()).length() > 0);
        assertEquals(1, titles.getSelectedIndex());
        // the "no title" entry takes the title out again
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(0).itemView);
        AppStart.waitFor("the title out of the project", 5000, () -> editor_context.getInstance().getMediaTitle() == null);
    }

    /** Back on the edit screen the title is dropped; the next visit of the packaging page puts the chosen (downloaded) title back. */
    @Test
    public void chosenTitleComesBack() {
        MainActivity main = AppStart.shell().get();
        PackagingFragment packaging = openPackaging(main);
        RecyclerView list = openTitles(packaging);
        AppStart.tapWhereDrawn(list.findViewHolderForAdapterPosition(1).itemView);
        AppStart.waitFor("the title in the project", 15000, () -> editor_context.getInstance().getMediaTitle() != null);
        String path = editor_context.getInstance().getMediaTitle().getPath();
        AppStart.tapWhereDrawn(packaging.getView().findViewById(R.id.back_btn));
        AppStart.idle(500);
        assertNull(editor_context.getInstance().getMediaTitle());
        EditFragment edit = (EditFragment) main.findFragment(EditFragment.class);
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.abNext));
        AppStart.idle(500);
        PackagingFragment again = (PackagingFragment) main.findFragment(PackagingFragment.class);
        openTitles(again);
        AppStart.waitFor("the title back in the project", 5000, () -> editor_context.getInstance().getMediaTitle() != null
                && path.equals(editor_context.getInstance().getMediaTitle().getPath()));
        assertEquals(1, again.mHeadFragment.getSelectedIndex());
    }

    /**
     * The page as drawn: the preview and the pages' container each shown with a size, apart; the cover tab tapped
     * where drawn shows the cover page in the container, the watermark tab the watermark page; Next tapped where
     * drawn asks for the export's quality (the 16:9 canvas's rows).
     */
    @Test
    public void tabsAndNextWhereDrawn() {
        MainActivity main = AppStart.shell().get();
        PackagingFragment packaging = openPackaging(main);
        View page = packaging.getView();
        Rect preview = new Rect();
        Rect container = new Rect();
        assertTrue(page.findViewById(R.id.rl_pre_layout).getGlobalVisibleRect(preview));
        assertTrue(page.findViewById(R.id.fragment_head_container).getGlobalVisibleRect(container));
        assertTrue(preview.height() > 0 && container.height() > 0);
        assertFalse(preview + " over " + container, Rect.intersects(preview, container));
        AppStart.tapWhereDrawn(page.findViewById(R.id.rb_cover));
        assertTrue(packaging.mCurSubFragment instanceof CoverFragment);
        assertTrue(packaging.mCoverFragment.getView().isShown());
        assertFalse(packaging.mPictureFragment.getView().isShown());
        AppStart.tapWhereDrawn(page.findViewById(R.id.rb_picture));
        assertTrue(packaging.mPictureFragment.getView().isShown());
        assertFalse(packaging.mCoverFragment.getView().isShown());
        AppStart.tapWhereDrawn(page.findViewById(R.id.next_btn));
        RecyclerView rows = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.item_rv);
        assertEquals(3, rows.getChildCount());
        assertTrue(rows.isShown());
    }

    private static PackagingFragment openPackaging(MainActivity main) {
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360), AppStart.picture("b.jpg", 640, 360));
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.abNext));
        AppStart.idle(500);
        return (PackagingFragment) main.findFragment(PackagingFragment.class);
    }

    /** The title tab with the server's list loaded (the "no title" entry and one title). */
    private static RecyclerView openTitles(PackagingFragment packaging) {
        AppStart.tapWhereDrawn(packaging.getView().findViewById(R.id.rb_head));
        RecyclerView list = packaging.mHeadFragment.getView().findViewById(R.id.recyclerView);
        AppStart.waitFor("the film titles", 10000, () -> list.getAdapter().getItemCount() == 2);
        AppStart.idle(500);
        return list;
    }
}
