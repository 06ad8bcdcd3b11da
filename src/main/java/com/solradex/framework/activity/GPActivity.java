/*
 * Portrait-locked activity base that hands its lifecycle, back-key, result, new-intent and focus
 * callbacks to the GPController returned by getController. The controller is fetched once in
 * onCreate and dropped in onDestroy, so the other callbacks rely on onCreate having run. The
 * activity also joins the GPApplication list on create and leaves it on destroy.
 */
package com.solradex.framework.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solradex.engine.activity.LibActivity;
import com.solradex.framework.controller.GPController;
import com.solradex.framework.enter.GPApplication;

/**
 * MVC Activity，具体逻辑处理抽象出Controller交给Controller来处理，面向接口编程的一种表现形式
 */
public abstract class GPActivity extends LibActivity {

    /** 逻辑处理器 */
    private GPController controller;

    /**
     * getController runs only here and its result is cached; controller.onCreate runs before the
     * activity is registered with the application.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setController(getController());
        controller.onCreate();
        GPApplication.getInstance().addActivity(this);
    }

    private void setController(GPController controller) {
        this.controller = controller;
    }

    /**
     * 需要逻辑处理器
     */
    public abstract GPController getController();

    /**
     * A back press that the controller consumes by returning true never reaches the platform's
     * default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!controller.onBackKeyEvent()) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The activity becomes the application's current one only if the controller asks, and this
     * happens before the controller's own onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (controller.needCacheToApplication()) {
            GPApplication.getInstance().setCurrentActivity(this);
        }
        controller.onResume();
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    /**
     * The field is cleared after the controller's onDestroy, and the activity then leaves the
     * application's list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
        controller = null;
        GPApplication.getInstance().removeAcivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        controller.onWindowFocusChanged(hasFocus);
    }

}
