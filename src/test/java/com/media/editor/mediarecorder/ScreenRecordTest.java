package com.media.editor.mediarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;


import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.simpleEdit.Clips;
import com.media.stubs.MediaFacts;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * Screen recording from the creation page: microphone and orientation set, start, screen capture consent,
 * countdown, the recorder service records, the page's Stop stops it, My recordings lists it and it opens in its
 * detail page, where it is deleted; Start, Stop, My recordings, the listed recording and Delete are tapped where
 * the pages draw them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {

    private static AppServer server;
    private ServiceController<FloatWindowService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void screenRecording() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> shell = AppStart.shell();
        MainActivity main = shell.get();
        Clips.tapFunction(main, "快速录屏");
        MediaRecordFragment page = (MediaRecordFragment) main.findFragment(MediaRecordFragment.class);
        assertNotNull(page);
        runServices(app);
        View root = page.getView();
        boolean audio = MediaRecorderConfig.isRecordAudio();
        AppStart.tapWhereDrawn(root.findViewById(R.id.audio_frame_layout));
        assertEquals(!audio, MediaRecorderConfig.isRecordAudio());
        if (!MediaRecorderConfig.isRecordAudio()) {
            AppStart.tapWhereDrawn(root.findViewById(R.id.audio_frame_layout));
        }
        AppStart.tapWhereDrawn(root.findViewById(R.id.recorder_start));
        // the page relaunches the shell with "startRecording": it asks RecordActivity for the screen capture
        shell.newIntent(shadowOf(main).getNextStartedActivity());
        Intent forCapture = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<RecordActivity> consent = Robolectric.buildActivity(RecordActivity.class, forCapture).setup();
        Intent capture = shadowOf(consent.get()).getNextStartedActivityForResult().intent;
        shadowOf(consent.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue(consent.get().isFinishing());
        int consented = shadowOf(consent.get()).getResultCode();
        consent.pause().stop().destroy();   // Android closes the finished consent's window
        shadowOf(main).receiveResult(forCapture, consented, null);
        AppStart.idle(3500);   // the 3-2-1 countdown, then the recorder service starts
        runServices(app);
        assertTrue(MediaRecorderConfig.isRecording());
        AppStart.idle(2000);
        // Stop, tapped where the page draws it, stops the recording
        AppStart.tapWhereDrawn(root.findViewById(R.id.recorder_stop));
        runServices(app);
        assertTrue(!MediaRecorderConfig.isRecording());
        File[] saved = new File(MediaRecorderConfig.recorderDir).listFiles();
        assertEquals(1, saved.length);
        File recording = saved[0];
        assertTrue(recording.getName(), recording.getName().startsWith("Screen_") && recording.length() > 0);
        // a video of the screen's proportions
        MediaFacts facts = MediaFacts.probe(recording.getPath());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals((double) screen.widthPixels / screen.heightPixels, (double) facts.width / facts.height, 0.01);
        // the recordings folder lists it; a tap opens its detail page, "delete" removes it
        AppStart.tapWhereDrawn(root.findViewById(R.id.media_recorder_folder));
        AppStart.idle(1000);
        MediaRecordFragment2 list = (MediaRecordFragment2) main.findFragment(MediaRecordFragment2.class);
        android.widget.GridView grid = list.getView().findViewById(R.id.media_record_grid);
        AppStart.waitFor("the folder scan", 5000, () -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);
        AppStart.tapWhereDrawn(grid.getChildAt(0));
        AppStart.idle(1000);
        RecordDetailFragment detail = (RecordDetailFragment) main.findFragment(RecordDetailFragment.class);
        AppStart.tapWhereDrawn(detail.getView().findViewById(R.id.delete_btn));
        AppStart.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.delete));
        AppStart.waitFor("the recording deleted", 5000, () -> !recording.exists());
        AppStart.idle(500);
        assertEquals(0, MediaRecorderConfig.getRecordedMedia().size());
        assertEquals(0, grid.getAdapter().getCount());
    }

    /** Android starts the recorder service on a start request; Robolectric hands them to the test. */
    private void runServices(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(FloatWindowService.class, next).create();
            }
            service.withIntent(next).startCommand(0, 1);
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            if (service != null) {
                service.destroy();
                service = null;
            }
        }
    }
}
