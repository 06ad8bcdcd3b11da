/*
 * Turns the raw HTTP reply into PCMsgData items with JsonUtils2 and forwards them, or the failure,
 * to the PCMsgListener; a null listener makes both methods do nothing.
 */
package com.media.editor.pc;

import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;

import java.util.List;

class PCMsgResponseCallback extends HttpCallback {

    final PCMsgManager manager;
    final PCMsgManager.PCMsgListener listener;

    PCMsgResponseCallback(PCMsgManager manager, PCMsgManager.PCMsgListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override public void onResponse(String response) {
        if (null == listener) {
            return;
        }

        // A parse error, or an exception thrown by the listener itself, is caught here, so the
        // listener then gets neither onLoaded nor onFailure.
        try {
            List<PCMsgData> dataList = JsonUtils2.fromJsonArray(response, PCMsgData.class);
            listener.onLoaded(dataList);
        } catch (Exception e) {
        }
    }

    @Override public void onFailure(int errorCode, String message) {
        if (null == listener) {
            return;
        }

        listener.onFailure(errorCode, message);
    }
}
