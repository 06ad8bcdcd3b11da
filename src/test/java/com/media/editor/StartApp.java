package com.media.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Start harness: starts the program as Android would (the manifest's MAIN/LAUNCHER activity, with the
 * manifest's application class), with the app-server stand-in on 127.0.0.1; lets the main looper run,
 * writes target/screens/start.png and prints the fragment and view trees. Not a unit test (Surefire's
 * default includes skip it): {@code mvn -B test -Dtest=StartApp}; -Dstart.seconds=N idles longer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static AppServer server;

    /** Before the application class is created: the app reads the server setting at class load. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
        }
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("application: " + app.getClass().getName() + ", launcher: " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        int seconds = Integer.getInteger("start.seconds", 5);
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Activity shown = controller.get();
        Intent next = shadowOf(shown).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("started next: " + next.getComponent().getClassName());
        }
        View decor = shown.getWindow().getDecorView();
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(dir, "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath() + " (" + w + "x" + h + ")");
        if (shown instanceof FragmentActivity) {
            System.out.println("fragments:");
            for (Fragment f : ((FragmentActivity) shown).getSupportFragmentManager().getFragments()) {
                printFragment(f, "  ");
            }
        }
        System.out.println("views:");
        printView(decor, "  ");
    }

    private static void printFragment(Fragment f, String indent) {
        System.out.println(indent + f.getClass().getName() + (f.isVisible() ? "" : " (hidden)"));
        if (f.isAdded()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                printFragment(child, indent + "  ");
            }
        }
    }

    private static void printView(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + " " + r.toShortString() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printView(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
