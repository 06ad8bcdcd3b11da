package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Job 32: the creation page's speed tool on one picked video, exported as a single-function compose. */
@RunWith(RobolectricTestRunner.class)
public class BeautySpeedTest {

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
    public void speedOneVideo() {
        MainActivity main = AppStart.shell().get();
        MainEditFragment creation = (MainEditFragment) main.getHomeFragment().getMainEditFragment();
        creation.onFunctionAction(5);
        AppStart.idle(500);
        SelectResFragment picker = (SelectResFragment) main.findFragment(SelectResFragment.class);
        File clip = Clips.video("speed.mp4", 640, 360, 3000);
        Clips.pick(picker, clip);
        AppStart.idle(1000);
        FragmentVideoBeautify speed = (FragmentVideoBeautify) main.findFragment(FragmentVideoBeautify.class);
        assertEquals(clip.getAbsolutePath(), EditorController.getInstance().getClipList().get(0).path);
        speed.getView().findViewById(R.id.next_btn).performClick();
        AppStart.idle(500);
        Dialog quality = ShadowDialog.getLatestDialog();
        ((RecyclerView) quality.findViewById(R.id.item_rv)).getChildAt(0).performClick();
        quality.findViewById(R.id.sure_btn).performClick();
        AppStart.waitFor("the compose screen", 5000,
                () -> main.getSupportFragmentManager().findFragmentByTag(ComposeFragment.class.getSimpleName()) != null);
        ComposeFragment compose = (ComposeFragment) main.getSupportFragmentManager().findFragmentByTag(ComposeFragment.class.getSimpleName());
        assertEquals(ComposeFragment.FROM_SINGLE_FUNCTION, compose.getArguments().getString("from_source"));
        assertEquals(FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED, ReflectionHelpers.getField(compose, "composeFromType"));
        assertTrue(Clips.composed(compose).isFile());
    }
}
