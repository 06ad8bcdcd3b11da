/*
 * Abstract controller that a GPActivity or GPFragmentActivity forwards its lifecycle and input
 * callbacks to. Its constructor calls the subclass's initHandler, initNetwork and initDataManager
 * in that order. The values they return are ignored here, so subclasses must keep what they create
 * themselves.
 */
package com.solradex.framework.controller;

import android.app.Activity;
import android.content.Intent;

import com.solradex.framework.activity.GPActivity;
import com.solradex.framework.activity.GPFragmentActivity;
import com.solradex.framework.data.GPDataManager;
import com.solradex.framework.handler.GPHandler;
import com.solradex.framework.network.GPNetwork;

/**
 * MVC实现框架中的C角色，Class名以Contoller结尾
 */
public abstract class GPController {

    public GPController(GPActivity activity) {
        init(activity);
    }

    public GPController(GPFragmentActivity activity) {
        init(activity);
    }

    private void init(Activity activity) {
        // 必须要先创建Handler
        initHandler();
        // These hooks run inside this constructor, before any subclass field initializer or
        // constructor body, so they cannot rely on subclass fields being set.
        initNetwork();
        initDataManager();
    }

    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    /**
     * Returning true makes the hosting activity register as the application's current activity on
     * every resume.
     */
    public abstract boolean needCacheToApplication();

    /**
     * Return true to consume the back key; false lets the activity's default handling run.
     */
    public abstract boolean onBackKeyEvent();

    public abstract GPHandler initHandler();

    public abstract GPNetwork initNetwork();

    public abstract GPDataManager initDataManager();

    public abstract String getName();

    /*
     * 扩展接口备用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /*
     * 扩展接口备用
     */
    public void onNewIntent(Intent data) {
    }

    /**
     * Does nothing by default; only GPActivity forwards focus changes here.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }

}
