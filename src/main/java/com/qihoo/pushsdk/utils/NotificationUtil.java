package com.qihoo.pushsdk.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.manufacturer.PushMessageModel;

import java.net.URISyntaxException;

/**
 * What a clicked push notification opens: the app, an activity of it (intent uri or
 * "package/class" in jumpTo), or a web page (url in jumpTo). The message goes along as extras.
 */
public final class NotificationUtil {

    private NotificationUtil() {
    }

    public static boolean openApp(Context context, PushMessageModel model) {
        if (context == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return false;
        }
        return start(context, intent, model);
    }

    public static boolean openAppActivityWithUri(Context context, PushMessageModel model) {
        if (context == null || model == null || TextUtils.isEmpty(model.jumpTo)) {
            return openApp(context, model);
        }
        Intent intent;
        String target = model.jumpTo;
        int slash = target.indexOf('/');
        if (!target.contains(":") && slash > 0) {
            intent = new Intent();
            String pkg = target.substring(0, slash);
            String cls = target.substring(slash + 1);
            if (cls.startsWith(".")) {
                cls = pkg + cls;
            }
            intent.setClassName(pkg, cls);
        } else {
            try {
                intent = Intent.parseUri(target, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return openApp(context, model);
            }
        }
        // only the app's own screens
        intent.setPackage(context.getPackageName());
        intent.setSelector(null);
        ComponentName component = intent.getComponent();
        if (component != null && !context.getPackageName().equals(component.getPackageName())) {
            return openApp(context, model);
        }
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return start(context, intent, model);
    }

    public static boolean openSystemWeb(Context context, PushMessageModel model) {
        if (context == null || model == null || TextUtils.isEmpty(model.jumpTo)) {
            return false;
        }
        Uri uri = Uri.parse(model.jumpTo);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, uri), null);
    }

    private static boolean start(Context context, Intent intent, PushMessageModel model) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (model != null) {
            intent.putExtras(model.toBundle());
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
