/*
 * Handles the server reply for the light effect list: it clears the loading view, parses the JSON
 * into the helper's effectList, writes the raw JSON to the cache file on success and delivers the
 * list, while empty, unparsable or failed replies fall back to the helper's cache through
 * dispatchResult.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import java.io.File;

import common.logger.Logger2;

class LightEffectResponseCallback extends HttpCallback {

    final LightEffectDownloadHelper helper;
    final PageStateLayout layout;

    LightEffectResponseCallback(LightEffectDownloadHelper helper ,PageStateLayout layout) {
        this.helper = helper;
        this.layout = layout;
    }

    @Override
    public void onResponse(String json) {
        // With no host activity nothing can be posted to the UI thread, so the reply is dropped
        // and the listener gets no call.
        if (helper.getHostActivity() == null) {
            Logger2.e(LightEffectDownloadHelper.class.getName(), " getLightEffect onResponse getActivity() is null");
            return;
        }
        //解析json
        //将json 对象转换成实体
        //将json的缓存本地
        helper.getHostActivity().runOnUiThread(new ShowLayoutRunnable(this));
        if (TextUtils.isEmpty(json)) {
            Logger2.info("LightEffectDownloadHelper", "返回数据为空");
            // An empty body is treated as an error, but dispatchResult may still deliver a cached
            // list.
            helper.dispatchResult(401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        } else {
            try {
                helper.effectList = JSON.parseArray(json, LightEffectBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                helper.effectList = null;
                Logger2.info("LightEffectDownloadHelper", "数据返回异常，解析失败");
                helper.dispatchResult(401, ResourceUtil.getString(R.string.request_data_empty));
                return;
            }
        }


        if (helper.effectList != null) {
            // The raw reply replaces the cache file that dispatchResult reads on later failures.
            FileUtil.mkdirs(MaterialConfig.LIGHT_EFFECT_DIR);
            File file = new File(MaterialConfig.LIGHT_EFFECT_DIR, "file_light_effect_list.txt");
            FileUtil.writeFile(file, json);
        }
        helper.getHostActivity().runOnUiThread(new ShowEffectListRunnable(this));

        // A parse that returns null without throwing ends here; ShowEffectListRunnable did nothing
        // in that case.
        if (helper.effectList == null) {
            helper.dispatchResult(401, ResourceUtil.getString(R.string.json_parse_error));
        }

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (helper.getHostActivity() == null) {
            Logger2.e(LightEffectDownloadHelper.class.getName(), " getLightEffect onFailure getActivity() is null");
            return;
        }
        helper.dispatchResult(errorCode, errorMsg);
    }

}
