package com.media.editor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.http.HttpCallback;

import java.util.HashMap;

/**
 * Answer of BaseHttp.commitCommand for a command code found on the clipboard. Once the server
 * took the code (errno 0), the clipboard is emptied so that the code is not committed again at
 * the next start.
 */
class CommandCallback extends HttpCallback {
    final MainActivity activity;
    final HashMap<String, String> params;

    CommandCallback(MainActivity activity, HashMap<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        int errno = -1;
        try {
            JSONObject json = JSON.parseObject(response);
            if (json != null && json.containsKey("errno")) {
                errno = json.getIntValue("errno");
            }
        } catch (Exception e) {
            CourseLogger.log("MainActivity", "command answer parse failed " + e);
        }
        CourseLogger.log("MainActivity", "command committed " + params + " errno " + errno);
        if (errno == 0) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("MainActivity", "command commit failed " + code + " " + message);
    }
}
