/*
 * Handles the HTTP reply for the filter and effect category list. It hides the page loading view
 * on the UI thread, parses the body as DecorationBean items, saves the raw body to
 * file_effect_list.txt in MaterialConfig.effectListDir, and passes the list to
 * EffectHelper.dispatchList. Empty bodies, parse exceptions and null results go to deliverResult
 * with code 401; transport failures pass the server code and message on.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.io.File;
import java.util.List;

/**
 * 滤镜/特效分类 列表 请求回调
 */
class EffectListCallback extends HttpCallback {
    final EffectHelper effectHelper;
    final PageStateLayout pageState;

    EffectListCallback(EffectHelper helper, PageStateLayout pageState) {
        this.effectHelper = helper;
        this.pageState = pageState;
    }

    @Override
    public void onResponse(String jsonStr) {
        // Without a host activity nothing can be posted to the UI thread, so the reply is logged
        // and dropped and no result is delivered.
        if (effectHelper.getHostActivity() == null) {
            Logger2.error(EffectHelper.class.getName(), " onResponse getActivity() is null");
            return;
        }
        effectHelper.getHostActivity().runOnUiThread(new HideLoadingTask(this));
        if (TextUtils.isEmpty(jsonStr)) {
            Logger2.info("EffectHelper", "返回数据为空");
            effectHelper.deliverResult(401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        }

        List list;
        //解析返回的jsonStr
        try {
            list = JSON.parseArray(jsonStr, DecorationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse exception shows a toast and falls back to deliverResult.
            effectHelper.getHostActivity().runOnUiThread(new ParseFailToastTask(this));
            effectHelper.deliverResult(401, ResourceUtil.getString(R.string.json_parse_error));
            return;
        }

        // The body is written only after fastjson parsed it without an exception.
        String saveDir = MaterialConfig.effectListDir;
        FileUtil.makeDirs(saveDir);
        File file = new File(saveDir, "file_effect_list.txt");
        FileUtil.writeText(file, jsonStr);

        //成功
        if (list != null) {
            effectHelper.dispatchList(list);
        } else {
            effectHelper.deliverResult(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        if (effectHelper.getHostActivity() == null) {
            Logger2.error("mtest", " getDacoration onFailure getActivity() is null");
            return;
        }
        effectHelper.getHostActivity().runOnUiThread(new HideLoadingOnFailTask(this));
        // The status code and message from the request are passed on unchanged.
        effectHelper.deliverResult(statusCode, msg);
    }
}
