/*
 * Confirms clearing the watch history: it empties the store, posts a watch-history event in the
 * CLEAR state, then closes the confirm dialog.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.history.WatchHistoryStore;

class ClearWatchHistoryClickListener implements View.OnClickListener {
    final SettingItemClickListener parent;

    ClearWatchHistoryClickListener(SettingItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The store is cleared before the event is posted, so whatever receives the event acts
        // after the clear has run.
        WatchHistoryStore.getInstance().clearAll();
        EventbusEvents.MyWatchHistoryEvent event = new EventbusEvents.MyWatchHistoryEvent();
        event.state = EventbusEvents.MyWatchHistoryEvent.State.CLEAR;
        EventBusHelper.post(event);
        this.parent.fragment.shareDialog.dismiss();
    }
}
