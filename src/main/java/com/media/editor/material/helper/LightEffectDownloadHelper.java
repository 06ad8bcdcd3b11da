/*
 * Loads the list of light effects for a host fragment, from the server when online and otherwise
 * from a JSON cache file, and reports the result to an EffectListCallback on the UI thread.
 * loadEffects starts the request; LightEffectResponseCallback handles the reply, and both it and
 * the offline path fall back to dispatchResult, which reads the cache. The parsed list is kept in
 * effectList, which the posted runnables read when they run. It also resolves an effect's folder
 * and whether its file is already downloaded.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.material.callback.EffectListCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class LightEffectDownloadHelper extends MaterialBaseHelper {

   private final String TAG = "LightEffectDownloadHelper";
   /**
    * Receives onLoaded or onLoadError; when it is null, results are dropped.
    */
   EffectListCallback listener;
   /**
    * Written by both the network parse and the cache parse; null means there is no usable list.
    */
   List<LightEffectBean> effectList = null;

   private String downloadDir = MaterialConfig.LIGHT_EFFECT_DIR;


   public LightEffectDownloadHelper(Fragment host) {
      super(host);
   }

   public void setListener(EffectListCallback listener) {
      this.listener = listener;
   }

   /**
    * Sorts in place, ascending by show index through ShowIndexComparator, and returns the same
    * list.
    */
   private List<LightEffectBean> sortEffects(List<LightEffectBean> lightEffectBeans) {
      if (lightEffectBeans.size() == 0) {
         return lightEffectBeans;
      }
      Collections.sort(lightEffectBeans, new ShowIndexComparator(this));
      return lightEffectBeans;
   }

   public void loadEffects(PageStateLayout layout) {
      if (layout != null) {
         layout.showLoading();
      }
      // When offline, the loading view is cleared and the cache is tried with error -1.
      if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
         if (layout != null) {
            layout.showContent();
         }
         dispatchResult(-1, "network not connected");
         return;
      }

      BaseHttp.getType16(new LightEffectResponseCallback(this,layout));
   }

   /**
    * The error code and message reach the listener only when no cached list can be used.
    */
   void dispatchResult(int errorCode, String errorMsg) {
      File file = new File(MaterialConfig.LIGHT_EFFECT_DIR, "file_light_effect_list.txt");
      // Without a host activity nothing can be posted to the UI thread, so no callback is made at
      // all.
      if(getHostActivity() == null)
         return;
      if (file.exists()) {
         String cache = FileUtil.readFile(file);
         if (TextUtils.isEmpty(cache)) {
            getHostActivity().runOnUiThread(new FailCallbackRunnable(this,errorCode, errorMsg));
         } else {
            try {
               // A parse failure leaves effectList null, and CacheResultRunnable then reports the
               // error instead of a list.
               effectList = JSON.parseArray(cache, LightEffectBean.class);
            } catch (Exception e) {
               e.printStackTrace();
               effectList = null;
            }
            getHostActivity().runOnUiThread(new CacheResultRunnable(this,errorCode, errorMsg));
         }
      } else {
         getHostActivity().runOnUiThread(new NoCacheFailRunnable(this,errorCode, errorMsg));
      }
   }

   public LightEffectBean.ListBean refreshDownloadStatus(String effectDir, LightEffectBean.ListBean base) {
      // Returns null for a missing bean or an empty directory; otherwise returns the same bean,
      // possibly updated.
      if (base == null || TextUtils.isEmpty(effectDir)) {
         return null;
      }
      //文件名称
      String filename = base.getId() + FileUtil.getSuffix(base.getDownurl());
      if (TextUtils.isEmpty(filename)) {
         return base;
      }

      // Only marks LOADED when the file exists; an absent file leaves the status as it was.
      File effectFile = new File(effectDir, filename);
      if (effectFile.exists()) {
         base.setDownloadStatus(DownloadStatus.LOADED);
         base.setFilePath(effectFile.getPath());
      }
      return base;
   }

   /**
    * 获取该特效的文件夹路径
    */
   public String getEffectDir(LightEffectBean item) {
      // The pinyin of the title is stored on the item, so later calls reuse it.
      if (item != null) {
         String pinyinName = item.pinyinName;
         if (TextUtils.isEmpty(pinyinName)) {
            pinyinName = PinyinUtil.toPinyin(item.getTitle());
            item.pinyinName = pinyinName;
         }
         if (!TextUtils.isEmpty(pinyinName)) {
            // downloadDir is joined directly to the name, so the path has a separator there only
            // if LIGHT_EFFECT_DIR ends with one.
            return downloadDir + pinyinName + File.separator;
         }
      }

      // Empty when the item is null or its title gives no pinyin.
      return "";
   }

}
