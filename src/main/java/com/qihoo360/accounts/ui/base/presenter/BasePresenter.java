/*
 * Provides the shared base for page presenters. It holds the activity, the typed view and a
 * Navigator, and forwards page lifecycle calls to hooks that subclasses override. onCreate runs
 * readArguments and then registerCallbacks. onDestroy clears the view and activity through detach,
 * so both are null after that.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.ui.base.AppViewActivity;
import com.qihoo360.accounts.ui.base.Navigator;

/**
 * Presenter基类
 */
public abstract class BasePresenter<VIEW> {

    protected AppViewActivity activity;
    /**
     * Typed view; null before setView is called and after detach.
     */
    protected VIEW view;
    protected Navigator navigator;

    public void setActivity(AppViewActivity activity) {
        this.activity = activity;
    }

    public void setView(VIEW view) {
        this.view = view;
    }

    /**
     * Clears only the view and activity; the navigator stays set.
     */
    public void detach() {
        view = null;
        activity = null;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /**
     * Each navigate and onStartActivity call does nothing when no navigator has been set.
     */
    public void navigate(String target, Bundle data, boolean finishAfterDelay) {
        if (navigator != null) {
            navigator.showView(target, data, finishAfterDelay);
        }
    }

    public void navigate(String target, Bundle data, int requestCode) {
        if (navigator != null) {
            navigator.showViewForResult(target, data, requestCode);
        }
    }

    public void navigate(String target, Bundle data) {
        navigate(target, data, false);
    }

    /**
     * Always opens the "qihoo_account_web_view" target, passing data and requestCode to
     * showViewForResult.
     */
    public void onStartActivity(Bundle data, int requestCode) {
        if (navigator != null) {
            navigator.showViewForResult("qihoo_account_web_view", data, requestCode);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        readArguments(savedInstanceState);
        registerCallbacks();
    }

    /** Reads the page's arguments; called from onCreate. */
    public void readArguments(Bundle arguments) {
    }

    /** Hands the presenter's actions to the view; called from onCreate after readArguments. */
    public void registerCallbacks() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The page is gone: drops the view and activity like detach.
     */
    public void onDestroy() {
        detach();
    }

    /** Back from the page's title bar: leaves the page like the back key. */
    public void onBack() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
