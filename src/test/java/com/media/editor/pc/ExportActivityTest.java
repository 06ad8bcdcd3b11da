package com.media.editor.pc;

import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.R;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.publish.ExportVideoTest;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapping the export page's root puts the compose screen into it. */
@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {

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
    public void tapOpensCompose() {
        AppStart.shell();
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class).setup().get();
        AppStart.tapWhereDrawn(export.findViewById(R.id.rootFrameLayout));
        AppStart.idle(500);
        assertTrue(export.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout) instanceof ComposeFragment);
        ComposeFragment compose = (ComposeFragment) export.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout);
        assertTrue(compose.isResumed());
        assertTrue(compose.getView().findViewById(R.id.compose_progress_layout).isShown());
        ExportVideoTest.finished(compose);
    }
}
