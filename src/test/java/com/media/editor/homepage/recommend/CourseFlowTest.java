package com.media.editor.homepage.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratalia.videoplayer.tracker.PlayerManager;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.flowWindow.FlowWindowManager;
import com.media.editor.flowWindow.IndependentPlayerFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.homepage.DiscoverFeedTest;
import com.media.editor.homepage.MineFragment;
import com.media.editor.homepage.MySettingFragment;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.video.template.TemplateListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.media.stubs.server.AppServer;
import com.media.stubs.server.Call;
import com.solradex.wukongtv.account.AccountManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * The creation page's "more" opens the course categories; a course plays in the vertical pager; its page
 * swiped by a finger from the left edge and released over the corner (slid in as the swipe goes) while signed out opens
 * the sign-in, after which it is collected on the server (by its recommendid, which differs from its id) and listed in
 * the favourites, and put in the floating window, whose tap opens the mini-player.
 * The course page's make-same is drawn over its video and, tapped where it is drawn, opens the template list;
 * another account's favourites list none of the first account's, until the same swipe, signed in, collects it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseFlowTest {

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
    public void courseToFloatingPlayer() {
        MainActivity main = AppStart.shell().get();
        ShadowSettings.setCanDrawOverlays(true);
        DiscoverFeedTest.closeVipPage(main);
        MainEditFragment creation = (MainEditFragment) main.getHomeFragment().getFragment();
        // More is on screen (and answers) once the course strip has loaded.
        View more = creation.getView().findViewById(R.id.tvPlayCourseMore);
        AppStart.waitFor("the course strip", 5000, more::isShown);
        AppStart.tapWhereDrawn(more);
        AppStart.waitFor("the course list", 5000, () -> category(main, 1) != null
                && category(main, 1).recommendList != null && !category(main, 1).recommendList.isEmpty());
        PlayCourseItemFragment courses = category(main, 1);
        RecyclerView rowList = courses.getView().findViewById(R.id.rv);
        AppStart.waitFor("the rows", 5000, () -> rowList.findViewHolderForAdapterPosition(0) != null && !LoadingHelper.getInstance().isShowing());
        AppStart.tapWhereDrawn(rowList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlItem));   // the first course's row
        AppStart.idle(1000);
        assertNotNull(main.findFragment(VerticalVpCommentFragment.class));
        // The course's video plays in its page, and make-same is drawn over it: its colour beside its word in the drawn window.
        View makeSame = main.findFragment(VerticalVpCommentFragment.class).getView().findViewById(R.id.make_same_layout);
        View page = (View) makeSame.getParent(), video = PlayerManager.getTracker(main).getFloatLayerView();
        assertTrue(video.isShown() && video.getWidth() == page.getWidth() && video.getHeight() == page.getHeight());
        View window = main.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        makeSame.getLocationInWindow(at);
        assertEquals(((ColorDrawable) makeSame.getBackground()).getColor(), drawn.getPixel(at[0] + 2, at[1] + makeSame.getHeight() / 2));
        // Make-same, tapped where it is drawn, opens the template list with the server's templates; its close returns.
        AppStart.tapWhereDrawn(makeSame);
        AppStart.waitFor("the template list", 5000, () -> main.findFragment(TemplateListFragment.class) != null
                && main.findFragment(TemplateListFragment.class).getView() != null);
        View templates = main.findFragment(TemplateListFragment.class).getView();
        ListView rows = templates.findViewById(R.id.list_view);
        AppStart.waitFor("the server's templates", 5000, () -> rows.getChildCount() > 1);
        assertEquals("Birthday", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        AppStart.tapWhereDrawn(templates.findViewById(R.id.close));
        AppStart.idle(500);

        swipeToCorner(main);   // signed out: the release over the corner opens the sign-in
        AppStart.signInOnOpenedPage(main, server);
        AppStart.skipProfilePage(main);
        AppStart.waitFor("the collect", 5000, () -> collects("11") == 1);   // by its recommendid; the course's id is 1
        // The collect's FavoriteChangedEvent marks the course collected in the list, and the favourites list it.
        com.media.editor.homepage.adapter.PlayCourseRecyclerAdapter list = org.robolectric.util.ReflectionHelpers.getField(courses, "adapter");
        AppStart.waitFor("the course marked collected", 5000, () -> list.getData().get(0).getFavority() == 1);
        // The swipe closed the course's page; the Favourites tab lists the course.
        tapFavourites(main);
        AppStart.waitFor("the favourites", 5000, () -> category(main, 3) != null && category(main, 3).recommendList != null
                && category(main, 3).recommendList.size() == 1 && category(main, 3).recommendList.get(0).id == 1);
        assertEquals(1, FlowWindowManager.getInstance().getRecommend().id);
        FlowWindowManager.getInstance().notifyMainActivity();   // a tap on the floating window
        AppStart.idle(500);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(IndependentPlayerFragment.class.getSimpleName()));
        // The mini-player's back closes it; the device's back closes the categories (the floating window lies over their back).
        AppStart.tapWhereDrawn(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(IndependentPlayerFragment.class.getSimpleName()))
                .getDialog().findViewById(R.id.back));
        AppStart.idle(500);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle(500);
        assertNull(main.findFragment(PlayCourseCategoryFragment.class));

        // The first account logs out in Settings; another signs in: after a fresh start its favourites tab lists none of the first account's.
        main.getHomeFragment().onTabSelected(3);
        for (Fragment f : main.getHomeFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                AppStart.tapWhereDrawn(f.getView().findViewById(R.id.ivSetting));
            }
        }
        AppStart.idle(500);
        View exit = main.findFragment(MySettingFragment.class).getView().findViewById(R.id.tvExist);
        DiscoverFeedTest.scrollTo((View) exit.getParent().getParent(), exit);   // the settings' scroll view, down to its foot
        AppStart.tapWhereDrawn(exit);
        AppStart.idle(300);
        assertFalse(AccountManager.getInstance(main).isLoggedIn());
        AppStart.signIn(main, server, "13800138003");
        MainActivity again = AppStart.shell().get();
        View moreAgain = ((MainEditFragment) again.getHomeFragment().getFragment()).getView().findViewById(R.id.tvPlayCourseMore);
        AppStart.waitFor("the course strip", 5000, moreAgain::isShown);
        AppStart.tapWhereDrawn(((MainEditFragment) again.getHomeFragment().getFragment()).getView().findViewById(R.id.rlViewGuideSignCredit));   // a signed-in start's guide, closed by a tap
        AppStart.tapWhereDrawn(moreAgain);
        AppStart.waitFor("the course tabs", 5000, () -> category(again, 1) != null);
        tapFavourites(again);
        AppStart.waitFor("the favourites", 5000, () -> category(again, 3) != null && category(again, 3).recommendList != null);
        assertEquals(0, category(again, 3).recommendList.size());
        // The categories' back closes them.
        AppStart.tapWhereDrawn(again.findFragment(PlayCourseCategoryFragment.class).getView().findViewById(R.id.rlBack));
        AppStart.idle(500);
        assertNull(again.findFragment(PlayCourseCategoryFragment.class));
        // Signed in, a course page swiped to the corner collects the course for this account at once (no sign-in page).
        AppStart.tapWhereDrawn(((MainEditFragment) again.getHomeFragment().getFragment()).getView().findViewById(R.id.tvPlayCourseMore));
        AppStart.waitFor("the course list", 5000, () -> category(again, 1) != null && category(again, 1).recommendList != null && !category(again, 1).recommendList.isEmpty()
                && ((RecyclerView) category(again, 1).getView().findViewById(R.id.rv)).findViewHolderForAdapterPosition(0) != null);
        AppStart.tapWhereDrawn(((RecyclerView) category(again, 1).getView().findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlItem));
        AppStart.waitFor("the course page", 5000, () -> again.findFragment(VerticalVpCommentFragment.class) != null);
        AppStart.idle(1000);
        swipeToCorner(again);
        AppStart.waitFor("the second account's collect", 5000, () -> collects("11") == 2);
        tapFavourites(again);
        AppStart.waitFor("the favourites", 5000, () -> category(again, 3).recommendList != null
                && category(again, 3).recommendList.size() == 1 && category(again, 3).recommendList.get(0).id == 1);
    }

    /**
     * A finger's swipe of the course page from the left edge to the collect corner, released over it where it is drawn
     * (the corner has slid in as the swipe went); the page closes.
     */
    private static void swipeToCorner(MainActivity main) {
        View window = main.getWindow().getDecorView();
        float y = window.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 8; i++) {
            AppStart.idle(50);
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 5 + (window.getWidth() - 5) * i / 10f, y, 0));
        }
        View corner = main.findViewById(R.id.operate_corner);
        Rect drawn = new Rect();
        // slid in whole as the swipe went
        assertTrue("the corner is drawn", corner.isShown() && corner.getGlobalVisibleRect(drawn)
                && drawn.width() == corner.getWidth() && drawn.height() == corner.getHeight());
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_MOVE, drawn.exactCenterX(), drawn.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, drawn.exactCenterX(), drawn.exactCenterY(), 0));
        // the page slides out to the right as the screen draws it, and closes
        AppStart.waitFor("the page's slide-out", 3000, () -> {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            return main.findFragment(VerticalVpCommentFragment.class) == null;
        });
    }

    /** The third category tab, Favourites, tapped where drawn. */
    private static void tapFavourites(MainActivity main) {
        SmartTabLayout tabs = main.findFragment(PlayCourseCategoryFragment.class).getView().findViewById(R.id.smartTablayout);
        AppStart.tapWhereDrawn(tabs.getSmartTabStrip().getChildAt(2));
    }

    private static PlayCourseItemFragment category(MainActivity main, int id) {
        Fragment page = main.findFragment(PlayCourseCategoryFragment.class);
        if (page == null || !page.isAdded()) {
            return null;
        }
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof PlayCourseItemFragment && ((PlayCourseItemFragment) f).categoryId == id) {
                return (PlayCourseItemFragment) f;
            }
        }
        return null;
    }

    private static int collects(String id) {
        int n = 0;
        for (Call call : server.posts()) {
            if ("favorite/relation".equals(call.path) && "1".equals(call.param("action")) && id.equals(call.param("id"))) {
                n++;
            }
        }
        return n;
    }
}
