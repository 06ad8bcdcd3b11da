package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.publish.PublishToPlatformsTest;
import com.media.stubs.server.AppServer;
import com.solradex.wukongtv.account.AccountManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A feed author's page shows who it is and the author's works, and takes a follow; from the profile page's settings
 * the user binds a publish platform and unbinds it, changes the nickname and the avatar on the server, then logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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
    public void profileAndAccount() throws IOException {
        MainActivity main = AppStart.shell().get();
        DiscoverFeedTest.closeVipPage(main);
        AppStart.signIn(main, server);
        // The first sign-in's profile page: its nickname confirmed empty sends nothing and leaves no spinner.
        AppStart.waitFor("the profile page", 5000, () -> main.findViewById(R.id.home_nickname) != null);
        AppStart.tapWhereDrawn(main.findViewById(R.id.home_nickname));
        Dialog nickname = ShadowDialog.getLatestDialog();
        AppStart.tapWhereDrawn(nickname.findViewById(R.id.sure_btn));
        AppStart.idle(300);
        assertFalse(LoadingHelper.getInstance().isShowing());
        AppStart.tapWhereDrawn(nickname.findViewById(R.id.cancel_btn));
        AppStart.skipProfilePage(main);
        // A feed row's author opens the author's page: the name, the works (the author's feed videos) and their
        // count; a follow turns the button to "Following" and counts one fan.
        HomePageFragment home = main.getHomeFragment();
        AppStart.tapWhereDrawn(home.getBottomBar().getView().findViewById(R.id.find_layout));
        AppStart.waitFor("the feed", 5000, () -> home.getRecommendFragment() != null
                && ((RecommendFragment) home.getRecommendFragment()).videoList.size() == 2);
        ListView feed = ((RecommendFragment) home.getRecommendFragment()).listView;
        View authorInfo = feed.getChildAt(1).findViewById(R.id.layout_author_info);
        DiscoverFeedTest.scrollTo(feed, authorInfo);   // below the portrait cover
        AppStart.tapWhereDrawn(authorInfo);
        AppStart.idle(500);
        MineFragment author = (MineFragment) main.findFragment(MineFragment.class);
        AppStart.waitFor("the author's page", 5000, () -> author.data != null && titles(author, UserVideoListFragment.TYPE_WORKS).size() == 2);
        assertEquals("Tester", text(author, R.id.tvUserNickName));
        assertEquals(Arrays.asList("Sunrise", "Sea"), titles(author, UserVideoListFragment.TYPE_WORKS));
        assertEquals(main.getString(R.string.works) + " 2", tabTitle(author, 0));
        AppStart.tapWhereDrawn(author.getView().findViewById(R.id.tvFollowAction));
        AppStart.waitFor("the follow", 5000, () -> author.data != null && author.data.follow == 1);
        assertEquals(main.getString(R.string.had_focus), text(author, R.id.tvFollowAction));
        assertEquals("1" + main.getString(R.string.fans), text(author, R.id.tvFans));
        main.removeFragment(author);
        AppStart.waitFor("the author's page closed", 5000, () -> author.getView() == null || !author.getView().isShown());
        AppStart.tapWhereDrawn(home.getBottomBar().getView().findViewById(R.id.my_layout));
        AppStart.idle(500);
        MineFragment mine = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        AppStart.tapWhereDrawn(mine.getView().findViewById(R.id.ivSetting));
        AppStart.idle(500);
        MySettingFragment settings = (MySettingFragment) main.findFragment(MySettingFragment.class);
        assertNotNull(settings);
        // With no nickname yet, the settings name the account after the word "User", apart from it.
        assertEquals("User " + AccountManager.getInstance(main).getAccountName(), text(settings, R.id.user_nick));

        // A platform's row opens its page, where the user authorizes it; back from it, the settings show it bound.
        // The page makes its rows again at each server answer (one at its start, one at its resume): the user taps
        // once they stay.
        AppStart.tapWhereDrawn(settledPlatformRow(settings, "toutiao"));
        PublishToPlatformsTest.authorize(main);
        AppStart.waitFor("the platform bound", 5000, () -> settings.bindingContainer.getChildCount() == 1);
        assertTrue(PlatformBindingStore.getInstance().isBound("toutiao"));
        // Its delete unbinds it on the server: the settings list it as unbound again.
        AppStart.tapWhereDrawn(settings.bindingContainer.getChildAt(0).findViewById(R.id.platform_delete));
        AppStart.waitFor("the platform unbound", 5000, () -> settings.bindingContainer.getChildCount() == 0 && platformRow(settings, "toutiao") != null);
        assertFalse(PlatformBindingStore.getInstance().isBound("toutiao"));

        AppStart.tapWhereDrawn(settings.getView().findViewById(R.id.nick_rl));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppStart.tapWhereDrawn(dialog.findViewById(R.id.sure_btn));   // an empty nickname sends nothing and leaves no spinner
        AppStart.idle(300);
        assertFalse(LoadingHelper.getInstance().isShowing());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Daisy");
        AppStart.tapWhereDrawn(dialog.findViewById(R.id.sure_btn));
        AppStart.waitFor("the new nickname", 5000, () -> "Daisy".equals(AccountManager.getInstance(main).getNickName()));

        // The picked photo goes to the crop page; its "sure" uploads the cropped avatar.
        File photo = new File(main.getExternalCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings.importVideo(photo.getAbsolutePath());
        AppStart.idle(500);
        ImageCropFragment crop = (ImageCropFragment) main.findFragment(ImageCropFragment.class);
        AppStart.tapWhereDrawn(crop.getView().findViewById(R.id.sure_btn));
        AppStart.waitFor("the avatar upload", 5000, () -> server.requests().contains("POST /accounts/user/avatar"));

        View exit = settings.getView().findViewById(R.id.tvExist);
        AppStart.waitFor("the settings page after the crop page", 5000, () -> settings.getView().isShown());
        // The security centre opens the account's cancel page, whose back closes it.
        View security = settings.getView().findViewById(R.id.rlSecurity);
        DiscoverFeedTest.scrollTo((View) exit.getParent().getParent(), security);
        AppStart.tapWhereDrawn(security);
        AppStart.idle(500);
        View cancelPage = main.findFragment(AccountDeleteFragment.class).getView();
        assertTrue(cancelPage.findViewById(R.id.tvDeleteAccout).isShown());
        AppStart.tapWhereDrawn(cancelPage.findViewById(R.id.ivBack));
        AppStart.idle(500);
        assertTrue(main.findFragment(AccountDeleteFragment.class) == null && settings.getView().isShown());
        DiscoverFeedTest.scrollTo((View) exit.getParent().getParent(), exit);   // the settings' scroll view, down to its foot
        AppStart.tapWhereDrawn(exit);
        AppStart.idle(300);
        assertFalse(AccountManager.getInstance(main).isLoggedIn());
    }

    /** The video titles that a user's page lists in its works (TYPE_WORKS) or likes (TYPE_LIKES) tab. */
    public static List<String> titles(MineFragment page, int type) {
        List<String> titles = new ArrayList<>();
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof UserVideoListFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                // Each row as the grid binds it (the header leaves the grid no height on the test screen).
                RecyclerView grid = f.getView().findViewById(R.id.rvDrafts);
                RecyclerView.Adapter<RecyclerView.ViewHolder> rows = grid.getAdapter();
                for (int i = 0; i < rows.getItemCount(); i++) {
                    RecyclerView.ViewHolder row = rows.createViewHolder(grid, rows.getItemViewType(i));
                    rows.bindViewHolder(row, i);
                    titles.add(((TextView) row.itemView.findViewById(R.id.tvDraftTitle)).getText().toString());
                }
            }
        }
        return titles;
    }

    /** The title of a user's page's tab: 0 works, 1 likes, each with its count. */
    public static String tabTitle(MineFragment page, int tab) {
        View title = ((TabLayout) page.getView().findViewById(R.id.tabLayout)).getTabAt(tab).getCustomView().findViewById(R.id.tvTitle);
        return ((TextView) title).getText().toString();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The platform's row once a server answer shows in it and the page has not made it again over five looks. */
    private static View settledPlatformRow(MySettingFragment settings, String platform) {
        View[] seen = new View[1];
        int[] same = new int[1];
        AppStart.waitFor("the platform rows settled", 5000, () -> {
            View row = platformRow(settings, platform);
            boolean answered = row != null && !settings.getString(R.string.searching)
                    .contentEquals(((TextView) row.findViewById(R.id.tvContent)).getText());
            same[0] = answered && row == seen[0] ? same[0] + 1 : 0;
            seen[0] = row;
            return same[0] >= 5;
        });
        return seen[0];
    }

    private static View platformRow(MySettingFragment settings, String platform) {
        for (int i = 0; i < settings.unbindingContainer.getChildCount(); i++) {
            View row = settings.unbindingContainer.getChildAt(i);
            if (MySettingFragment.getPlatformName(platform).equals(((TextView) row.findViewById(R.id.item_platform_title)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
