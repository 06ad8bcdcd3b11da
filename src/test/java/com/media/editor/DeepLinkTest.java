package com.media.editor;

import static com.media.editor.pop.subpop.CanvasFramingTest.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.media.editor.homepage.recommend.VerticalVpCommentFragment;
import com.media.editor.video.template.TemplateListFragment;
import com.media.editor.video.template.TemplateVpFragment;
import com.media.editor.vip.VipFragment;
import com.media.editor.widget.LoadingDialog;
import com.media.editor.widget.WebViewFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * An intent with an "h5" link opens it in the H5 page; myapp://daikou/zfb reaches the open VIP page, whose loading window's Cancel closes it; a
 * notification with open type 7 opens its course, one with open type 3 the template list, whose item opens the
 * template viewer; an unknown template id opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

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
    public void deepLinks() {
        ActivityController<MainActivity> controller = AppStart.shell();
        MainActivity main = controller.get();

        AppStart.waitFor("the start's VIP page", 5000, () -> main.findFragment(VipFragment.class) != null);
        // The payment app's return with a result: the VIP page waits for the server's VIP state.
        long before = vipQueries();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://daikou/zfb?buyer_id=1")));
        AppStart.waitFor("the VIP state query", 5000, () -> vipQueries() > before);
        // Its full-screen loading window offers Cancel and Retry by their words; Cancel closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals(main.getString(R.string.vip_retry), ((TextView) loading.findViewById(R.id.tv_retry)).getText().toString());
        TextView cancel = loading.findViewById(R.id.tv_cancel);
        AppStart.waitFor("the loading window's buttons", 5000, () -> cancel.isShown() && cancel.getWidth() > 0);
        assertEquals(main.getString(R.string.cancel), cancel.getText().toString());
        // The spinner and the buttons stand together at the window's centre, apart from the VIP page's text ("Monthly").
        View spinner = loading.findViewById(R.id.pbLoading);
        View retry = loading.findViewById(R.id.tv_retry);
        int middle = loading.getWindow().getDecorView().getWidth() / 2;
        assertEquals(middle, onScreen(spinner).centerX(), 1);
        assertEquals(middle, (onScreen(cancel).left + onScreen(retry).right) / 2, 1);
        for (View shown : new View[]{spinner, cancel, retry}) {
            assertNull(textUnder(main.findFragment(VipFragment.class).getView(), onScreen(shown)));
        }
        AppStart.tapWhereDrawn(cancel);
        assertFalse(loading.isShowing());

        String url = server.baseUrl() + "h5/activity.html";
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("h5", url));
        AppStart.idle(1000);
        WebViewFragment page = (WebViewFragment) main.findFragment(WebViewFragment.class);
        assertNotNull(page);
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().startsWith(url));
    }

    /** The first shown text under the view whose words (its place less its padding) meet the given place, or null. */
    private static String textUnder(View view, Rect place) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            TextView text = (TextView) view;
            Rect words = onScreen(text);
            words.set(words.left + text.getTotalPaddingLeft(), words.top + text.getTotalPaddingTop(),
                    words.right - text.getTotalPaddingRight(), words.bottom - text.getTotalPaddingBottom());
            if (Rect.intersects(words, place)) {
                return text.getText().toString();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String found = textUnder(((ViewGroup) view).getChildAt(i), place);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A notification's start of the app, which has been started once (consent given), on wifi. */
    private static MainActivity startFromPush(int openType, String tplid) {
        AppStart.shell();
        AppStart.onWifi(RuntimeEnvironment.getApplication());
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("openType", openType).putExtra("tplid", tplid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // This start shows the start-up notice too, over the page the push opens: the user closes it with its OK.
        AppStart.waitFor("the start-up notice", 5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && main.getString(R.string.zackmodz_notice_message)
                .equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        AppStart.tapWhereDrawn(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        return main;
    }

    @Test
    public void openTypeCourse() {
        // A notification opens course 1 (open type 7).
        MainActivity main = startFromPush(7, "1");
        AppStart.waitFor("the course page", 5000, () -> main.findFragment(VerticalVpCommentFragment.class) != null);
    }

    @Test
    public void openTypeTemplateList() {
        // A notification opens template category 6 (open type 3): the template list, its rows the server's templates.
        MainActivity main = startFromPush(3, "6");
        AppStart.waitFor("the template list", 5000, () -> main.findFragment(TemplateListFragment.class) != null
                && main.findFragment(TemplateListFragment.class).getView() != null);
        View list = main.findFragment(TemplateListFragment.class).getView();
        ListView rows = list.findViewById(R.id.list_view);
        AppStart.waitFor("the server's templates", 5000, () -> rows.getChildCount() > 1
                && rows.getChildAt(1).findViewById(R.id.title) != null && rows.getChildAt(1).isShown());
        assertEquals("Birthday", shownTitle(rows.getChildAt(0)));
        assertEquals("Travel", shownTitle(rows.getChildAt(1)));

        // Its second item opens the viewer on that template; the viewer's close returns to the list, the list's to the home page.
        AppStart.tapWhereDrawn(rows.getChildAt(1));
        AppStart.waitFor("the template viewer", 5000, () -> main.findFragment(TemplateVpFragment.class) != null
                && ((TemplateVpFragment) main.findFragment(TemplateVpFragment.class)).getCurTemplateVpFragmentItem() != null);
        View viewer = ((TemplateVpFragment) main.findFragment(TemplateVpFragment.class)).getCurTemplateVpFragmentItem().getView();
        assertEquals("Travel", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        // The swipe guide shown at the first visit goes at a tap.
        AppStart.tapWhereDrawn(main.findFragment(TemplateVpFragment.class).getView().findViewById(R.id.guide_view));
        AppStart.tapWhereDrawn(viewer.findViewById(R.id.colse));
        AppStart.idle(500);
        assertNull(main.findFragment(TemplateVpFragment.class));
        assertTrue(list.isShown());
        AppStart.tapWhereDrawn(list.findViewById(R.id.close));
        AppStart.idle(500);
        assertNull(main.findFragment(TemplateListFragment.class));
        assertTrue(main.getHomeFragment().getView().isShown());
    }

    @Test
    public void unknownTemplateOpensNothing() {
        ActivityController<MainActivity> controller = AppStart.shell();
        MainActivity main = controller.get();
        // A template id the server does not know: it answers an error, and no template page opens; then the known
        // template 1 opens its page, the only one.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("templateId", "999"));
        AppStart.waitFor("the template request", 5000, () -> server.requests().contains("GET /template/info"));
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("templateId", "1"));
        AppStart.waitFor("the template page", 5000, () -> main.findFragment(TemplateVpFragment.class) != null);
        assertEquals(1, main.fragmentStack.stream().filter(f -> f instanceof TemplateVpFragment).count());
    }

    /** The row's title, drawn within its row. */
    private static String shownTitle(View row) {
        TextView title = row.findViewById(R.id.title);
        assertTrue(title.isShown() && title.getBottom() <= row.getHeight());
        return title.getText().toString();
    }

    private static long vipQueries() {
        return server.requests().stream().filter("GET /vip/info"::equals).count();
    }
}
