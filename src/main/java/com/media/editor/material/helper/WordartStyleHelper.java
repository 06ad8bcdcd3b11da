/*
 * Loads the art text style configuration by parsing style_text_setting.json with fastjson into a
 * WordartBean. A copy in the art text material directory is preferred over the one bundled in
 * assets.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.callback.SubtitleCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import java.io.File;
import java.util.List;

public class WordartStyleHelper extends MaterialBaseHelper {
    private static final String TAG = "WordartHelper";
    private String styleDir = MaterialConfig.wordartDir;
    private List<SubtitleClassifyBean> classifyList = null;
    private SubtitleCallback callback;

    public WordartStyleHelper(Fragment context) {
        super(context);
    }

    /**
     * A file present in styleDir wins even when it is empty or malformed. An empty file returns
     * null without trying the asset, and a parse error is printed and also returns null. The asset
     * is read only when the file is absent.
     */
    public WordartBean loadWordartBean() {
        File file = new File(styleDir, "style_text_setting.json");
        if(file.exists()) {
            String data = FileUtil.readText(file);
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            try {
                return JSON.parseObject(data, WordartBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            String content = ResourceUtil.readAsset("style_text_setting.json");
            try {
                return JSON.parseObject(content, WordartBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
