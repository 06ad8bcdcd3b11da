/*
 * Handles the server reply for the decoration list. On success it parses the reply into the
 * helper's shared decorations list, caches the raw JSON and posts delivery to the UI thread. Each
 * failure path (an empty body, JSON that does not parse, or a failed request) ends in
 * DecorationHelper.deliverResult, which falls back to the cached list file. The layout's loading
 * state is hidden by tasks posted to the UI thread before either outcome is handled.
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

/**
 * Response handler
 */
class DecorationResponseHandler extends HttpCallback {

    final DecorationHelper helper;
    final PageStateLayout layout;

    DecorationResponseHandler(DecorationHelper helper, PageStateLayout layout) {
        this.helper = helper;
        this.layout = layout;
    }

    @Override
    public void onResponse(String data) {
        // Without a host activity nothing is posted, so neither the layout nor the listener learns
        // of this response.
        if(helper.getHostActivity() == null){
            Logger2.e(LightEffectDownloadHelper.class.getName(), " getDacoration onResponse getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideLayoutTask(this));
        if (TextUtils.isEmpty(data)) {
            Logger2.info("DecorationHelper", "返回数据为空");
            helper.deliverResult(401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        }
        try {
            helper.decorations = JSON.parseArray(data, DecorationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            helper.decorations = null;
            // A parse failure shows a toast and falls back to the cache.
            helper.getHostActivity().runOnUiThread(new ParseErrorToastTask(this));
            helper.deliverResult(401, ResourceUtil.getString(R.string.json_parse_error));
            return;
        }
        // The raw response text is written, replacing the cache that deliverResult reads on later
        // failures.
        if (helper.decorations != null) {
            String cacheDir = MaterialConfig.DECORATION_DIR;
            FileUtil.createDir(cacheDir);
            File file = new File(cacheDir, "file_decoration_list.txt");
            FileUtil.writeText(file, data);
        }
        helper.getHostActivity().runOnUiThread(new DeliverDataTask(this));
        // A parse that returns null instead of throwing skips the cache write and ends in the
        // cache fallback.
        if (helper.decorations == null) {
            helper.deliverResult(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if(helper.getHostActivity() == null){
            Logger2.e(DecorationHelper.class.getName(), " getDacoration onFailure getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideLayoutOnFailTask(this));
        helper.deliverResult(errorCode, errorMsg);
    }
}
