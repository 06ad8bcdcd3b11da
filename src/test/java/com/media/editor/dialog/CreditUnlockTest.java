package com.media.editor.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.helper.IncentiveCreditHelper;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.video.template.JuheDialog;
import com.media.editor.video.template.TemplateVpFragment;
import com.media.editor.video.template.TemplateVpFragmentItem;
import com.media.editor.vip.VipManager;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in user unlocks a locked template with credits: the reward dialog's credit option reads the
 * user's credit profile from the server, ConsumeCreditDialog offers the exchange, and the points spent on the
 * server unlock the template (for a day); the user stays non-VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditUnlockTest {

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
    public void creditsUnlockTemplate() {
        MainActivity main = AppStart.shell().get();
        AppStart.onWifi(main);
        AppStart.signIn(main, server);
        main.setOpenTypeAction(4, "1", null);
        AppStart.waitFor("the template page", 5000, () -> main.findFragment(TemplateVpFragment.class) != null
                && ((TemplateVpFragment) main.findFragment(TemplateVpFragment.class)).getCurTemplateVpFragmentItem() != null);
        TemplateVpFragmentItem item = ((TemplateVpFragment) main.findFragment(TemplateVpFragment.class)).getCurTemplateVpFragmentItem();
        AppStart.idle(1000);
        // The swipe guide shown at the first visit goes at a tap.
        AppStart.tapWhereDrawn(main.findFragment(TemplateVpFragment.class).getView().findViewById(R.id.guide_view));
        AppStart.tapWhereDrawn(item.getView().findViewById(R.id.start_make));
        AppStart.idle(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof JuheDialog);
        AppStart.tapWhereDrawn(ShadowDialog.getLatestDialog().findViewById(R.id.go_jifen));

        AppStart.waitFor("the credit profile", 5000,
                () -> main.getSupportFragmentManager().findFragmentByTag(ConsumeCreditDialog.class.getSimpleName()) != null);
        // A new user has the sign-up points (30); unlocking costs 20.
        ConsumeCreditDialog exchange = (ConsumeCreditDialog) main.getSupportFragmentManager()
                .findFragmentByTag(ConsumeCreditDialog.class.getSimpleName());
        AppStart.idle(300);
        AppStart.tapWhereDrawn(exchange.getView().findViewById(R.id.tvExchange));
        AppStart.waitFor("the exchange", 5000,
                () -> new IncentiveCreditHelper().isUnlocked(IncentiveVideoChannelTypeEnum.TEMPLATE));
        assertTrue(server.requests().toString().contains("/credit/increase"));
        assertFalse(VipManager.getInstance().isVip());
    }
}
