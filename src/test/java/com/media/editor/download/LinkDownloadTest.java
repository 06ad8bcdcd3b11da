package com.media.editor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.homepage.BannerViewPager;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.vip.VipFragment;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * The creation page's link-download banner opens the download page; a copied share sentence around a
 * video-site link is offered for download, the server parses the link out of it, and the chosen stream's video and
 * audio are downloaded and merged into KJJ_*.mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkDownloadTest {

    private static final String LINK = "https://www.youtube.com/watch?v=kjjDemo01";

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
    public void bannerOpensPageAndCopiedSentenceIsDownloaded() throws Exception {
        MainActivity main = AppStart.shell().get();
        // The day's first start offers VIP; the offer is closed.
        AppStart.tapWhereDrawn(main.findFragment(VipFragment.class).getView().findViewById(R.id.close_btn));
        AppStart.signIn(main, server);
        // The page that the sign-in opens to complete the profile is skipped.
        AppStart.skipProfilePage(main);

        String sentence = "Street dance at dusk " + LINK + " copy this link";
        main.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("share", sentence));

        // The creation page's banners turn by themselves; the second (server/home/banner.json) opens the page.
        BannerViewPager banners = main.findViewById(R.id.recommend_banner);
        AppStart.waitFor("the banners", 5000, () -> banners.isShown() && banners.getAdapter() != null
                && banners.getAdapter().getCount() == 5);
        // The user taps it once it is drawn in place: the pager's turn runs as the screen draws it.
        View window = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        AppStart.waitFor("the link download banner", 30000, () -> {
            window.draw(new Canvas(screen));
            return banners.getCurrentItem() == 1 && banners.getScrollX() == banners.getWidth() + banners.getPageMargin();
        });
        AppStart.tapWhereDrawn(banners);
        AppStart.waitFor("the download page", 5000, () -> main.findFragment(DownloadVideoFragment.class) != null
                && main.findFragment(DownloadVideoFragment.class).getView() != null);
        DownloadVideoFragment page = (DownloadVideoFragment) main.findFragment(DownloadVideoFragment.class);

        // The page offers the copied link; its download sends the whole sentence, and the box shows the link.
        AppStart.waitFor("the copied link's offer", 5000, () -> page.confirmDialog != null && page.confirmDialog.isShowing());
        AppStart.tapWhereDrawn(ReflectionHelpers.getField(page.confirmDialog, "positiveView"));
        assertEquals(LINK, ((EditText) page.getView().findViewById(R.id.line_edit)).getText().toString());

        // The server's two streams of the link are offered; the first (720P, video and audio apart) is taken.
        AppStart.waitFor("the streams", 5000, () -> page.qualityDialog != null);
        assertEquals(sentence, server.posts().stream().filter(call -> call.path.equals("video/parse_url")).findFirst().get().param("url"));
        View choice = ReflectionHelpers.getField(page.qualityDialog, "rootView");
        RecyclerView rows = choice.findViewById(R.id.item_rv);
        AppStart.waitFor("the stream rows", 2000, () -> rows.getChildCount() == 2);
        assertEquals("720P", ((TextView) rows.getChildAt(0).findViewById(R.id.resolving_tv)).getText().toString());
        assertEquals("360P", ((TextView) rows.getChildAt(1).findViewById(R.id.resolving_tv)).getText().toString());
        AppStart.tapWhereDrawn(choice.findViewById(R.id.sure_btn));

        AppStart.waitFor("the downloaded video", 20000, () -> main.findFragment(DownloadDisplayFragment.class) != null);
        File[] outputs = new File(VideoConfig.getVideoOutputDir()).listFiles((dir, name) -> name.startsWith("KJJ_"));
        assertEquals(1, outputs.length);
        assertTrue(outputs[0].getName().startsWith("KJJ_MERGE"));
        try (IsoFile merged = new IsoFile(outputs[0].getPath())) {
            List<TrackBox> tracks = merged.getMovieBox().getBoxes(TrackBox.class);
            assertEquals(2, tracks.size());
            assertEquals("vide", tracks.get(0).getMediaBox().getHandlerBox().getHandlerType());
            assertEquals("soun", tracks.get(1).getMediaBox().getHandlerBox().getHandlerType());
            assertEquals(1280, (int) tracks.get(0).getTrackHeaderBox().getWidth());
        }
        assertTrue(server.requests().contains("GET /files/video/clip_audio.mp4"));
    }
}
