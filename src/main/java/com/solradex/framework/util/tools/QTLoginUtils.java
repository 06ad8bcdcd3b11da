/*
 * Static helpers for login and search events that take a context or event id plus strings and
 * place them into a local map of string parameters. Most of the methods that take a context return
 * at once when it is null.
 */
package com.solradex.framework.util.tools;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QTLoginUtils {
	
    public static void setPersonalCard(Context context) {
    }

    public static void setSearchContent(Context context , String source) {
        if (context == null) {
            return;
        }
        // HashMap accepts a null source, storing it as a null value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", source);
    }
    
    public static void setLoginNameAndType(Context context , String source) {
    }
    
    public static void onEventAndSource(String eventId , String source) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", source);
    }
    
    public static void setQHStatLoginSR(Context context , String eventId , String source , String reason) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", source);
        params.put("reason", reason);
    }
    
    /**
     * Here the caller chooses the parameter key, unlike the fixed "source" and "reason" keys of
     * the other methods.
     */
    public static void setQHStatLoginKS(Context context , String eventId , String key , String value) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
    }
    
    public static void setLoginButtonClick(Context context , String source) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", source);
    }
    
    public static void setLoginButtonClickSucc(Context context , String source) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", source);
    }
    
    public static void setLoginButtonClickError(Context context , String source , int errNo , String errMsg) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", source);
        // Error number and message share one reason string, e.g. errNo 5 and errMsg "timeout" give
        // "errNo:5,errMsg:timeout"; a null errMsg appears as "null".
        params.put("reason", "errNo:"+errNo+",errMsg:" + errMsg);
    }
}
