/*
 * Handles the HTTP reply for one sub-category's PIP material list, requested by
 * PIPMaterialListHelper.fetchClassifyList. The field path is that category's folder and holds both
 * the cached body and the downloaded files. A reply hides the progress bar on the UI thread, then
 * parses into PIPMaterialBean objects. It caches the body under path, lets bindLocalFiles mark the
 * items whose files exist, and hands the list to the helper's listener. Empty bodies, parse errors
 * and failures fall back to loadLocalClassify on the same path.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.io.File;
import java.util.List;

class PIPClassifyResponseCallback extends HttpCallback {
    final PIPMaterialListHelper owner;
    final ProgressBar progressBar;
    final String path;

    PIPClassifyResponseCallback(PIPMaterialListHelper owner, ProgressBar progressBar, String path) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.path = path;
    }

    @Override
    public void onResponse(final String response) {
        List<PIPMaterialBean> materialBeans;
        if (owner.getHostActivity() == null) {
            Logger2.e(PIPMaterialListHelper.class.getName(), " obtainAssignedClassifyDatas onResponse getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new ClassifyHideBarRunnable(this));

        Logger2.log("PIPMaterialListHelper","onResponse " + response);

        // An empty body is not cached; the list last stored under path is loaded instead, with
        // code 401.
        if (TextUtils.isEmpty(response)){
            Logger2.log("PIPMaterialListHelper", ResourceUtil.getString(R.string.request_data_empty));
            owner.loadLocalClassify(path,401,ResourceUtil.getString(R.string.request_data_empty));
            return;
        }

        try {
            materialBeans = JSON.parseArray(response,PIPMaterialBean.class);
        }  catch (Exception e) {
            e.printStackTrace();
            owner.loadLocalClassify(path,401,ResourceUtil.getString(R.string.json_parse_error));
            return;
        }

        // With no folder path the parsed list goes nowhere, and the listener gets neither
        // onListLoaded nor onLoadFailed.
        if (TextUtils.isEmpty(path)){
            return;
        }
        // The folder is created before the write, so the first fetch for a category can store its
        // cache file.
        FileUtil.createDir(path);
        FileUtil.writeFile(new File(path, "file_pip_classify_list.txt"),response);

        // This sets each item's expected file path and marks it LOADED when that file already
        // exists in path. A null result sends the flow to the cache.
        materialBeans = owner.bindLocalFiles(path,materialBeans);

        if (materialBeans != null){
            if (owner.listener != null){
                owner.listener.onListLoaded(materialBeans);
            }
        }else{
            owner.loadLocalClassify(path,401,ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        if (owner.getHostActivity() == null){
            Logger2.e(PIPMaterialListHelper.class.getName()," obtainSubtitles onFailure getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new ClassifyHideBarFailRunnable(this));

        // The network code and message are kept, so onLoadFailed reports them if no usable cache
        // exists.
        owner.loadLocalClassify(path,code,errorMsg);
    }
}
