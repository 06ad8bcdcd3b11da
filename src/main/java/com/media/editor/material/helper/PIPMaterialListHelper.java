/*
 * Loads the PIP material list for one sub-category and downloads single items. When offline,
 * fetchClassifyList reads the cached list at once. Otherwise it sends the request with a
 * PIPClassifyResponseCallback, which calls back into loadLocalClassify and bindLocalFiles. Results
 * reach the ClassifyListener set through setListener. Each material's local file is named by its
 * id plus its download URL's suffix inside the category folder, and the presence of that file
 * marks the item LOADED.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.adpter.MaterialAdapter2;
import com.media.editor.material.adpter.MaterialAdapter2.MaterialViewHolder;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.SmallPNGBean;
import com.media.editor.material.callback.ClassifyListener;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PIPMaterialListHelper extends MaterialBaseHelper {

    private final String logTag = "PIPMaterialListHelper";

    public PIPMaterialListHelper(Fragment fragment) {
        super(fragment);
    }

    /**
     * This is the root directory: downloadItem saves files here, and buildClassifyPath puts it in
     * front of each category folder.
     */
    private String cacheDir = MaterialConfig.ROOT_DIR;


    /**
     * This is the fallback when offline, or when the reply is empty, unparsable or failed. It
     * reads the list cached in cacheRoot and reports it, or reports the caller's code and message
     * if the file is missing, empty or unparsable.
     */
    void loadLocalClassify(String cacheRoot,int code,String msg){
        File file = new File(cacheRoot, "file_pip_classify_list.txt");

        if (file.exists()) {
            String fileContent = FileUtil.readFile(file);
            if (TextUtils.isEmpty(fileContent)){
                if (listener != null){
                    listener.onLoadFailed(code,msg);
                }
                return;
            }
            List<PIPMaterialBean> localList = null;

            // A parse error leaves localList null, bindLocalFiles passes that null back, and the
            // listener gets onLoadFailed.
            try {
                localList = JSON.parseArray(fileContent,PIPMaterialBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            localList = bindLocalFiles(cacheRoot,localList);

            if (localList != null){
                if (listener != null){
                    listener.onListLoaded(localList);
                }
            }else{
                if (listener != null){
                    listener.onLoadFailed(code,msg);
                }
            }
        }else{
            if (listener != null){
                listener.onLoadFailed(code,msg);
            }
        }
    }




    /**
     * savaDir is sent with the request, and fileLocalPathDir is the category folder used for both
     * the offline cache and the callback's caching. subClassify must not be null, since its id is
     * read.
     */
    public void fetchClassifyList(String savaDir, DecorateClassifyBean subClassify, String fileLocalPathDir, ProgressBar progressBar) {

        // When offline, the cached list is reported at once with code -1 and the progress bar is
        // never shown.
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())){
            loadLocalClassify(fileLocalPathDir,-1,"network not connected");
            return;
        }

        // The bar goes to the callback so it can be hidden on the UI thread when the reply or
        // failure arrives.
        ProgressBar usedBar = progressBar;
        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }

        BaseHttp.getType7ByCategory(savaDir,
                subClassify.getId(), new PIPClassifyResponseCallback(this,usedBar,fileLocalPathDir));
    }




    // 下载素材文件，并在列表项上显示下载进度
    private void downloadItem(final Context context, final PIPMaterialBean itemBean, View itemView, final MaterialAdapter2 adapter) {

        // The row holder comes from the view's tag, so itemView must be a row bound by
        // MaterialAdapter2.
        final MaterialViewHolder viewHolder = (MaterialViewHolder) itemView.getTag();
        // The bean is marked DOWNLOADING, and the button is swapped for the progress view before
        // the request starts, so the first progress update lands on a visible view.
        itemBean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        ((MaterialViewHolder)itemView.getTag()).downloadButton.setVisibility(View.GONE);
        ((MaterialViewHolder)itemView.getTag()).progressView.setVisibility(View.VISIBLE);

        // The file is saved under cacheDir with the name taken from the download URL.
        // DownloadProgressListener updates this row and marks the bean LOADED when the download is
        // done.
        sendRequest(itemBean.getDownurl(),
                cacheDir,
                FileUtil.getFileName(itemBean.getDownurl()),
                new DownloadProgressListener(this, itemBean, context, viewHolder, adapter));
    }

    /**
     * Items are changed in place and the same list is returned. For example, id 12 with suffix
     * ".zip" gets cacheRoot/12.zip as its path and is marked LOADED only if that file exists.
     * Items without a file keep their status. A null list or an empty cacheRoot returns null.
     */
    List<PIPMaterialBean> bindLocalFiles(String cacheRoot,List<PIPMaterialBean> list){
        if (list != null && !TextUtils.isEmpty(cacheRoot)){


            for (PIPMaterialBean item : list){
                String fileName = item.getId() + FileUtil.getFileSuffix(item.getDownurl());

                if (TextUtils.isEmpty(fileName)){
                    continue;
                }

                File file = new File(cacheRoot,fileName);

                item.setFilePath(file.getPath());
                if (file.exists()){
                    item.setDownloadStatus(DownloadStatus.LOADED);
                }
            }
        }else{
            return null;
        }
        return list;
    }

    /**
     * Writes show_index.json into the parent folder of the first path. It lists every path with
     * its file name and a sortid equal to its position, so the input order is the stored order. It
     * returns that file, or null for a null or empty list.
     */
    private File writeShowIndex(ArrayList<String> removedFilePaths){
        if (removedFilePaths != null && removedFilePaths.size() > 0){
            String getFirstFilePath = removedFilePaths.get(0);
            String getSuperPath = new File(getFirstFilePath).getParentFile().getAbsolutePath();

            File file = new File(getSuperPath,"show_index.json");

            List<SmallPNGBean> list = new ArrayList<>();
            for (int i = 0; i < removedFilePaths.size(); i++){

                SmallPNGBean sb = new SmallPNGBean();

                String test = removedFilePaths.get(i);
                int fileNameIndex = test.lastIndexOf(File.separator);
                // A path that ends in a separator, or has no separator, gets no name but is still
                // listed.
                if (fileNameIndex != -1 && test.length() > fileNameIndex + 1){
                    sb.setName(test.substring(fileNameIndex + 1));
                }


                sb.setPath(removedFilePaths.get(i));
                sb.setSortid(i);

                list.add(sb);
            }

            String jsonData = JsonUtils2.toJson(list);

            // Any old index is deleted first, so the new write replaces it completely.
            if (file.exists()){
                file.delete();
            }
            FileUtil.writeFile(file,jsonData);
            return file;
        }
        return null;
    }

    private PIPMaterialBean findBean(ArrayList<String> removedFilePaths,String fileName){
        if (removedFilePaths != null && removedFilePaths.size() == 0){
            return null;
        }

        if (TextUtils.isEmpty(fileName)){
            return null;
        }
        return null;
    }

    /**
     * 传入一级分类和二级分类，自动生成所属目录路径
     */
    public String buildClassifyPath(DecorateClassifyBean subPart1,DecorateClassifyBean subPart2){
        // Each bean's stored pinyin name is preferred, and its title is converted only when that
        // name is empty. For example, parts "a" and "b" give cacheDir + "a" + separator + "b" +
        // separator. A null bean or an empty part returns an empty string.
        if(subPart1 != null && subPart2 != null){

            String part1 = subPart1.getPinyinName();
            if (TextUtils.isEmpty(part1)){
                part1 = PinyinUtil.toPinyin(subPart1.getTitle());
            }

            String part2 = subPart2.getPinyinName();
            if (TextUtils.isEmpty(part2)){
                part2 = PinyinUtil.toPinyin(subPart2.getTitle());
            }
            if(!TextUtils.isEmpty(part1) && !TextUtils.isEmpty(part2)){
                return cacheDir + part1 + File.separator + part2 + File.separator;
            }
        }
        return "";
    }

     /**
      * Package-visible so PIPClassifyResponseCallback can report results through it; while it is
      * null, results are dropped.
      */
     ClassifyListener listener;
    public void setListener(ClassifyListener l){
        listener = l;
    }

    private ArrayList<PIPMaterialBean> queryBeans(String cacheDir, String regex, ArrayList<PIPMaterialBean> data){
        return null;
    }
}
