package com.media.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.SelectResScaleFragment;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.selectResoure.recyclerview.MediaAdapter;
import com.media.stubs.MediaStoreProvider;

import com.media.editor.splash.GuideActivity;
import com.media.editor.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Test helper: starts the program as a returning user does — the manifest's launcher (the guide) with the
 * consent already given and the permissions granted — and follows the activity it starts (MainActivity).
 * Tests start {@link com.media.stubs.server.AppServer#startForApp()} before the application is created.
 */
public final class AppStart {

    private AppStart() {
    }

    public static ActivityController<MainActivity> shell() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        PreferenceUtil.putValue(app, "KEY_PRIVACY_POLICY", false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        idle(1000);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null && guide.findViewById(R.id.btnClose) != null) {
            // The guide's pages are shown on the first start; its close button goes on.
            guide.findViewById(R.id.btnClose).performClick();
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the launcher started " + next + " instead of MainActivity");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(2000);
        return main;
    }

    /**
     * Job 6 as the user goes: the creation page's "+" (MainActivity.openMediaPicker) opens the picker, which lists
     * the device's media (the MediaStore stand-in over shared storage); each given file is tapped in the "all"
     * page, then "confirm" adds them to a new edit. Files outside shared storage are first copied to DCIM/Camera.
     * Returns the edit screen that the picker opened.
     */
    public static EditFragment edit(MainActivity main, File... media) {
        mediaStore();
        List<String> paths = new ArrayList<>();
        for (File f : media) {
            paths.add(onSharedStorage(f).getAbsolutePath());
        }
        main.openMediaPicker();
        idle(1500);
        SelectResFragment picker = (SelectResFragment) main.findFragment(SelectResFragment.class);
        if (picker == null) {
            throw new AssertionError("the media picker did not open");
        }
        RecyclerView grid = picker.getView().findViewById(R.id.fragment_container_select_child).findViewById(R.id.recyclerView);
        // The picker scans the media store on a worker thread and posts the list back.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 3000);
        for (String path : paths) {
            tapMedia(grid, path);
        }
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        idle(1000);
        // The canvas page asks for the output ratio: 16:9, then confirm.
        SelectResScaleFragment scale = SelectResScaleFragment.getInstance();
        if (scale.isAdded()) {
            ((View) findText(scale.getView(), "16:9").getParent()).performClick();
            scale.getView().findViewById(R.id.edit_ivConfirm).performClick();
            idle(3000);
        }
        EditFragment edit = (EditFragment) main.findFragment(EditFragment.class);
        if (edit == null) {
            throw new AssertionError("confirm did not open the edit screen");
        }
        return edit;
    }

    /** Writes a picture (JPEG of noise, large enough for the picker's size filter) into DCIM/Camera. */
    public static File picture(String name, int width, int height) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt(0xffffff));
            }
        }
        try {
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Registers the device's media provider stand-in (authority "media"). */
    public static void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static File onSharedStorage(File f) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (f.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())
                || f.getAbsolutePath().startsWith(dcim.getAbsolutePath())) {
            return f;
        }
        File copy = new File(dcim, "Camera/" + f.getName());
        copy.getParentFile().mkdirs();
        try {
            Files.copy(f.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return copy;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tapMedia(RecyclerView grid, String path) {
        MediaAdapter adapter = (MediaAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MediaItem && ((MediaItem) item).getViewType() == MediaItem.TYPE_MEDIA
                    && path.equals(((MediaItem) item).getMediaBean().path)) {
                grid.scrollToPosition(i);
                idle(100);
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle(100);
                return;
            }
        }
        throw new AssertionError("the picker does not list " + path + " (" + adapter.getItemCount() + " items)");
    }

    /** Runs the main looper and lets worker threads go on, in real time, until the condition holds or time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(100);
        }
        return true;
    }

    /** Runs the main looper's posted and delayed tasks for the given time. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
