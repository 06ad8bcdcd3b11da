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
import android.view.KeyEvent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.homepage.AboutFragment;
import com.media.editor.homepage.AccountDeleteFragment;
import com.media.editor.homepage.DiscoverFeedTest;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.MineFragment;
import com.media.editor.homepage.MySettingFragment;
import com.media.editor.homepage.ProjectDraftFragment;
import com.media.editor.login.SignInSteps;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.media.editor.detailpage.DetailFragment;
import com.media.editor.detailpage.VideoDetailTest;
import com.media.editor.homepage.recommend.VerticalVpCommentFragment;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.splash.GuideActivity;
import com.media.editor.video.template.TemplateListFragment;
import com.media.editor.video.template.TemplateVpFragment;
import com.media.editor.vip.VipFragment;
import com.media.stubs.server.AppServer;
import com.qihoo.wallet.plugin.HostActivity;
import com.qihoo360.accounts.ui.SignInActivity;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;
import com.solradex.wukongtv.account.AccountManager;
import com.media.editor.download.DownloadVideoFragment;
import com.media.editor.fragment.RecordFragment2;
import com.media.editor.homepage.BannerViewPager;
import com.media.editor.homepage.recommend.PlayCourseCategoryFragment;
import com.media.editor.record.RecordManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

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
        AppStart.mediaStore();
        File shot = AppStart.picture("walk.jpg", 640, 360);
        look("creation page");
        View page = main.getHomeFragment().getMainEditFragment().getView();
        // the VIP badge: the VIP page, closed by its close
        AppStart.tapWhereDrawn(page.findViewById(R.id.home_vip_layout));
        AppStart.waitFor("the VIP page", 5000, () -> main.findFragment(VipFragment.class) != null);
        look("vip badge");
        AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
        AppStart.waitFor("the VIP page closed", 5000, () -> main.findFragment(VipFragment.class) == null);
        // the banner, on its template category page: the category's templates, closed by its close
        ViewPager banner = page.findViewById(R.id.recommend_banner);
        AppStart.waitFor("the banner's template page", 25000, () -> banner.getCurrentItem() == 2);
        AppStart.tapWhereDrawn(banner);
        AppStart.waitFor("the category", 5000, () -> main.findFragment(TemplateListFragment.class) != null);
        look("banner");
        AppStart.tapWhereDrawn(main.findFragment(TemplateListFragment.class).getView().findViewById(R.id.close));
        AppStart.waitFor("the category closed", 5000, () -> main.findFragment(TemplateListFragment.class) == null);
        // "New project": the picker, with the device's picture; its albums, AI albums, a picture's detail, drafts
        AppStart.tapWhereDrawn(page.findViewById(R.id.btn_edit));
        AppStart.waitFor("the picker", 5000, () -> main.findFragment(SelectResFragment.class) != null);
        View picker = main.findFragment(SelectResFragment.class).getView();
        AppStart.waitFor("the picture listed", 5000, () -> picker.findViewById(R.id.select_media_thumb) != null);
        look("picker");
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        AppStart.tapMedia(grid, shot.getAbsolutePath());
        look("picker selected");
        assertEquals("1/8", ((TextView) picker.findViewById(R.id.bottom_panel_bar_num)).getText().toString());
        AppStart.tapMedia(grid, shot.getAbsolutePath());
        AppStart.tapWhereDrawn(picker.findViewById(R.id.topBarAlbumContainer));
        look("picker albums");
        assertTrue(picker.findViewById(R.id.albumListRecyclerView).isShown());
        AppStart.tapWhereDrawn(picker.findViewById(R.id.topBarAlbumContainer));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(picker.findViewById(R.id.ai_thumb_tv));
        look("picker ai albums");
        AppStart.tapWhereDrawn(picker.findViewById(R.id.aiFragmentContainer).findViewById(R.id.back));
        AppStart.tapWhereDrawn(picker.findViewById(R.id.select_media_detail));
        look("picker detail");
        assertTrue(picker.findViewById(R.id.selectTextView).isShown());
        back(main);
        AppStart.tapWhereDrawn(picker.findViewById(R.id.radioButton_tab_draft));
        look("picker drafts");
        AppStart.tapWhereDrawn(picker.findViewById(R.id.topBarCloseView));
        AppStart.waitFor("the picker closed", 5000, () -> main.findFragment(SelectResFragment.class) == null);
        // a template of the first category: the template viewer (its swipe guide and the mobile-data question
        // first), closed by its close
        ViewPager categories = page.findViewById(R.id.viewPager);
        AppStart.tapWhereDrawn(categories.getChildAt(0).findViewById(R.id.template_cover));
        AppStart.idle(1000);
        look("template");
        AppStart.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        TemplateVpFragment viewer = (TemplateVpFragment) main.findFragment(TemplateVpFragment.class);
        AppStart.tapWhereDrawn(viewer.getView().findViewById(R.id.guide_view));
        look("template page");
        AppStart.tapWhereDrawn(viewer.getView().findViewById(R.id.colse));
        AppStart.waitFor("the template viewer closed", 5000, () -> main.findFragment(TemplateVpFragment.class) == null);
        look("creation page end");
    }

    /** The creation page's tools, each opened and left. */
    private static void creationTools(MainActivity main) {
        View creation = main.getHomeFragment().getMainEditFragment().getView();
        Runnable home = () -> assertTrue(main.getTopFragment() == main.getHomeFragment() && creation.isShown());
        RecyclerView functions = creation.findViewById(R.id.rvBar);
        Consumer<String> tapFunction = label -> {
            AppStart.tapWhereDrawn(AppStart.findText(functions, label));
            AppStart.idle(1000);
        };
        // Shoot: the camera (its preview given a surface, as the window does when drawn) and its "more" panel
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AppStart.tapWhereDrawn(creation.findViewById(R.id.btn_camera));
        AppStart.idle(1000);
        View camera = main.findFragment(RecordFragment2.class).getView();
        ((TextureView.SurfaceTextureListener) camera.findViewById(R.id.openGlView)).onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        AppStart.idle(1000);
        look("tools camera");
        AppStart.tapWhereDrawn(camera.findViewById(R.id.btn_more));
        look("tools camera more");
        AppStart.tapWhereDrawn(camera.findViewById(R.id.btn_close));
        home.run();
        // The function grid: beauty and speed open the picker for a clip, merge for several (its AI albums tapped);
        // split screen its page, left through its exit question; the screen recorder its page
        tapFunction.accept(main.getString(R.string.function_beauty));
        look("tools beauty");
        back(main);
        tapFunction.accept(main.getString(R.string.function_speed));
        look("tools speed");
        back(main);
        tapFunction.accept(main.getString(R.string.function_merge));
        look("tools merge");
        AppStart.tapWhereDrawn(main.findFragment(SelectResFragment.class).getView().findViewById(R.id.ai_thumb_tv));
        look("tools merge ai albums");
        back(main);   // the albums, then the picker
        back(main);
        home.run();
        tapFunction.accept(main.getString(R.string.function_splitscreen));
        look("tools split screen");
        back(main);
        look("tools split screen exit");
        AppStart.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.exist));
        home.run();
        tapFunction.accept("快速录屏");   // the screen recorder's label, as the code names it
        look("tools screen recorder");
        back(main);
        home.run();
        // The banner's link download page, once the turning banner shows it; its Back and Download in words
        BannerViewPager banners = creation.findViewById(R.id.recommend_banner);
        View window = main.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        AppStart.waitFor("the link download banner", 30000, () -> {
            window.draw(new Canvas(frame));
            return banners.getCurrentItem() == 1 && banners.getScrollX() == banners.getWidth() + banners.getPageMargin();
        });
        AppStart.tapWhereDrawn(banners);
        AppStart.waitFor("the download page", 5000, () -> main.findFragment(DownloadVideoFragment.class) != null);
        View download = main.findFragment(DownloadVideoFragment.class).getView();
        look("tools link download");
        assertEquals(main.getString(R.string.download), ((TextView) download.findViewById(R.id.downLoad_btn)).getText().toString());
        AppStart.tapWhereDrawn(download.findViewById(R.id.back_btn));
        home.run();
        // The courses' More: the categories with their courses, the Favourites tab; the categories' back
        View more = creation.findViewById(R.id.tvPlayCourseMore);
        AppStart.waitFor("the course strip", 5000, more::isShown);
        AppStart.tapWhereDrawn(more);
        AppStart.waitFor("the categories", 5000, () -> main.findFragment(PlayCourseCategoryFragment.class) != null);
        View categories = main.findFragment(PlayCourseCategoryFragment.class).getView();
        AppStart.waitFor("the course list", 5000, () -> categories.findViewById(R.id.rv) != null
                && ((RecyclerView) categories.findViewById(R.id.rv)).getChildCount() > 0);
        look("tools courses");
        AppStart.tapWhereDrawn(((SmartTabLayout) categories.findViewById(R.id.smartTablayout)).getSmartTabStrip().getChildAt(2));
        look("tools courses favourites");
        AppStart.tapWhereDrawn(categories.findViewById(R.id.rlBack));
        home.run();
        // The template list at the page's foot (scrolled up to, as a finger's swipe does): a template's viewer under
        // its first visit's swipe guide, and the mobile data question, answered Cancel
        View page = creation.findViewById(R.id.parent_relative);
        page.scrollTo(0, Integer.MAX_VALUE);
        AppStart.idle(500);
        ViewPager templates = creation.findViewById(R.id.viewPager);
        AppStart.tapWhereDrawn(templates.getChildAt(0).findViewById(R.id.template_cover));
        AppStart.idle(1000);
        look("tools template");
        AppStart.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.cancel));
        back(main);
        page.scrollTo(0, 0);
        home.run();
    }

    /** The discover tab, a video of it and what its rows open. */
    private static void feed(MainActivity main) {
        HomePageFragment home = main.getHomeFragment();
        AppStart.tapWhereDrawn(main.findViewById(R.id.find_layout));
        AppStart.waitFor("the feed", 5000, () -> home.getRecommendFragment() != null && ReflectionHelpers
                .<List<?>>getField(home.getRecommendFragment(), "videoList").size() == 2);
        Fragment feed = home.getRecommendFragment();
        ListView list = feed.getView().findViewById(R.id.list_view);
        look("feed");
        View row = list.getChildAt(1);   // row 0 is the header spacer
        String url = server.baseUrl() + "files/video/101.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        AppStart.tapWhereDrawn(row.findViewById(R.id.view_tracker));
        VideoDetailTest.giveSurface(main);
        AppStart.waitFor("the row's video playing", 5000, () -> VideoDetailTest.player(main) != null
                && VideoDetailTest.player(main).isReallyPlaying());
        look("feed playing");
        ReflectionHelpers.setField(feed, "lastClickTime", 0L);   // the user's next tap comes past the feed's 600 ms double-tap guard
        DiscoverFeedTest.scrollTo(list, row.findViewById(R.id.play_area_title));
        AppStart.tapWhereDrawn(row.findViewById(R.id.play_area_title));
        AppStart.idle(1000);
        Fragment pager = main.findFragment(VerticalVpCommentFragment.class);
        ViewGroup pages = (ViewGroup) ((ViewGroup) pager.getView()).getChildAt(0);
        View page = pages.getChildAt(0);
        look("video pages");
        AppStart.tapWhereDrawn(page.findViewById(R.id.comment_count));   // the page's comments
        AppStart.waitFor("the comment panel", 5000, () -> pager.getChildFragmentManager()
                .findFragmentByTag("InflexionFragment") instanceof DialogFragment);
        DialogFragment panel = (DialogFragment) pager.getChildFragmentManager().findFragmentByTag("InflexionFragment");
        look("video comments");
        AppStart.tapWhereDrawn(panel.getDialog().findViewById(R.id.bottom_send_textView));   // the comment input
        look("video comment input");
        AppStart.tapWhereDrawn(panel.getDialog().findViewById(R.id.close));
        assertTrue(panel.getDialog() == null || !panel.getDialog().isShowing());
        AppStart.tapWhereDrawn(page.findViewById(R.id.back));   // the page's back
        assertEquals(null, main.findFragment(VerticalVpCommentFragment.class));

        // The row's author: the author's page, and one of the author's videos on its detail page.
        row = list.getChildAt(1);
        ReflectionHelpers.setField(feed, "lastClickTime", 0L);
        DiscoverFeedTest.scrollTo(list, row.findViewById(R.id.layout_author_info));
        AppStart.tapWhereDrawn(row.findViewById(R.id.layout_author_info));
        Fragment author = main.findFragment(MineFragment.class);
        RecyclerView works = author.getView().findViewById(R.id.rvDrafts);   // the first tab's grid: the works
        AppStart.waitFor("the author's videos", 5000, () -> works.getChildCount() > 0);
        look("author");
        AppStart.tapWhereDrawn(works.getChildAt(0));
        AppStart.waitFor("the detail page", 5000, () -> main.findFragment(DetailFragment.class) != null);
        look("video detail");
        for (int i = 0; i < 3; i++) {   // the device back: the page's player, the page, the author's page (whose own
            back(main);                 // back shows that page again)
        }
        assertEquals(null, main.findFragment(DetailFragment.class));
        assertEquals(null, main.findFragment(MineFragment.class));
        look("feed at last");
    }

    /** The drafts and profile tabs, the sign-in, the settings and what their rows open. */
    private static void draftsAndProfile(MainActivity main) {
        HomePageFragment home = main.getHomeFragment();
        View bar = home.getBottomBar().getView();
        AppStart.tapWhereDrawn(bar.findViewById(R.id.draft_layout));
        look("drafts");
        // The draft kinds' tabs lie whole in their row (a scroll view, which look() takes as scrolling them in).
        ViewGroup kinds = home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ProjectDraftFragment)
                .findFirst().get().getView().findViewById(R.id.tabLayout);
        ViewGroup strip = (ViewGroup) kinds.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertTrue(strip.getChildAt(i).getRight() <= kinds.getWidth() && strip.getChildAt(i).getBottom() <= kinds.getHeight());
        }
        AppStart.tapWhereDrawn(bar.findViewById(R.id.my_layout));
        look("profile");
        MineFragment mine = (MineFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        // The avatar opens the SMS sign-in page; a first sign-in opens the page that completes the profile.
        AppStart.tapWhereDrawn(mine.getView().findViewById(R.id.circleIv));
        ActivityController<SignInActivity> shown = Robolectric.buildActivity(SignInActivity.class,
                SignInSteps.startedForResult(main, SignInActivity.class)).setup();
        SignInActivity signIn = shown.get();
        look("sign in");
        ((EditText) SignInSteps.view(signIn, "Phone number")).setText("13800138001");
        AppStart.tapWhereDrawn(SignInSteps.view(signIn, "Send code"));
        AppStart.waitFor("the SMS code", 5000, () -> server.smsCode("+8613800138001") != null);
        AppStart.waitFor("the sending spinner to close", 5000, () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        ((EditText) SignInSteps.view(signIn, "SMS code")).setText(server.smsCode("+8613800138001"));
        look("sign in code");
        AppStart.tapWhereDrawn(SignInSteps.view(signIn, "Log in"));
        AppStart.waitFor("the sign-in", 5000, signIn::isFinishing);
        shown.pause().stop().destroy();
        AppStart.waitFor("the profile page", 5000, () -> main.findViewById(R.id.home_skip) != null);
        look("profile page");
        AppStart.skipProfilePage(main);
        look("profile signed in");
        assertTrue(AccountManager.getInstance(main).isLoggedIn());

        // The settings, the nickname row's dialog, the About and security centre rows, each left by its own cancel or back.
        AppStart.tapWhereDrawn(mine.getView().findViewById(R.id.ivSetting));
        AppStart.idle(500);
        MySettingFragment settings = (MySettingFragment) main.findFragment(MySettingFragment.class);
        look("settings");
        AppStart.tapWhereDrawn(settings.getView().findViewById(R.id.nick_rl));
        look("nickname");
        AppStart.tapWhereDrawn(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
        View about = ((RecyclerView) settings.getView().findViewById(R.id.rVOther)).getLayoutManager().findViewByPosition(2);
        View scroll = about;
        while (!(scroll instanceof NestedScrollView)) {
            scroll = (View) scroll.getParent();
        }
        DiscoverFeedTest.scrollTo(scroll, about);
        AppStart.tapWhereDrawn(about);
        AppStart.idle(500);
        look("about");
        AppStart.tapWhereDrawn(main.findFragment(AboutFragment.class).getView().findViewById(R.id.ivBack));
        AppStart.idle(500);
        View security = settings.getView().findViewById(R.id.rlSecurity);
        DiscoverFeedTest.scrollTo(scroll, security);
        AppStart.tapWhereDrawn(security);
        AppStart.idle(500);
        look("security");
        AppStart.tapWhereDrawn(main.findFragment(AccountDeleteFragment.class).getView().findViewById(R.id.ivBack));
        AppStart.idle(500);
        AppStart.tapWhereDrawn(settings.getView().findViewById(R.id.ivBack));
        AppStart.idle(500);
        assertTrue(main.findFragment(MySettingFragment.class) == null);

        // The messages and the follow list, each left with the device's back.
        for (int id : new int[]{R.id.ivNotify, R.id.tvFollow}) {
            AppStart.tapWhereDrawn(mine.getView().findViewById(id));
            AppStart.idle(500);
            look(id == R.id.ivNotify ? "messages" : "follows");
            back(main);
            assertTrue(mine.getView().isShown());
        }

        // The VIP card's button opens the VIP page, closed with its close; the credit button the wallet's host.
        AppStart.tapWhereDrawn(mine.getView().findViewById(R.id.vip_try_btn));
        AppStart.idle(500);
        look("vip page");
        AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
        AppStart.waitFor("the VIP page closed", 5000, () -> main.findFragment(VipFragment.class) == null);
        shadowOf(main).clearNextStartedActivities();
        AppStart.tapWhereDrawn(mine.getView().findViewById(R.id.ivCredit));
        ActivityController<HostActivity> wallet = Robolectric.buildActivity(HostActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppStart.waitFor("the host's message", 5000,
                () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        look("wallet");
        AppStart.tapWhereDrawn(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        AppStart.idle(100);
        assertTrue(wallet.get().isFinishing());
        wallet.pause().stop().destroy();
        look("profile again");
    }

    /** The device's back button, pressed and let go. */
    private static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle(500);
    }

    /** The launcher on a first start: the consent's Agree and the guide's Skip, tapped where drawn. */
    private static MainActivity firstStart() {
        Application app = RuntimeEnvironment.getApplication();
        // The earlier test's process ends with its windows: the host would lay them out again on this phone's screen,
        // on a project already released.
        ActivityController<?> earlier = AppStart.lastShell;
        Object earlierWindow = earlier == null ? null
                : ReflectionHelpers.callInstanceMethod(earlier.get().getWindow().getDecorView(), "getViewRootImpl");
        if (earlierWindow != null) {
            ReflectionHelpers.callInstanceMethod(earlierWindow, "die", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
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
        if (v.getVisibility() != View.VISIBLE || v.getId() == R.id.operate_corner || offPage(v) || parked(root, v)
                || v.getId() == R.id.file_sel_view && RecordManager.getInstance().isEmpty()) {
            return;   // the collect corner waits beside the window till a course page is dragged; the camera's tray of
                      // takes, below the window till there is a take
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

    /** Whether the code hides the view by moving it a window's size or more away (the inline player's bars). */
    private static boolean parked(View root, View v) {
        return Math.abs(v.getTranslationX()) >= root.getWidth() || Math.abs(v.getTranslationY()) >= root.getHeight();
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
