/*
 * Click listener that posts a fresh DetailEvent on the event bus each time its view is clicked.
 */
package com.media.editor.detailpage;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;

class PostDetailEventClickListener implements View.OnClickListener {
    final DetailFragment fragment;

    PostDetailEventClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBusHelper.post(new EventbusEvents.DetailEvent());
    }
}
