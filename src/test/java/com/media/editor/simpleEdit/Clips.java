package com.media.editor.simpleEdit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.OverScroller;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.helper.SelectResScaleFragment;
import com.media.editor.homepage.DiscoverFeedTest;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.constants.VideoConfig;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: camera clips on the device's shared storage (DCIM/Camera), MP4 files with one
 * H.264 video track of 25 key frames a second (the frames carry no picture: the host has no codec).
 */
public final class Clips {

    private Clips() {
    }

    /**
     * The picker's confirm, as the user goes: each file is tapped in the open picker's grid (it lists the device's
     * media: register the MediaStore stand-in before the picker opens), then confirm. The picker probes the videos'
     * sizes on its worker thread; where it then asks for the canvas ratio, 16:9 is confirmed.
     */
    public static void pick(MainActivity main, File... media) {
        pick(main, "16:9", media);
    }

    /** The picker's confirm as {@link #pick(MainActivity, File...)}, with the given canvas ratio (16:9, 3:4, 1:1, 9:16). */
    public static void pick(MainActivity main, String canvas, File... media) {
        AppStart.waitFor("the picker", 5000, () -> main.findFragment(SelectResFragment.class) != null
                && main.findFragment(SelectResFragment.class).getView() != null);
        SelectResFragment picker = (SelectResFragment) main.findFragment(SelectResFragment.class);
        RecyclerView grid = picker.getView().findViewById(R.id.fragment_container_select_child).findViewById(R.id.recyclerView);
        AppStart.waitFor("the picker's media list", 5000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        for (File f : media) {
            AppStart.tapMedia(grid, f.getAbsolutePath());
        }
        AppStart.tapWhereDrawn(picker.getView().findViewById(R.id.bottom_panel_bar_action));
        SelectResScaleFragment scale = SelectResScaleFragment.getInstance();
        AppStart.waitFor("the picker's answer", 5000, () -> !picker.isAdded() || scale.isAdded());
        if (scale.isAdded()) {
            // the ratio strip scrolls to the preselected ratio as the screen draws it (a touch then stops the scroll)
            View window = scale.getView().getRootView();
            OverScroller scroll = ReflectionHelpers.getField(ReflectionHelpers.getField(scale, "scrollView"), "mScroller");
            AppStart.waitFor("the ratio strip to settle", 3000, () -> {
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                return scroll.isFinished();
            });
            ArrayList<View> ratio = new ArrayList<>();
            scale.getView().findViewsWithText(ratio, canvas, View.FIND_VIEWS_WITH_TEXT);
            View item = (View) ratio.get(0).getParent();
            // a ratio past the strip's end is swiped into view
            ((View) ReflectionHelpers.getField(scale, "scrollView")).scrollTo(((View) item.getParent()).getLeft(), 0);
            AppStart.tapWhereDrawn(item);
            AppStart.tapWhereDrawn(scale.getView().findViewById(R.id.edit_ivConfirm));
            AppStart.waitFor("the picker to close", 5000, () -> !picker.isAdded());
        }
    }

    /**
     * The creation page's function with the given label (merge, split screen, screen recording...) tapped where drawn,
     * once the VIP page that the start shows over the home page is closed.
     */
    public static void tapFunction(MainActivity main, String label) {
        DiscoverFeedTest.closeVipPage(main);
        RecyclerView functions = ReflectionHelpers.getField(main.getHomeFragment().getMainEditFragment(), "bannerRecyclerView");
        AppStart.tapWhereDrawn(AppStart.findText(functions, label));
        AppStart.idle(500);
    }

    /**
     * Waits for the compose screen's engine run to report completion (ComposeListener.onComposeCompleted); the output
     * file, checked to be the program's export name: QV_&lt;time&gt;.mp4 in the video output folder.
     */
    public static File composed(ComposeFragment compose) {
        for (int i = 0; i < 200 && ReflectionHelpers.getField(compose, "mediaInfo") == null; i++) {
            AppStart.idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (ReflectionHelpers.getField(compose, "mediaInfo") == null) {
            throw new AssertionError("the compose did not complete");
        }
        File out = new File(VideoSettingController.getInstance().getOutputFilePath());
        if (!out.getParentFile().equals(new File(VideoConfig.getVideoOutputDir())) || !out.getName().matches("QV_\\d+\\.mp4")
                || new File(out.getPath() + ".mp4").exists()) {
            throw new AssertionError("the compose wrote " + out);
        }
        return out;
    }

    public static File video(String name, final int width, final int height, long millis) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        final int count = (int) Math.max(1, millis * 25 / 1000);
        AbstractTrack track = new AbstractTrack("video") {
            final TrackMetaData meta = new TrackMetaData();
            final SampleDescriptionBox stsd = new SampleDescriptionBox();

            {
                meta.setTimescale(25);
                meta.setWidth(width);
                meta.setHeight(height);
                VisualSampleEntry avc1 = new VisualSampleEntry(VisualSampleEntry.TYPE3);
                avc1.setWidth(width);
                avc1.setHeight(height);
                avc1.setDepth(24);
                avc1.setFrameCount(1);
                avc1.setHorizresolution(72);
                avc1.setVertresolution(72);
                stsd.addBox(avc1);
            }

            @Override
            public SampleDescriptionBox getSampleDescriptionBox() {
                return stsd;
            }

            @Override
            public long[] getSampleDurations() {
                long[] d = new long[count];
                Arrays.fill(d, 1);
                return d;
            }

            @Override
            public TrackMetaData getTrackMetaData() {
                return meta;
            }

            @Override
            public String getHandler() {
                return "vide";
            }

            @Override
            public List<Sample> getSamples() {
                List<Sample> samples = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    samples.add(new SampleImpl(ByteBuffer.wrap(new byte[]{0, 0, 0, 2, 0x65, (byte) i})));
                }
                return samples;
            }

            @Override
            public void close() {
            }
        };
        Movie movie = new Movie();
        movie.addTrack(track);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Container mp4 = new DefaultMp4Builder().build(movie);
            mp4.writeContainer(out.getChannel());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
