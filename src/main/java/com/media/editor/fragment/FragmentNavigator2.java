package com.media.editor.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;
import com.media.editor.record.RecordItem;
import com.media.editor.record.RecordManager;
import com.media.editor.record.RecordSelFilesView;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.MediaInfoUtil;
import com.media.editor.video.VideoSettingController;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Static facade of MainActivity's page stack (R.id.fragment_notify), reachable from any page,
 * helper or listener. The many method names are the ones the callers use: every "show" name
 * pushes a page over the current one, every "remove" name closes the given page, popTo/backTo
 * close the pages above a class. The four int arguments of the show calls are transition
 * animations (0 = MainActivity's own). Pages register their root view with register/setupView/
 * attach/applyInsets/adaptView, the four ints being extra padding (left, top, right, bottom)
 * that is added to the view; unregister drops the page.
 */
public class FragmentNavigator2 {
    private static final String TAG = "FragmentNavigator2";
    private static MainActivity activity;
    private static final WeakHashMap<Fragment, View> registeredViews = new WeakHashMap<>();

    private FragmentNavigator2() {
    }

    public static void init(MainActivity mainActivity) {
        activity = mainActivity;
    }

    private static MainActivity host() {
        MainActivity main = activity != null ? activity : MainActivity.instance;
        if (main == null) {
            CourseLogger.log(TAG, "no MainActivity to navigate with");
        }
        return main;
    }

    // ---- show a page over the current one ----

    public static void showFragment(Fragment fragment) {
        showFragment(fragment, 0, 0, 0, 0);
    }

    public static void showFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        MainActivity main = host();
        if (main != null && fragment != null) {
            main.showFragment(fragment, true);
        }
    }

    public static void show(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void open(Fragment fragment) {
        showFragment(fragment);
    }

    public static void open(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    /**
     * keepBelow: whether the current page stays hidden underneath the new one.
     */
    public static void open(Fragment fragment, boolean keepBelow) {
        MainActivity main = host();
        if (main != null && fragment != null) {
            main.showFragment(fragment, keepBelow);
        }
    }

    public static void showFullScreen(Fragment fragment, boolean keepBelow) {
        open(fragment, keepBelow);
    }

    public static void push(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void pushFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void navigate(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void navigateTo(Fragment fragment) {
        showFragment(fragment);
    }

    public static void navigateTo(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void startFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void openFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void add(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void addFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void addFragment(Fragment fragment, boolean keepBelow) {
        open(fragment, keepBelow);
    }

    public static void addFragmentAnimated(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    public static void addFragmentWithMargins(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        showFragment(fragment, enter, exit, popEnter, popExit);
    }

    // ---- close a page ----

    public static void removeFragment(Fragment fragment) {
        MainActivity main = host();
        if (main != null && fragment != null) {
            main.removeFragment(fragment);
        }
    }

    public static void removeFragment(Fragment fragment, boolean animate) {
        removeFragment(fragment);
    }

    public static void remove(Fragment fragment) {
        removeFragment(fragment);
    }

    public static void close(Fragment fragment) {
        removeFragment(fragment);
    }

    public static void closeFragment(Fragment fragment) {
        MainActivity main = host();
        if (main != null && fragment != null) {
            main.closeFragment(fragment);
        }
    }

    public static void pop(Fragment fragment) {
        removeFragment(fragment);
    }

    public static void popFragment(Fragment fragment) {
        removeFragment(fragment);
    }

    public static void detach(Fragment fragment) {
        removeFragment(fragment);
    }

    public static void detachFragment(Fragment fragment) {
        removeFragment(fragment);
    }

    public static void goBack(Fragment fragment) {
        removeFragment(fragment);
    }

    public static void navigateBack(Fragment fragment) {
        removeFragment(fragment);
    }

    public static void hide(Fragment fragment, boolean showOrHide) {
        MainActivity main = host();
        if (main != null && fragment != null) {
            main.setFragmentHidden(fragment, showOrHide);
        }
    }

    // ---- back to a page class ----

    public static void popTo(Class fragmentClass) {
        MainActivity main = host();
        if (main != null && fragmentClass != null) {
            main.popToFragment(fragmentClass);
        }
    }

    public static void popToFragment(Class fragmentClass) {
        popTo(fragmentClass);
    }

    public static void backTo(Class fragmentClass) {
        popTo(fragmentClass);
    }

    // ---- the camera's takes to the editor ----

    /**
     * The record tray's "next": the takes handed on by RecordManager.prepareForEdit open in the editor, in their
     * order, on a canvas of the takes' size, and the record page (the tray's listener) closes.
     */
    public static void startEdit(RecordSelFilesView.RecordListener recordPage) {
        MainActivity main = host();
        List<MediaBean> takes = new ArrayList<>();
        for (RecordItem item : RecordManager.getInstance().getEditRecords()) {
            MediaBean bean = MediaInfoUtil.getMediaBean(item.videoPath);
            if (bean != null) {
                bean.type = MediaBean.TYPE_VIDEO;
                takes.add(bean);
            }
        }
        if (main == null || takes.isEmpty()) {
            return;
        }
        // The project's canvas is the takes' size, as the picker's route sets its chosen one.
        VideoSettingController.getInstance().setResolution(takes.get(0).width, takes.get(0).height);
        main.convertImagesAndEdit(takes);
        if (recordPage instanceof Fragment) {
            removeFragment((Fragment) recordPage);
        }
    }

    // ---- queries ----

    public static Fragment find(Class fragmentClass) {
        MainActivity main = host();
        return main != null ? main.findFragment(fragmentClass) : null;
    }

    public static Fragment getTopFragment() {
        MainActivity main = host();
        return main != null ? main.getTopFragment() : null;
    }

    // ---- page views ----

    public static void register(Fragment fragment, View view, int left, int top, int right, int bottom) {
        if (fragment == null) {
            return;
        }
        registeredViews.put(fragment, view);
        if (view != null && (left != 0 || top != 0 || right != 0 || bottom != 0)) {
            view.setPadding(view.getPaddingLeft() + left, view.getPaddingTop() + top,
                    view.getPaddingRight() + right, view.getPaddingBottom() + bottom);
        }
    }

    public static void setupView(Fragment fragment, View view, int left, int top, int right, int bottom) {
        register(fragment, view, left, top, right, bottom);
    }

    public static void attach(Fragment fragment, View view, int left, int top, int right, int bottom) {
        register(fragment, view, left, top, right, bottom);
    }

    public static void applyInsets(Fragment fragment, View view, int left, int top, int right, int bottom) {
        register(fragment, view, left, top, right, bottom);
    }

    public static void adaptView(Fragment fragment, View view, int left, int top, int right, int bottom) {
        register(fragment, view, left, top, right, bottom);
    }

    public static void unregister(Fragment fragment) {
        if (fragment != null) {
            registeredViews.remove(fragment);
        }
    }
}
