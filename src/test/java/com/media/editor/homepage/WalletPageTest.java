package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.stubs.server.AppServer;
import com.qihoo.wallet.plugin.HostActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile page's credit button opens the wallet's credit centre in the plugin host; the wallet
 * plugin is not installed here, so the host tries to fetch it, says it failed and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPageTest {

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
    public void creditCentreOpensPluginHost() {
        MainActivity main = AppStart.shell().get();
        DiscoverFeedTest.closeVipPage(main);
        AppStart.signIn(main, server);
        AppStart.skipProfilePage(main);
        HomePageFragment home = main.getHomeFragment();
        AppStart.tapWhereDrawn(home.getBottomBar().getView().findViewById(R.id.my_layout));
        AppStart.idle(500);
        MineFragment mine = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        shadowOf(main).clearNextStartedActivities();
        AppStart.tapWhereDrawn(mine.getView().findViewById(R.id.ivCredit));

        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(3, wallet.getBundleExtra("key.args").getInt("page"));
        Activity host = Robolectric.buildActivity(HostActivity.class, wallet).setup().get();
        AppStart.waitFor("the host's message", 5000,
                () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AppStart.tapWhereDrawn(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(100);
        assertTrue(host.isFinishing());
    }
}
