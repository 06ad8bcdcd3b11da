package com.solradex.wukongtv.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.stubs.server.AppServer;
import com.solradex.framework.enter.GPApplication;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.data.UserDataManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The second sign-in stack: the phone login screen that MainActivity opens on the ticket channels
 * (a GPActivity driven by LoginController) leads to the quick-register screen (SmsLoginController):
 * SMS code from the server, agreement, register, then the profile (UserInfoRequest) and the push
 * token (UpdateTokenRequest).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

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
    public void quickRegisterByPhone() {
        MainActivity main = AppStart.shell().get();
        // As MainActivity.handleSpecialActivity opens it on channels 700201-700299.
        Intent open = new Intent(main, WKTVLoginActivity.class).putExtra("loginType", "login_for_ticket_activity");
        WKTVLoginActivity login = Robolectric.buildActivity(WKTVLoginActivity.class, open).setup().get();
        AppStart.tapWhereDrawn(login.findViewById(R.id.registerAccount));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WKTVLoginSmsActivity.class.getName(), next.getComponent().getClassName());

        WKTVLoginSmsActivity page = Robolectric.buildActivity(WKTVLoginSmsActivity.class, next).setup().get();
        assertTrue(GPApplication.getInstance().getCurrentActivity() == page);
        String phone = "13900139000";
        ((EditText) page.findViewById(R.id.phonecode_input_view).findViewById(R.id.input_edit)).setText(phone);
        AppStart.tapWhereDrawn(page.findViewById(R.id.phonesms_check_code_input_view).findViewById(R.id.input_send));
        AppStart.waitFor("the SMS code", 5000, () -> server.smsCode(phone) != null);
        ((EditText) page.findViewById(R.id.phonesms_check_code_input_view).findViewById(R.id.input_edit))
                .setText(server.smsCode(phone));
        ((CheckBox) page.findViewById(R.id.agreement_check)).setChecked(true);
        AppStart.tapWhereDrawn(page.findViewById(R.id.login_button));
        AppStart.waitFor("the profile and push token", 5000, () -> UserDataManager.getInstance().getUserData() != null
                && server.requests().toString().contains("push/apush/updateToken"));

        assertTrue(AccountManager.getInstance(main).isLoggedIn());
        assertNotNull(UserDataManager.getInstance().getUserData().getQid());
    }

}
