package com.media.editor.aialbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.homepage.DiscoverFeedTest;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.fragment.ChildSelectFragment;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.simpleEdit.Clips;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The picker's scan of the device's pictures hands them to the AI album scan, which classifies them
 * (TensorFlow Lite stand-in: hue bands) into its database; the picker's "AI albums" page shows an album per
 * category and an album opens its pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAlbumTest {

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
    public void aiAlbums() throws Exception {
        MainActivity main = AppStart.shell().get();
        AppStart.mediaStore();
        File red = picture("red.jpg", 20f);     // hue band 0 of 6: "man" -> 男 -> 人像
        File green = picture("green.jpg", 150f); // hue band 2 of 6: "plant" -> 风景
        // the creation page's "+" opens the picker
        DiscoverFeedTest.closeVipPage(main);
        AppStart.tapWhereDrawn(main.getHomeFragment().getMainEditFragment().getView().findViewById(R.id.btn_edit));
        AppStart.waitFor("the AI album scan", 10000, () -> AiAlbumManager.getInstance().isReady());
        Map<String, String> titles = new HashMap<>();
        try (SQLiteDatabase db = new AiDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor c = db.query(AiDbHelper.TABLE_NAME, new String[]{"path", "title"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                titles.put(c.getString(0), c.getString(1));
            }
        }
        assertEquals("人像", titles.get(red.getAbsolutePath()));
        assertEquals("风景", titles.get(green.getAbsolutePath()));

        SelectResFragment picker = (SelectResFragment) main.findFragment(SelectResFragment.class);
        AppStart.tapWhereDrawn(picker.getView().findViewById(R.id.ai_thumb_tv));
        AppStart.idle(500);
        RecyclerView grid = picker.getView().findViewById(R.id.ai_thumb_recycler);
        assertEquals(3, grid.getAdapter().getItemCount());   // two albums and the blank cell
        View portrait = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("人像".contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.ai_album_title)).getText())) {
                portrait = grid.getChildAt(i);
            }
        }
        assertEquals("1", ((TextView) portrait.findViewById(R.id.ai_album_count)).getText().toString());
        AppStart.tapWhereDrawn(portrait);
        AppStart.waitFor("the album's pictures", 5000, () -> {
            ChildSelectFragment album = (ChildSelectFragment) picker.getChildFragmentManager()
                    .findFragmentByTag(ChildSelectFragment.class.getSimpleName());
            return album != null && album.getView() != null
                    && ((RecyclerView) album.getView().findViewById(R.id.recyclerView)).getAdapter() != null
                    && ((RecyclerView) album.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0;
        });
        ChildSelectFragment album = (ChildSelectFragment) picker.getChildFragmentManager()
                .findFragmentByTag(ChildSelectFragment.class.getSimpleName());
        RecyclerView pictures = album.getView().findViewById(R.id.recyclerView);
        int shown = 0;
        for (int i = 0; i < pictures.getAdapter().getItemCount(); i++) {
            Object item = ((com.media.editor.selectResoure.recyclerview.MediaAdapter) pictures.getAdapter()).getItem(i);
            if (item instanceof MediaItem && ((MediaItem) item).getViewType() == MediaItem.TYPE_MEDIA) {
                assertEquals(red.getAbsolutePath(), ((MediaItem) item).getMediaBean().path);
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    /** The next gallery scan reuses the stored classification of an unchanged picture (path, length, MD5): no new rows. */
    @Test
    public void rescanReusesStoredClassifications() throws Exception {
        MainActivity main = AppStart.shell().get();
        AppStart.mediaStore();
        File red = picture("red.jpg", 20f);
        main.openMediaPicker();
        AppStart.waitFor("the AI album scan", 10000, () -> AiAlbumManager.getInstance().isReady());
        Thread first = org.robolectric.util.ReflectionHelpers.getField(AiAlbumManager.getInstance(), "scanThread");
        AppStart.waitFor("the scan's end", 5000, () -> !first.isAlive());
        // the picker's next scan of the gallery hands the same pictures to the AI album again
        AiAlbumManager.getInstance().refresh();
        assertNotSame(first, org.robolectric.util.ReflectionHelpers.getField(AiAlbumManager.getInstance(), "scanThread"));
        AppStart.waitFor("the second scan", 10000, () -> AiAlbumManager.getInstance().isReady());
        assertEquals(1, rows(red).size());
        assertEquals("人像", rows(red).get(0));
        assertEquals(1, AiAlbumManager.getInstance().getAlbums().size());
        assertEquals(red.getAbsolutePath(), AiAlbumManager.getInstance().getAlbums().get(0).getMediaBeans().get(0).path);
    }

    private static java.util.List<String> rows(File picture) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        try (SQLiteDatabase db = new AiDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor c = db.query(AiDbHelper.TABLE_NAME, new String[]{"title"}, "path=?", new String[]{picture.getAbsolutePath()}, null, null, null)) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
            }
        }
        return titles;
    }

    /** A camera picture of coloured noise around one hue (large enough for the picker's size filter). */
    private static File picture(String name, float hue) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                float h = (hue + random.nextInt(20) - 10) / 360f;
                image.setRGB(x, y, Color.HSBtoRGB(h, 0.6f + random.nextFloat() * 0.4f, 0.5f + random.nextFloat() * 0.5f));
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
