/*
 * Reports an event by id in a given context, either alone or with a map of string parameters.
 */
package com.media.editor.helper;

import android.content.Context;

import java.util.HashMap;

public interface EventReporter {
    void report(Context c, String id);
    void report(Context c, String id, HashMap<String, String> params);
}
