/*
 * Reads files packaged in the APK's assets folder or its raw resources, returning them as a String
 * or a list of lines, or copies them to a path on disk. It also reads string resources. Every
 * public method reaches resources through MediaApplication.getAppContext, so that context must
 * exist before any call. The private helpers readStreamBytes, readStreamLines and writeStream do
 * the buffered copy loops and always close the stream they are given. Failures are logged and
 * reported as null, false or an empty string rather than thrown, with the exceptions noted below.
 */
package com.media.editor.util;

import android.util.Log;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.media.editor.MediaApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取Resource内部资源文件
 */
public class ResourceUtil {

    /**
     * Chunk size for every read loop in this class: 8 KiB per read call.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Throwing here also blocks instantiation through reflection, so the class can only be used
     * through its static methods.
     */
    private ResourceUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 拷贝asset目录里的文件
     *
     * @param assetPath  资源路径 可以是目录、也可以是文件
     * @param destFilePath 目标文件路径 可以是目录、也可以是文件
     */
    public static boolean copyAssets(String assetPath, String destFilePath) {
        // ret is combined with &= so that one failed child makes the whole result false, while the
        // remaining children are still copied.
        boolean ret = true;

        String[] childAssetPaths;
        try {
            // list returns the child names of an asset directory, and an empty array for a plain
            // file, so the length picks between recursing and copying.
            childAssetPaths = MediaApplication.getAppContext().getApplicationContext().getAssets().list(assetPath);
            if (childAssetPaths.length > 0) {
                // directory
                for (String childAssetPath : childAssetPaths) {
                    // Source and target paths grow together. copyAssets("fonts", "/data/x") with
                    // child a.ttf recurses on ("fonts/a.ttf", "/data/x/a.ttf").
                    ret &= copyAssets(assetPath + "/" + childAssetPath, destFilePath + "/" + childAssetPath);
                }
            } else {
                // A target that already exists is counted as success and is not overwritten, so
                // changed asset contents won't replace an earlier copy.
                if (new File(destFilePath).exists()) {
                    return true;
                }
                Log.d("mtest", "copyFileFromAssets writeFileFromIS destFilePath: " + destFilePath);
                // file
                ret &= writeStream(destFilePath, MediaApplication.getAppContext().getApplicationContext().getAssets().open(assetPath), false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * 读取asset目录下文件
     *
     * @param assetFilePath 相对assets文件路径
     * @return 读取失败时返回null
     */
    public static String readAssetText(String assetFilePath) {
        return readAssetText(assetFilePath, null);
    }

    /**
     * 读取asset目录下文件
     *
     * @param assetFilePath 相对assets文件路径
     * @param charsetName   取文件输入流时，对应的取文件的编码集 可为null
     * @return 读取失败时返回null
     */
    public static String readAssetText(String assetFilePath, String charsetName) {
        InputStream is;
        try {
            is = MediaApplication.getAppContext().getApplicationContext().getAssets().open(assetFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // readStreamBytes closes the asset stream itself. A null result here means the read
        // failed.
        byte[] data = readStreamBytes(is);
        if (data == null) return null;
        if (isBlank(charsetName)) {
            // A null or whitespace-only charset decodes with the platform default charset.
            return new String(data);
        } else {
            try {
                return new String(data, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An unknown charset gives "" rather than null, so callers can tell a bad charset
                // apart from a failed read.
                return "";
            }
        }
    }

    /**
     * 读取asset目录下文件
     *
     * @param assetFilePath 相对assets路径
     * @return 每行内容链表
     */
    public static List<String> readAssetLines(String assetFilePath) {
        return readAssetLines(assetFilePath, null);
    }

    /**
     * 读取asset目录下文件
     *
     * @param assetFilePath 相对assets文件路径
     * @param charsetName   取文件输入流时，对应的取文件的编码集 可为null
     * @return 每行内容链表
     */
    public static List<String> readAssetLines(String assetFilePath, String charsetName) {
        try {
            // readStreamLines closes the stream. Only a failed open reaches the catch below; read
            // errors return null from inside the helper.
            return readStreamLines(MediaApplication.getAppContext().getApplicationContext().getResources().getAssets().open(assetFilePath), charsetName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 复制Raw文件夹下资源
     *
     * @param resId        资源Id
     * @param destFilePath 目标文件路径
     */
    public static boolean copyRawResource(@RawRes int resId, String destFilePath) {
        // Unlike copyAssets, this does not skip an existing file; it truncates and rewrites it. An
        // unknown resId throws Resources.NotFoundException, which is not caught.
        return writeStream(destFilePath, MediaApplication.getAppContext().getApplicationContext().getResources().openRawResource(resId), false);
    }

    /**
     * 读取raw目录下文件
     *
     * @param resId 资源Id
     * @return 读取失败时返回null
     */
    public static String readRawText(@RawRes int resId) {
        return readRawText(resId, null);
    }

    /**
     * 读取raw目录下文件
     *
     * @param resId       资源Id
     * @param charsetName 取文件输入流时，对应的取文件的编码集 可为null
     * @return 读取失败时返回null
     */
    public static String readRawText(@RawRes int resId, String charsetName) {
        // openRawResource is called outside any try, so an unknown resId throws instead of
        // returning null.
        byte[] data = readStreamBytes(MediaApplication.getAppContext().getApplicationContext().getResources().openRawResource(resId));
        if (data == null) return null;
        if (isBlank(charsetName)) {
            return new String(data);
        } else {
            try {
                return new String(data, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * 读取String资源（可带格式化参数）。The app context must exist; an unknown id throws.
     */
    public static String getString(@StringRes int strId) {
        return MediaApplication.getAppContext().getResources().getString(strId);
    }

    public static String getString(@StringRes int strId, Object... formatArgs) {
        // formatArgs fill the string's format specifiers; Android applies them as String.format
        // does.
        return MediaApplication.getAppContext().getResources().getString(strId, formatArgs);
    }

    /* ---- the names the callers use for the asset helpers ---- */

    public static String readAsset(String assetFilePath) {
        // Each asset-reading alias from here to readText forwards to readAssetText with the
        // default charset; they differ only in name.
        return readAssetText(assetFilePath);
    }

    public static String readAssetFile(String assetFilePath) {
        return readAssetText(assetFilePath);
    }

    public static String readAssetString(String assetFilePath) {
        return readAssetText(assetFilePath);
    }

    public static String readJsonFile(String assetFilePath) {
        return readAssetText(assetFilePath);
    }

    public static String readText(String assetFilePath) {
        return readAssetText(assetFilePath);
    }

    public static boolean copyAsset(String assetPath, String destFilePath) {
        // Both copy aliases forward to copyAssets, so they also skip targets that already exist
        // and recurse into directories.
        return copyAssets(assetPath, destFilePath);
    }

    public static boolean copyAssetFile(String assetPath, String destFilePath) {
        return copyAssets(assetPath, destFilePath);
    }

    /**
     * 读取String资源
     *
     * @param strId 资源Id
     * @return String，失败时返回空串
     */
    public static String getStringSafe(@StringRes int strId) {
        // Starts as "" so that any failure, including a missing context or an unknown id, yields
        // an empty string instead of an exception.
        String string = "";
        try {
            string = MediaApplication.getAppContext().getResources().getString(strId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 读取raw目录下文件
     *
     * @param resId 资源Id
     * @return 每行文件内容的链表
     */
    public static List<String> readRawLines(@RawRes int resId) {
        return readRawLines(resId, null);
    }

    /**
     * 读取raw目录下文件
     *
     * @param resId       资源Id
     * @param charsetName 取文件输入流时，对应的取文件的编码集 可为null
     * @return 每行文件内容的链表
     */
    public static List<String> readRawLines(@RawRes int resId, String charsetName) {
        // Like readRawText, an unknown resId throws here. Read errors give null.
        return readStreamLines(MediaApplication.getAppContext().getApplicationContext().getResources().openRawResource(resId), charsetName);
    }

    /**
     * 写到文件里
     *
     * @param destFilePath 目标文件路径
     * @param inputStream    输入流
     * @param append         是否追加写入
     * @return true : 写入成功<br>false : 写入失败
     */
    private static boolean writeStream(final String destFilePath, final InputStream inputStream, final boolean append) {
        // A blank path turns into a null File, which ensureFile rejects.
        return writeStream(toFile(destFilePath), inputStream, append);
    }

    /**
     * 写到文件里
     *
     * @param destFile     目标文件
     * @param inputStream    输入流
     * @param append         是否追加写入
     * @return true : 写入成功<br>false : 写入失败
     */
    private static boolean writeStream(final File destFile, final InputStream inputStream, final boolean append) {
        // Fails for a blank path or a path that is an existing directory; a non-null stream is
        // closed on every path.
        if (inputStream == null) return false;
        OutputStream os = null;
        try {
            // ensureFile creates missing parent directories and an empty file. A path that exists
            // as a directory is rejected.
            if (!ensureFile(destFile)) return false;
            // With append false the FileOutputStream truncates the file, so only the new bytes
            // remain.
            os = new BufferedOutputStream(new FileOutputStream(destFile, append));
            byte data[] = new byte[BUFFER_SIZE];
            int len;
            // Only len bytes are written for each read, so the last partial chunk is not padded. A
            // 20000-byte stream is copied as 8192, 8192 and 3616 bytes.
            while ((len = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                os.write(data, 0, len);
            }
            // Returning here still runs the finally block, and closing the BufferedOutputStream
            // there flushes its last buffered bytes to the file.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean ensureFile(File file) {
        if (file == null) return false;
        // An existing path counts only if it is a regular file; an existing file is reused, not
        // recreated.
        if (file.exists()) {
            return file.isFile();
        }
        // getParentFile is null for a bare relative name such as "a.txt", and ensureDir then
        // fails, so such a path is rejected.
        if (!ensureDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static File toFile(String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }

    private static boolean ensureDir(File dir) {
        // An existing path passes only if it is a directory. Otherwise mkdirs builds every missing
        // level and reports whether it succeeded.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    private static boolean isBlank(String s) {
        // Null, "" and whitespace-only strings such as " \t" all count as blank.
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }

    private static byte[] readStreamBytes(InputStream is) {
        if (is == null) return null;
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte data[] = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(data, 0, BUFFER_SIZE)) != -1) {
                os.write(data, 0, len);
            }
            // The in-memory buffer grows as needed, so the whole stream ends up in memory at once;
            // large resources cost that much heap.
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static List<String> readStreamLines(InputStream is, String charsetName) {
        List<String> lines;
        BufferedReader reader = null;
        try {
            lines = new ArrayList<>();
            if (isBlank(charsetName)) {
                reader = new BufferedReader(new InputStreamReader(is));
            } else {
                reader = new BufferedReader(new InputStreamReader(is, charsetName));
            }
            String line;
            // readLine drops line terminators, and a final trailing newline adds no empty last
            // line, so "a\nb\n" gives [a, b].
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the reader also closes the wrapped stream. The else branch covers the case
            // where building the reader failed, for example on an unsupported charset, leaving
            // only the raw stream to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
