/*
 * Holds two lists of beauty presets, skin levels and reshape levels. They are filled from a JSON
 * array that is either read from a cached file by loadLocalInfo or fetched over HTTP by
 * requestBeautyInfo, whose callback parses and caches the reply. parseBeautyJson replaces the
 * lists only as a pair. createBeautyParam turns a pair of indexes into a BeautyParams, taking
 * values from the lists when both are loaded and from six built-in steps per group otherwise. One
 * shared instance is created lazily.
 */
package com.media.editor.record;

import android.app.Activity;

import com.media.editor.http.BaseHttp;
import com.media.editor.util.FileUtil;
import com.qihoo.recorder.business.BeautyParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeautyInfoManager {

    private static BeautyInfoManager instance;

    private BeautyInfoManager(){

    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static BeautyInfoManager getInstance() {
        if (instance == null) {
            synchronized (BeautyInfoManager.class) {
                if (instance == null) {
                    instance = new BeautyInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Category 1 entries in JSON order; a position in this list is the soft index passed to
     * createBeautyParam.
     */
    List<BeautyParams> beautyItems = new ArrayList<>();
    /**
     * Category 2 entries in JSON order, indexed by the big-eye index.
     */
    List<BeautyParams> reshapeItems = new ArrayList<>();

    /**
     * Reads the JSON cached by BeautyInfoCallback. With no directory or no file, the lists stay as
     * they are, and a file that fails to parse also leaves them unchanged.
     */
    public void loadLocalInfo(){
        File file = FileUtil.getDirectory("beauty_info");
        String path = null;
        if (file != null) {
            path = file.getPath() + "/beauty_info.txt";
            File fileTxt = new File(path);
            if (fileTxt.exists()) {
                String beautyJson = FileUtil.readFile(fileTxt);
                parseBeautyJson(beautyJson);
            }
        }
    }

    /**
     * The reply is handled by BeautyInfoCallback, which keeps it only if it parses and holds both
     * categories.
     */
    public void requestBeautyInfo(Activity activity){
        BaseHttp.getSignedIndex(new BeautyInfoCallback(this, activity));
    }

    /**
     * Returns a new BeautyParams each call. If either list is empty it uses the built-in table;
     * otherwise it copies values from the lists and remaps the reshape values.
     */
    public BeautyParams createBeautyParam(int softIndex, int bigEyeIndex){
        BeautyParams beautyParam = new BeautyParams();
        // Built-in table: steps 0 to 5 per group, where step 0 sets every level to zero and higher
        // steps raise the levels.
        if (reshapeItems.isEmpty() || beautyItems.isEmpty()) {
            switch (softIndex) {
                case 0:
                    beautyParam.smoothLevel = 0;
                    beautyParam.whitenLevel = 0;
                    beautyParam.brightLevel = 0;
                    beautyParam.rosyLevel = 0;
                    beautyParam.sharpenLevel = 0;
                    break;
                case 1:
                    beautyParam.smoothLevel = 0.2f;
                    beautyParam.whitenLevel = 0.2f;
                    beautyParam.brightLevel = 0;
                    beautyParam.rosyLevel = 0.1f;
                    beautyParam.sharpenLevel = 0.1f;
                    break;
                case 2:
                    beautyParam.smoothLevel = 0.4f;
                    beautyParam.whitenLevel = 0.3f;
                    beautyParam.brightLevel = 0;
                    beautyParam.rosyLevel = 0.2f;
                    beautyParam.sharpenLevel = 0.2f;
                    break;
                case 3:
                    beautyParam.smoothLevel = 0.5f;
                    beautyParam.whitenLevel = 0.5f;
                    beautyParam.brightLevel = 0.1f;
                    beautyParam.rosyLevel = 0.25f;
                    beautyParam.sharpenLevel = 0.4f;
                    break;
                case 4:
                    beautyParam.smoothLevel = 0.7f;
                    beautyParam.whitenLevel = 0.6f;
                    beautyParam.brightLevel = 0.2f;
                    beautyParam.rosyLevel = 0.4f;
                    beautyParam.sharpenLevel = 0.4f;
                    break;
                case 5:
                    beautyParam.smoothLevel = 0.85f;
                    beautyParam.whitenLevel = 0.7f;
                    beautyParam.brightLevel = 0.2f;
                    beautyParam.rosyLevel = 0.4f;
                    beautyParam.sharpenLevel = 0.4f;
                    break;
                // Any other soft index leaves the skin fields as the new BeautyParams set them;
                // the reshape switch behaves the same way.
                default:
                    break;
            }

            // Example: softIndex 2 with bigEyeIndex 4 gives smooth 0.4, whiten 0.3, bright 0, rosy
            // 0.2, sharpen 0.2, eye 0.3, slim 0.4 and chin 0.32.
            switch (bigEyeIndex) {
                case 0:
                    beautyParam.eyeEnlargeLevel = 0;
                    beautyParam.faceSlimLevel = 0;
                    beautyParam.chinLevel = 0;
                    break;
                case 1:
                    beautyParam.eyeEnlargeLevel = 0.06f;
                    beautyParam.faceSlimLevel = 0.1f;
                    beautyParam.chinLevel = 0.1f;
                    break;
                case 2:
                    beautyParam.eyeEnlargeLevel = 0.12f;
                    beautyParam.faceSlimLevel = 0.2f;
                    beautyParam.chinLevel = 0.2f;
                    break;
                case 3:
                    beautyParam.eyeEnlargeLevel = 0.2f;
                    beautyParam.faceSlimLevel = 0.3f;
                    beautyParam.chinLevel = 0.26f;
                    break;
                case 4:
                    beautyParam.eyeEnlargeLevel = 0.3f;
                    beautyParam.faceSlimLevel = 0.4f;
                    beautyParam.chinLevel = 0.32f;
                    break;
                case 5:
                    beautyParam.eyeEnlargeLevel = 0.4f;
                    beautyParam.faceSlimLevel = 0.5f;
                    beautyParam.chinLevel = 0.4f;
                    break;
                default:
                    break;
            }

            return beautyParam;
        }

        // An index past the end of either list returns the fresh object with no values copied,
        // instead of throwing.
        if (softIndex >= beautyItems.size() || bigEyeIndex >= reshapeItems.size()) {
            return beautyParam;
        }
        // Skin levels are copied unchanged.
        beautyParam.smoothLevel = beautyItems.get(softIndex).smoothLevel;
        beautyParam.whitenLevel = beautyItems.get(softIndex).whitenLevel;
        beautyParam.brightLevel = beautyItems.get(softIndex).brightLevel;
        beautyParam.rosyLevel = beautyItems.get(softIndex).rosyLevel;
        beautyParam.sharpenLevel = beautyItems.get(softIndex).sharpenLevel;

        // reshape values are centred on 0.5; shift and scale them around zero
        beautyParam.eyeEnlargeLevel = (reshapeItems.get(bigEyeIndex).eyeEnlargeLevel - 0.5f) * 2.0f;
        // Example: a stored 0.75 becomes (0.75 - 0.5) * 2 = 0.5, 0.5 becomes 0, and 0.25 becomes
        // -0.5, so 0..1 maps to -1..1. Values from the built-in table are not remapped.
        beautyParam.faceSlimLevel = (reshapeItems.get(bigEyeIndex).faceSlimLevel - 0.5f) * 2.0f;
        beautyParam.chinLevel = (reshapeItems.get(bigEyeIndex).chinLevel - 0.5f) * 2.0f;
        return beautyParam;
    }

    /**
     * Replaces both lists only when the whole parse succeeds, so a failed or partial parse leaves
     * the previous entries in place; returns whether it succeeded.
     */
    boolean parseBeautyJson(String url){
        // Results build up in new lists, so the fields are untouched until the whole array has
        // been read.
        List<BeautyParams> parsedBeauty = new ArrayList<>();
        List<BeautyParams> parsedReshape = new ArrayList<>();
        try {
            // The argument is the JSON text, and its top level must be an array; otherwise the
            // constructor throws and the method returns false.
            JSONArray array = new JSONArray(url);
            for(int i = 0; i < array.length(); i++){
                // Each element must be an object; a failed cast is caught below and fails the
                // whole parse.
                JSONObject object = (JSONObject) array.get(i);
                int category = object.optInt("category");
                // When "list" is missing, optJSONArray returns null, so the loop throws and the
                // parse returns false; the same holds for "param" below.
                JSONArray array2 = object.optJSONArray("list");
                for (int j = 0; j < array2.length(); j++) {
                    JSONObject object2 = (JSONObject) array2.get(j);
                    JSONArray array3 = object2.optJSONArray("param");
                    BeautyParams beautyBean = new BeautyParams();
                    for (int k = 0; k < array3.length(); k++) {
                        JSONObject paramObj = array3.getJSONObject(k);
                        // Types 1 to 5 set skin fields and types 6 to 8 set reshape fields,
                        // whatever the item's category. A param with any other type is skipped
                        // without parsing. A repeated type overwrites the earlier value. Text that
                        // is not a float makes parseFloat throw, which fails the parse.
                        String paramValue = paramObj.optString("default");
                        if (1 == paramObj.optInt("type")) {
                            beautyBean.smoothLevel = Float.parseFloat(paramValue);
                        } else if (2 == paramObj.optInt("type")) {
                            beautyBean.whitenLevel = Float.parseFloat(paramValue);
                        } else if (3 == paramObj.optInt("type")) {
                            beautyBean.brightLevel = Float.parseFloat(paramValue);
                        } else if (4 == paramObj.optInt("type")) {
                            beautyBean.rosyLevel = Float.parseFloat(paramValue);
                        } else if (5 == paramObj.optInt("type")) {
                            beautyBean.sharpenLevel = Float.parseFloat(paramValue);
                        } else if (6 == paramObj.optInt("type")) {
                            beautyBean.eyeEnlargeLevel = Float.parseFloat(paramValue);
                        } else if (7 == paramObj.optInt("type")) {
                            beautyBean.faceSlimLevel = Float.parseFloat(paramValue);
                        } else if (8 == paramObj.optInt("type")) {
                            beautyBean.chinLevel = Float.parseFloat(paramValue);
                        }
                    }

                    // Items in any other category, including those missing a category, are parsed
                    // and then dropped.
                    if (category == 1) {
                        parsedBeauty.add(beautyBean);
                    } else if (category == 2) {
                        parsedReshape.add(beautyBean);
                    }
                }
            }
            // Both lists are replaced together only after every item has parsed. An array with no
            // category 1 or 2 items still succeeds and empties both lists, which makes
            // createBeautyParam fall back to its table.
            beautyItems = parsedBeauty;
            reshapeItems = parsedReshape;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
