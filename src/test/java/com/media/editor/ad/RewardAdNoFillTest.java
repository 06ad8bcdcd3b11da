package com.media.editor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The start asks the server for the ad slot switches; a template (opened by its deep link) is locked for
 * a non-VIP user behind the reward dialog; "watch a video" asks the torch SDK for a reward video, which has no
 * fill: the user is told and the template stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdNoFillTest {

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
    public void rewardVideoHasNoFill() {
        MainActivity main = AppStart.shell().get();
        AppStart.onWifi(main);
        assertTrue(server.requests().toString().contains("GET /ad/switch"));
        main.setOpenTypeAction(4, "1", null);
        AppStart.waitFor("the template page", 5000, () -> main.findFragment(TemplateVpFragment.class) != null
                && ((TemplateVpFragment) main.findFragment(TemplateVpFragment.class)).getCurTemplateVpFragmentItem() != null);
        TemplateVpFragmentItem item = ((TemplateVpFragment) main.findFragment(TemplateVpFragment.class)).getCurTemplateVpFragmentItem();
        AppStart.idle(1000);
        // The swipe guide shown at the first visit goes at a tap.
        AppStart.tapWhereDrawn(main.findFragment(TemplateVpFragment.class).getView().findViewById(R.id.guide_view));
        AppStart.tapWhereDrawn(item.getView().findViewById(R.id.start_make));
        AppStart.idle(300);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof JuheDialog);
        AppStart.tapWhereDrawn(unlock.findViewById(R.id.go_video));
        AppStart.waitFor("the ad's answer", 5000, () -> ShadowToast.getLatestToast() != null);
        TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        assertEquals("No video available right now, try again later", told.getText().toString());
        assertFalse(TorchAdHelper.isCached());
        assertFalse(new com.media.editor.helper.IncentiveCreditHelper().isUnlocked(com.media.editor.util.IncentiveVideoChannelTypeEnum.TEMPLATE));
        assertFalse(VipManager.getInstance().isVip());
    }
}
