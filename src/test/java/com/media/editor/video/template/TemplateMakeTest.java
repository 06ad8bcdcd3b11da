package com.media.editor.video.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.dialog.ConsumeCreditDialog;
import com.media.editor.login.SignInSteps;
import com.media.editor.material.MaterialConfig;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 33: a template of the creation page's category pager is previewed, unlocked with credit points (the
 * reward gate of a user who is not VIP), downloaded, filled with two pictures and handed to the export.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateMakeTest {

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
    public void makeVideoFromTemplate() throws IOException {
        MainActivity main = AppStart.shell().get();
        // On Wi-Fi: previews play and templates download without asking.
        AppStart.onWifi(main);
        ViewPager categories = main.findViewById(R.id.viewPager);
        AppStart.waitFor("the template list", 5000,
                () -> categories.getChildCount() > 0 && categories.getChildAt(0).findViewById(R.id.template_cover) != null);
        categories.getChildAt(0).findViewById(R.id.template_cover).performClick();
        AppStart.idle(1000);
        TemplateVpFragment viewer = (TemplateVpFragment) main.findFragment(TemplateVpFragment.class);
        TemplateVpFragmentItem page = viewer.getCurTemplateVpFragmentItem();
        View make = page.getView().findViewById(R.id.start_make);

        // Not VIP: "make the same" offers the reward ad or credit points; points need a login first.
        make.performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof JuheDialog && gate.isShowing());
        gate.findViewById(R.id.go_jifen).performClick();
        SignInSteps.logInWithSms(server, main, "13800138000");
        AppStart.idle(600);
        make.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_jifen).performClick();
        AppStart.waitFor("the exchange dialog", 5000, () -> main.getSupportFragmentManager().findFragmentByTag(ConsumeCreditDialog.class.getSimpleName()) != null);
        ConsumeCreditDialog exchange = (ConsumeCreditDialog) main.getSupportFragmentManager().findFragmentByTag(ConsumeCreditDialog.class.getSimpleName());
        exchange.getView().findViewById(R.id.tvExchange).performClick();
        AppStart.waitFor("the exchange", 5000, () -> server.requests().contains("GET /credit/increase"));
        AppStart.idle(600);

        // Unlocked: the template downloads and asks for its clips.
        make.performClick();
        AppStart.waitFor("the download and the picker", 8000, () -> main.findFragment(SelectResFragment.class) != null);
        TemplateData template = page.getTemplateData();
        assertTrue(new File(MaterialConfig.TEMPLATE_PATH + template.filemd5, "project.json").exists());
        List<MediaBean> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            picked.add(picture(main.getCacheDir(), "pick" + i + ".png"));
        }
        page.OnAddResList(picked, new ArrayList<>());
        AppStart.waitFor("the template page", 5000, () -> main.findFragment(Fragment_Packaging_Template.class) != null);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(2, clips.size());
        assertEquals(picked.get(0).path, clips.get(0).path);

        main.findFragment(Fragment_Packaging_Template.class).getView().findViewById(R.id.next_btn).performClick();
        AppStart.waitFor("the export", 5000, () -> main.findFragment(ComposeFragment.class) != null);
        assertNotNull(main.findFragment(ComposeFragment.class).getArguments());
    }

    /** A picture the user picks (a plain 720x1280 PNG). */
    private static MediaBean picture(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaBean bean = new MediaBean();
        bean.path = file.getAbsolutePath();
        bean.type = 1;
        return bean;
    }
}
