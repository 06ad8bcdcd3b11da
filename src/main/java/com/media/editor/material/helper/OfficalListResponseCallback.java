/*
 * Handles the HTTP reply for the official category list fetched by PIPMaterialOfficalListHelper.
 * On a reply it first posts a runnable to hide the progress bar, then parses the JSON into
 * DecorateClassifyBean objects. It caches the raw body in the helper's cacheDir, sorts the list by
 * show index, sets pinyin names, creates a folder for each category and passes the list to the
 * helper's listener. Empty bodies, parse errors and network failures fall back to
 * loadLocalOfficalList, which reads the last cached body.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.helper.ToastHelper;

import common.logger.Logger2;

import java.io.File;
import java.util.List;

class OfficalListResponseCallback extends HttpCallback {
    final PIPMaterialOfficalListHelper owner;
    final ProgressBar progressBar;

    OfficalListResponseCallback(PIPMaterialOfficalListHelper owner, ProgressBar progressBar) {
        super();
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(String response) {
        List<DecorateClassifyBean> classifyBeans;
        // Without a host activity nothing further runs, including the cache fallback, so the
        // listener gets no callback at all.
        if (owner.getHostActivity() == null) {
            Logger2.e(PipMaterialDownloadHelper.class.getName(), " obtainOfficialListData onResponse getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new OfficalHideBarRunnable(this));

        Logger2.log("PIPMaterialOfficalListHelper","onResponse " + response);

        // An empty body goes straight to the cache with code 401 and is not written to disk.
        if (TextUtils.isEmpty(response)){
            Logger2.log("PIPMaterialOfficalListHelper", "返回数据为空");
            owner.loadLocalOfficalList(401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        }

        try {
            classifyBeans = JSON.parseArray(response,DecorateClassifyBean.class);
        }  catch (Exception e) {
            e.printStackTrace();
            // A body that cannot be parsed is not cached; the user gets a toast and the cached
            // list is loaded instead.
            ToastHelper.showToastOnUi(owner.getHostActivity(), ResourceUtil.getString(R.string.data_error_parse_fail));
            owner.loadLocalOfficalList(401, ResourceUtil.getString(R.string.json_parse_error));
            return;
        }
        // The body is written only after it parsed, so a malformed reply on this path does not
        // replace the cached list that loadLocalOfficalList reads when offline.
        FileUtil.createDir(owner.cacheDir);
        FileUtil.writeFile(new File(owner.cacheDir, "file_pip_offical_list.txt"),response);

        // Sorting happens in place, so the returned list is not needed.
        owner.sortByShowIndex(classifyBeans);

        // This sets pinyin names and also creates one folder per category under the root, which
        // the cached path in loadLocalOfficalList does not do.
        owner.bindPinyinDirs(classifyBeans);

        if (classifyBeans != null){
            if (owner.listener != null){
                owner.listener.onListLoaded(classifyBeans);
            }
        }else{
            owner.loadLocalOfficalList(401,ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        if (owner.getHostActivity() == null){
            Logger2.e(PipMaterialDownloadHelper.class.getName()," obtainSubtitles onFailure getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new OfficalHideBarFailRunnable(this));

        // The original HTTP code and message are passed through, so the listener sees them if the
        // cache is also unusable.
        owner.loadLocalOfficalList(code,errorMsg);
    }
}
