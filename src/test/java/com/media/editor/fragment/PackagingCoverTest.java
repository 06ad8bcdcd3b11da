package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.homepage.MyProjectFragment;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.publish.ExportVideoTest;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.view.CoverSelectView;
import com.media.editor.view.CoverSelectViewByPath;
import com.media.stubs.MediaFacts;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

/**
 * On the packaging page the cover tab shows the project's frames; its edit opens the cover editor on the
 * frame under the selector; the editor's Done saves it as the project's cover, at the project's ratio. On the export's
 * done screen, Cover opens the picker on the exported video: a frame picked in its strip and confirmed is the cover,
 * also the one the draft's row in the Drafts tab draws, also after the draft is reopened from that row and exported.
 */
@RunWith(RobolectricTestRunner.class)
public class PackagingCoverTest {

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
    public void pictureCover() {
        coverAt("1:1", 1f, AppStart.picture("a.jpg", 640, 360), AppStart.picture("b.jpg", 640, 360));
    }

    @Test
    public void videoCover() {
        coverAt("9:16", 9f / 16, Clips.video("cover.mp4", 640, 360, 4000));
    }

    @Test
    public void doneScreenCover() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, "9:16", Clips.video("done.mp4", 640, 360, 4000));
        ComposeFragment compose = ExportVideoTest.export(main, edit);
        View picker = picker(main, compose);
        CoverSelectViewByPath strip = picker.findViewById(R.id.coverSelectView);
        int frameWidth = ReflectionHelpers.getField(strip, "frameWidth");
        // the tapped frame shows as the still cover once it is loaded
        AppStart.tapWhereDrawn(strip, 0.75f, 0.5f);
        AppStart.waitFor("the picked frame", 5000, () -> showsFrame(picker));
        // another frame tapped and Confirm tapped at once, the frame still loading: that frame is the cover
        CountDownLatch loaded = slowFrames(ReflectionHelpers.getField(main.findFragment(CoverSelectFragment.class), "videoPath"));
        AppStart.tapWhereDrawn(strip, 0.25f, 0.5f);
        int offset = ReflectionHelpers.getField(strip, "offset");
        assertEquals(strip.getWidth() / 4, offset, 1);
        long time = ReflectionHelpers.callInstanceMethod(strip, "positionToTime", ClassParameter.from(int.class, offset));
        // the shade lies on the other tiles (the frames are blank), not on the picked one
        Bitmap drawn = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(drawn));
        assertEquals(0, drawn.getPixel(offset + frameWidth / 2, strip.getHeight() / 2));
        assertEquals(0x80000000, drawn.getPixel((offset + frameWidth + strip.getWidth()) / 2, strip.getHeight() / 2));
        AppStart.tapWhereDrawn(picker.findViewById(R.id.edit_ivConfirm));
        loaded.countDown();
        onDoneScreen(main, time);
        assertRatio(ProjectJsonHelper.getCustomThumb(), 9f / 16);
        assertEquals(0xFF000000 | (int) time, BitmapFactory.decodeFile(ProjectJsonHelper.getCustomThumb()).getPixel(0, 0));
        // Cover again: a frame tapped and loaded, then Confirm; the picker drawn while the frame loads draws no
        // recycled frame
        View again = picker(main, compose);
        CoverSelectViewByPath strip2 = again.findViewById(R.id.coverSelectView);
        AppStart.tapWhereDrawn(strip2, 0.5f, 0.5f);
        ImageView still2 = again.findViewById(R.id.ivCover);
        AppStart.waitFor("the picked frame", 5000, () -> showsFrame(again));
        loaded = slowFrames(ReflectionHelpers.getField(main.findFragment(CoverSelectFragment.class), "videoPath"));
        long time2 = ReflectionHelpers.callInstanceMethod(strip2, "positionToTime",
                ClassParameter.from(int.class, ReflectionHelpers.<Integer>getField(strip2, "offset")));
        Bitmap shown = ((BitmapDrawable) still2.getDrawable()).getBitmap();
        AppStart.tapWhereDrawn(again.findViewById(R.id.edit_ivConfirm));
        AppStart.waitFor("the frame loading", 5000, shown::isRecycled);
        again.draw(new Canvas(Bitmap.createBitmap(again.getWidth(), again.getHeight(), Bitmap.Config.ARGB_8888)));
        loaded.countDown();
        onDoneScreen(main, time2);
        // Complete, then the Drafts tab: the draft's row draws the cover just picked
        AppStart.tapWhereDrawn(compose.getView().findViewById(R.id.compose_complete));
        AppStart.waitFor("the home page", 5000, () -> main.findFragment(ComposeFragment.class) == null);
        AppStart.tapWhereDrawn(main.findViewById(R.id.draft_layout));
        AppStart.waitFor("the picked cover in the Drafts row", 5000, () -> draftRowShows(main, time2));
        // The draft reopened from its row (the Drafts tab stays selected), exported, a frame picked, Complete:
        // the row draws that cover
        AppStart.tapWhereDrawn(draftRow(main).itemView);
        AppStart.waitFor("the edit screen", 5000, () -> main.findFragment(EditFragment.class) != null);
        ComposeFragment compose2 = ExportVideoTest.export(main, (EditFragment) main.findFragment(EditFragment.class));
        View third = picker(main, compose2);
        slowFrames(ReflectionHelpers.getField(main.findFragment(CoverSelectFragment.class), "videoPath")).countDown();
        CoverSelectViewByPath strip3 = third.findViewById(R.id.coverSelectView);
        AppStart.tapWhereDrawn(strip3, 0.75f, 0.5f);
        AppStart.waitFor("the picked frame", 5000, () -> showsFrame(third));
        long time3 = ReflectionHelpers.callInstanceMethod(strip3, "positionToTime",
                ClassParameter.from(int.class, ReflectionHelpers.<Integer>getField(strip3, "offset")));
        AppStart.tapWhereDrawn(third.findViewById(R.id.edit_ivConfirm));
        onDoneScreen(main, time3);
        AppStart.tapWhereDrawn(compose2.getView().findViewById(R.id.compose_complete));
        AppStart.waitFor("the home page", 5000, () -> main.findFragment(ComposeFragment.class) == null);
        AppStart.waitFor("the picked cover in the reopened draft's row", 5000, () -> draftRowShows(main, time3));
    }

    /** The first row of the Drafts tab's list, if drawn. */
    private static RecyclerView.ViewHolder draftRow(MainActivity main) {
        Fragment page = main.getHomeFragment().getDiscoverFragment();
        RecyclerView list = page == null ? null : page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyProjectFragment && f.isResumed()).findFirst().get().getView()
                .findViewById(R.id.rvDrafts);
        return list == null ? null : list.findViewHolderForAdapterPosition(0);
    }

    /** The Drafts tab's first row draws the frame of the given time (its colour) as its cover. */
    private static boolean draftRowShows(MainActivity main, long time) {
        RecyclerView.ViewHolder row = draftRow(main);
        if (row == null) {
            return false;
        }
        ImageView cover = row.itemView.findViewById(R.id.ivDraftCover);
        Bitmap shown = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
        cover.draw(new Canvas(shown));
        return cover.isShown() && shown.getPixel(cover.getWidth() / 2, cover.getHeight() / 2) == (0xFF000000 | (int) time);
    }

    /**
     * The done screen's Cover tapped: the picker, loaded, each tile of its strip drawing a frame, not the placeholder,
     * and the still showing the first frame (the picker's own delayed load, which a tap before it would meet).
     */
    private static View picker(MainActivity main, ComposeFragment compose) {
        AppStart.tapWhereDrawn(compose.getView().findViewById(R.id.compose_select_cover));
        AppStart.waitFor("the cover picker", 5000, () -> main.findFragment(CoverSelectFragment.class) != null
                && !LoadingHelper.getInstance().isShowing());
        View picker = main.findFragment(CoverSelectFragment.class).getView();
        CoverSelectViewByPath strip = picker.findViewById(R.id.coverSelectView);
        int frameWidth = ReflectionHelpers.getField(strip, "frameWidth");
        Bitmap placeholder = ReflectionHelpers.getField(strip, "placeholderBitmap");
        int tiles = (strip.getWidth() + frameWidth - 1) / frameWidth;
        AppStart.waitFor("the frame strip", 5000, () -> IntStream.range(0, tiles).allMatch(i -> placeholder
                != ReflectionHelpers.callInstanceMethod(strip, "getFrameBitmap", ClassParameter.from(int.class, i)))
                && !ReflectionHelpers.<Boolean>getField(strip, "framesRequested"));
        AppStart.waitFor("the first frame", 5000, () -> showsFrame(picker));
        return picker;
    }

    /** The picker's still shows the strip's current frame. */
    private static boolean showsFrame(View picker) {
        ImageView still = picker.findViewById(R.id.ivCover);
        CoverSelectViewByPath strip = picker.findViewById(R.id.coverSelectView);
        return still.isShown() && strip.getCurBitmap() != null && still.getDrawable() instanceof BitmapDrawable d
                && d.getBitmap() == strip.getCurBitmap();
    }

    /** The picker closed, the done screen shows the frame of the given time (its colour) as the cover. */
    private static void onDoneScreen(MainActivity main, long time) {
        AppStart.waitFor("the picked frame on the done screen", 5000, () -> main.findFragment(CoverSelectFragment.class)
                == null && ((ComposeFragment) main.findFragment(ComposeFragment.class)).getView()
                .<ImageView>findViewById(R.id.compose_cover).getDrawable() instanceof BitmapDrawable d
                && d.getBitmap().getPixel(0, 0) == (0xFF000000 | (int) time));
    }

    /**
     * From now on the retriever's frame of the file at each time is a picture of the file's size in a colour of its own
     * (its time in ms), given once the latch is opened: a frame that takes its time to load.
     */
    private static CountDownLatch slowFrames(String path) {
        CountDownLatch open = new CountDownLatch(1);
        MediaFacts facts = MediaFacts.probe(path);
        Map<DataSource, Map<Long, Bitmap>> frames = ReflectionHelpers.getStaticField(ShadowMediaMetadataRetriever.class, "frames");
        frames.put(DataSource.toDataSource(path), new HashMap<Long, Bitmap>() {
            @Override
            public Bitmap get(Object timeUs) {
                try {
                    open.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                Bitmap frame = Bitmap.createBitmap(facts.width, facts.height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(0xFF000000 | (int) ((Long) timeUs / 1000));
                return frame;
            }
        });
        return open;
    }

    /**
     * The cover tab's frame strip: its selector starts at the strip's middle, and the shade lies on the tiles beside
     * it, not on the selected frame.
     */
    @Test
    public void coverStripShadesAllButTheSelectedFrame() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, "1:1", AppStart.picture("strip.jpg", 640, 360));
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.abNext));
        AppStart.waitFor("the packaging page", 5000, () -> main.findFragment(PackagingFragment.class) != null);
        PackagingFragment packaging = (PackagingFragment) main.findFragment(PackagingFragment.class);
        AppStart.tapWhereDrawn(packaging.getView().findViewById(R.id.rb_cover));
        CoverSelectView strip = packaging.mCoverFragment.getView().findViewById(R.id.cover_view);
        Map<?, ?> frames = ReflectionHelpers.getField(ReflectionHelpers.getField(strip, "frameCache"), "frameBitmaps");
        Bitmap drawn = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        AppStart.waitFor("the frame strip", 5000, () -> {
            drawn.eraseColor(0);
            strip.draw(new Canvas(drawn));
            return frames.size() >= (strip.getWidth() + strip.getHeight() - 1) / strip.getHeight();
        });
        int frame = strip.getHeight();
        int offset = ReflectionHelpers.getField(strip, "offsetX");
        assertEquals(strip.getWidth() / 2 - frame / 2, offset);
        // the shade lies on the tiles on both sides (the frames are blank), not on the selected one
        assertEquals(0, drawn.getPixel(offset + frame / 2, frame / 2));
        assertEquals(0x80000000, drawn.getPixel(offset / 2, frame / 2));
        assertEquals(0x80000000, drawn.getPixel((offset + frame + strip.getWidth()) / 2, frame / 2));
    }

    /** The cover picked, edited and saved where drawn on a project of the given canvas; the file has its ratio. */
    private static void coverAt(String canvas, float ratio, File... media) {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, canvas, media);
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.abNext));
        AppStart.waitFor("the packaging page", 5000, () -> main.findFragment(PackagingFragment.class) != null);
        PackagingFragment packaging = (PackagingFragment) main.findFragment(PackagingFragment.class);
        AppStart.tapWhereDrawn(packaging.getView().findViewById(R.id.rb_cover));
        View page = packaging.mCoverFragment.getView();
        CoverSelectView strip = page.findViewById(R.id.cover_view);
        Map<?, ?> frames = ReflectionHelpers.getField(ReflectionHelpers.getField(strip, "frameCache"), "frameBitmaps");
        assertTrue(strip.isShown() && strip.getHeight() > 0);
        // the strip asks for its frames as it is drawn, one square of its height each
        AppStart.waitFor("the frame strip", 5000, () -> {
            strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)));
            return frames.size() >= (strip.getWidth() + strip.getHeight() - 1) / strip.getHeight();
        });
        AppStart.tapWhereDrawn(page.findViewById(R.id.editTextView));
        AppStart.waitFor("the cover editor", 5000, () -> main.findFragment(CoverEditFragment.class) != null);
        CoverEditFragment editor = (CoverEditFragment) main.findFragment(CoverEditFragment.class);
        AppStart.tapWhereDrawn(editor.getView().findViewById(R.id.finish_tv));
        AppStart.waitFor("the cover editor closed", 5000, () -> main.findFragment(CoverEditFragment.class) == null);
        assertRatio(CoverFragment.getCoverPath(), ratio);
        assertTrue(page.findViewById(R.id.cover_img).isShown());
        assertTrue(page.findViewById(R.id.changeTextView).isShown());
    }

    /** The cover file is written, a picture of the given ratio. */
    private static void assertRatio(String path, float ratio) {
        assertTrue(new File(path).length() > 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(ratio, bounds.outWidth / (float) bounds.outHeight, 0.02f);
    }
}
