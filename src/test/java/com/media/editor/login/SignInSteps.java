package com.media.editor.login;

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
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test steps of a user on the sign-in page that LoginManager2 opened from an activity: the phone number,
 * "Send code", the code the server sent, "Log in".
 */
public final class SignInSteps {

    private SignInSteps() {
    }

    /** Completes the sign-in page the activity started last; returns the page, finished and ended (its window gone). */
    public static SignInActivity logInWithSms(AppServer server, Activity from, String phone) {
        ActivityController<SignInActivity> shown = Robolectric.buildActivity(SignInActivity.class,
                startedForResult(from, SignInActivity.class)).setup();
        SignInActivity page = shown.get();
        ((EditText) view(page, "Phone number")).setText(phone);
        AppStart.tapWhereDrawn(view(page, "Send code"));
        AppStart.waitFor("the SMS code", 5000, () -> server.smsCode("+86" + phone) != null);
        // the page's "sending" spinner closes at the server's answer (its own thread)
        AppStart.waitFor("the sending spinner to close", 5000, () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        AppStart.idle(2000);   // the user reads the SMS and types its code
        ((EditText) view(page, "SMS code")).setText(server.smsCode("+86" + phone));
        AppStart.tapWhereDrawn(view(page, "Log in"));
        AppStart.waitFor("the sign-in", 5000, page::isFinishing);
        shown.pause().stop().destroy();
        return page;
    }

    /** The sign-in page that the activity started. */
    public static SignInActivity openPage(Activity from) {
        return Robolectric.buildActivity(SignInActivity.class, startedForResult(from, SignInActivity.class)).setup().get();
    }

    /** The page's input with the hint, or button with the text. */
    public static View view(Activity page, String text) {
        List<View> views = new ArrayList<>();
        collect(page.getWindow().getDecorView(), views);
        return find(views, text);
    }

    /**
     * Waits for the activity's start-for-result of the class and returns its intent (other starts, such as
     * permission requests, are passed over).
     */
    public static Intent startedForResult(Activity from, Class<? extends Activity> target) {
        Intent[] found = new Intent[1];
        AppStart.waitFor("the start of " + target.getSimpleName(), 5000, () -> {
            ShadowActivity.IntentForResult started;
            while (found[0] == null && (started = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent() != null && target.getName().equals(started.intent.getComponent().getClassName())) {
                    found[0] = started.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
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
