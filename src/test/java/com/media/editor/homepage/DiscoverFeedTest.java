package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.detailpage.VideoDetailTest;
import com.media.editor.homepage.recommend.VerticalVpCommentFragment;
import com.media.editor.login.SignInSteps;
import com.media.editor.vip.VipFragment;
import com.media.stubs.server.AppServer;
import com.qihoo360.accounts.ui.SignInActivity;
import com.solradex.wukongtv.account.AccountManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The discover tab lists the server's videos; a row's cover, tapped, plays its video there with sound; a tap on
 * the title opens the vertical pager, whose like, asked for while signed
 * out, reaches the server once after the sign-in it opens and shows on the item, in the account's likes and in the feed
 * reloaded at the sign-in (liked, counted; the next tap unlikes); a like whose sign-in was left is dropped. Logged out in
 * Settings, the reloaded feed shows the account's liked video unliked, and its like opens the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {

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
    public void discoverFeed() {
        MainActivity main = AppStart.shell().get();
        closeVipPage(main);
        HomePageFragment home = main.getHomeFragment();
        home.onTabSelected(1);
        AppStart.waitFor("the feed", 5000, () -> home.getRecommendFragment() != null
                && ((RecommendFragment) home.getRecommendFragment()).videoList.size() == 2);
        RecommendFragment feed = (RecommendFragment) home.getRecommendFragment();
        assertTrue(server.requests().contains("GET /recommend/list"));
        long listed = listRequests();
        VideoListRecommend first = feed.videoList.get(0);
        assertEquals(101, first.id);

        View item = feed.listView.getChildAt(1);   // row 0 is the header spacer
        scrollTo(feed.listView, item.findViewById(R.id.play_area_title));   // the title stands below the portrait cover
        // The row's cover, tapped where drawn, plays its video over the row from the server, with sound.
        String url = server.baseUrl() + "files/video/101.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        AppStart.tapWhereDrawn(item.findViewById(R.id.view_tracker));
        VideoDetailTest.giveSurface(main);
        AppStart.waitFor("the row's video playing", 5000, () -> VideoDetailTest.player(main) != null
                && VideoDetailTest.player(main).isReallyPlaying());
        assertEquals(DataSource.toDataSource(url), VideoDetailTest.player(main).getDataSource());
        assertEquals(1f, VideoDetailTest.player(main).getLeftVolume(), 0f);
        feed.lastClickTime = 0;   // the user's tap comes seconds after the first, past the feed's 600 ms double-tap guard
        AppStart.tapWhereDrawn(item.findViewById(R.id.play_area_title));
        AppStart.idle(1000);
        VerticalVpCommentFragment pager = (VerticalVpCommentFragment) main.findFragment(VerticalVpCommentFragment.class);
        assertNotNull(pager);
        ViewPager pages = (ViewPager) ((ViewGroup) pager.getView()).getChildAt(0);
        // The first video's like opens the sign-in, which the user leaves (back): that like is dropped.
        AppStart.tapWhereDrawn(pages.getChildAt(0).findViewById(R.id.like_root));
        leaveSignIn(main);
        // Swiped on, the second video's like opens the sign-in again; signed in, the like is carried out.
        pages.setCurrentItem(1, false);   // turned at once: the host draws no frames, which a smooth turn's scroller waits for
        AppStart.idle(1000);
        AppStart.tapWhereDrawn(pages.getChildAt(1).findViewById(R.id.like_root));
        AppStart.signInOnOpenedPage(main, server);
        AppStart.skipProfilePage(main);
        AppStart.waitFor("the like", 5000, () -> likes("102") == 1);
        assertEquals("1", ((TextView) pages.getChildAt(1).findViewById(R.id.like_count)).getText().toString());
        assertFalse(first.liked);

        // The profile tab, made at the start while signed out, shows the signed-in account and its one liked video.
        main.removeFragment(pager);
        home.onTabSelected(3);
        MineFragment mine = (MineFragment) home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
        ((TabLayout) mine.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();   // the likes tab
        AppStart.waitFor("the account's likes", 5000, () -> ProfileTest.titles(mine, UserVideoListFragment.TYPE_LIKES).size() == 1
                && ProfileTest.tabTitle(mine, 1).equals(main.getString(R.string.love) + " 1"));
        assertEquals(AccountManager.getInstance(main).getUid(), mine.userQid);
        assertEquals("Sea", ProfileTest.titles(mine, UserVideoListFragment.TYPE_LIKES).get(0));
        assertEquals(0, likes("101"));
        assertEquals(1, likes("102"));

        // The feed, reloaded at the sign-in, shows the video liked and counted once when reopened; its next tap takes the like back.
        home.onTabSelected(1);
        AppStart.waitFor("the reloaded feed", 5000, () -> listRequests() > listed && feed.videoList.size() == 2);
        feed.listView.setSelection(2);   // scrolled down to it
        AppStart.idle(300);
        feed.lastClickTime = 0;   // the user's tap comes seconds after the first, past the feed's 600 ms double-tap guard
        scrollTo(feed.listView, showing(feed.listView, "Sea").findViewById(R.id.play_area_title));
        AppStart.tapWhereDrawn(showing(feed.listView, "Sea").findViewById(R.id.play_area_title));
        AppStart.idle(1000);
        View sea = showing((ViewGroup) ((ViewGroup) main.findFragment(VerticalVpCommentFragment.class).getView()).getChildAt(0), "Sea");
        assertEquals("1", ((TextView) sea.findViewById(R.id.like_count)).getText().toString());
        AppStart.tapWhereDrawn(sea.findViewById(R.id.like_root));
        AppStart.waitFor("the unlike", 5000, () -> server.posts().stream().anyMatch(call -> "video/like".equals(call.path)
                && "102".equals(call.param("vid")) && "0".equals(call.param("like"))));
        assertEquals(1, likes("102"));
        assertEquals("0", ((TextView) sea.findViewById(R.id.like_count)).getText().toString());

        // Liked again, then logged out in Settings: the feed, reloaded signed out, shows the video unliked, and its like
        // opens the sign-in.
        AppStart.tapWhereDrawn(sea.findViewById(R.id.like_root));
        AppStart.waitFor("the second like", 5000, () -> likes("102") == 2);
        AppStart.tapWhereDrawn(sea.findViewById(R.id.back));   // the page's back closes it
        assertNull(main.findFragment(VerticalVpCommentFragment.class));
        home.onTabSelected(3);
        AppStart.tapWhereDrawn(mine.getView().findViewById(R.id.ivSetting));
        AppStart.idle(500);
        long signedIn = listRequests();
        View exit = main.findFragment(MySettingFragment.class).getView().findViewById(R.id.tvExist);
        scrollTo((View) exit.getParent().getParent(), exit);   // the settings' scroll view, down to its foot
        AppStart.tapWhereDrawn(exit);
        AppStart.tapWhereDrawn(main.findFragment(MySettingFragment.class).getView().findViewById(R.id.ivBack));
        home.onTabSelected(1);
        AppStart.waitFor("the feed reloaded signed out", 5000, () -> listRequests() > signedIn && feed.videoList.size() == 2);
        feed.listView.setSelection(2);
        AppStart.idle(300);
        feed.lastClickTime = 0;
        scrollTo(feed.listView, showing(feed.listView, "Sea").findViewById(R.id.play_area_title));
        AppStart.tapWhereDrawn(showing(feed.listView, "Sea").findViewById(R.id.play_area_title));
        AppStart.idle(1000);
        View signedOut = showing((ViewGroup) ((ViewGroup) main.findFragment(VerticalVpCommentFragment.class).getView()).getChildAt(0), "Sea");
        assertEquals(R.drawable.home_find_detail_like,
                shadowOf(((ImageView) signedOut.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId());
        AppStart.tapWhereDrawn(signedOut.findViewById(R.id.like_root));
        leaveSignIn(main);
    }

    /** The sign-in page that the activity opened, left with back; Android then closes its window. */
    private static void leaveSignIn(MainActivity main) {
        ActivityController<SignInActivity> page = Robolectric.buildActivity(SignInActivity.class,
                SignInSteps.startedForResult(main, SignInActivity.class)).setup();
        page.get().onBackPressed();
        page.pause().stop().destroy();
    }

    /** The VIP page that a start shows over the home page (to a user who is not VIP, once a day) closed with its close. */
    public static void closeVipPage(MainActivity main) {
        AppStart.waitFor("the start's VIP page", 5000, () -> main.findFragment(VipFragment.class) != null);
        AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
        AppStart.waitFor("the home page", 5000, () -> main.findFragment(VipFragment.class) == null);
    }

    /**
     * The list (or scroll view), laid out, scrolled as a finger would until the view stands whole above its foot; again
     * if the page's content moved meanwhile (rows made again at a server's answer).
     */
    public static void scrollTo(View list, View view) {
        for (int i = 0; i < 5; i++) {
            AppStart.idle(300);
            int[] listAt = new int[2];
            int[] viewAt = new int[2];
            list.getLocationInWindow(listAt);
            view.getLocationInWindow(viewAt);
            int below = viewAt[1] + view.getHeight() - listAt[1] - list.getHeight();
            if (below <= 0) {
                return;
            }
            if (list instanceof ListView) {
                ((ListView) list).scrollListBy(below);
            } else {
                list.scrollBy(0, below);
            }
        }
    }

    /** The row of a list or the page of a pager that shows the video's title. */
    private static View showing(ViewGroup parent, String title) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView text = parent.getChildAt(i).findViewById(R.id.play_area_title);
            if (text != null && title.contentEquals(text.getText())) {
                return parent.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shows " + title);
    }

    /** Scrolled to the footer, the feed asks for page 2; its empty answer ends the list and keeps what was shown. */
    @Test
    public void endOfFeed() {
        MainActivity main = AppStart.shell().get();
        HomePageFragment home = main.getHomeFragment();
        home.onTabSelected(1);
        AppStart.waitFor("the feed", 5000, () -> home.getRecommendFragment() != null
                && ((RecommendFragment) home.getRecommendFragment()).videoList.size() == 2);
        RecommendFragment feed = (RecommendFragment) home.getRecommendFragment();
        long before = listRequests();
        feed.listView.setSelection(feed.listView.getCount() - 1);   // scrolled down to the footer
        AppStart.idle(300);
        feed.onScrollStateChanged(feed.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppStart.waitFor("the end of the feed", 5000, () -> feed.endReached);
        assertEquals(before + 1, listRequests());
        assertEquals(2, feed.videoList.size());
        assertEquals(View.VISIBLE, feed.listView.getVisibility());
    }

    private static long listRequests() {
        return server.requests().stream().filter("GET /recommend/list"::equals).count();
    }

    private static long likes(String vid) {
        return server.posts().stream().filter(call -> "video/like".equals(call.path) && vid.equals(call.param("vid"))
                && "1".equals(call.param("like"))).count();
    }
}
