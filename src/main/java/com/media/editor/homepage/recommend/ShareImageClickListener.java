package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * Share icon: offers the video link through the system share sheet.
 */
class ShareImageClickListener implements View.OnClickListener {
    final FloatControl host;

    ShareImageClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.recommend == null || host.context == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        String name = host.recommend.name == null ? "" : host.recommend.name;
        String url = host.recommend.url == null ? "" : host.recommend.url;
        intent.putExtra(android.content.Intent.EXTRA_TEXT, (name + " " + url).trim());
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            host.context.startActivity(android.content.Intent.createChooser(intent, name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
