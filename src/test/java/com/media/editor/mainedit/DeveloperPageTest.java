package com.media.editor.mainedit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.homepage.AboutFragment;
import com.media.editor.vip.VipFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Seven quick taps on the creation page's logo open the hidden page (About); six do not. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperPageTest {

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
    public void sevenTapsOpenHiddenPage() {
        // The logo listens for the taps in debuggable builds only.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity main = AppStart.shell().get();
        AppStart.waitFor("the start's VIP page", 5000, () -> main.findFragment(VipFragment.class) != null);
        AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
        MainEditFragment creation = (MainEditFragment) main.getHomeFragment().getFragment();
        View logo = creation.getView().findViewById(R.id.kuaiyingji_logo);
        for (int i = 0; i < 6; i++) {
            AppStart.tapWhereDrawn(logo);
            AppStart.idle(100);
        }
        assertNull(main.findFragment(AboutFragment.class));
        AppStart.tapWhereDrawn(logo);
        AppStart.idle(500);
        assertNotNull(main.findFragment(AboutFragment.class));
    }
}
