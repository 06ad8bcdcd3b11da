package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A picture-in-picture layer's "Keyframe" opens the keyframe pop; "Add frame" keeps a keyframe
 * at the playhead on the layer. (A clip's keyframe on the keyframe page: FrameAdjustTest.brightnessKeyframeKept.)
 */
@RunWith(RobolectricTestRunner.class)
public class KeyframeTest {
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
    public void layerKeyframeAtPlayhead() {
        MainActivity main = AppStart.shell().get();
        java.io.File picture = AppStart.picture("layer.jpg", 480, 480);
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        PipLayerTest.pickLayer(main, edit, picture);
        AppStart.waitFor("the pip layer", 5000, () -> editor_context.getInstance().getStickers().size() == 1);
        PIPVideoSticker layer = editor_context.getInstance().getStickers().get(0);
        AppStart.idle(500);
        PipEffectsTest.tap((LayoutPop) EditPopManager.getInstance().getTopPop(), "Keyframe");
        // The finger moves the timeline's playhead into the layer, to one second.
        edit.timelineController.scrollToTime(1000);
        AppStart.idle(500);
        PipEffectsTest.tap((LayoutPop) EditPopManager.getInstance().getTopPop(), "Add frame");
        assertTrue(layer.hasKeyFrame());
        long at = EditFragment.getSharedOffset() - layer.getStartTime();
        assertEquals(Long.valueOf(at), layer.mapKeyFrameDatas.firstKey());
        assertEquals(1, layer.mapKeyFrameDatas.size());
    }
}
