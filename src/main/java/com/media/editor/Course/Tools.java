package com.media.editor.Course;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.media.editor.MediaApplication;
import com.qihoo.livecloud.sdk.QHVCSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/********************************************************
 * 通用工具：dp/px 换算、形状背景、权限、键盘、文件与摘要、手势几何计算、调试开关。
 * The several names for one job (dp2px/dip2px/dpToPx, createRoundDrawable/createRoundRectDrawable …)
 * are the ones the callers use.
 *******************************************************/
public class Tools {

    private static final String TAG = "Tools";
    private static final int PERMISSION_REQUEST_CODE = 0x7001;

    private static Context sAppContext;

    private static Context appContext() {
        if (sAppContext == null) {
            sAppContext = MediaApplication.getAppContext();
        }
        return sAppContext;
    }

    /* ---------------- 初始化 ---------------- */

    /* 保存应用 Context，并初始化视频 SDK（随后调用方读取 QHVCSdk 的配置） */
    public static void initContext(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
        initVideoSdk(context);
    }

    public static void initVideoSdk(Context context) {
        if (context == null) {
            return;
        }
        QHVCSdk.getInstance().init(context.getApplicationContext());
    }

    /* ---------------- 尺寸换算 ---------------- */

    private static float density(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * density(context) + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float spToPx(Context context, float sp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics());
    }

    public static float pxToSp(Context context, float px) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return px / res.getDisplayMetrics().scaledDensity;
    }

    /* ---------------- 测量 ---------------- */

    /* 在布局之前按内容大小测量，之后可读 getMeasuredWidth/Height */
    public static void measureView(View view) {
        if (view == null) {
            return;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    public static void measure(View view) {
        measureView(view);
    }

    /* 文字行高（像素） */
    public static int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static int getTextHeight(Paint paint) {
        return getFontHeight(paint);
    }

    /* 使用粗体，便于在预览上看清提示文字 */
    public static void applyFont(Paint paint) {
        if (paint == null) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer == null || listener == null || !observer.isAlive()) {
            return;
        }
        observer.removeOnGlobalLayoutListener(listener);
    }

    public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeOnGlobalLayoutListener(observer, listener);
    }

    public static void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeOnGlobalLayoutListener(observer, listener);
    }

    /* ---------------- 形状背景 ---------------- */

    /* 纯色圆角矩形 */
    public static GradientDrawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundRectDrawable(int color, float radius) {
        return createRoundDrawable(color, radius);
    }

    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        return createRoundDrawable(color, radius);
    }

    public static GradientDrawable createFillDrawable(int color, float radius) {
        return createRoundDrawable(color, radius);
    }

    public static GradientDrawable createBackground(int color, float radius) {
        return createRoundDrawable(color, radius);
    }

    /* 填充色 + 圆角 + 描边 */
    public static GradientDrawable createStrokeDrawable(int fillColor, float radius, float strokeWidth, int strokeColor) {
        GradientDrawable drawable = createRoundDrawable(fillColor, radius);
        drawable.setStroke(Math.round(strokeWidth), strokeColor);
        return drawable;
    }

    public static GradientDrawable createBorder(int fillColor, float radius, float strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createBorderDrawable(int fillColor, float radius, float strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundStrokeDrawable(int fillColor, float radius, float strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createShapeDrawable(int fillColor, float radius, float strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createStrokeBackground(int fillColor, float radius, float strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createStrokeRoundDrawable(int fillColor, float radius, float strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createStrokedDrawable(int fillColor, float radius, float strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    /* 虚线描边 */
    public static GradientDrawable createDashBorderDrawable(int fillColor, float radius, float strokeWidth, int strokeColor,
                                                            float dashWidth, float dashGap) {
        GradientDrawable drawable = createRoundDrawable(fillColor, radius);
        drawable.setStroke(Math.round(strokeWidth), strokeColor, dashWidth, dashGap);
        return drawable;
    }

    /* 按下/正常两种颜色的圆角背景 */
    public static StateListDrawable createRoundRectSelector(int normalColor, int pressedColor, float radius) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(pressedColor, radius));
        selector.addState(new int[]{-android.R.attr.state_enabled}, createRoundDrawable(pressedColor, radius));
        selector.addState(new int[]{}, createRoundDrawable(normalColor, radius));
        return selector;
    }

    public static Drawable getDrawable(Resources resources, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resources.getDrawable(id, null);
        }
        return resources.getDrawable(id);
    }

    /* "#AARRGGBB" → {r, g, b}，每个分量 0..1 */
    public static double[] colorToRgb(String color) {
        int c;
        try {
            c = Color.parseColor(color);
        } catch (Exception e) {
            c = Color.BLACK;
        }
        return new double[]{Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
    }

    /* ---------------- 权限 ---------------- */

    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /* 提示原因并申请尚未获得的权限；只有 Activity 能发起申请 */
    public static void requestPermissions(Context context, String hint, String[] permissions) {
        if (context == null || permissions == null) {
            return;
        }
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        if (hint != null && hint.length() > 0) {
            Toast.makeText(context.getApplicationContext(), hint, Toast.LENGTH_SHORT).show();
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else {
            CourseLogger.warn(TAG, "requestPermissions-not an activity, cannot request " + missing);
        }
    }

    public static void requestPermission(Context context, String hint, String[] permissions) {
        requestPermissions(context, hint, permissions);
    }

    /* ---------------- 键盘 ---------------- */

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /* 收起 Activity 当前焦点上的键盘 */
    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus == null) {
            focus = ((Activity) context).getWindow().getDecorView();
        }
        hideKeyboard(focus);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    /* ---------------- 网络 / 设备 ---------------- */

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkOn(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet(Context context) {
        return isPad(context);
    }

    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void vibrate(long millis) {
        Context context = appContext();
        if (context == null) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(millis);
            }
        } catch (Exception e) {
            CourseLogger.warn(TAG, "vibrate-error->" + e);
        }
    }

    /* ---------------- 调试开关（可调试的构建才打开） ---------------- */

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebuggable(appContext());
    }

    public static boolean isDebug(Context context) {
        return isDebuggable(context);
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isDebugMode(Context context) {
        return isDebuggable(context);
    }

    public static boolean isTestEnv() {
        return isDebug();
    }

    public static boolean isTestMode() {
        return isDebug();
    }

    public static boolean isTraceEnabled() {
        return isDebug();
    }

    public static boolean shouldIgnoreCache() {
        return isDebug();
    }

    public static boolean isEnabled(Context context) {
        return isDebuggable(context);
    }

    public static boolean isShowEditBorder(Context context) {
        return isDebuggable(context);
    }

    public static boolean isTitleClickEnabled(Context context) {
        return isDebuggable(context);
    }

    public static boolean isLogEnabled(Context context) {
        return isDebuggable(context);
    }

    /* 调用者位置（跳过本方法和直接调用者），用于调试日志 */
    public static String getCallerTrace() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int i = 4; i < trace.length && i < 8; i++) {
            if (sb.length() > 0) {
                sb.append("<-");
            }
            sb.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName())
                    .append(':').append(trace[i].getLineNumber());
        }
        return sb.toString();
    }

    /* ---------------- 字符 / 数字 ---------------- */

    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    public static boolean isHalfWidthChar(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        char c = s.charAt(0);
        return c < 0x80 || (c >= 0xFF61 && c <= 0xFFDC) || (c >= 0xFFE8 && c <= 0xFFEE);
    }

    public static boolean isLetterOrDigit(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    /* DecimalFormat 对接近 0 的负数会给出 "-0.0"，显示为 "0.0" */
    public static String formatNumber(String number) {
        if (number == null) {
            return "";
        }
        if (number.startsWith("-")) {
            boolean allZero = true;
            for (int i = 1; i < number.length(); i++) {
                char c = number.charAt(i);
                if (c != '0' && c != '.' && c != ',') {
                    allZero = false;
                    break;
                }
            }
            if (allZero) {
                return number.substring(1);
            }
        }
        return number;
    }

    public static String formatNumberText(String number) {
        return formatNumber(number);
    }

    public static int getMaxCommonDivisor(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    /* ---------------- 几何（y 轴向上的坐标系，角度为度） ---------------- */

    public static double getDistance(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /* 两点连线的角度（屏幕坐标，顺时针为正，与 View.setRotation 一致），-180..180 */
    public static double getAngle(double x1, double y1, double x2, double y2) {
        return Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /* 与 last 最接近的等价角度，跨过 ±180° 时不跳变 */
    public static double getNearestAngle(double x1, double y1, double x2, double y2, double last) {
        double angle = getAngle(x1, y1, x2, y2);
        while (angle - last > 180) {
            angle -= 360;
        }
        while (angle - last < -180) {
            angle += 360;
        }
        return angle;
    }

    /* 点到中心的位移在旋转 rotation 度的直线法线方向上的投影 */
    public static double getProjectedDistance(double x, double y, double centreX, double centreY, double rotation) {
        double rad = Math.toRadians(rotation);
        double dx = x - centreX;
        double dy = y - centreY;
        return dx * Math.sin(rad) + dy * Math.cos(rad);
    }

    /* 把点 (x,y) 相对原点 (ox,oy) 的位移旋转 degree（顺时针为正），得到在旋转坐标系中的偏移 */
    public static double[] toRotatedPoint(double ox, double oy, double x, double y, double degree) {
        double rad = Math.toRadians(degree);
        double dx = x - ox;
        double dy = y - oy;
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        return new double[]{dx * cos + dy * sin, -dx * sin + dy * cos};
    }

    /* toRotatedPoint 的逆运算：旋转坐标系中的偏移换回绝对坐标 */
    public static double[] fromRotatedPoint(double ox, double oy, double offsetX, double offsetY, double degree) {
        double rad = Math.toRadians(degree);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        return new double[]{ox + offsetX * cos - offsetY * sin, oy + offsetX * sin + offsetY * cos};
    }

    /*
     * 把点限制在旋转了 degree 的矩形内：(leftX,topY) 与 (rightX,bottomY) 是矩形的左上、右下角。
     * 返回限制后的点（与输入同一坐标系）。
     */
    public static double[] limitPointInRect(double x, double y, double leftX, double topY, double rightX, double bottomY,
                                            double degree) {
        double[] offset = toRotatedPoint(leftX, topY, x, y, -degree);
        double[] corner = toRotatedPoint(leftX, topY, rightX, bottomY, -degree);
        double minX = Math.min(0, corner[0]);
        double maxX = Math.max(0, corner[0]);
        double minY = Math.min(0, corner[1]);
        double maxY = Math.max(0, corner[1]);
        double cx = Math.max(minX, Math.min(maxX, offset[0]));
        double cy = Math.max(minY, Math.min(maxY, offset[1]));
        return fromRotatedPoint(leftX, topY, cx, cy, -degree);
    }

    /* ---------------- 文件 / 图片 / 摘要 ---------------- */

    public static Bitmap decodeBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            CourseLogger.error(TAG, "decodeBitmap-oom->" + path);
            return null;
        }
    }

    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path);
    }

    /* 复制 asset 到目标路径；失败时抛出（调用方捕获） */
    public static void copyAssetFile(AssetManager assets, String assetName, String outPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File outFile = new File(outPath);
            File parent = outFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = assets.open(assetName);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException("copy asset " + assetName + " -> " + outPath + " failed", e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void copyAssetToFile(AssetManager assets, String assetName, String outPath) {
        copyAssetFile(assets, assetName, outPath);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /* 流的 MD5（小写十六进制），读完后关闭流；失败返回 null */
    public static String getStreamMd5(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            CourseLogger.error(TAG, "getStreamMd5-error->" + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String getStreamDigest(InputStream in) {
        return getStreamMd5(in);
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return getStreamMd5(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFileMd5(String path) {
        return path == null ? null : getFileMd5(new File(path));
    }

    public static String getFileDigest(String path) {
        return path == null ? null : getFileMd5(new File(path));
    }

    public static String readFileText(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int read = in.read(data, off, data.length - off);
                if (read < 0) {
                    break;
                }
                off += read;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            CourseLogger.error(TAG, "readFileText-error->" + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean writeFileText(File file, String text) {
        if (file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, false);
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            CourseLogger.error(TAG, "writeFileText-error->" + e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
