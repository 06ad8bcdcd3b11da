package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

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
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment2;
import com.media.editor.material.fragment.SubtitleTabRecyclerFragment;
import com.media.editor.video.StickerController;
import com.media.editor.view.PicEditView;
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
        CoverEditFragment editor = openCoverEditor(main);
        RecyclerView list = subtitleStyles(editor);
        assertEquals(1, list.getAdapter().getItemCount());
        // The first tap fetches the font list the style names its font in, the second the font.
        AppStart.tapWhereDrawn(list.getChildAt(0));
        AppStart.idle(1500);
        AppStart.tapWhereDrawn(list.getChildAt(0));
        AppStart.waitFor("the style's font", 5000, () -> new File(MaterialConfig.TYPEFACE_DIR, "plain.ttf").isFile());
        assertTrue(server.requests().contains("GET /files/subtitle/basic.zip"));
    }

    @Test
    public void coverTextEditedOnItsPop() {
        SubtitleTest.forgetMaterials();
        MainActivity main = AppStart.shell().get();
        RecyclerView list = subtitleStyles(openCoverEditor(main));
        AppStart.waitFor("the font list", 5000, () -> new File(MaterialConfig.TYPEFACE_DIR, "file_typeface.txt").isFile());
        AppStart.tapWhereDrawn(list.getChildAt(0));
        CoverEditFragment editor = (CoverEditFragment) main.findFragment(CoverEditFragment.class);
        // the added text's pop shows above the panel; its Edit opens the edit page on the text
        AppStart.waitFor("the text's pop", 5000, () -> editor.getView().findViewById(R.id.rvPop) != null
                && editor.getView().findViewById(R.id.rvPop).isShown());
        AppStart.tapWhereDrawn(AppStart.findText(editor.getView().findViewById(R.id.rvPop), "Edit"));
        AppStart.waitFor("the edit page", 5000, () -> editor.getChildFragmentManager().findFragmentByTag("FragmentSubtitleEdit") != null
                && ((SubtitleEditDialogFragment) editor.getChildFragmentManager().findFragmentByTag("FragmentSubtitleEdit")).getView().isShown());
        View page = ((SubtitleEditDialogFragment) editor.getChildFragmentManager().findFragmentByTag("FragmentSubtitleEdit")).getView();
        EditText field = page.findViewById(R.id.et);
        assertEquals("Tap to edit", field.getText().toString());
        field.setText("Hi");
        // the typing takes the user seconds; Done takes no tap within 3 s of Edit's (ClickThrottle)
        AppStart.idle(3000);
        AppStart.tapWhereDrawn(page.findViewById(R.id.tvConfirm));
        AppStart.waitFor("the edit page closed", 5000, () -> editor.getChildFragmentManager().findFragmentByTag("FragmentSubtitleEdit") == null);
        assertTrue(StickerController.getInstance().getStickerMap().values().stream().anyMatch(s -> "Hi".equals(s.getText())));
        View shown = AppStart.findText(editor.getView().findViewById(R.id.subtitleView), "Hi");
        PicEditView picture = editor.getView().findViewById(R.id.picEditView);
        // the cover Done writes is the picture as framed, with the text burnt in
        Bitmap plain = picture.renderVisibleArea(new Rect());
        float textWidth = shown.getWidth() * plain.getWidth() / (float) picture.getGridRect().width();
        AppStart.tapWhereDrawn(editor.getView().findViewById(R.id.finish_tv));
        AppStart.waitFor("the cover editor closed", 5000, () -> main.findFragment(CoverEditFragment.class) == null);
        Bitmap cover = BitmapFactory.decodeFile(CoverFragment.getCoverPath());
        int left = cover.getWidth();
        int right = -1;
        for (int y = 0; y < cover.getHeight(); y++) {
            for (int x = 0; x < cover.getWidth(); x++) {
                if (cover.getPixel(x, y) != plain.getPixel(x, y)) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // the typed text's pixels, no wider than "Hi" as drawn ("Tap to edit" is five times as wide)
        assertTrue("text pixels on the cover: " + left + ".." + right, right >= left && right - left < textWidth + 1);
    }

    /** From the edit screen of a new picture project: Next, the Cover tab and its edit tapped where drawn. */
    private static CoverEditFragment openCoverEditor(MainActivity main) {
        EditFragment edit = AppStart.edit(main, AppStart.picture("a.jpg", 640, 360));
        AppStart.tapWhereDrawn(edit.getView().findViewById(R.id.abNext));
        AppStart.idle(1000);
        PackagingFragment packaging = (PackagingFragment) main.findFragment(PackagingFragment.class);
        AppStart.tapWhereDrawn(packaging.getView().findViewById(R.id.rb_cover));
        AppStart.idle(1000);
        AppStart.tapWhereDrawn(find(packaging.getChildFragmentManager(), CoverFragment.class).getView().findViewById(R.id.editTextView));
        AppStart.waitFor("the cover editor", 5000, () -> main.findFragment(CoverEditFragment.class) != null);
        return (CoverEditFragment) main.findFragment(CoverEditFragment.class);
    }

    /** The cover editor's Subtitle tab tapped where drawn: its style list once the classify zips are unzipped. */
    private static RecyclerView subtitleStyles(CoverEditFragment editor) {
        SubtitleStickerContainerFragment2 pages = (SubtitleStickerContainerFragment2) editor.getChildFragmentManager()
                .findFragmentByTag("FragmentCoverEditContainer");
        AppStart.tapWhereDrawn(AppStart.findText(pages.getView().findViewById(R.id.smartTablayout), "Subtitle"));
        String dir = MaterialConfig.SUBTITLE_DIR;
        AppStart.waitFor("the classify zips unzipped", 5000,
                () -> new File(dir, "basic/basic.json").isFile() && new File(dir, "bold/bold.json").isFile());
        AppStart.idle(1000);
        SubtitleTabRecyclerFragment styles = find(pages.getChildFragmentManager(), SubtitleTabRecyclerFragment.class);
        return styles.getView().findViewById(R.id.rv);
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
