/*
 * Process-wide store of LUT filter data. On first load it reads the category list from a bundled
 * JSON file, copies each asset into the app cache as a .lut file, and flattens the categories into
 * one item list. It also builds a second record-mode ordering by cameraSortIndex. getLutTypes and
 * getLutItems return one ordering or the other according to recordMode, so adapters reading them
 * need a refresh after setRecordMode. It also holds its own copies of the current and global
 * QhLut, and can rewrite folders through AppUtil's encrypt and decrypt calls with cipherKey.
 */
package com.media.editor.material.lut;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.util.AppUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.qihoo.vue.configs.QhLut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LutDataHelper {
    private String cacheDir;
    /**
     * Asset folder under which each category's dirname and item filenames are resolved.
     */
    private String lutMapRoot = "share/lutmap";
    /**
     * Categories in JSON order; replaced as a whole by loadLutTypesFromJson.
     */
    private List<LutType> lutTypes = new ArrayList<LutType>();
    /**
     * Cache paths of the kept items in flat order, appended only during the first load.
     */
    private List<String> lutFilePaths = new ArrayList<String>();
    private List<LutItem> lutItems = new ArrayList<LutItem>();
    /**
     * Record-mode views holding the same LutType and LutItem objects, so edits through one view
     * show in the other.
     */
    private List<LutType> recordLutTypes = new ArrayList<LutType>();
    private List<LutItem> recordLutItems = new ArrayList<LutItem>();
    private static LutDataHelper instance = null;
    private boolean recordMode = false;
    /**
     * Setters deepCopy into these instances, so callers' objects are not kept and references from
     * the getters stay the same across sets.
     */
    private QhLut currentLut = new QhLut();
    private QhLut globalLut = new QhLut();
    /**
     * Key handed to AppUtil.encryptBytes and decryptBytes in migrateLutFiles and decryptFile.
     */
    private String cipherKey = "CIPHER_KEY_PLACEHOLDER";
    /**
     * Set by loadLuts to the cached item path ending in none.lut; stays empty if no such item
     * exists.
     */
    public String noneLutPath = ""; // 原片的lut文件路径

    /**
     * Lazily creates the single instance; the null check has no locking.
     */
    public static LutDataHelper getInstance() {
        if (instance == null) {
            instance = new LutDataHelper();
        }

        return instance;
    }

    private static String copyAssetLut(Context context, String srcFilePath, String distFilePath) {
        try {
            // Keeps the text after "lutmap" and appends it to the destination directory, swapping
            // .png for .lut. For example, share/lutmap/warm/a.png with destination /c/lutmap gives
            // /c/lutmap/warm/a.lut.
            String inatallerPath = srcFilePath.substring(srcFilePath.indexOf("lutmap") + 6);
            String distInstallerFilePath = distFilePath + inatallerPath;
            distInstallerFilePath = distInstallerFilePath.replace(".png", ".lut");
            File file = new File(distInstallerFilePath);
            // An existing target is returned as is, without copying again.
            if (!file.exists()) {
                // 先建父文件夹
                String dirPath = distInstallerFilePath.substring(0, distInstallerFilePath.lastIndexOf(File.separator));
                FileUtil.makeDirs(dirPath);
                file.createNewFile();
                // Streams the asset into the new file in 1 KB chunks.
                byte[] buf = new byte[1024];
                int bytesRead = 0;
                InputStream in = context.getAssets().open(srcFilePath);
                FileOutputStream out = new FileOutputStream(file);
                while ((bytesRead = in.read(buf)) != -1) {
                    out.write(buf, 0, bytesRead);
                }
                out.flush();
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Creates cacheDir if needed, then copies. Returns empty when the directory can't be made or
     * the copy fails.
     */
    private String resolveAssetLut(String srcFilePath) {
        try {
            File cacheDirFile = new File(cacheDir);
            if (cacheDirFile.exists() || cacheDirFile.mkdirs()) {
                String distFilepath = copyAssetLut(MediaApplication.getInstance(), srcFilePath, cacheDirFile.getAbsolutePath());
                if (!TextUtils.isEmpty(distFilepath)) {
                    return distFilepath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * If the JSON can't be parsed, jsonArray stays empty and that empty string is what JsonUtils2
     * receives.
     */
    private void loadLutTypesFromJson() {
        String jsonString = ResourceUtil.readJsonFile("auxfilter_settings.json");
        String jsonArray = "";
        try {
            jsonArray = new JSONObject(jsonString).
                    getJSONArray("auxFilterSettings").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lutTypes = JsonUtils2.fromJsonArray(jsonArray, LutType.class);
    }

    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
    }

    /**
     * Only the first call builds the lists, so the getters return empty lists until it has run
     * once.
     */
    public void loadLuts() {
        try {

            // Later calls only recycle and null each item's bitmap, so thumbnails must be decoded
            // again. They then return without rebuilding anything.
            if (lutItems.size() > 0) {
                for (int i = 0; i < lutItems.size(); i++) {
                    if (null != lutItems.get(i)) {
                        if (lutItems.get(i).bm != null) {
                            lutItems.get(i).bm.recycle();
                            lutItems.get(i).bm = null;
                        }

                    }

                }
                return;
            }


            // The cache folder is wiped and recreated before copying, so every asset is copied
            // fresh on a full load.
            loadLutTypesFromJson();
            cacheDir = MediaApplication.getInstance().getCacheDir() + "/lutmap/";
            FileUtil.deletePath(cacheDir);
            FileUtil.makeDirs(cacheDir);

            // Next free flat position across all categories.
            int nIndex = 0;
            for (int j = 0; j < lutTypes.size(); ++j) {
                LutType type = lutTypes.get(j);
                for (int k = 0; k < type.list.size(); ++k) {
                    LutItem lutItem = type.list.get(k);
                    lutItem.dirname = type.dirname;
                    lutItem.type = type.title; //记录这种lut是属于什么类型的;
                    lutItem.color = type.color;

                    // thumb falls back to the asset filename before filename is overwritten with
                    // the cache path.
                    if (TextUtils.isEmpty(lutItem.thumb)) {
                        lutItem.thumb = lutItem.filename;
                    }

                    // For example, dirname warm and filename a.png give share/lutmap/warm/a.png.
                    String filename = lutMapRoot + File.separator + type.dirname +
                            File.separator + lutItem.filename;
                    lutItem.filename = resolveAssetLut(filename);
                    String msg = "";
                    if (CourseLogger.logEnabled) {
                        msg += "191226p-LutDataHelper-init-lutItem.filename->" + lutItem.filename;
                    }
                    CourseLogger.log("dev02", msg);

                    if (lutItem.filename.endsWith("none.lut")) {
                        noneLutPath = lutItem.filename;
                    }

                    // Removing the item and decrementing k keeps the loop on the item that shifted
                    // into slot k.
                    if (TextUtils.isEmpty(lutItem.filename)) {
                        type.list.remove(type.list.get(k));
                        k--;
                    }
                }
                // Ranges are inclusive. Sizes 3 then 2 give 0..2 and 3..4. An empty category gets
                // start..start-1 and uses no index.
                type.nStartIndex = nIndex;
                type.nEndIndex = nIndex + type.list.size() - 1;
                if (type.list.size() > 0) {
                    // bFirstType marks where LutItemAdapter adds the wider left margin.
                    type.list.get(0).bFirstType = true;
                }
                nIndex = type.nEndIndex + 1;

            }

            // Flattening happens after all removals, so list positions line up with the ranges.
            for (LutType type : lutTypes) {
                for (LutItem item : type.list) {
                    lutFilePaths.add(item.filename);
                    lutItems.add(item);
                }
            }

            sortRecordLuts();

           
        } catch (Exception e) {
            // Errors are only logged; whatever was added so far is kept.
            e.printStackTrace();
        }

    }

    /**
     * For each n from 0 to count-1, appends the first category whose cameraSortIndex equals n. A
     * category with a duplicate or out-of-range index is therefore left out of record mode.
     */
    private void sortRecordLuts() {

        int nIndex = 0;
        // 按 cameraSortIndex 排出录制时的分类顺序
        for (int n = 0; n < lutTypes.size(); n++) {
            for (LutType lutType : lutTypes) {
                if (lutType.cameraSortIndex == n) {
                    recordLutTypes.add(lutType);
                    break;
                }
            }
        }


        nIndex = 0;
        // Record ranges follow this order. For example, sizes 2 then 3 give 0..1 and 2..4.
        for (LutType lutType : recordLutTypes) {
            lutType.nStartIndexRecord = nIndex;
            lutType.nEndIndexRecord = nIndex + lutType.list.size() - 1;
            nIndex = lutType.nEndIndexRecord + 1;

        }

        // Each item is appended in record category order, whatever its type.
        for (LutType lutType : recordLutTypes) {
            for (LutItem item : lutType.list) {
                if (item.type.equals("美食")) {
                    recordLutItems.add(item);
                } else if (item.type.equals("原片")) {
                    recordLutItems.add(item);
                } else if (item.type.equals("黑白")) {
                    recordLutItems.add(item);
                } else {
                    recordLutItems.add(item);
                }
            }
        }
    }

    /**
     * recordMode picks which list is returned; both lists hold the same item objects.
     */
    public List<LutType> getLutTypes() {
        return recordMode ? recordLutTypes : lutTypes;
    }

    public List<LutItem> getLutItems() {
        return recordMode ? recordLutItems : lutItems;
    }

    /**
     * Null until loadLuts has run.
     */
    public String getCacheDir2() {
        return cacheDir;
    }

    public List<String> getLutFilePaths() {
        return lutFilePaths;
    }

    public String getLutMapRoot() {
        return lutMapRoot;
    }

    public void setCurrentLut(QhLut currentLut) {
        this.currentLut.deepCopy(currentLut);
    }

    public QhLut getCurrentLut() {
        return currentLut;
    }

    public void setGlobalLut(QhLut globalLut) {
        this.globalLut.deepCopy(globalLut);
    }

    public QhLut getGlobalLut() {
        return globalLut;
    }


    /**
     * Copies each file in each first-level subfolder of the external lutmap folder into a matching
     * subfolder of lutmap1, passing it through AppUtil.encryptBytes with cipherKey. The
     * destination is wiped first, and plain files at the top level are skipped.
     */
    public void migrateLutFiles() {
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        String sdcardPath = sdCardDirectory.getAbsolutePath();
        String cachePath = sdcardPath + "/sdcard/lutmap1/";
        try {
            File dir = new File(sdCardDirectory, "/sdcard/lutmap/");
            // listFiles returns null when the folder is missing; the resulting exception is caught
            // below and logged.
            File[] files = dir.listFiles();

            FileUtil.deletePath(cachePath);
            FileUtil.makeDirs(cachePath);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    File[] files2 = files[i].listFiles();
                    for (int j = 0; j < files2.length; j++) {
                        String downPath = cachePath + files[i].getName();
                        FileUtil.makeDirs(downPath);

                        String filePath = downPath + File.separator + files2[j].getName();
                        File file = new File(filePath);
                        InputStream is = new FileInputStream(files2[j]);
                        // The buffer is sized to the whole file.
                        byte[] buf = new byte[(int) files2[j].length()];
                        FileOutputStream ou = new FileOutputStream(file);
                        while (is.read(buf) > 0) {
                            byte[] db = AppUtil.encryptBytes(cipherKey, buf);
                            ou.write(db, 0, db.length);
                        }
                        ou.flush();
                        is.close();
                        ou.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts a file in place. It writes the AppUtil.decryptBytes output to the same path with
     * "1" appended, deletes the original, then renames the temp file back. A missing file is a
     * no-op.
     */
    private void decryptFile(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }

            String tempPath = filePath + "1";
            File tempFile = new File(tempPath);
            InputStream is = new FileInputStream(file);
            byte[] buf = new byte[(int) file.length()];
            FileOutputStream ou = new FileOutputStream(tempFile);
            while (is.read(buf) != -1) {
                byte[] db = AppUtil.decryptBytes(cipherKey, buf);

                ou.write(db, 0, db.length);
            }
            ou.flush();
            is.close();
            ou.close();

            FileUtil.deletePath(filePath);

            tempFile.renameTo(new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
