/*
 * Loads the animation-sticker classify list for a fragment. With no network it goes straight to a
 * cached JSON file. Otherwise it shows the progress bar and requests the list, and
 * AnimationStickerHttpCallback parses, sorts and caches the response. Empty, unparsable or failed
 * responses fall back to loadFromCacheOrFail. Results reach the ClassifyDataCallback given to
 * setCallback, so it must be set before fetching or results are dropped; classifyList holds the
 * last parsed list and is written by both this class and the callback.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.callback.ClassifyDataCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class AnimationStickerHelper extends MaterialBaseHelper {

    private final String tag = "AnimationStickerHelpler";
    ClassifyDataCallback callback;
    List<DecorateClassifyBean> classifyList = null;
    private String cacheDir = MaterialConfig.animationStickerDir;

    public AnimationStickerHelper(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onDetach2() {
        super.onDetach2();
    }

    /**
     * The progress bar is shown only on the network path; the offline path never shows it, so it
     * needs no hiding.
     */
    public void fetchClassify(ProgressBar progressBar) {
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            loadFromCacheOrFail(-1, "network not connected");
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The callback keeps the bar so it can hide it again on success and on failure.
        BaseHttp.getType7ByParent(context, "", new AnimationStickerHttpCallback(this, progressBar));
    }

    /**
     * Reads the list that a successful response cached. A missing file, empty text, a parse
     * exception or a null parse all report onLoadFailed with the caller's code and message; a good
     * cache replaces the error with onLoadSuccess.
     */
    final void loadFromCacheOrFail(int code, String message) {
        String cacheDir = MaterialConfig.animationStickerDir;
        File classifyFile = new File(cacheDir, "file_animation_sticker.txt");
        if (classifyFile.exists()) {
            String json = FileUtil.readFile(classifyFile);
            if (TextUtils.isEmpty(json)) {
                if (this.callback != null) {
                    this.callback.onLoadFailed(code, message);
                }
                return;
            }
            try {
                this.classifyList = JSON.parseArray(json, DecorateClassifyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                this.classifyList = null;
            }

            if (this.classifyList != null) {
                if (this.callback != null) {
                    this.callback.onLoadSuccess(this.classifyList);
                }
            } else {
                if (this.callback != null) {
                    this.callback.onLoadFailed(code, message);
                }
            }
        } else {
            if (this.callback != null) {
                this.callback.onLoadFailed(code, message);
            }
        }
    }

    public void setCallback(ClassifyDataCallback cb) {
        this.callback = cb;
    }

    /**
     * Sorts in place and returns the same list; an empty list skips the sort, and a null list
     * would throw on size().
     */
    List<DecorateClassifyBean> sortByShowIndex(List<DecorateClassifyBean> list) {
        if (list.size() == 0) {
            return list;
        } else {
            Collections.sort(list, new DecorateClassifyComparator(this));
            return list;
        }
    }
}
