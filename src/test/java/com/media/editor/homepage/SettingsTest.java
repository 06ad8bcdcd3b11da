package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.history.WatchHistoryStore;
import com.media.editor.homepage.bean.MyWatchHistoryBean;
import com.media.editor.pc.PCMsgFragment;
import com.media.editor.widget.WebViewActivity;
import com.media.editor.widget.WebViewFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Settings back up the app's folder to qeditor_bk.zip and restore it; the log switch and the About page, whose links' pages close by their Back and Close and show no More. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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
    public void settings() throws IOException {
        MainActivity main = AppStart.shell().get();
        DiscoverFeedTest.closeVipPage(main);
        HomePageFragment home = main.getHomeFragment();
        home.onTabSelected(3);
        AppStart.idle(500);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                AppStart.tapWhereDrawn(f.getView().findViewById(R.id.ivSetting));
            }
        }
        AppStart.idle(500);
        MySettingFragment settings = (MySettingFragment) main.findFragment(MySettingFragment.class);

        File draft = new File(main.getExternalCacheDir().getParentFile(), "files/drafts/d1.txt");
        draft.getParentFile().mkdirs();
        Files.write(draft.toPath(), "draft one".getBytes(StandardCharsets.UTF_8));
        File zip = new File(Environment.getExternalStorageDirectory(), "qeditor_bk.zip");
        tapInSettings(settings.getView().findViewById(R.id.btn_Backup));
        AppStart.waitFor("the backup", 5000, () -> lastToast().contains("qeditor_bk.zip"));
        assertTrue(zip.length() > 0);
        draft.delete();
        tapInSettings(settings.getView().findViewById(R.id.btn_Recovery));
        // The restore is done when it says so (the file exists as soon as the unzip starts writing it).
        AppStart.waitFor("the restore", 5000, () -> lastToast().equals(main.getString(R.string.recover_suc_restart)));
        assertEquals("draft one", new String(Files.readAllBytes(draft.toPath()), StandardCharsets.UTF_8));

        // Signed out, every row of the settings list is drawn and opens what it names.
        WatchHistoryStore.getInstance().addHistory(new MyWatchHistoryBean());
        tapInSettings(row(settings, 0));   // clear watch history, confirmed in its dialog
        AppStart.tapWhereDrawn(AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.clear)));
        assertTrue(WatchHistoryStore.getInstance().getHistoryList().isEmpty());
        tapInSettings(row(settings, 1));   // computer videos: the page opens, and back closes it
        AppStart.idle(500);
        assertNotNull(main.findFragment(PCMsgFragment.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle(500);
        tapInSettings(row(settings, 3));   // feedback: its page opens, and its Close closes it
        AppStart.idle(500);
        AppStart.tapWhereDrawn(main.findFragment(WebViewFragment.class).getView().findViewById(R.id.login_bar_close));
        AppStart.idle(500);
        tapInSettings(row(settings, 4));   // problem determination
        assertEquals(1, MySettingFragment.trackLogStatus);
        tapInSettings(row(settings, 2));   // about
        AppStart.idle(500);
        // About shows the app's version, the manifest's versionName.
        TextView version = main.findFragment(AboutFragment.class).getView().findViewById(R.id.tvVersonValue);
        assertEquals("1.1.5.5000", version.getText().toString());
        // About's privacy link opens its page, whose Back and Close each close it; it shows no More (nothing acts on it).
        for (int button : new int[]{R.id.login_bar_back, R.id.login_bar_close}) {
            AppStart.tapWhereDrawn(main.findFragment(AboutFragment.class).getView().findViewById(R.id.tvPrivateProtocol));
            ActivityController<WebViewActivity> shown = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            WebViewActivity page = shown.get();
            assertFalse(page.findViewById(R.id.login_bar_more).isShown());
            assertTrue(page.findViewById(button).isShown());
            AppStart.tapWhereDrawn(page.findViewById(button));
            assertTrue(page.isFinishing());
            shown.pause().stop().destroy();   // Android closes the finished page's window
        }
    }

    /** The settings' scroll view scrolled, as a finger would, to the view, which is tapped where drawn. */
    private static void tapInSettings(View view) {
        View scroll = view;
        while (!(scroll instanceof NestedScrollView)) {
            scroll = (View) scroll.getParent();
        }
        DiscoverFeedTest.scrollTo(scroll, view);
        AppStart.tapWhereDrawn(view);
    }

    private static View row(MySettingFragment settings, int position) {
        return ((RecyclerView) settings.getView().findViewById(R.id.rVOther)).getLayoutManager().findViewByPosition(position);
    }

    private static String lastToast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return "";
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        return text == null ? "" : text.getText().toString();
    }
}
