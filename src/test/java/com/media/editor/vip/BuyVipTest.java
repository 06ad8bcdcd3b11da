package com.media.editor.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.MineFragment;
import com.media.editor.login.SignInSteps;
import com.media.stubs.server.AppServer;
import com.qihoo.wallet.plugin.HostResultActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The profile page's VIP button (a VIP gate) opens VipFragment with the packages from the server; buy
 * asks for a login, then creates an order and hands it to the cashier, which answers unpaid: the order
 * stays unpaid and the user stays non-VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyVipTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A new process has no purchase page yet (VipManager keeps the one of an earlier test's activity). */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(VipManager.class, "instance", null);
    }

    @Test
    public void buyVipCreatesUnpaidOrder() {
        MainActivity main = AppStart.shell().get();
        // The device has the Alipay app (the pay type the page offers).
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(main.getPackageManager()).installPackage(alipay);
        AppStart.waitFor("the start's VIP page", 5000, () -> main.findFragment(VipFragment.class) != null);
        AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
        HomePageFragment home = main.getHomeFragment();
        AppStart.tapWhereDrawn(home.getBottomBar().getView().findViewById(R.id.my_layout));
        AppStart.idle(500);
        MineFragment mine = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        AppStart.tapWhereDrawn(mine.getView().findViewById(R.id.vip_try_btn));
        AppStart.idle(500);
        VipFragment vip = (VipFragment) main.findFragment(VipFragment.class);
        assertNotNull(vip);
        AppStart.waitFor("the packages", 5000, () -> vip.vipList != null);

        AppStart.tapWhereDrawn(vip.getView().findViewById(R.id.buy_btn));
        SignInSteps.logInWithSms(server, main, "13700137000");
        // The login resumes the purchase (LoginSuccessEvent, VIP info, buy again).
        AppStart.waitFor("the order", 5000, () -> !server.orders().isEmpty());
        Map<String, Object> order = server.orders().get(0);
        assertEquals(String.valueOf(vip.vipList.getList().get(vip.selectedIndex).getId()), order.get("goods_id"));
        Intent cashier = SignInSteps.startedForResult(main, HostResultActivity.Translucent.class);
        // The cashier (wallet plugin host) has no plugin to load: it says so and goes back unpaid.
        Activity host = Robolectric.buildActivity(HostResultActivity.Translucent.class, cashier).setup().get();
        AppStart.waitFor("the cashier's message", 5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AppStart.tapWhereDrawn(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(100);
        assertTrue(host.isFinishing());
        shadowOf(main).receiveResult(cashier, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        AppStart.idle(500);
        assertEquals("unpaid", server.orders().get(0).get("status"));
        assertFalse(VipManager.getInstance().isVip());
    }
}
