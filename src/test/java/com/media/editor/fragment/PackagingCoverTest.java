package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 24: on the packaging page the cover tab picks the frame under the playhead; the cover editor saves it as the project's cover. */
@RunWith(RobolectricTestRunner.class)
public class PackagingCoverTest {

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
    public void pickCover() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360), AppStart.picture("b.jpg", 640, 360));
        edit.getView().findViewById(R.id.abNext).performClick();
        AppStart.idle(1000);
        PackagingFragment packaging = (PackagingFragment) main.findFragment(PackagingFragment.class);
        packaging.getView().findViewById(R.id.rb_cover).performClick();
        AppStart.idle(1000);
        CoverFragment cover = packaging.mCoverFragment;
        assertNotNull(cover);
        cover.getView().findViewById(R.id.editTextView).performClick();
        AppStart.waitFor("the cover editor", 5000, () -> main.findFragment(CoverEditFragment.class) != null);
        CoverEditFragment editor = (CoverEditFragment) main.findFragment(CoverEditFragment.class);
        editor.getView().findViewById(R.id.finish_tv).performClick();
        AppStart.idle(1000);
        assertTrue(new File(CoverFragment.getCoverPath()).length() > 0);
        assertEquals(View.VISIBLE, cover.getView().findViewById(R.id.cover_img).getVisibility());
    }
}
