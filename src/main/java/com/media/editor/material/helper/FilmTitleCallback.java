/*
 * Receives the film-title list reply for one ratio and keeps FilmTitlesHelper's cache in step. The
 * old cache file is compared with the new body before being replaced. Then the body is parsed and
 * sent to the listener, with the cached list as the fallback when parsing or the request fails.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.FilmTitleBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import java.io.File;
import java.util.List;

/**
 * 剧名特效 请求回调
 */
class FilmTitleCallback extends HttpCallback {
    final FilmTitlesHelper helper;
    final String ratio;

    FilmTitleCallback(FilmTitlesHelper helper,String ratio) {
        this.helper = helper;
        this.ratio = ratio;
    }

    @Override
    public void onResponse(String jsonString) {
        String cacheDir = helper.cacheDir;
        File file = new File(cacheDir, "file_title.txt");
        //更新本地缓存
        if (file.exists()) {
            // updateCache needs the previous file content, so it must run before writeText
            // replaces it.
            helper.updateCache(jsonString, file);
        }
        FileUtil.makeDirs(cacheDir);
        FileUtil.writeText(file, jsonString);

        List<FilmTitleBean> list = helper.parseTitles(jsonString, ratio);
        if (list != null) {
            helper.listener.onListLoaded(list);
        } else {
            //读取失败的话 从缓存文件中读取数据 再次解析,从读取缓存文件中无数据 或者解析失败 返回异常信息
            helper.loadFromCache(-1, ResourceUtil.getString(R.string.load_error), ratio);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        //从缓存文件中读取数据 再次解析,从读取缓存文件中无数据 或者解析失败 返回异常信息
        helper.loadFromCache(code, msg, ratio);
    }
}
