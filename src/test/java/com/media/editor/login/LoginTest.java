package com.media.editor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.MineFragment;
import com.media.stubs.server.AppServer;
import com.qihoo360.accounts.ui.SignInActivity;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.data.UserDataManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 41: the profile page's login opens the SMS sign-in page; the code the server sent signs in and is kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void smsLoginFromProfile() {
        MainActivity main = AppStart.shell().get();
        HomePageFragment home = main.getHomeFragment();
        home.onTabSelected(3);
        AppStart.idle(500);
        MineFragment mine = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        assertNotNull(mine);
        mine.getView().findViewById(R.id.circleIv).performClick();

        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        List<View> views = new ArrayList<>();
        collect(page.getWindow().getDecorView(), views);
        EditText phone = (EditText) find(views, "Phone number");
        EditText code = (EditText) find(views, "SMS code");
        phone.setText("13800138000");
        find(views, "Send code").performClick();
        waitFor(page, 5000, () -> server.smsCode("+8613800138000") != null);
        code.setText(server.smsCode("+8613800138000"));
        find(views, "Log in").performClick();
        waitFor(page, 5000, page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertNotNull(UserDataManager.Q);
        assertTrue(AccountManager.getInstance(main).isLoggedIn());
        assertFalse(AccountManager.getInstance(main).getUid().isEmpty());
    }

    private static void waitFor(Activity page, long ms, java.util.function.BooleanSupplier done) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            AppStart.idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View find(List<View> views, String text) {
        for (View v : views) {
            if (v instanceof EditText && text.contentEquals(((EditText) v).getHint() == null ? "" : ((EditText) v).getHint())) {
                return v;
            }
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                return v;
            }
        }
        throw new AssertionError("no view " + text);
    }
}
