package com.media.editor.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.dialog.VoiceToWordsVipDialog;
import com.media.editor.material.helper.XFVoiceToSubtitleViewHelper;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.vip.VipFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Speech to subtitles up to its VIP gate: with the cloud switch on (server's app/cloud_config), a signed-in
 * non-VIP user taps the clip's speech-to-subtitles tool and the tip's start button; the quota
 * check (VoiceTransferQuota) shows the VIP prompt, and its buy button opens the VIP page.
 */
@RunWith(RobolectricTestRunner.class)
public class AiSubtitleTest {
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
    public void speechToSubtitlesStopsAtVipGate() {
        MainActivity main = AppStart.shell().get();
        AppStart.signIn(main, server);
        EditFragment edit = AppStart.edit(main, Clips.video("speech.mp4", 640, 360, 6000));
        EditTaps.tapClip(edit, 0);
        AppStart.idle(500);
        EditTaps.tapPopItem(OnEditPopListener.EDIT_TYPE.VIDEO_AISUBTITLE);
        AppStart.idle(500);
        XFVoiceToSubtitleViewHelper tip = edit.aiSubtitleHelper.voiceTransferController;
        assertTrue("the tip's start button is on screen", tip.startButton.isShown() && tip.startButton.getWidth() > 0);
        AppStart.tapWhereDrawn(tip.startButton);
        AppStart.idle(1000);
        VoiceToWordsVipDialog gate = null;
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof VoiceToWordsVipDialog) {
                gate = (VoiceToWordsVipDialog) f;
            }
        }
        assertNotNull("the VIP prompt of the speech-to-subtitles quota", gate);
        AppStart.tapWhereDrawn(gate.getView().findViewById(R.id.tvBuyVip));
        AppStart.idle(1500);
        assertTrue(main.findFragment(VipFragment.class) != null);
        assertTrue(server.requests().toString(), !server.requests().toString().contains("voice/upload"));
    }
}
