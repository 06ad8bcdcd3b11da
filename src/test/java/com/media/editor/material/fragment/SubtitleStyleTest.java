package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.StickerPageTest;
import com.media.editor.material.helper.SubtitleTest;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.LayoutPop;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The style of a subtitle added with the text tool (set-up from SubtitleTest). */
@RunWith(RobolectricTestRunner.class)
public class SubtitleStyleTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The subtitle's pop: "Animation", then "Fade" and confirm: the sticker fades in. */
    @Test
    public void fadeInAnimation() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        SubtitleSticker added = SubtitleTest.addSubtitle(edit);
        tapPop("Animation");
        FragmentAnimaDialog dialog = (FragmentAnimaDialog) edit.getChildFragmentManager().findFragmentById(R.id.fl_music_container);
        RecyclerView in = dialog.getView().findViewById(R.id.rvIn);
        tapItem(in, "Fade");
        AppStart.tapWhereDrawn(dialog.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.idle(500);
        BaseSticker sticker = StickerController.getInstance().getSticker(added.getIndex());
        assertEquals(1, sticker.clip_anmia_time_type);
        assertNotNull(sticker.getStartSubtitleAnimaSet());
    }

    /** A subtitle typed once is opened again from its pop and its text changed; a finger's drag moves it. */
    @Test
    public void existingSubtitleEditedAgain() {
        MainActivity main = AppStart.shell().get();
        EditFragment edit = AppStart.edit(main, AppStart.picture("clip.jpg", 640, 360));
        SubtitleSticker added = SubtitleTest.addSubtitle(edit);
        type(SubtitleTest.openEditor(edit), "First");
        type(SubtitleTest.openEditor(edit), "Second");
        SubtitleSticker sticker = (SubtitleSticker) StickerController.getInstance().getSticker(added.getIndex());
        assertEquals("Second", sticker.getText());
        // The text on the video: the sticker's first text layer.
        assertEquals("Second", ((TextView) ((android.view.ViewGroup) sticker.getView()).findViewById(0)).getText().toString());
        // Dragged on the preview from its left end (the play button covers the picture's middle), 60 px right and
        // 30 px down: its offset from the picture's centre moves as far.
        float offsetX = sticker.getTranslateX();
        float offsetY = sticker.getTranslateY();
        View shown = edit.subtitleView.getChildView(added.getIndex());
        int[] on = new int[2];
        shown.getLocationInWindow(on);
        StickerPageTest.drag(shown.getRootView(), on[0] + shown.getWidth() / 8f, on[1] + shown.getHeight() / 2f, 60, 30);
        BaseSticker moved = StickerController.getInstance().getSticker(added.getIndex());
        assertEquals(offsetX + 60, moved.getTranslateX(), 1);
        assertEquals(offsetY + 30, moved.getTranslateY(), 1);
        // Its centre, kept as a share of the picture for the engine and the export, is where it is drawn on the picture.
        View picture = ((View) edit.subtitleView.getParent()).findViewById(R.id.surfaceview);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        shown.getLocationInWindow(on);
        assertEquals((on[0] + shown.getWidth() / 2f - at[0]) / picture.getWidth(), moved.getCentreX_Per(), 0.01);
        assertEquals((on[1] + shown.getHeight() / 2f - at[1]) / picture.getHeight(), moved.getCentreY_Per(), 0.01);
    }

    private static void type(SubtitleViewEditFragment editor, String text) {
        ((android.widget.EditText) editor.getView().findViewById(R.id.etInput)).setText(text);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(editor.getView().findViewById(R.id.tvConfirm));
        AppStart.idle(1000);
    }

    static void tapPop(String name) {
        RecyclerView items = ((LayoutPop) EditPopManager.getInstance().getTopPop()).recyclerView;
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            TextView label = item.findViewById(R.id.tvPopName);
            if (label != null && name.contentEquals(label.getText())) {
                AppStart.tapWhereDrawn(item);
                AppStart.idle(1000);
                return;
            }
        }
        throw new AssertionError("the pop has no " + name);
    }

    static void tapItem(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.idle(100);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView label = item instanceof TextView ? (TextView) item : findText(item, name);
            if (label != null && name.contentEquals(label.getText())) {
                AppStart.tapWhereDrawn(item);
                AppStart.idle(500);
                return;
            }
        }
        throw new AssertionError("the list has no " + name);
    }

    private static TextView findText(View v, String name) {
        if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
