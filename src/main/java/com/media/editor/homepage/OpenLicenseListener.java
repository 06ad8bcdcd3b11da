/*
 * Click handler that opens WebViewActivity from the fragment's context and passes a fixed page
 * address under the "url" extra.
 */
package com.media.editor.homepage;

import android.content.Intent;
import android.view.View;

import com.media.editor.widget.WebViewActivity;

class OpenLicenseListener implements View.OnClickListener {
    final AboutFragment fragment;

    OpenLicenseListener(AboutFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, WebViewActivity.class);
        intent.putExtra("url", "http://www.editor.example/m/license/android.html");
        // Launched through the fragment, which forwards the start to its host activity.
        fragment.startActivity(intent);
    }
}
