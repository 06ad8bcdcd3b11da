/*
 * Checks for and requests the permission to draw overlay windows. From Android M, canDrawOverlay
 * asks Settings.canDrawOverlays. On older releases it reads the app-op through reflection and
 * counts any failure as denied. requestOverlayPermission opens the overlay settings screen for a
 * result, or the app details screen if that screen is unavailable. onOverlayResult re-checks the
 * permission when the result returns and reports it to a listener.
 */
package com.media.editor.flowWindow;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;

public class OverlayPermissionHelper {

    /**
     * The request code is passed to startActivityForResult and matched in onOverlayResult.
     */
    public final static int REQUEST_CODE_OVERLAY = 888;

    public static boolean canDrawOverlay(Context context) {
        boolean canDraw;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDraw = Settings.canDrawOverlays(context);
        } else {
            canDraw = checkOverlayOp(context);
        }
        return canDraw;
    }

    public static boolean checkOverlayOp(Context ctx) {
        boolean res = false;
        try {
            AppOpsManager opsMgr = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp(int, int, String) is looked up by reflection. Any exception, including a
            // missing method, leaves res false.
            Method method = AppOpsManager.class.getMethod("checkOp", new Class[]{
                    int.class, int.class, String.class
            });
            // OP_SYSTEM_ALERT_WINDOW
            int opType = 24;
            // Outside an incoming binder call, this returns the app's own uid.
            int callingUid = Binder.getCallingUid();
            String packageName = ctx.getApplicationContext().getPackageName();
            int permissionCode = (int) method.invoke(opsMgr, opType, callingUid, packageName);
            res = permissionCode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ignore) {
        }
        return res;
    }

    public static void requestOverlayPermission(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Below Android M this method does nothing. Both branches cast context to Activity, so
        // callers must pass an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // Each settings screen is opened only if some activity resolves its intent. If neither
            // intent resolves, nothing is started.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list != null && !list.isEmpty()) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_OVERLAY);
            } else {
                //无法直接请求时，跳转到应用详情界面，让用户手动授权
                intent = new Intent();
                // The fallback uses startActivity, so no result reaches onOverlayResult. A grant
                // made there is only noticed at a later check, such as in onActivityStarted.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                list = packageManager.queryIntentActivities(intent, 0);
                if (list != null && !list.isEmpty()) {
                    ((Activity) context).startActivity(intent);
                }
            }
        }
    }

    public static void onOverlayResult(Context context, int requestCode, int resultCode, @Nullable Intent data, FlowWindowListener listener) {
        // Other request codes are ignored. The result code is not used, and only a fresh
        // permission check decides between granted and denied.
        if (requestCode == REQUEST_CODE_OVERLAY) {
            if (OverlayPermissionHelper.canDrawOverlay(context)) {
                if (listener != null) {
                    listener.onGranted();
                }
            } else if (listener != null) {
                listener.onDenied();
            }
        }
    }

    public interface FlowWindowListener {
        void onGranted();
        void onDenied();
    }
}
