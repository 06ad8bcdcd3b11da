/*
 * Static helpers shared by the render code: a process-wide Context holder, preset date formats and
 * integer constants, null-tolerant close helpers for cursors, streams and channels, APK channel
 * lookup, storage-directory setup and small string, path and stack-trace utilities. The methods
 * are independent except that getResources needs appContext set first, getMediaToolsDir builds on
 * isExternalStorageMounted and createDirectory, and the path checks build on isNotEmpty.
 */
package com.qihoo.render.common.mt;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MTUtils {
    private static final String TAG = "MTUtils";
    /**
     * Callers set this before getResources is used; it stays null until then, and getResources
     * calls through it directly.
     */
    public static Context appContext;
    /**
     * Each field is a single SimpleDateFormat object shared by every caller of this class; those
     * built without a Locale take the default locale when the class loads.
     */
    public static final SimpleDateFormat DATE_FORMAT_MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DATE_FORMAT_CN_DATE = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat DATE_FORMAT_SECOND = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * "SS" sets a minimum of two digits for milliseconds, so 5 ms prints as 05 and 123 ms prints
     * as 123.
     */
    public static final SimpleDateFormat DATE_FORMAT_FILE_MILLIS = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SS");
    public static final SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_FORMAT_CN_MINUTE = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat DATE_FORMAT_COMPACT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMAT_CN_MONTH_DAY = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    public static final SimpleDateFormat TIME_FORMAT_HOUR_MINUTE = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat TIME_FORMAT_MILLIS = new SimpleDateFormat("HH:mm:ss.SSS");
    public static final SimpleDateFormat TIME_FORMAT_SECOND = new SimpleDateFormat("HH:mm:ss");

    public static final int CODE_NEG_65541 = -65541;
    public static final int CODE_NEG_65542 = -65542;
    public static final int CODE_NEG_65553 = -65553;
    public static final int CODE_NEG_65554 = -65554;
    public static final int CODE_NEG_65555 = -65555;
    public static final int CODE_NEG_65556 = -65556;
    public static final int CODE_NEG_65557 = -65557;
    public static final int CODE_NEG_69632 = -69632;
    public static final int CODE_NEG_69633 = -69633;
    public static final int CODE_NEG_69634 = -69634;
    public static final int CODE_NEG_69635 = -69635;
    public static final int CODE_NEG_69636 = -69636;
    public static final int CODE_NEG_69637 = -69637;
    public static final int CODE_NEG_131072 = -131072;
    public static final int CODE_NEG_131073 = -131073;
    public static final int CODE_NEG_131074 = -131074;
    public static final int CODE_NEG_131075 = -131075;
    public static final int CODE_NEG_196608 = -196608;
    public static final int CODE_NEG_196609 = -196609;
    public static final int CODE_NEG_200704 = -200704;
    public static final int CODE_NEG_200705 = -200705;
    public static final int CODE_NEG_200706 = -200706;
    public static final int CODE_NEG_262144 = -262144;
    public static final int CODE_NEG_262145 = -262145;
    public static final int CODE_NEG_262146 = -262146;
    public static final int CODE_NEG_262147 = -262147;
    public static final int CODE_0 = 0;
    public static final int CODE_NEG_262148 = -262148;
    public static final int CODE_NEG_262149 = -262149;
    public static final int CODE_NEG_262150 = -262150;
    public static final int CODE_NEG_262151 = -262151;
    public static final int CODE_NEG_262152 = -262152;
    public static final int CODE_NEG_262153 = -262153;
    public static final int CODE_NEG_266240 = -266240;
    public static final int CODE_NEG_266241 = -266241;
    public static final int CODE_NEG_266242 = -266242;
    public static final int CODE_NEG_266243 = -266243;
    public static final int CODE_NEG_266244 = -266244;
    public static final int CODE_NEG_266245 = -266245;
    public static final int CODE_NEG_266246 = -266246;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_NEG_16 = -16;
    public static final int CODE_NEG_17 = -17;
    public static final int CODE_NEG_18 = -18;
    public static final int CODE_NEG_19 = -19;
    public static final int CODE_NEG_20 = -20;
    public static final int CODE_NEG_21 = -21;
    public static final int CODE_NEG_22 = -22;
    public static final int CODE_NEG_23 = -23;
    public static final int CODE_NEG_24 = -24;
    public static final int CODE_NEG_25 = -25;
    public static final int CODE_NEG_4096 = -4096;
    public static final int CODE_NEG_4097 = -4097;
    public static final int CODE_NEG_4098 = -4098;
    public static final int CODE_NEG_20480 = -20480;
    public static final int CODE_NEG_20481 = -20481;
    public static final int CODE_NEG_20482 = -20482;
    public static final int CODE_NEG_65536 = -65536;
    public static final int CODE_NEG_65537 = -65537;
    public static final int CODE_NEG_65538 = -65538;
    public static final int CODE_NEG_65539 = -65539;
    public static final int CODE_NEG_65540 = -65540;

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    /**
     * Formats the instant in the default time zone as yyyyMMdd and parses the eight digits, giving
     * year*10000 + month*100 + day; two timestamps on the same local day give the same value.
     */
    public static int getDateInt(long timestamp) {
        Date d = new Date(timestamp);
        String dayInt = new SimpleDateFormat("yyyyMMdd").format(d);
        return Integer.parseInt(dayInt);
    }

    public static int getTodayInt() {
        return getDateInt(System.currentTimeMillis());
    }

    public static int dipToPx(Context c, float dp) {
        float density = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative results: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5. A negative result truncates toward zero instead, so -3 dp
        // gives -4.
        return (int) (dp * density + 0.5F);
    }

    /**
     * Each close helper accepts null; the stream and channel variants print an IOException thrown
     * by close and return normally.
     */
    public static final void closeCursor(Cursor c) {
        if (c != null) {
            c.close();
        }

    }

    public static final void closeInputStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static final void closeOutputStream(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static final void closeFileChannel(FileChannel fc) {
        if (fc != null) {
            try {
                fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the channel from the first APK entry whose name starts with "META-INF/channel";
     * the channel is everything after the first underscore.
     */
    public static String getChannelId(Context context) {
        ZipFile zipFile = null;

        String entryName;
        try {
            // sourceDir is the installed APK path, opened as a zip so that its entry names can be
            // scanned.
            String sourceDir = context.getApplicationInfo().sourceDir;
            zipFile = new ZipFile(sourceDir);
            Enumeration entries = zipFile.entries();

            // Walks the entries in zip order until one starts with META-INF/channel; running out
            // of entries returns an empty string after the finally block closes the file.
            do {
                if (!entries.hasMoreElements()) {
                    return "";
                }

                ZipEntry entry = (ZipEntry) entries.nextElement();
                entryName = entry.getName();
            } while (!entryName.startsWith("META-INF/channel"));

            // Everything after the first underscore is the channel, so META-INF/channel_abc_def
            // gives abc_def. A name with no underscore, or with only a trailing one, gives an
            // empty string, because split drops trailing empty pieces and leaves one element.
            String[] split = entryName.split("_");
            if (split != null && split.length >= 2) {
                String channelId = entryName.substring(split[0].length() + 1);
                return channelId;
            }
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException while opening or reading the APK is reported by returning an empty
            // string.
            entryName = "";
        } finally {
            // Runs on every exit, including the early returns inside the loop.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return entryName;
    }


    public static boolean isExternalStorageMounted() {
        boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return isMounted;
    }

    /**
     * Also creates missing parent directories; the result of mkdirs is not checked, so the caller
     * is not told when creation fails.
     */
    public static void createDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

    }

    /**
     * Returns an absolute path ending in a separator, so joinPath appends names to it without
     * doubling the separator.
     */
    public static String getMediaToolsDir(Context context) {
        String downloadDir = "";
        // Uses the external storage root when it is mounted; otherwise uses a private app
        // directory obtained from getDir.
        if (isExternalStorageMounted()) {
            File sdDir = Environment.getExternalStorageDirectory();
            downloadDir = sdDir.getAbsolutePath();
        } else {
            File dataDir = context.getDir("mediatools_private", Context.MODE_PRIVATE);
            downloadDir = dataDir.getAbsolutePath();
        }

        downloadDir = downloadDir + File.separator + "mediatools" + File.separator;
        createDirectory(downloadDir);
        File plistFile = null;
        // An empty .nomedia file marks the folder so the Android media scanner skips its contents;
        // a failure to create it is ignored and the path is still returned.
        String nomedia = ".nomedia";
        String nomediaFile = downloadDir + nomedia;
        plistFile = new File(nomediaFile);
        if (!plistFile.isFile()) {
            try {
                plistFile.createNewFile();
            } catch (Exception e) {
            }
        }

        return downloadDir;
    }


    /**
     * Any exception, including one for null, blank or padded input such as " 5", yields defValue;
     * only strings that Integer.parseInt accepts, such as "-12", are parsed.
     */
    public static int parseIntOrDefault(String numberStr, int defValue) {
        try {
            return Integer.parseInt(numberStr);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }


    /**
     * Returns a "[ thread: id: file:line method ]" tag for the first non-native frame whose class
     * is not Thread, skipping this method's own frame, or null if there is none.
     */
    public static String getCallerInfo() {

        // Frames run from the innermost outward, so after native frames, Thread's own frames and
        // this method are skipped, the first frame left is the method that called getCallerInfo.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        if (stackTraceElements == null) {
            return null;

        }

        for (StackTraceElement stackTraceElement : stackTraceElements) {

            if (stackTraceElement.isNativeMethod()) {
                continue;

            }

            if (stackTraceElement.getClassName().equals(Thread.class.getName())
                    || (stackTraceElement.getClassName().equals(MTUtils.class.getName())
                    && stackTraceElement.getMethodName().equals("getCallerInfo"))) {

                continue;

            }

            return "[ " + Thread.currentThread().getName() + ": "

                    + Thread.currentThread().getId() + ": "

                    + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber()

                    + " " + stackTraceElement.getMethodName() + " ]";

        }

        return null;

    }

    /** A non-empty path of an existing file or directory (a config folder). */
    public static boolean isValidPath(String path) {
        return isNotEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        // Unlike isValidPath, a directory gives false here; only an existing regular file counts.
        return isNotEmpty(path) && new File(path).isFile();
    }

    /** dir + "/" + name, without doubling the separator. */
    public static String joinPath(String dir, String name) {
        // A null or empty dir returns name unchanged; otherwise joinPath("/a", "b") and
        // joinPath("/a/", "b") both give /a/b with the Android separator.
        if (dir == null || dir.isEmpty()) {
            return name;
        }
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }
}
