package com.media.editor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.MineFragment;
import com.media.editor.vip.VipFragment;
import com.media.stubs.server.AppServer;
import com.qihoo360.accounts.ui.SignInActivity;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.data.UserDataManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile page's login opens the SMS sign-in page; the code the server sent signs in and is kept. */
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
        AppStart.waitFor("the start's VIP page", 5000, () -> main.findFragment(VipFragment.class) != null);
        AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
        HomePageFragment home = main.getHomeFragment();
        AppStart.tapWhereDrawn(home.getBottomBar().getView().findViewById(R.id.my_layout));
        AppStart.idle(500);
        MineFragment mine = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        assertNotNull(mine);
        AppStart.tapWhereDrawn(mine.getView().findViewById(R.id.circleIv));

        SignInActivity page = SignInSteps.logInWithSms(server, main, "13800138000");

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertNotNull(UserDataManager.Q);
        assertTrue(AccountManager.getInstance(main).isLoggedIn());
        assertFalse(AccountManager.getInstance(main).getUid().isEmpty());
    }

}
