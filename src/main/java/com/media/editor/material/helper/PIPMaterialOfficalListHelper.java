/*
 * Loads the top-level list of official PIP material categories. When offline, fetchOfficalList
 * reports the cached list at once. Otherwise it shows the progress bar and sends the request with
 * an OfficalListResponseCallback. That callback caches the body in cacheDir and calls back into
 * sortByShowIndex, bindPinyinDirs and loadLocalOfficalList. Results go to the MaterialDataCallback
 * set through setListener.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.callback.MaterialDataCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.helper.ToastHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class PIPMaterialOfficalListHelper extends MaterialBaseHelper {

    private final String logTag = "PIPMaterialOfficalListHelper";

    public PIPMaterialOfficalListHelper(Fragment fragment) {
        super(fragment);
    }

    /**
     * Package-visible so the response callback writes the cache file into the same folder that
     * loadLocalOfficalList reads from.
     */
    String cacheDir = MaterialConfig.ROOT_DIR;

    public void fetchOfficalList(ProgressBar progressBar) {

        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())){
            // When offline, the cache is tried first with code -1, then a short toast is shown;
            // the progress bar is left hidden.
            loadLocalOfficalList(-1,"network not connected");
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }

        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
        BaseHttp.getType7Root(context, new OfficalListResponseCallback(this,progressBar));
    }





    /**
     * 加载本地的官方列表数据，HTTP获取数据异常时用到
     */
    final void loadLocalOfficalList(int resultCode,String resultMsg){
        // Every failure path ends in onLoadFailed with the caller's code and message, so the
        // listener sees the original network error rather than a cache error.
        File cacheRootFile = new File(cacheDir, "file_pip_offical_list.txt");
        if (cacheRootFile.exists()) {
            String cache = FileUtil.readFile(cacheRootFile);
            if (TextUtils.isEmpty(cache)){
                if (listener != null){
                    listener.onLoadFailed(resultCode,resultMsg);
                }
                return;
            }
            List<DecorateClassifyBean> classifyBeans = null;
            try {
                classifyBeans = JSON.parseArray(cache,DecorateClassifyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                // A corrupt cache also shows a toast, unlike a missing or empty one.
                ToastHelper.showToastOnUi(getHostActivity(), ResourceUtil.getString(R.string.data_error_parse_fail));
                if (listener != null){
                    listener.onLoadFailed(resultCode,resultMsg);
                }
                return;
            }

            // The cached list is re-sorted because the file stores the body exactly as the server
            // sent it.
            sortByShowIndex(classifyBeans);

            bindPinyinNames(classifyBeans);

            if (classifyBeans != null) {
                if (listener != null){
                    listener.onListLoaded(classifyBeans);
                }
            }else{
                if (listener != null){
                    listener.onLoadFailed(resultCode,resultMsg);
                }
            }
        }else{
            if (listener != null){
                listener.onLoadFailed(resultCode,resultMsg);
            }
        }
    }

    /**
     * Sets each bean's pinyin name from its title and creates ROOT_DIR + name + separator if it is
     * missing. A title that converts to an empty string is skipped and keeps its previous pinyin
     * name.
     */
    void bindPinyinDirs(List<DecorateClassifyBean> classifyBeans){
        if (classifyBeans != null && classifyBeans.size() > 0){
            DecorateClassifyBean bean = null;
            for (int i = 0; i < classifyBeans.size(); i++){
                bean = classifyBeans.get(i);

                String pinyinName = PinyinUtil.toPinyin(bean.getTitle());
                if (!TextUtils.isEmpty(pinyinName)){
                    bean.setPinyinName(pinyinName);
                    String rootMaterialDir = MaterialConfig.ROOT_DIR + pinyinName + File.separator;

                    File file = new File(rootMaterialDir);
                    if (!file.exists()){
                        file.mkdirs();
                    }
                }
            }
        }
    }

    /**
     * Uses the same naming as bindPinyinDirs but never touches the disk; it is used on the cached
     * path.
     */
    private void bindPinyinNames(List<DecorateClassifyBean> classifyBeans){
        if (classifyBeans != null && classifyBeans.size() > 0){
            DecorateClassifyBean bean = null;
            for (int i = 0; i < classifyBeans.size(); i++){
                bean = classifyBeans.get(i);

                String pinyinName = PinyinUtil.toPinyin(bean.getTitle());
                if (!TextUtils.isEmpty(pinyinName)){
                    bean.setPinyinName(pinyinName);
                }
            }
        }
    }


    MaterialDataCallback listener;
    public void setListener(MaterialDataCallback l){
        listener = l;
    }

    /**
     * 对官方列表依据排序值排序
     */
    final List<DecorateClassifyBean> sortByShowIndex(List<DecorateClassifyBean> data) {

        // Sorts in place by numeric showindex, ascending, through ShowIndexComparator3, and
        // returns the same list. data must not be null.
        if (data.size() == 0){
            return data;
        }
        Collections.sort(data, new ShowIndexComparator3(this));

        return data;
    }

}
