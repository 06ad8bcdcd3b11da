package com.media.editor.fragment;

import com.media.editor.publish.PublishPlatformData;
import com.media.editor.upload.callback.QueryCallback;

import common.logger.Logger2;

/**
 * Handles one status reply for one query id. State 2 marks that platform SUCCESS and state 3 marks
 * it ERROR; both remove the id from platformQueryIds, so later polls skip it. Any other state
 * schedules a new query for the same id 6 seconds later and marks the platform LOADING.
 */
class PublishQueryCallback extends QueryCallback {

    final PublishingFragment fragment;

    PublishQueryCallback(PublishingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueryResult(String queryIdStr, int state, String arg2) {
        // If the id string is not a number, the parse error is logged and key 0 is used for the
        // map lookups below.
        Integer queryId = 0;
        try {
            queryId = Integer.parseInt(queryIdStr);
        } catch (NumberFormatException e) {
            Logger2.error("Robin", e);
        }
        // remove returns the platform mapped to the id. An id not in the map gives null, which
        // updatePlatformState ignores as empty.
        if (state == 2) {
            // success
            fragment.updatePlatformState(fragment.platformQueryIds.remove(queryId),
                    PublishPlatformData.PublishState.SUCCESS);
        } else if (state == 3) {
            // error
            fragment.updatePlatformState(fragment.platformQueryIds.remove(queryId),
                    PublishPlatformData.PublishState.ERROR);
        } else {
            // loading
            fragment.handler.postDelayed(new PublishQueryRetryTask(this, queryId), 6000);
            // Marks only the first row whose platform equals the one stored for this id.
            for (PublishPlatformData item : fragment.platforms) {
                if (fragment.platformQueryIds.get(queryId).equals(item.getPlatform())) {
                    item.setState(PublishPlatformData.PublishState.LOADING);
                    break;
                }
            }
        }
    }

    @Override
    public void onError(int arg0, String arg1) {
        // ignore
    }
}
