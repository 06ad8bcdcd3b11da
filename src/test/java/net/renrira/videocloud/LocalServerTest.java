package net.renrira.videocloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AbsListView;
import android.widget.ListView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.RecommendFragment;
import com.media.stubs.ShadowLocalServer;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The discover feed starts the local playback proxy and precaches the visible videos. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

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
    public void feedPrecachesThroughLocalServer() {
        MainActivity main = AppStart.shell().get();
        // on Wi-Fi the proxy precaches
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomePageFragment home = main.getHomeFragment();
        home.onTabSelected(1);
        AppStart.idle(2000);
        RecommendFragment feed = (RecommendFragment) home.getRecommendFragment();
        assertTrue(LocalServer.isInitialized());
        ListView list = feed.getView().findViewById(R.id.list_view);
        // the feed's videos come on the server's thread, in real time
        AppStart.waitFor("the feed's videos", 2000, () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        scroll(feed, list, 1);
        Map<String, String> precached = ShadowLocalServer.precacheRequests();
        assertFalse(precached.isEmpty());
        String rid = precached.keySet().iterator().next();
        String url = precached.get(rid);
        assertTrue(url, url.endsWith("files/video/" + rid + ".mp4"));
        assertEquals(url, LocalServer.getPlayUrl(rid, url));
        scroll(feed, list, list.getCount() - 1);
        assertTrue(ShadowLocalServer.precacheRequests().isEmpty());
    }

    /** A drag that leaves the list at row first, as the ListView reports it to its scroll listener. */
    private static void scroll(RecommendFragment feed, ListView list, int first) {
        feed.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        feed.onScroll(list, first, list.getCount() - first, list.getCount());
        feed.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppStart.idle(300);
    }
}
