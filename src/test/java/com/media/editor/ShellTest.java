package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.media.editor.homepage.AboutFragment;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.vip.VipFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shell starts from the launcher, shows the home pager with its four tabs; the bottom bar switches them. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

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
    public void shellShowsHomeTabs() {
        MainActivity main = AppStart.shell().get();
        HomePageFragment home = main.getHomeFragment();
        assertNotNull(home);
        assertEquals(4, home.getAdapter().getCount());
        // A user who is not VIP is shown the VIP page once a day at start; back closes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertNotNull(main.findFragment(VipFragment.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        AppStart.idle(300);
        assertNull(main.findFragment(VipFragment.class));
        // A tap on each item of the bottom bar shows its page of the home pager.
        View bar = home.getBottomBar().getView();
        int[] items = {R.id.my_layout, R.id.draft_layout, R.id.find_layout, R.id.wanfa_layout};
        for (int i = 0; i < items.length; i++) {
            AppStart.tapWhereDrawn(bar.findViewById(items[i]));
            AppStart.idle(300);
            assertEquals(3 - i, home.getCurrentPosition());
        }
        // The shell's own fragment stack over the home page.
        AboutFragment about = new AboutFragment();
        main.showFragment(about);
        AppStart.idle(300);
        assertSame(about, main.findFragment(AboutFragment.class));
        assertTrue(about.isAdded());
        main.removeFragment(about);
        AppStart.idle(300);
        assertNull(main.findFragment(AboutFragment.class));
        // Back on the home page asks before leaving; "exit" closes the shell.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        View leave = AppStart.findText(exit.getWindow().getDecorView(), main.getString(R.string.exist));
        AppStart.waitFor("the question laid out", 5000, () -> leave.getWidth() > 0);
        AppStart.tapWhereDrawn(leave);
        assertTrue(main.isFinishing());
    }
}
