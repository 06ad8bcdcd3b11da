package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.homepage.recommend.VerticalVpCommentFragment;
import com.media.stubs.server.AppServer;
import com.media.stubs.server.Call;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 35: the discover tab lists the server's videos; a tap opens the vertical pager, whose like, asked for while signed
 * out, reaches the server after the sign-in it opens.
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
        HomePageFragment home = main.getHomeFragment();
        home.onTabSelected(1);
        AppStart.waitFor("the feed", 5000, () -> home.getRecommendFragment() != null
                && ((RecommendFragment) home.getRecommendFragment()).videoList.size() == 2);
        RecommendFragment feed = (RecommendFragment) home.getRecommendFragment();
        assertTrue(server.requests().contains("GET /recommend/list"));
        assertEquals(101, feed.videoList.get(0).id);

        View item = feed.listView.getChildAt(1);   // row 0 is the header spacer
        item.findViewById(R.id.play_area_title).performClick();
        AppStart.idle(1000);
        VerticalVpCommentFragment pager = (VerticalVpCommentFragment) main.findFragment(VerticalVpCommentFragment.class);
        assertNotNull(pager);
        pager.getView().findViewById(R.id.like_root).performClick();
        AppStart.signInOnOpenedPage(main, server);
        AppStart.waitFor("the like", 5000, () -> liked("101"));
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

    private static boolean liked(String vid) {
        for (Call call : server.posts()) {
            if ("video/like".equals(call.path) && vid.equals(call.param("vid")) && "1".equals(call.param("like"))) {
                return true;
            }
        }
        return false;
    }
}
