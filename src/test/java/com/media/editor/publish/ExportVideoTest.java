package com.media.editor.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.PackagingFragment;
import com.media.editor.homepage.DraftReopenTest;
import com.media.editor.material.audio.AudioTrackEditTest;
import com.media.editor.material.audio.music_new.BackgroundMusicTest;
import com.media.editor.material.helper.SubtitleTest;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.stubs.MediaFacts;
import com.media.stubs.server.AppServer;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.VideoClipGlue;
import com.qihoo.vue.QhVideoEditor;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From the edit screen, next, the packaging page's next and the quality dialog (its sizes those of the canvas's
 * ratio) with a quality and "export" open the compose screen, which composes the project (engine and encoder
 * stand-ins), writes the file into the camera folder and shows the done screen with its preview; the file holds the
 * clips' tracks for their whole time, and the engine holds a subtitle's and a sticker's clips at their times.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportVideoTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The user's export of the edit: the edit screen's next, tapped where drawn, opens the packaging page, whose next
     * (tapped where drawn) asks for the quality;
     * the standard quality (no VIP gate holds it for an edit without VIP features), then "export", run until the done
     * screen shows. The edits of the tests are mostly on the 16:9 canvas (AppStart.edit), whose standard size is 852x480.
     */
    public static ComposeFragment export(MainActivity main, EditFragment edit) {
        return export(main, qualityDialog(main, edit));
    }

    private static View qualityDialog(MainActivity main, EditFragment edit) {
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.abNext));
        AppStart.idle(500);
        PackagingFragment packaging = (PackagingFragment) main.findFragment(PackagingFragment.class);
        assertNotNull(packaging);
        AppStart.tapWhereDrawn(packaging.getView().findViewById(R.id.next_btn));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static ComposeFragment export(MainActivity main, View quality) {
        ComposeFragment compose = startExport(main, quality);
        finished(compose);
        return compose;
    }

    /** The standard row tapped (its label has no listener), then "export": the compose screen, the export running. */
    private static ComposeFragment startExport(MainActivity main, View quality) {
        RecyclerView rows = quality.findViewById(R.id.item_rv);
        List<String> titles = rowTitles(rows);
        AppStart.tapWhereDrawn(rows.getChildAt(titles.indexOf(titles.stream().filter(t -> t.startsWith(ResourceUtil.getString(R.string.normal_video_quality)))
                .findFirst().orElse(null))));
        AppStart.clickText(quality, ResourceUtil.getString(R.string.export));
        AppStart.waitFor("the compose screen", 10000, () -> main.findFragment(ComposeFragment.class) != null
                && main.findFragment(ComposeFragment.class).getView() != null);
        return (ComposeFragment) main.findFragment(ComposeFragment.class);
    }

    /**
     * Waits (real time: the engine and the encoder run on their own threads and post back to the main looper) until
     * the compose screen shows its done state. A test that starts an export lets it end, or the editor would refuse
     * the next test's export while the first one runs.
     */
    public static void finished(ComposeFragment compose) {
        long until = System.currentTimeMillis() + 30000;
        while (compose.previewState != 1 && System.currentTimeMillis() < until) {
            AppStart.idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (compose.previewState != 1) {
            throw new AssertionError("the export did not finish");
        }
    }

    /** For the jobs that start on the done screen: the exported file of the edit. */
    public static File exported(MainActivity main, EditFragment edit) {
        return new File(export(main, edit).pendingTitle);
    }

    @Test
    public void exportVideo() throws Exception {
        MainActivity main = AppStart.shell().get();
        File a = AudioTrackEditTest.soundVideo("export_a.mp4", 2);
        File b = AudioTrackEditTest.soundVideo("export_b.mp4", 3);
        EditFragment edit = AppStart.edit(main, a, b);
        // A subtitle at 1.3 s and a sticker at 2.6 s, each put at the playhead, inside the 5 s video.
        AppStart.onWifi(main);
        edit.getPlaybackController().scrollToTime(1300);
        AppStart.idle(500);
        SubtitleSticker subtitle = SubtitleTest.addSubtitle(edit);
        BackgroundMusicTest.closeTopPop(edit);
        DraftReopenTest.placeSticker(edit, 2600, 1);
        PIPVideoSticker sticker = editor_context.getInstance().getStickers().get(0);
        long clipsMs = 0;
        for (MediaData clip : EditorController.getInstance().getClipList()) {
            clipsMs += clip.getVaildDuration();
        }
        View quality = qualityDialog(main, edit);
        // The qualities of the 16:9 canvas: the first clip's own size, 720 and 480 high.
        RecyclerView rows = quality.findViewById(R.id.item_rv);
        assertEquals(Arrays.asList(ResourceUtil.getString(R.string.original_video_quality) + " 640x360",
                ResourceUtil.getString(R.string.high_video_quality) + " 1280x720",
                ResourceUtil.getString(R.string.normal_video_quality) + " 852x480"), rowTitles(rows));
        ComposeFragment compose = export(main, quality);

        File out = new File(compose.pendingTitle);
        assertEquals(new File(VideoConfig.getVideoOutputDir()), out.getParentFile());
        assertEquals(compose.pendingTitle, compose.videoPath);
        assertTrue(out.isFile());
        // of the picked quality's size
        MediaFacts facts = MediaFacts.probe(out.getPath());
        assertEquals(852, facts.width);
        assertEquals(480, facts.height);
        assertEquals(View.GONE, compose.composeProgressView.getVisibility());
        assertEquals(View.VISIBLE, compose.playButton.getVisibility());
        // The engine's clips of the subtitle and the sticker start at their times and last their length (40 ms frames).
        QhVideoEditor engine = editor_context.getInstance().getEditor();
        assertEquals(1, engine.getCompseStickers().size());
        Clip text = new VideoClipGlue(Long.parseLong(engine.getCompseStickers().keySet().iterator().next()));
        Clip layer = engine.getStickerClip(sticker.getId());
        assertEquals(subtitle.getSdcardPath(), text.getUri());
        assertEquals(subtitle.getStartTime(), text.getPlaylistPosition() * 40, 40);
        assertEquals(subtitle.getDuration(), (text.getOut() - text.getIn() + 1) * 40, 40);
        assertEquals(sticker.getStartTime(), layer.getPlaylistPosition() * 40, 40);
        assertEquals(sticker.getDuration(), (layer.getOut() - layer.getIn() + 1) * 40, 40);
        // The file holds the clips one after the other: each of their tracks (picture and sound), for their whole time.
        Movie movie = MovieCreator.build(out.getPath());
        Movie first = MovieCreator.build(a.getPath());
        Movie second = MovieCreator.build(b.getPath());
        assertEquals(first.getTracks().size(), movie.getTracks().size());
        for (int i = 0; i < movie.getTracks().size(); i++) {
            Track track = movie.getTracks().get(i);
            assertEquals(first.getTracks().get(i).getHandler(), track.getHandler());
            assertEquals(first.getTracks().get(i).getSamples().size() + second.getTracks().get(i).getSamples().size(),
                    track.getSamples().size());
            assertEquals(clipsMs, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale(), 100);
        }
    }

    /**
     * Rule: "give up" while the export runs (the back key on the compose screen, then the dialog's give up, tapped
     * where drawn) puts the canvas back to the project's size, which the export had set to its own, and closes only
     * the compose screen: the packaging page is on top again, and its next starts a second export, which ends.
     */
    @Test
    public void giveUpRestoresCanvas() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("give_up.jpg", 640, 360));
        VideoSettingController canvas = VideoSettingController.getInstance();
        int width = canvas.getResolutionWidth();
        int height = canvas.getResolutionHeight();
        startExport(main, qualityDialog(main, edit));
        assertNotEquals(width, canvas.getResolutionWidth());
        // No idling from here to the give up but the dialog's layout: the export's end, posted to the main looper,
        // waits meanwhile.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        AppStart.tapWhereDrawn(AppStart.findText(dialog, ResourceUtil.getString(R.string.give_up)));
        assertEquals(width, canvas.getResolutionWidth());
        assertEquals(height, canvas.getResolutionHeight());
        AppStart.waitFor("the export's end", 10000, () -> main.findFragment(ComposeFragment.class) == null);
        // A user's taps to the next export outlast the given-up recorder's start-up, whose surface (posted 500 ms on)
        // would else meet the next export's recorder.
        AppStart.waitFor("the given-up recorder's end", 10000, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "QEScreenRecorder".equals(t.getName())));
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof PackagingFragment);
        PackagingFragment packaging = (PackagingFragment) main.getTopFragment();
        AppStart.tapWhereDrawn(packaging.getView().findViewById(R.id.next_btn));
        ComposeFragment second = export(main, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(new File(second.pendingTitle).isFile());
    }

    /** The titles of the quality dialog's rows, top down. */
    public static List<String> rowTitles(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        return names;
    }
}
