package com.valvifen.wallet.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stack traces as text for the wallet logs.
 */
public class ExceptionUtil {
    public static String format(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
