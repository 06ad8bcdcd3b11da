/*
 * Receives MiPush SDK callbacks and turns each into a PushMessageModel tagged with the vendor
 * source name and a message type, which it hands to the shared PushMessageManager. When
 * PushClientConfig.isSupportNewQs() holds, arrival and click callbacks read the "mi_notify_effect"
 * extra to set laterAction and jumpTo. Every message must pass
 * PushMessageVerify.xiaomiMessageVerify before dispatch, and its jumpData is replaced by
 * getManufacturerStringResult. A click also opens the app, an activity or a web page according to
 * the same effect value.
 */
package com.velvarix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.manufacturer.PushMessageManager;
import com.qihoo.manufacturer.PushMessageModel;
import com.qihoo.pushsdk.cx.PushClientConfig;
import com.qihoo.pushsdk.safe.PushMessageVerify;
import com.qihoo.pushsdk.utils.NotificationUtil;
import com.qihoo.pushsdk.utils.SharePreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MiuiPushReceiver extends PushMessageReceiver {
    // 用来接收来自小米PUSH通道的各种通知和消息
    private String mRegId;
    private String mAccount;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private static final String TAG = "MiuiPushReceiver";

    /**
     * Sends status text through the token message type by putting the log string in the token
     * field; after registration the real id travels the same way.
     */
    private void sendLog(Context context, String log) {
        PushMessageModel model = new PushMessageModel();
        model.messageSource = "xiaomi";
        model.messageType = "key_on_token";
        model.token = log;
        PushMessageManager.getInstance().sendMessage(context, model);
    }

    /**
     * Handles only register and set-alias. A result code of 0 counts as success and stores the
     * first argument as the reg id or alias, and any other command returns without sending
     * anything.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        String log = "";
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists leave cmdArg1 and cmdArg2 null rather than throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "注册成功";
            } else {
                log = "注册失败";
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "设置别名" + mAlias + "成功";
            } else {
                log = "设置别名失败：" + message.getReason();
            }
        } else {
            return;
        }
        sendLog(context, log);
    }

    @Override
    public void onNotificationMessageArrived(final Context context, final MiPushMessage message) {
        if(context == null || message == null) return;
        try {
            PushMessageModel model = new PushMessageModel();
            model.messageId = message.getMessageId();
            model.messageType = "key_notification_arrived";
            model.messageSource = "xiaomi";
            model.description = message.getDescription();
            model.title = message.getTitle();
            model.alias = message.getAlias();
            // passThrough is 0 for notification callbacks and 1 for pass-through messages, so
            // consumers can tell the two apart.
            model.passThrough = 0;
            model.jumpData = message.getContent();
            // This inner try means a failure reading extras or parsing the intent URI only skips
            // laterAction and jumpTo; the model is still verified and sent.
            try {
                if (PushClientConfig.isSupportNewQs()) {
                    Map<String, String> extra = message.getExtra();
                    String action = extra.get("mi_notify_effect");
                    // Effect values "1", "2" and "3" map to laterAction 1 to 3, and any other
                    // value leaves laterAction as the model initialises it.
                    if (TextUtils.equals(action, "1")) {
                        model.laterAction = 1;
                    } else if (TextUtils.equals(action, "2")) {
                        model.laterAction = 2;
                    } else if (TextUtils.equals(action, "3")) {
                        model.laterAction = 3;
                    }
                    if(model.laterAction == 2) {
                        String intentUri = extra.get("mi_intent_uri");
                        // For effect 2, jumpTo becomes the intent component as package/class, for
                        // example pkg/pkg.MainActivity.
                        Intent intent = Intent.parseUri(intentUri, Intent.FLAG_ACTIVITY_NEW_TASK);
                        ComponentName componentName = intent.getComponent();
                        model.jumpTo = componentName.getPackageName()  + "/" + componentName.getClassName();
                    }else if(model.laterAction == 3){
                        String uri = extra.get("mi_web_uri");
                        if(!TextUtils.isEmpty(uri)) {
                            // Removes backslashes so an escaped "\/" in the web URI becomes "/".
                            uri = uri.replace("\\", "");
                        }
                        model.jumpTo = uri;
                    }
                }
            } catch (Throwable t) {
            }
            // A message that fails verification is dropped silently, without dispatch.
            if(!PushMessageVerify.xiaomiMessageVerify(model)) return;
            model.jumpData = PushMessageVerify.getManufacturerStringResult(model.jumpData);
            PushMessageManager.getInstance().sendMessage(context, model);
        }catch (Throwable t){
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if(context == null || message == null) return;
        final PushMessageModel model = new PushMessageModel();
        model.messageId = message.getMessageId();
        model.messageType = "key_notification_clicked";
        model.messageSource = "xiaomi";
        model.description = message.getDescription();
        model.title = message.getTitle();
        model.alias = message.getAlias();
        model.passThrough = 0;
        model.jumpData = message.getContent();
        try {
            if (PushClientConfig.isSupportNewQs()) {
                Map<String, String> extra = message.getExtra();
                String action = extra.get("mi_notify_effect");
                if (TextUtils.equals(action, "1")) {
                    model.laterAction = 1;
                } else if (TextUtils.equals(action, "2")) {
                    model.laterAction = 2;
                } else if (TextUtils.equals(action, "3")) {
                    model.laterAction = 3;
                }
                if(model.laterAction == 2) {
                    String intentUri = extra.get("mi_intent_uri");
                    Intent intent = Intent.parseUri(intentUri, Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName componentName = intent.getComponent();
                    model.jumpTo = componentName.getPackageName()  + "/" + componentName.getClassName();
                }else if(model.laterAction == 3){
                    String uri = extra.get("mi_web_uri");
                    if(!TextUtils.isEmpty(uri)) {
                        uri = uri.replace("\\", "");
                    }
                    model.jumpTo = uri;
                }
            }
        } catch (Throwable t) {
        }
        if(!PushMessageVerify.xiaomiMessageVerify(model)) return;
        model.jumpData = PushMessageVerify.getManufacturerStringResult(model.jumpData);
        PushMessageManager.getInstance().sendMessage(context, model);

        // Re-reads the effect to open the target. Unlike the dispatched model, jumpTo here takes
        // the raw intent URI for effect 2, and a missing effect or web URI returns without opening
        // anything.
        Map<String, String> extra = message.getExtra();
        String action = extra.get("mi_notify_effect");
        if(action == null){
            return;
        }
        if (TextUtils.equals(action, "1")) {
            NotificationUtil.openApp(context, model);
        } else if (TextUtils.equals(action, "2")) {
            model.jumpTo = extra.get("mi_intent_uri");
            NotificationUtil.openAppActivityWithUri(context, model);
        } else if (TextUtils.equals(action, "3")) {
            String uri = extra.get("mi_web_uri");
            if(uri == null){
                return;
            }
            model.jumpTo = uri.replace("\\", "");
            NotificationUtil.openSystemWeb(context, model);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        if(context == null || message == null) return;
        try {
            PushMessageModel model = new PushMessageModel();
            model.messageId = message.getMessageId();
            model.messageType = "key_receive_through_message";
            model.messageSource = "xiaomi";
            model.description = message.getDescription();
            model.title = message.getTitle();
            model.alias = message.getAlias();
            model.passThrough = 1;
            model.jumpData = message.getContent();
            if(!PushMessageVerify.xiaomiMessageVerify(model)) return;
            model.jumpData = PushMessageVerify.getManufacturerStringResult(model.jumpData);
            PushMessageManager.getInstance().sendMessage(context, model);
        }catch (Throwable t){
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (context == null || message == null) return;
        try {
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            if ("register".equals(command)) {
                if (message.getResultCode() == 0L) {
                    //注册成功
                    sendLog(context, cmdArg1);
                    MiuiPushUtils.setAlias(context);
                    PushMessageManager.getInstance().sendCommand(context, "manufacturer_token", cmdArg1);
                    SharePreferenceUtils.getInstance(context).setManufacturerDeviceToken(cmdArg1);
                }
            }
        } catch (Throwable t) {
        }
    }
}
