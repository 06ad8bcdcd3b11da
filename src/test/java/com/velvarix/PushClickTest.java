package com.velvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.media.editor.AppStart;
import com.media.stubs.server.AppServer;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A clicked Xiaomi push reaches the manifest's MiuiPushReceiver, is verified and opens the app with the message. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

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
    public void clickedNotificationOpensApp() {
        AppStart.shell();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        MiPushMessage message = new MiPushMessage();
        message.setMessageId("m-1");
        message.setTitle("New templates");
        message.setContent("{\"content\":\"tpl:42\"}");
        message.getExtra().put("mi_notify_effect", "1");
        // As the push service delivers it to the app.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_KIND, "clicked").putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        AppStart.idle(300);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());
        assertEquals("m-1", opened.getStringExtra("messageId"));
        assertEquals("key_notification_clicked", opened.getStringExtra("messageType"));
        assertEquals("tpl:42", opened.getStringExtra("jumpData"));
    }

    /** PushMessageVerify: a click on a message without an id opens nothing; a quoted payload is unwrapped. */
    @Test
    public void onlyVerifiedClicksOpen() {
        AppStart.shell();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        MiPushMessage noId = new MiPushMessage();
        noId.setTitle("No id");
        noId.setContent("x");
        MiPushMessage quoted = new MiPushMessage();
        quoted.setMessageId("m-2");
        quoted.setContent("\"course:7\"");
        for (MiPushMessage m : new MiPushMessage[]{noId, quoted}) {
            m.getExtra().put("mi_notify_effect", "1");
            app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                    .putExtra(PushMessageReceiver.EXTRA_KIND, "clicked").putExtra(PushMessageReceiver.EXTRA_MESSAGE, m));
        }
        AppStart.idle(300);
        List<String> opened = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(i.getStringExtra("messageId") + ":" + i.getStringExtra("jumpData"));
        }
        assertEquals(java.util.Collections.singletonList("m-2:course:7"), opened);
    }

    /** A web push as the push service escapes it ("\/"): the click opens the link with the backslashes removed. */
    @Test
    public void clickedWebNotificationOpensCleanLink() {
        AppStart.shell();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        MiPushMessage message = new MiPushMessage();
        message.setMessageId("m-3");
        message.setTitle("New course");
        message.getExtra().put("mi_notify_effect", "3");
        message.getExtra().put("mi_web_uri", "https:\\/\\/example.com\\/course\\/7");
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_KIND, "clicked").putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        AppStart.idle(300);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/course/7", opened.getDataString());
    }
}
