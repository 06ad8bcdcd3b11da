package com.media.editor.homepage;

import android.content.Intent;
import android.view.View;

import com.media.editor.widget.WebViewActivity;

/**
 * Opens the user agreement in the in-app web view, passed through the "url" extra (the license
 * link next to it opens the privacy/license page the same way).
 */
class UserProtocolClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    UserProtocolClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, WebViewActivity.class);
        intent.putExtra("url", "http://www.editor.example/m/license/user_agreement.html");
        fragment.startActivity(intent);
    }
}
