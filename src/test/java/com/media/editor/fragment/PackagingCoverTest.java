package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.view.CoverSelectView;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/**
 * Job 24: on the packaging page the cover tab shows the project's frames; its edit opens the cover editor on the
 * frame under the selector; the editor's Done saves it as the project's cover, at the project's ratio.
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
        String path = CoverFragment.getCoverPath();
        assertTrue(new File(path).length() > 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(ratio, bounds.outWidth / (float) bounds.outHeight, 0.02f);
        assertTrue(page.findViewById(R.id.cover_img).isShown());
        assertTrue(page.findViewById(R.id.changeTextView).isShown());
    }
}
