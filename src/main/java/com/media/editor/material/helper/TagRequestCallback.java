/*
 * Handles the media-tag HTTP reply. It first hides the progress bar on the UI thread, then gives
 * parsed tags to the helper's listener. On an empty body, a parse failure or a request failure, it
 * falls back to dispatchCachedTags with an error code and message.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.util.List;

class TagRequestCallback extends HttpCallback {
   /**
    * May be null; both hide tasks check it before use.
    */
   final ProgressBar progressBar;
   final MediaTabHelper tagLoader;

   TagRequestCallback(MediaTabHelper helper, ProgressBar pB) {
      this.tagLoader = helper;
      this.progressBar = pB;
   }

   public void onResponse(String response) {
      ThreadUtils2.runOnUiThread(new HideProgressTask(this));
      Logger2.info("MediaTabHelper", "onResponse " + response);
      if (TextUtils.isEmpty(response)) {
         Logger2.info("MediaTabHelper", "视频标签返回数据为空");
         // An empty body is reported with code 401, the same code used for a parse error.
         this.tagLoader.dispatchCachedTags(401, ResourceUtil.getString(R.string.request_video_tag_empty));
      } else {
         List tags = null;

         try {
            // Parse exceptions are only logged, so tags stays null and the fallback runs.
            tags = this.tagLoader.parseTags(response);
         } catch (Exception e) {
            Logger2.info("MediaTabHelper", "parseTags failed " + e);
         }

         // The raw response is written to file_sticker.txt only when parsing succeeded, so the
         // file holds the last body that parsed.
         if (null != tags) {
            FileUtil.mkdirs(this.tagLoader.stickerDir);
            FileUtil.writeFile(new File(this.tagLoader.stickerDir, "file_sticker.txt"), response);
            // Without a listener, parsed tags are still written to disk but delivered nowhere.
            if (null != this.tagLoader.listener) {
               this.tagLoader.listener.onSuccess(tags);
            }
         } else {
            this.tagLoader.dispatchCachedTags(401, ResourceUtil.getString(R.string.json_parse_error));
         }
      }
   }

   public void onFailure(int code, String msg) {
      // The request's own code and message pass straight through instead of 401.
      ThreadUtils2.runOnUiThread(new HideProgressOnFailTask(this));
      this.tagLoader.dispatchCachedTags(code, msg);
   }
}
