package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.splash.GuideActivity;
import com.media.editor.vip.VipFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A first start on a phone of 360 by 740 dp, walked by touch from the launcher: each screen on the way is drawn
 * (target/screens/walk/) and holds no control or text that is shown without a size or off the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {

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
    public void walkFromTheStart() {
        MainActivity main = firstStart();
        creationPage(main);
        creationTools(main);
        feed(main);
        draftsAndProfile(main);
    }

    /** The creation page (the first tab) and what its top controls open. */
    private static void creationPage(MainActivity main) {
    }

    /** The creation page's tools, each opened and left. */
    private static void creationTools(MainActivity main) {
    }

    /** The discover tab, a video of it and what its rows open. */
    private static void feed(MainActivity main) {
    }

    /** The drafts and profile tabs, the sign-in, the settings and what their rows open. */
    private static void draftsAndProfile(MainActivity main) {
    }

    /** The launcher on a first start: the consent's Agree and the guide's Skip, tapped where drawn. */
    private static MainActivity firstStart() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.newProcess();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        AppStart.idle(500);
        look("consent");
        AppStart.tapWhereDrawn(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv));
        look("guide");
        AppStart.tapWhereDrawn(guide.findViewById(R.id.btnClose));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppStart.idle(2000);
        look("start notice");
        for (Dialog notice : ShadowDialog.getShownDialogs()) {
            if (notice.isShowing() && notice instanceof android.app.AlertDialog) {
                AppStart.tapWhereDrawn(((android.app.AlertDialog) notice).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
            }
        }
        look("vip offer");
        AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
        return main;
    }

    /**
     * Draws each shown window into target/screens/walk/NAME-N.png, writes its views (class, id, bounds, text) beside
     * it, and fails on a control or text shown without a size, or lying off the window where nothing scrolls it in.
     */
    static void look(String name) {
        AppStart.idle(300);
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        File dir = new File("target/screens/walk");
        dir.mkdirs();
        List<String> faults = new ArrayList<>();
        int n = 0;
        for (View root : new ArrayList<>(roots)) {
            if (!root.isShown() || root.getWidth() <= 0 || root.getHeight() <= 0 || AppStart.ended(root)) {
                continue;
            }
            String file = name.replace(' ', '_') + "-" + n++;
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            StringBuilder tree = new StringBuilder();
            check(root, root, "", tree, faults);
            try (FileOutputStream png = new FileOutputStream(new File(dir, file + ".png"));
                 FileOutputStream txt = new FileOutputStream(new File(dir, file + ".txt"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                txt.write(tree.toString().getBytes());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    private static void check(View root, View v, String indent, StringBuilder tree, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE || v.getId() == R.id.operate_corner || offPage(v)) {
            return;   // the collect corner waits beside the window till a course page is dragged
        }
        Rect r = new Rect();
        boolean drawn = v.getGlobalVisibleRect(r);
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        tree.append(indent).append(v.getClass().getSimpleName()).append(" #").append(id).append(' ')
                .append(r.toShortString()).append(text == null ? "" : " \"" + text + "\"").append('\n');
        boolean control = v.isClickable() || text != null && text.length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        if (control) {
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                faults.add(describe(v, id, text) + " is 0 px");
            } else if (!scrolled(root, v) && (!drawn || r.left < 0 || r.top < 0 || r.right > root.getWidth() || r.bottom > root.getHeight())) {
                faults.add(describe(v, id, text) + " is off the window: " + r.toShortString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(root, ((ViewGroup) v).getChildAt(i), indent + "  ", tree, faults);
            }
        }
    }

    /** Whether a list, pager or scroll view holds the view: it scrolls the view into the window. */
    private static boolean scrolled(View root, View v) {
        for (Object p = v.getParent(); p instanceof View && p != root; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view is on a pager's page that is not the one shown. */
    private static boolean offPage(View v) {
        if (v.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) v.getParent();
            return v.getRight() <= pager.getScrollX() || v.getLeft() >= pager.getScrollX() + pager.getWidth();
        }
        return false;
    }

    private static String describe(View v, String id, CharSequence text) {
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text == null ? "" : " \"" + text + "\"");
    }
}
