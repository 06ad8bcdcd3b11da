package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.media.editor.fragment.EditFragment;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.video.EditorController;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

/** Two videos shared from another app (SEND_MULTIPLE) open in a new edit with both clips. */
@RunWith(RobolectricTestRunner.class)
public class ShareImportTest {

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
    public void importSharedVideos() {
        ActivityController<MainActivity> shell = AppStart.shell();
        AppStart.mediaStore();
        File a = Clips.video("a.mp4", 640, 360, 2000);
        File b = Clips.video("b.mp4", 640, 360, 3000);
        // The sending app (a gallery) shares the media store's item uris.
        ArrayList<Uri> shared = new ArrayList<>();
        shared.add(itemUri(shell.get(), a));
        shared.add(itemUri(shell.get(), b));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
        shell.newIntent(send);
        AppStart.waitFor("the edit screen", 5000, () -> shell.get().findFragment(EditFragment.class) != null);
        AppStart.idle(2000);
        assertNotNull(shell.get().findFragment(EditFragment.class));
        assertEquals(2, EditorController.getInstance().getClipList().size());
        assertEquals(a.getAbsolutePath(), EditorController.getInstance().getClipList().get(0).path);
        assertEquals(b.getAbsolutePath(), EditorController.getInstance().getClipList().get(1).path);
    }

    /** A picture shared alone (SEND, read from the media store's images) becomes the new edit's one clip. */
    @Test
    public void importSharedPicture() {
        ActivityController<MainActivity> shell = AppStart.shell();
        AppStart.mediaStore();
        File picture = AppStart.picture("shared.jpg", 640, 360);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, itemUri(shell.get(), picture, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        shell.newIntent(send);
        AppStart.waitFor("the edit screen", 5000, () -> shell.get().findFragment(EditFragment.class) != null);
        AppStart.idle(2000);
        assertEquals(1, EditorController.getInstance().getClipList().size());
        assertEquals(picture.getAbsolutePath(), EditorController.getInstance().getClipList().get(0).path);
    }

    /** At most eight shared items go into the edit: the first eight, in the order shared. */
    @Test
    public void importAtMostEightItems() {
        ActivityController<MainActivity> shell = AppStart.shell();
        AppStart.mediaStore();
        ArrayList<Uri> shared = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            shared.add(itemUri(shell.get(), AppStart.picture("p" + i + ".jpg", 640, 360), MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        }
        shell.newIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared));
        AppStart.waitFor("the edit screen", 5000, () -> shell.get().findFragment(EditFragment.class) != null);
        AppStart.idle(2000);
        assertEquals(8, EditorController.getInstance().getClipList().size());
        assertTrue(EditorController.getInstance().getClipList().get(7).path.endsWith("p7.jpg"));
    }

    private static Uri itemUri(MainActivity main, File file) {
        return itemUri(main, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    private static Uri itemUri(MainActivity main, File file, Uri table) {
        try (Cursor c = main.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (c.moveToNext()) {
                if (file.getAbsolutePath().equals(c.getString(1))) {
                    return ContentUris.withAppendedId(table, c.getLong(0));
                }
            }
        }
        throw new AssertionError("the media store does not list " + file);
    }
}
