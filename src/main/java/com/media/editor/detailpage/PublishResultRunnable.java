/*
 * Acts on the "sensitive" status on the UI thread. Status 0 shows the publishing toast and calls
 * submitComment with the text, position and target kept by the parent callback; any other value
 * only shows a warning toast, and nothing is sent.
 */
package com.media.editor.detailpage;

import android.util.Log;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import org.json.JSONObject;

class PublishResultRunnable implements Runnable {
    final JSONObject json;
    final int status;
    final CommentPublishCallback parent;

    PublishResultRunnable(CommentPublishCallback p, JSONObject o, int s) {
        parent = p;
        json = o;
        status = s;
    }

    @Override
    public void run() {
        // Nothing at all happens when no JSON object was passed.
        if (json != null) {
            Log.d("comment", "res=" + status);
            if (status == 0) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.comment_publishing));
                parent.fragment.submitComment(parent.content, parent.position, parent.comment);
            } else {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.comment_publish_warning));
            }
        }
    }
}
