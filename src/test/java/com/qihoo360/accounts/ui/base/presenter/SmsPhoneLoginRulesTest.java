package com.qihoo360.accounts.ui.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.login.LoginManager2;
import com.media.editor.login.SignInSteps;
import com.media.stubs.server.AppServer;
import com.qihoo360.accounts.ui.SignInActivity;
import com.solradex.wukongtv.account.AccountManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The SMS sign-in's rules (SmsPhoneLoginPresenter against the sign-in server): a wrong code, the captcha. */
@RunWith(RobolectricTestRunner.class)
public class SmsPhoneLoginRulesTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private SignInActivity openPage(MainActivity main) {
        LoginManager2.setTag("MineFragment");
        LoginManager2.getInstance().startLogin(main);
        return SignInSteps.openPage(main);
    }

    private void send(SignInActivity page, String phone) {
        ((EditText) SignInSteps.view(page, "Phone number")).setText(phone);
        SignInSteps.view(page, "Send code").performClick();
    }

    @Test
    public void wrongCodeIsRefused() {
        MainActivity main = AppStart.shell().get();
        SignInActivity page = openPage(main);
        send(page, "13600136000");
        AppStart.waitFor("the SMS code", 5000, () -> server.smsCode("+8613600136000") != null);
        String sent = server.smsCode("+8613600136000");
        AppStart.idle(1000);
        ((EditText) SignInSteps.view(page, "SMS code")).setText(sent.equals("111111") ? "222222" : "111111");
        SignInSteps.view(page, "Log in").performClick();
        SmsPhoneLoginPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        AppStart.waitFor("the answer", 5000, () -> server.requests().toString().contains("POST /accounts/sec/login")
                && !presenter.verifying);
        AppStart.idle(1000);
        assertFalse(page.isFinishing());
        assertFalse(AccountManager.getInstance(main).isLoggedIn());
        // The right code still signs in.
        ((EditText) SignInSteps.view(page, "SMS code")).setText(sent);
        SignInSteps.view(page, "Log in").performClick();
        AppStart.waitFor("the sign-in", 5000, page::isFinishing);
        assertTrue(AccountManager.getInstance(main).isLoggedIn());
    }

    @Test
    public void fourthCodeAsksForCaptcha() {
        MainActivity main = AppStart.shell().get();
        SignInActivity page = openPage(main);
        String phone = "13500135000";
        EditText captcha = (EditText) SignInSteps.view(page, "Characters in the picture");
        SmsPhoneLoginPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        for (int i = 1; i <= 3; i++) {
            String before = server.smsCode("+86" + phone);
            send(page, phone);
            AppStart.waitFor("code " + i, 15000, () -> server.smsCode("+86" + phone) != null
                    && !server.smsCode("+86" + phone).equals(before));
            AppStart.waitFor("the page's answer " + i, 15000, () -> !presenter.sendingCaptcha);
        }
        assertEquals(View.GONE, captcha.getVisibility());
        String third = server.smsCode("+86" + phone);
        send(page, phone);
        AppStart.waitFor("the captcha", 15000, () -> captcha.getVisibility() == View.VISIBLE);
        assertEquals(third, server.smsCode("+86" + phone));
        captcha.setText(server.captchaText());
        SignInSteps.view(page, "Send code").performClick();
        AppStart.waitFor("the fourth code", 15000, () -> !third.equals(server.smsCode("+86" + phone)));
        // The page is told: the captcha is done with.
        AppStart.waitFor("the page", 5000, () -> captcha.getVisibility() == View.GONE);
    }
}
