package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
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

/** Job 42: from the profile page's settings the user changes the nickname and the avatar on the server, then logs out. */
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
        AppStart.signIn(main, server);
        HomePageFragment home = main.getHomeFragment();
        home.onTabSelected(3);
        AppStart.idle(500);
        MineFragment mine = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        mine.getView().findViewById(R.id.ivSetting).performClick();
        AppStart.idle(500);
        MySettingFragment settings = (MySettingFragment) main.findFragment(MySettingFragment.class);
        assertNotNull(settings);

        settings.getView().findViewById(R.id.nick_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Daisy");
        dialog.findViewById(R.id.sure_btn).performClick();
        AppStart.waitFor("the new nickname", 5000, () -> "Daisy".equals(AccountManager.getInstance(main).getNickName()));

        // The picked photo goes to the crop page; its "sure" uploads the cropped avatar.
        File photo = new File(main.getExternalCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings.importVideo(photo.getAbsolutePath());
        AppStart.idle(500);
        ImageCropFragment crop = (ImageCropFragment) main.findFragment(ImageCropFragment.class);
        crop.getView().findViewById(R.id.sure_btn).performClick();
        AppStart.waitFor("the avatar upload", 5000, () -> server.requests().contains("POST /accounts/user/avatar"));

        settings.getView().findViewById(R.id.tvExist).performClick();
        AppStart.idle(300);
        assertFalse(AccountManager.getInstance(main).isLoggedIn());
    }
}
