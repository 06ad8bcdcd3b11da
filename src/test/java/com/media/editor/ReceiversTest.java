package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.mediarecorder.FloatWindowService;
import com.media.editor.mediarecorder.MediaRecordFragment;
import com.media.stubs.server.AppServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The receivers and the service the program registers or starts, triggered as Android triggers them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static class NetListener {
        EventbusEvents.enumNetStatus status;

        @Subscribe
        public void onEvent(EventbusEvents.NetStatusEvent event) {
            status = event.status;
        }
    }

    @Test
    public void receiversAndServices() throws Exception {
        MainActivity main = AppStart.shell().get();
        Application app = RuntimeEnvironment.getApplication();

        // MainActivity.NetworkReceiver: connectivity changes reach the pages as NetStatusEvent.
        NetListener listener = new NetListener();
        EventBusHelper.register(listener);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.idle(200);
        assertEquals(EventbusEvents.enumNetStatus.ens_None, listener.status);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.idle(200);
        assertEquals(EventbusEvents.enumNetStatus.ens_Wifi, listener.status);
        EventBusHelper.unregister(listener);

        // The creation page's screen-record item starts FloatWindowService, which posts the recording notification.
        FragmentNavigator2.showFragment(new MediaRecordFragment(), 0, 0, 0, 0);
        AppStart.idle(500);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        AppStart.idle(200);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(100);
        assertNotNull(notification);

        // RecorderReceiver: the notification's folder button opens the recordings in MainActivity.
        // The notification drawn in the shade, a window at the screen's top.
        View buttons = notification.contentView.apply(app, new FrameLayout(app));
        app.getSystemService(WindowManager.class).addView(buttons, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT));
        AppStart.idle(200);
        AppStart.tapWhereDrawn(buttons.findViewById(R.id.recorder_notification_folder));
        AppStart.idle(200);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("popFolderFragment", next.getStringExtra("intent"));
        // Its record switch starts the recording through MainActivity.
        AppStart.tapWhereDrawn(buttons.findViewById(R.id.recorder_notification_switch));
        AppStart.idle(200);
        assertEquals("startRecording", shadowOf(app).getNextStartedActivity().getStringExtra("recordState"));
    }
}
