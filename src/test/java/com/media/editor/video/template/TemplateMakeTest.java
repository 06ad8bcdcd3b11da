package com.media.editor.video.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.dialog.ConsumeCreditDialog;
import com.media.editor.homepage.HomeFragment;
import com.media.editor.login.SignInSteps;
import com.media.editor.material.MaterialConfig;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.vip.VipFragment;
import com.media.stubs.MediaFacts;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * A template of the creation page's category pager is previewed, unlocked with credit points (the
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
    public void makeVideoFromTemplate() throws Exception {
        MainActivity main = AppStart.shell().get();
        AppStart.mediaStore();
        File[] picked = {AppStart.picture("slot0.jpg", 1024, 1365), AppStart.picture("slot1.jpg", 1600, 900)};
        // On Wi-Fi: previews play and templates download without asking.
        AppStart.onWifi(main);
        ViewPager categories = main.findViewById(R.id.viewPager);
        AppStart.waitFor("the template list", 5000,
                () -> categories.getChildCount() > 0 && categories.getChildAt(0).findViewById(R.id.template_cover) != null);
        // A user who is not VIP is shown the VIP page at start; its close button closes it.
        AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
        // The creation page scrolled up to its template list (as a finger's swipe does), then the first cover tapped.
        main.findViewById(R.id.parent_relative).scrollTo(0, Integer.MAX_VALUE);
        AppStart.idle(500);
        AppStart.tapWhereDrawn(categories.getChildAt(0).findViewById(R.id.template_cover));
        AppStart.idle(1000);
        TemplateVpFragment viewer = (TemplateVpFragment) main.findFragment(TemplateVpFragment.class);
        TemplateVpFragmentItem page = viewer.getCurTemplateVpFragmentItem();
        View make = page.getView().findViewById(R.id.start_make);
        // The first time, a swipe guide lies over the viewer; a tap takes it away.
        AppStart.tapWhereDrawn(viewer.getView().findViewById(R.id.guide_view));

        // Not VIP: "make the same" offers the reward ad or credit points; points need a login first.
        AppStart.tapWhereDrawn(make);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof JuheDialog && gate.isShowing());
        AppStart.tapWhereDrawn(gate.findViewById(R.id.go_jifen));
        SignInSteps.logInWithSms(server, main, "13800138000");
        AppStart.idle(600);
        // Back from the login the offer is still open; points again.
        AppStart.tapWhereDrawn(gate.findViewById(R.id.go_jifen));
        AppStart.waitFor("the exchange dialog", 5000, () -> main.getSupportFragmentManager().findFragmentByTag(ConsumeCreditDialog.class.getSimpleName()) != null);
        ConsumeCreditDialog exchange = (ConsumeCreditDialog) main.getSupportFragmentManager().findFragmentByTag(ConsumeCreditDialog.class.getSimpleName());
        AppStart.tapWhereDrawn(exchange.getView().findViewById(R.id.tvExchange));
        AppStart.waitFor("the exchange", 5000, () -> server.requests().contains("GET /credit/increase"));
        AppStart.idle(600);
        // After the first login the profile page asks for a name and picture; the user skips it.
        AppStart.waitFor("the loading", 5000, () -> !com.media.editor.helper.LoadingHelper.getInstance().isShowing());
        AppStart.tapWhereDrawn(main.findFragment(HomeFragment.class).getView().findViewById(R.id.home_skip));

        // Unlocked: the template downloads and asks for its clips.
        AppStart.tapWhereDrawn(make);
        AppStart.waitFor("the download and the picker", 8000, () -> main.findFragment(SelectResFragment.class) != null);
        TemplateData template = page.getTemplateData();
        File project = new File(MaterialConfig.TEMPLATE_PATH + template.filemd5, "project.json");
        assertTrue(project.exists());
        // the user picks two pictures in the picker and confirms
        Clips.pick(main, picked);
        AppStart.waitFor("the template page", 5000, () -> main.findFragment(Fragment_Packaging_Template.class) != null);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(2, clips.size());
        assertEquals(picked[0].getAbsolutePath(), clips.get(0).path);

        // The second picture (wider than its slot) tapped where drawn opens its placement, fitted and centred in the
        // frame; Done tapped where drawn keeps its centre and zoom.
        RecyclerView slotBar = main.findFragment(Fragment_Packaging_Template.class).getView().findViewById(R.id.rvBar);
        TemplateScaleMoveFragment placement = openPlacement(main, slotBar);
        ImageView picture = placement.getView().findViewById(R.id.edit_pic);
        RectF drawn = drawn(picture);
        assertEquals(0, drawn.left, 1);
        assertEquals(picture.getWidth(), drawn.right, 1);
        assertEquals(picture.getHeight() / 2f, drawn.centerY(), 1);
        done(placement);
        assertEquals(0.5f, clips.get(1).centreX_Per, 0.01f);
        assertEquals(0.5f, clips.get(1).centreY_Per, 0.01f);
        assertEquals(1f, clips.get(1).scale_w, 0.01f);
        // Opened again, its Fill tapped where drawn covers the frame, centred.
        TemplateScaleMoveFragment filled = openPlacement(main, slotBar);
        ImageView covering = filled.getView().findViewById(R.id.edit_pic);
        AppStart.tapWhereDrawn(filled.getView().findViewById(R.id.scale_out));
        RectF cover = drawn(covering);
        assertEquals(0, cover.top, 1);
        assertEquals(covering.getHeight(), cover.bottom, 1);
        assertEquals(covering.getWidth() / 2f, cover.centerX(), 1);
        done(filled);

        AppStart.tapWhereDrawn(main.findFragment(Fragment_Packaging_Template.class).getView().findViewById(R.id.next_btn));
        AppStart.waitFor("the export", 5000, () -> main.findFragment(ComposeFragment.class) != null);
        // the output has the template's size (the template page exports at it, with no quality list) and shows each
        // picture for its slot's time
        File out = Clips.composed((ComposeFragment) main.findFragment(ComposeFragment.class));
        JSONObject json = new JSONObject(new String(Files.readAllBytes(project.toPath())));
        MediaFacts facts = MediaFacts.probe(out.getPath());
        assertEquals(json.getInt("videoWidth"), facts.width);
        assertEquals(json.getInt("videoHight"), facts.height);
        JSONArray slots = json.getJSONArray("playlist");
        long[] shown = MovieCreator.build(out.getPath()).getTracks().get(0).getSampleDurations();
        assertEquals(slots.length(), shown.length);
        for (int i = 0; i < shown.length; i++) {
            assertEquals(slots.getJSONObject(i).getLong("duration"), shown[i]);
        }
    }

    /** The second slot's picture tapped where drawn: its placement page, once the picture is laid out. */
    private static TemplateScaleMoveFragment openPlacement(MainActivity main, RecyclerView slotBar) {
        AppStart.tapWhereDrawn(slotBar.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preImage));
        AppStart.waitFor("the placement page", 5000, () -> main.findFragment(TemplateScaleMoveFragment.class) != null
                && main.findFragment(TemplateScaleMoveFragment.class).getView() != null && main.findFragment(TemplateScaleMoveFragment.class).getView().findViewById(R.id.edit_pic).getWidth() > 0);
        return (TemplateScaleMoveFragment) main.findFragment(TemplateScaleMoveFragment.class);
    }

    /** The picture's bounds as drawn through its image matrix. */
    private static RectF drawn(ImageView picture) {
        RectF drawn = new RectF(picture.getDrawable().getBounds());
        picture.getImageMatrix().mapRect(drawn);
        return drawn;
    }

    /** The placement's Done tapped where drawn, and the page closed. */
    private static void done(TemplateScaleMoveFragment placement) {
        AppStart.tapWhereDrawn(placement.getView().findViewById(R.id.edit_ivConfirm));
        AppStart.waitFor("the placement's close", 5000, () -> !placement.isAdded());
    }
}
