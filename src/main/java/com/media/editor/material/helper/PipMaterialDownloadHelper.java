/*
 * Fetches the picture-in-picture classify list for a selected item from the server, with a cached
 * copy on disk as fallback. loadClassifyList checks connectivity, shows the progress bar and
 * passes a ClassifyDownloadCallback to BaseHttp. Both that callback and the offline path end in
 * loadCachedClassify when live data cannot be used. Results reach the ClassifyDataCallback
 * listener, and the last parsed list stays in classifyList.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.callback.ClassifyDataCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PipMaterialDownloadHelper extends MaterialBaseHelper {
    private final String logTag = "PIPMaterialDownloadHelper";
    /**
     * Package-private so ClassifyDownloadCallback can report to it. While it is null, results are
     * dropped.
     */
    ClassifyDataCallback listener;
    private String downloadDir = MaterialConfig.PIP_MATERIAL_DIR;
    /**
     * Written both by the download callback and by the cache loader, so it holds whichever ran
     * last.
     */
    List<DecorateClassifyBean> classifyList = null;

    public PipMaterialDownloadHelper(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onDetach2() {
        super.onDetach2();
    }

    /**
     * A null item returns without telling the listener. When offline, it skips the request and the
     * progress bar and goes straight to the cache with code -1.
     */
    public void loadClassifyList(final ProgressBar progressBar, DecorateClassifyBean curItem) {
        if (curItem == null) {
            common.logger.Logger2.debug(logTag, " 当前选中对象为null");
            return;
        }
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            loadCachedClassify(-1, "network not connected", curItem);
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        HttpCallback callback = new ClassifyDownloadCallback(this, progressBar, curItem);
        // context comes from MaterialBaseHelper.
        BaseHttp.getPipClassifyList(context, curItem.getId(), callback);
    }

    /**
     * Reads the cached file for the item and reports the parsed list unsorted. A null item,
     * missing file, empty text, parse exception or null parse all report onLoadFailed with the
     * caller's errno and errmsg, such as -1 and network not connected.
     */
    void loadCachedClassify(int errno, String errmsg, DecorateClassifyBean curItem) {
        File file = null;
        if (curItem != null) {
            String path = MaterialConfig.PIP_MATERIAL_DIR + curItem.getPinyinName();
            file = new File(path, "file_pip_classify_title.txt");
        }
        if (file != null && file.exists()) {
            String json = FileUtil.readText(file);
            if (TextUtils.isEmpty(json)) {
                if (listener != null) {
                    listener.onLoadFailed(errno, errmsg);
                }
                return;
            }
            try {
                classifyList = JSON.parseArray(json, DecorateClassifyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                classifyList = null;
            }
            if (classifyList != null) {
                if (listener != null) {
                    listener.onLoadSuccess(classifyList);
                }
            } else {
                if (listener != null) {
                    listener.onLoadFailed(errno, errmsg);
                }
            }
        } else {
            if (listener != null) {
                listener.onLoadFailed(errno, errmsg);
            }
        }
    }

    public void setListener(ClassifyDataCallback listener) {
        this.listener = listener;
    }

    /**
     * Sorts the given list in place by numeric showindex in ascending order and returns that same
     * list. Collections.sort is stable, so ties, including pairs that fail to parse, keep their
     * order.
     */
    List<DecorateClassifyBean> sortByShowIndex(List<DecorateClassifyBean> list) {
        if (list.size() == 0) {
            return list;
        }
        Comparator comparator = new ShowIndexComparator2(this);
        Collections.sort(list, comparator);
        return list;
    }
}
