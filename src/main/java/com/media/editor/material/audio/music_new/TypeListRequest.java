/*
 * Callback for the category request. Both results are posted to the main handler because they
 * touch views.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;

class TypeListRequest extends HttpCallback {
    final MusicTypeFragment owner;

    TypeListRequest(MusicTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(final String data) {
        owner.handler.post(new ParseTypesTask(this, data));
    }

    @Override
    public void onFailure(int code, String msg) {
        owner.handler.post(new ShowEmptyTask(this));
    }
}
