package com.media.editor.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EditDialog;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.solradex.wukongtv.account.AccountManager;

import common.logger.Logger2;

import java.io.File;

/**
 * "Complete your profile" page shown after sign-in (LoginManager2.showHomeDialog) when the stored
 * profile lacks a nickname or a custom avatar: the user sets the avatar (album or camera, then
 * ImageCropFragment uploads it) and the nickname.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeFragment";

    /** Album / camera choice for the avatar. */
    ConfirmDialog actionSheet;
    /** Path of the camera photo (request code 273). */
    String avatarPath;
    Handler handler = new Handler(Looper.getMainLooper());
    ImageView avatarView;
    TextView phoneText;
    AccountManager accountInfo;
    private TextView doneText;
    /**
     * With auto-bind both nickname and avatar are needed (LoginManager2.needsAvatarSetup),
     * without it either one is enough (needsProfileSetup).
     */
    private boolean autoBind;

    public void setAutoBind(boolean autoBind) {
        this.autoBind = autoBind;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountInfo = AccountManager.getInstance(getContext());
        avatarView = view.findViewById(R.id.home_avatar);
        phoneText = view.findViewById(R.id.home_nickname);
        doneText = view.findViewById(R.id.home_done);
        avatarView.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        doneText.setOnClickListener(this);
        view.findViewById(R.id.home_skip).setOnClickListener(this);
        refreshProfile();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.home_avatar) {
            actionSheet = new ConfirmDialog(getContext())
                    .setSelectMediaListener(new AlbumPickClickListener(this))
                    .setTakePhotoListener(new AvatarCameraClickListener(this));
            actionSheet.show();
        } else if (id == R.id.home_nickname) {
            new EditDialog(getContext())
                    .setTitle(ResourceUtil.getString(R.string.change_nickname))
                    .setMaxLength(7)
                    .setHint(ResourceUtil.getString(R.string.change_nickname_limit))
                    .setOnConfirmListener(new LoginCallback(this))
                    .show();
        } else if (id == R.id.home_done || id == R.id.home_skip) {
            popFragment(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera photo taken by AvatarCameraClickListener.
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            if (avatarPath == null || !new File(avatarPath).exists()) {
                return;
            }
            onPathPicked(avatarPath);
        }
    }

    /** Crops the picked or photographed image; ImageCropFragment uploads it as the avatar. */
    void onPathPicked(String path) {
        Logger2.log(TAG, "onPathPicked " + path);
        ImageCropFragment cropFragment = new ImageCropFragment();
        cropFragment.setListener(new CropDoneListener(this)).setPicPath(path);
        showFragment(getContext(), cropFragment);
    }

    /** Shows the stored nickname and avatar; "done" is enabled once the profile is complete. */
    void refreshProfile() {
        if (getContext() == null || phoneText == null) {
            return;
        }
        String nickname = accountInfo.getNickName();
        if (!TextUtils.isEmpty(nickname)) {
            phoneText.setText(nickname);
        }
        String avatar = accountInfo.getUserImage();
        if (!TextUtils.isEmpty(avatar)) {
            ImageUtils.loadImageNoMemoryCache(getContext(), avatar, avatarView);
        }
        boolean missing = autoBind ? LoginManager2.getInstance().needsAvatarSetup(getContext())
                : LoginManager2.getInstance().needsProfileSetup(getContext());
        doneText.setEnabled(!missing);
    }
}
