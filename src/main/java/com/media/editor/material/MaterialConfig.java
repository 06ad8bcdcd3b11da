package com.media.editor.material;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.util.FileUtil;

import java.io.File;

/**
 * Where downloaded materials, caches, drafts and generated files live. Every directory path ends
 * with File.separator so that callers append file names directly. The directories are created on
 * first use.
 */
public class MaterialConfig {

    /** Root of all material folders: the app's external files dir (or its internal one). */
    public static final String materialDir = dirOf("material");
    public static final String ROOT_DIR = materialDir;

    public static final String TEMPLATE_PATH = getMaterialDir("template");
    public static final String templateDir = TEMPLATE_PATH;
    public static final String draftDir = getDirPath("draft");
    public static final String STICKER_DIR = getMaterialDir("sticker");
    /** Unzipped sticker materials, one folder per classify (its pinyin name). */
    public static final String STICKER_MATERIAL_DIR = getMaterialDir("stickerMaterial");
    public static final String SUBTITLE_DIR = getMaterialDir("subtitle");
    public static final String SUBTITLE_PROPERTY_DIR = getMaterialDir("subtitleProperty");
    public static final String SUBTITLE_JSON_DIR = getMaterialDir("subtitleJson");
    public static final String AI_SUBTITLE_DIR = getMaterialDir("aiSubtitle");
    public static final String xunfeiSubtitleDir = getMaterialDir("xunfeiSubtitle");
    public static final String wordartSubtitleDir = getMaterialDir("wordartSubtitle");
    public static final String wordartDir = getMaterialDir("wordart");
    public static final String wordartPath = wordartDir + "file_wordart_list.txt";
    public static final String TYPEFACE_DIR = getMaterialDir("typeface");
    public static final String typefacePath = TYPEFACE_DIR + "file_typeface_list.txt";
    public static final String fontInfoPath = TYPEFACE_DIR + "file_font_info.txt";
    public static final String LIGHT_EFFECT_DIR = getMaterialDir("lightEffect");
    public static final String EFFECT_PATH = getMaterialDir("effect");
    public static final String effectListDir = getMaterialDir("effectList");
    public static final String VIDEO_ANIM_DIR = getMaterialDir("videoAnim");
    public static final String animationStickerDir = getMaterialDir("animationSticker");
    public static final String PIP_MATERIAL_DIR = getMaterialDir("pipMaterial");
    public static final String DECORATION_DIR = getMaterialDir("decoration");
    public static final String playCoursePath = getMaterialDir("playCourse");
    public static final String VIDEO_REPORT_DIR = getDirPath("videoReport");
    public static final String REVERSE_DIR = getDirPath("reverse");

    /** The category a new project starts in on the editing home page. */
    public static final String DEFAULT_CATEGORY = "default";

    private static String dirOf(String name) {
        return FileUtil.getDirectory(name).getAbsolutePath() + File.separator;
    }

    private static String ensure(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * A folder of downloaded materials of one kind (sticker, audio, subtitle ...), under the
     * current storage root (files handed to other apps must lie under the root the file provider
     * names).
     */
    public static String getMaterialDir(String type) {
        return ensure(dirOf("material") + type + File.separator);
    }

    /** A folder for files the app makes (recordings, reversed videos, extracted audio ...). */
    public static String getDirPath(String name) {
        return dirOf(name);
    }

    public static String getDir(String name) {
        return getDirPath(name);
    }

    /** The folder of a material kind, or "" when storage cannot be written. */
    public static String getPath(String name) {
        String path = getMaterialDir(name);
        return new File(path).canWrite() ? path : "";
    }

    /** A folder in the app's cache dir, which the system may clear. */
    public static String getCachePath(String name) {
        Context context = MediaApplication.getAppContext();
        File root = context != null ? context.getCacheDir() : null;
        if (root == null) {
            return getDirPath("cache" + File.separator + name);
        }
        return ensure(root.getAbsolutePath() + File.separator + name + File.separator);
    }

    /** The main copy of a kept file set, in the app's files dir. */
    public static String getPrimaryPath(String name) {
        return getDirPath(name);
    }

    /** The second copy of a kept file set, beside the first one. */
    public static String getSecondaryPath(String name) {
        return getDirPath(TextUtils.isEmpty(name) ? "backup" : name + "_backup");
    }
}
