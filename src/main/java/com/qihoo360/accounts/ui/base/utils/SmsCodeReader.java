package com.qihoo360.accounts.ui.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the verification code out of an incoming SMS while a page waits for one, and hands it to
 * the page's listener. Each register returns a reader that unregister stops; release stops all.
 */
public class SmsCodeReader extends BroadcastReceiver {

    public interface Listener {
        void onCodeRead(String code);
    }

    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");
    private static final List<SmsCodeReader> ACTIVE = new ArrayList<SmsCodeReader>();

    private final Context context;
    private final Listener listener;

    private SmsCodeReader(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static SmsCodeReader register(Context context, Listener listener) {
        SmsCodeReader reader = new SmsCodeReader(context, listener);
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The SMS broadcast comes from the system, so the receiver is exported.
            reader.context.registerReceiver(reader, filter, Context.RECEIVER_EXPORTED);
        } else {
            reader.context.registerReceiver(reader, filter);
        }
        synchronized (ACTIVE) {
            ACTIVE.add(reader);
        }
        return reader;
    }

    public static void unregister(Context context, SmsCodeReader reader) {
        if (reader == null) {
            return;
        }
        synchronized (ACTIVE) {
            if (!ACTIVE.remove(reader)) {
                return;
            }
        }
        reader.context.unregisterReceiver(reader);
    }

    public static void release() {
        List<SmsCodeReader> readers;
        synchronized (ACTIVE) {
            readers = new ArrayList<SmsCodeReader>(ACTIVE);
            ACTIVE.clear();
        }
        for (SmsCodeReader reader : readers) {
            reader.context.unregisterReceiver(reader);
        }
    }

    /** The first 4 to 6 digit number of the text, or null. */
    static String findCode(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = CODE.matcher(text);
        return m.find() ? m.group(1) : null;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        String code = findCode(body.toString());
        if (code != null && listener != null) {
            listener.onCodeRead(code);
        }
    }
}
