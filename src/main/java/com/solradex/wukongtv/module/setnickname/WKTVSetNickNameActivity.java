package com.solradex.wukongtv.module.setnickname;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.login.R;
import com.media.editor.login.LoginManager2;
import com.solradex.wukongtv.data.UserData;
import com.solradex.wukongtv.data.UserDataManager;
import com.solradex.wukongtv.helper.WKTVUtils;

/**
 * Asks a new user (is_new_user 1 after the phone register) for a nickname and stores it with the
 * profile; skipping keeps the default one.
 */
public class WKTVSetNickNameActivity extends Activity {
    private EditText nicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nickname);
        nicknameEdit = findViewById(R.id.nickname_edit);
        UserData user = UserDataManager.getInstance().getUserData();
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            nicknameEdit.setText(user.getNickname());
        }
        findViewById(R.id.nickname_save).setOnClickListener(new SaveClick(this));
        findViewById(R.id.nickname_skip).setOnClickListener(new SkipClick(this));
    }

    void save() {
        String nickname = nicknameEdit.getText() == null ? "" : nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            WKTVUtils.showToast(this, getString(R.string.str_input_nickname));
            return;
        }
        UserData user = UserDataManager.getInstance().getUserData();
        if (user != null) {
            user.setNickname(nickname);
            UserDataManager.getInstance().updateData(user);
        }
        LoginManager2.getInstance().saveNickname(this, nickname);
        finish();
    }

    private static class SaveClick implements View.OnClickListener {
        final WKTVSetNickNameActivity activity;

        SaveClick(WKTVSetNickNameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.save();
        }
    }

    private static class SkipClick implements View.OnClickListener {
        final WKTVSetNickNameActivity activity;

        SkipClick(WKTVSetNickNameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
