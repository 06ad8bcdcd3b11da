package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.CoverEditFragment;
import com.media.editor.fragment.CoverFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.PackagingFragment;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment2;
import com.media.editor.material.fragment.SubtitleTabRecyclerFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The cover editor's subtitle page: the server's subtitle classifies are downloaded and each zip is unzipped into
 * its classify folder, whose styles the page lists; a tap on a style fetches the style's font.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleStylesTest {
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
    public void stylesDownloadedUnzippedAndListed() {
        SubtitleTest.forgetMaterials();
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.abNext));
        AppStart.idle(1000);
        PackagingFragment packaging = (PackagingFragment) main.findFragment(PackagingFragment.class);
        AppStart.tapWhereDrawn(packaging.getView().findViewById(R.id.rb_cover));
        AppStart.idle(1000);
        AppStart.tapWhereDrawn(find(packaging.getChildFragmentManager(), CoverFragment.class).getView().findViewById(R.id.editTextView));
        AppStart.waitFor("the cover editor", 5000, () -> main.findFragment(CoverEditFragment.class) != null);
        CoverEditFragment editor = (CoverEditFragment) main.findFragment(CoverEditFragment.class);
        SubtitleStickerContainerFragment2 pages = (SubtitleStickerContainerFragment2) editor.getChildFragmentManager()
                .findFragmentByTag("FragmentCoverEditContainer");
        AppStart.tapWhereDrawn(AppStart.findText(pages.getView().findViewById(R.id.smartTablayout), "Subtitle"));
        String dir = MaterialConfig.SUBTITLE_DIR;
        AppStart.waitFor("the classify zips unzipped", 5000,
                () -> new File(dir, "basic/basic.json").isFile() && new File(dir, "bold/bold.json").isFile());
        AppStart.idle(1000);
        SubtitleTabRecyclerFragment styles = find(pages.getChildFragmentManager(), SubtitleTabRecyclerFragment.class);
        RecyclerView list = styles.getView().findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        // The first tap fetches the font list the style names its font in, the second the font.
        AppStart.tapWhereDrawn(list.getChildAt(0));
        AppStart.idle(1500);
        AppStart.tapWhereDrawn(list.getChildAt(0));
        AppStart.waitFor("the style's font", 5000, () -> new File(MaterialConfig.TYPEFACE_DIR, "plain.ttf").isFile());
        assertTrue(server.requests().contains("GET /files/subtitle/basic.zip"));
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
