package com.media.editor.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.media.editor.AppStart;
import com.media.stubs.server.AppServer;
import com.qihoo360.accounts.ui.SignInActivity;
import com.solradex.wukongtv.account.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test steps of a user on the sign-in page that LoginManager2 opened from an activity: the phone number,
 * "Send code", the code the server sent, "Log in".
 */
public final class SignInSteps {

    private SignInSteps() {
    }

    /** Completes the sign-in page the activity started last; returns the page, finished. */
    public static SignInActivity logInWithSms(AppServer server, Activity from, String phone) {
        Intent next = startedForResult(from, SignInActivity.class);
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        List<View> views = new ArrayList<>();
        collect(page.getWindow().getDecorView(), views);
        ((EditText) find(views, "Phone number")).setText(phone);
        find(views, "Send code").performClick();
        waitFor(() -> server.smsCode("+86" + phone) != null);
        AppStart.idle(2000);   // the user reads the SMS and types its code
        ((EditText) find(views, "SMS code")).setText(server.smsCode("+86" + phone));
        find(views, "Log in").performClick();
        waitFor(page::isFinishing);
        return page;
    }

    /** The activity's next start-for-result of the class (other starts, such as permission requests, are passed over). */
    public static Intent startedForResult(Activity from, Class<? extends Activity> target) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null && target.getName().equals(started.intent.getComponent().getClassName())) {
                return started.intent;
            }
        }
        throw new AssertionError("no start of " + target.getName());
    }

    /** The user logs out again (the account singletons outlive a test's application). */
    public static void logOut() {
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /** Idles the main looper (and lets the server's threads answer) until done, at most 5 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int t = 0; t < 50 && !done.getAsBoolean(); t++) {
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
            CharSequence shown = v instanceof EditText ? ((EditText) v).getHint() : v instanceof Button ? ((Button) v).getText() : null;
            if (shown != null && text.contentEquals(shown)) {
                return v;
            }
        }
        throw new AssertionError("no view " + text);
    }

}
