package com.media.editor.material.helper;

import static com.media.editor.pop.subpop.CanvasFramingTest.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.CoverEditFragment;
import com.media.editor.fragment.CoverFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.PackagingFragment;
import com.media.editor.fragment.StickerPageTest;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment2;
import com.media.editor.material.fragment.SubtitleTabRecyclerFragment;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.video.StickerController;
import com.media.editor.view.PicEditView;
import com.media.editor.view.SubtitleView;
import com.media.stubs.server.AppServer;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The cover editor's subtitle page: the server's subtitle classifies are downloaded and each zip is unzipped into
 * its classify folder, whose styles the page lists; a tap on a style fetches the style's font and adds its text,
 * whose pop's Edit opens the edit page; Done writes the typed text on the cover where it is drawn, off the video.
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
    public void stylesDownloadedUnzippedAndListed() throws Exception {
        SubtitleTest.forgetMaterials();
        MainActivity main = AppStart.shell().get();
        CoverEditFragment editor = openCoverEditor(main, "16:9");
        RecyclerView list = subtitleStyles(editor);
        assertEquals(1, list.getAdapter().getItemCount());
        // One tap fetches the font list the style names its font in, then the font, and adds the text once it is in; a
        // second tap while the font is applied would race it.
        AppStart.tapWhereDrawn(list.getChildAt(0));
        AppStart.waitFor("the font list", 5000, () -> new File(MaterialConfig.TYPEFACE_DIR, "file_typeface.txt").isFile());
        AppStart.waitFor("the style's font", 5000, () -> new File(MaterialConfig.TYPEFACE_DIR, "plain.ttf").isFile());
        assertTrue(server.requests().contains("GET /files/subtitle/basic.zip"));
        // The style's text is the cover's, of the cover kind.
        AppStart.waitFor("the cover's text", 5000, () -> StickerController.getInstance().getStickerMap().size() == 1);
        assertEquals("stikcer_kind_cover", StickerController.getInstance().getStickerMap().values().iterator().next().getKind());
        // The added text's pop shows above the panel; its Edit opens the edit page on the text.
        AppStart.waitFor("the text's pop", 5000, () -> editor.getView().findViewById(R.id.rvPop) != null
                && editor.getView().findViewById(R.id.rvPop).isShown());
        AppStart.tapWhereDrawn(AppStart.findText(editor.getView().findViewById(R.id.rvPop), "Edit"));
        AppStart.waitFor("the edit page", 5000, () -> editPage(editor) != null && editPage(editor).getView().isShown());
        View page = editPage(editor).getView();
        EditText field = page.findViewById(R.id.et);
        assertEquals("Tap to edit", field.getText().toString());
        field.setText("Hi");
        // The typing takes the user seconds; the page's OK takes no tap within 3 s of Edit's (ClickThrottle).
        AppStart.idle(3000);
        AppStart.tapWhereDrawn(page.findViewById(R.id.tvConfirm));
        AppStart.waitFor("the edit page closed", 5000, () -> editPage(editor) == null);
        assertEquals("Hi", StickerController.getInstance().getStickerMap().values().iterator().next().getText());
        AppStart.findText(editor.getView().findViewById(R.id.subtitleView), "Hi");
        // Where the text is drawn on the editor, from the corner of the picture's area (the cover's part of it).
        SubtitleView layer = editor.getView().findViewById(R.id.subtitleView);
        PicEditView picture = editor.getView().findViewById(R.id.picEditView);
        Bitmap drawn = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(drawn));
        Rect text = inked(drawn, Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888));
        text.offset(-picture.getGridRect().left, -picture.getGridRect().top);
        Bitmap plain = picture.renderVisibleArea(new Rect());
        // A finger drags the text from its centre 80 px right and 40 px up; the text follows it.
        SubtitleView.BaseChildView hi = layer.getCurImageView();
        int[] at = new int[2];
        hi.getLocationInWindow(at);
        StickerPageTest.drag(layer.getRootView(), at[0] + hi.getWidth() / 2f, at[1] + hi.getHeight() / 2f, 80, -40);
        int[] now = new int[2];
        hi.getLocationInWindow(now);
        assertEquals("the dragged text's place", (at[0] + 80) + "," + (at[1] - 40), now[0] + "," + now[1]);
        // A second text, of the Bold classify's style (its page turns as the screen draws), is added at the centre.
        AppStart.tapWhereDrawn(AppStart.findText(editor.getView(), "Bold"));
        ViewPager pager = editor.getView().findViewById(R.id.subtitle_vp);
        View window = layer.getRootView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        AppStart.waitFor("the Bold page", 5000, () -> {
            window.draw(new Canvas(screen));
            return pager.getScrollX() == pager.getWidth() + pager.getPageMargin();
        });
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                AppStart.tapWhereDrawn(((RecyclerView) pager.getChildAt(i).findViewById(R.id.rv)).getChildAt(0));
            }
        }
        AppStart.waitFor("the second text", 5000, () -> StickerController.getInstance().getStickerMap().size() == 2);
        drawn.eraseColor(0);
        layer.draw(new Canvas(drawn));
        Rect texts = inked(drawn, Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888));
        texts.offset(-picture.getGridRect().left, -picture.getGridRect().top);
        // A tap on the first text where it is drawn selects it: the selection box lies round it.
        AppStart.tapWhereDrawn(hi);
        Rect box = new Rect();
        Rect first = new Rect();
        assertTrue("the first text's selection box", layer.getControlActionView().isShown()
                && layer.getControlActionView().getGlobalVisibleRect(box) && hi.getGlobalVisibleRect(first) && box.contains(first));
        // Its words are drawn in the middle of its box, inside the margin the selection box's corner icons take.
        Rect ink = inked(drawn(hi), Bitmap.createBitmap(hi.getWidth(), hi.getHeight(), Bitmap.Config.ARGB_8888));
        int m = hi.getHalfMargin();
        assertTrue("the words inside the text's margin: " + ink, new Rect(m, m, hi.getWidth() - m, hi.getHeight() - m).contains(ink));
        // A second quick tap on the words where drawn opens the text editor over the cover editor, the text drawn in it; its Confirm closes it.
        Bitmap words = drawn(hi.getViewContent());
        int[] l = new int[2];
        layer.getLocationInWindow(l);
        AppStart.tapWhereDrawn(layer, (first.left + ink.exactCenterX() - l[0]) / layer.getWidth(), (first.top + ink.exactCenterY() - l[1]) / layer.getHeight());
        View textEditor = editor.getChildFragmentManager().findFragmentByTag("SubtitleViewEditFragment").getView();
        View inEditor = layer.getChildView(hi.getStickerID()).getViewContent();
        assertTrue("the text drawn in the shown text editor", textEditor.isShown() && inEditor.isShown()
                && inEditor.getParent() == textEditor.findViewById(R.id.rlView) && words.sameAs(drawn(inEditor)));
        // As with the edit page, the user's look at the editor outlasts the 3 s the tap on the text holds taps back (ClickThrottle).
        AppStart.idle(3000);
        AppStart.tapWhereDrawn(textEditor.findViewById(R.id.tvConfirm));
        AppStart.waitFor("the text editor closed", 5000, () -> editor.getChildFragmentManager().findFragmentByTag("SubtitleViewEditFragment") == null);
        // A tap on an empty spot of the picture (its top left, beside the texts) leaves the selected text drawn as it was.
        Bitmap shown = drawn(hi);
        Rect grid = picture.getGridRect();
        AppStart.tapWhereDrawn(layer, (grid.left + grid.width() * 0.05f) / layer.getWidth(), (grid.top + grid.height() * 0.1f) / layer.getHeight());
        assertTrue("the first text drawn after a tap beside it", shown.sameAs(drawn(layer.getChildView(hi.getStickerID()))));
        AppStart.tapWhereDrawn(editor.getView().findViewById(R.id.finish_tv));
        AppStart.waitFor("the cover editor closed", 5000, () -> main.findFragment(CoverEditFragment.class) == null);
        // The written cover is the picture's area with the texts where they were drawn, the first at its dragged place.
        Bitmap cover = BitmapFactory.decodeFile(CoverFragment.getCoverPath());
        assertEquals(plain.getWidth() + "x" + plain.getHeight(), cover.getWidth() + "x" + cover.getHeight());
        assertEquals("the texts on the written cover", texts, inked(cover, plain));
        text.offset(80, -40);
        assertEquals("the dragged text on the written cover", new Rect(0, 0, text.width(), text.height()), inked(Bitmap.createBitmap(
                cover, text.left, text.top, text.width(), text.height()), Bitmap.createBitmap(plain, text.left, text.top, text.width(), text.height())));
        // The text stays off the video: not in its stickers, nor in the draft the packaging page writes on Back.
        assertTrue("no cover text in the video's stickers", StickerController.getInstance().getStickerMap().isEmpty());
        File draft = FlowLogToFile.getInstance().getLogFile();
        // The user's next tap comes after the taps' shared 500 ms guard (ClickThrottle), which Done started.
        AppStart.idle(500);
        AppStart.tapWhereDrawn(main.findFragment(PackagingFragment.class).getView().findViewById(R.id.back_btn));
        AppStart.waitFor("the edit screen", 5000, () -> main.findFragment(PackagingFragment.class) == null);
        assertEquals(0, new JSONObject(new String(Files.readAllBytes(draft.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("stickerlist").length());
    }

    /** On a small window: a text dragged to the bottom of a portrait cover's picture is tapped there, beside its pop. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void textTappedAtTheBottomOfAPortraitCover() {
        SubtitleTest.forgetMaterials();
        CoverEditFragment editor = openCoverEditor(AppStart.shell().get(), "3:4");
        SubtitleView layer = firstStyleAdded(editor);
        SubtitleView.BaseChildView text = layer.getCurImageView();
        Rect grid = ((PicEditView) editor.getView().findViewById(R.id.picEditView)).getGridRect();
        int[] at = new int[2];
        text.getLocationInWindow(at);
        int[] l = new int[2];
        layer.getLocationInWindow(l);
        // A finger drags the text down until its foot is 2 px above the picture's; there it is tapped where drawn.
        StickerPageTest.drag(layer.getRootView(), at[0] + text.getWidth() / 2f, at[1] + text.getHeight() / 2f,
                0, l[1] + grid.bottom - 2 - at[1] - text.getHeight());
        Rect drawnAt = new Rect();
        assertTrue("the text at the picture's foot", text.getGlobalVisibleRect(drawnAt) && drawnAt.bottom == l[1] + grid.bottom - 2);
        // A tap there on the selected text (the taps go to the layer) opens its text editor over the cover editor.
        AppStart.tapWhereDrawn(layer, (drawnAt.exactCenterX() - l[0]) / layer.getWidth(), (drawnAt.exactCenterY() - l[1]) / layer.getHeight());
        Fragment textEditor = editor.getChildFragmentManager().findFragmentByTag("SubtitleViewEditFragment");
        assertTrue("the text editor shown", textEditor != null && textEditor.getView().isShown());
    }

    /** A text dragged away and back to the cover's centre, the finger still down: the red guide lines are drawn. */
    @Test
    public void guideLinesDrawnWhileATextIsAtTheCentre() {
        SubtitleTest.forgetMaterials();
        CoverEditFragment editor = openCoverEditor(AppStart.shell().get(), "16:9");
        SubtitleView layer = firstStyleAdded(editor);
        SubtitleView.BaseChildView text = layer.getCurImageView();
        float[] at = AppStart.whereDrawn(text, 0.5f, 0.5f);
        View window = layer.getRootView();
        float x = at[0];
        float y = at[1];
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float dx : new float[] {40, 80, 40, 0}) {
            AppStart.idle(100);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        View lines = editor.getView().findViewById(R.id.referenceLine);
        int[] l = new int[2];
        lines.getLocationInWindow(l);
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The horizontal line's first dash, at the left edge of the cover's area, beside the text.
        int pixel = screen.getPixel(l[0] + 2, l[1] + lines.getHeight() / 2);
        assertTrue("the guide line drawn red: " + Integer.toHexString(pixel), lines.isShown()
                && Color.red(pixel) > 0x60 && Color.green(pixel) < 0x20 && Color.blue(pixel) < 0x20);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first style of the Subtitle tab tapped where drawn: its text added and selected, its pop shown. */
    private static SubtitleView firstStyleAdded(CoverEditFragment editor) {
        AppStart.tapWhereDrawn(subtitleStyles(editor).getChildAt(0));
        AppStart.waitFor("the font list", 5000, () -> new File(MaterialConfig.TYPEFACE_DIR, "file_typeface.txt").isFile());
        AppStart.waitFor("the text selected, its pop shown", 5000, () -> editor.getView().findViewById(R.id.rvPop) != null
                && editor.getView().findViewById(R.id.rvPop).isShown());
        return editor.getView().findViewById(R.id.subtitleView);
    }

    private static SubtitleEditDialogFragment editPage(CoverEditFragment editor) {
        return (SubtitleEditDialogFragment) editor.getChildFragmentManager().findFragmentByTag("FragmentSubtitleEdit");
    }

    /** From the edit screen of a new picture project on the canvas given: Next, the Cover tab and its edit tapped where drawn. */
    private static CoverEditFragment openCoverEditor(MainActivity main, String canvas) {
        EditFragment edit = AppStart.edit(main, canvas, AppStart.picture("a.jpg", 640, 360));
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

    /** The bounds of the pixels where a differs from b (of its size); fails when there are none. */
    private static Rect inked(Bitmap a, Bitmap b) {
        Rect r = null;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    r = r == null ? new Rect(x, y, x + 1, y + 1) : r;
                    r.union(x, y, x + 1, y + 1);
                }
            }
        }
        assertTrue("pixels drawn", r != null);
        return r;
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
