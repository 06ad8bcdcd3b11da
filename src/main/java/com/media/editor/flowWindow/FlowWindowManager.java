/*
 * A process-wide singleton that decides when two overlays appear: a draggable suspended window,
 * and the corner drop target that receives its drag callbacks. It counts started activities
 * through the lifecycle callbacks. Windows show only while shouldShow holds (active, allowed and
 * at least one started activity) and a recommendation is loaded. The current VideoListRecommend is
 * mirrored to lastEntity.txt on a background thread. When views are created, that file is read
 * back, and ShowFlowTask is posted to the UI thread to display the windows. init must run first,
 * because appContext and lastEntityFile come from it.
 */
package com.media.editor.flowWindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.media.editor.Course.CourseSpHelper;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.material.MaterialConfig;
import com.media.editor.mediarecorder.MediaRecordDialogActivity;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ScreenUtil;

import common.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FlowWindowManager implements Application.ActivityLifecycleCallbacks {
    public final static String KEY_LAST_X = "flow_suspend_lastX";
    public final static String KEY_LAST_Y = "flow_suspend_lastY";
    public final static String KEY_COLLECT_FLOW = "collect_flow";
    /**
     * Stores the millisecond time at which showing began in the current period, and 0 means no
     * period is running.
     */
    public final static String KEY_UNCLOSE_TIME = "flow_unclose_time";
    /**
     * updateShouldShow needs both allowed and active, and setAllowed(false) also clears active.
     */
    private boolean allowed = true;
    private boolean active;
    private boolean shouldShow = true;
    /**
     * Stays null when MaterialConfig returns no directory, and then both the load and the save
     * task return without touching disk.
     */
    File lastEntityFile;

    private CornerFloatWindow cornerWindow;
    private SuspendFlowWindow suspendView;
    /**
     * Counts started activities, leaving out MediaRecordDialogActivity. When it drops to zero, the
     * windows are hidden.
     */
    private int startedCount;
    private VideoListRecommend recommend;
    Context appContext;
    private MainActivity mainActivity;
    private boolean mainActivityCreated;

    private static volatile FlowWindowManager instance;

    private FlowWindowManager() {

    }

    /**
     * Double-checked locking. The volatile field makes the fully constructed instance visible to
     * threads that skip the lock.
     */
    public static FlowWindowManager getInstance() {
        if (instance == null) {
            synchronized (FlowWindowManager.class) {
                if (instance == null) {
                    instance = new FlowWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the lifecycle callbacks, resets the count, and makes sure lastEntity.txt exists.
     * SaveLastEntityTask writes only to an existing file, so creating the file here is what
     * enables persistence.
     */
    public void init(Application application) {
        appContext = application;
        application.registerActivityLifecycleCallbacks(this);
        startedCount = 0;
        String path = MaterialConfig.getDirPath("flowFavorite");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        lastEntityFile = new File(path + File.separator + "lastEntity.txt");
        if (!lastEntityFile.exists()) {
            try {
                lastEntityFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void showForActivity(Activity activity) {
        showIfNeeded(activity);
    }

    /**
     * Builds the windows on first use. It shows them and starts the unclosed timer only when
     * shouldShow is true.
     */
    public void showIfNeeded(Context context) {
        if (!isViewsCreated()) {
            createViews(context);
        }

        if (shouldShow) {
            showIfActive();
            startUnclosedTimer();
        }
    }

    /**
     * Records a start time only when none is stored, so repeated shows keep the first timestamp
     * until reportUnclosedTime clears it.
     */
    public void startUnclosedTimer() {
        long start = CourseSpHelper.getInstance().getLong(appContext, KEY_UNCLOSE_TIME, 0L);
        if (start == 0) {
            CourseSpHelper.getInstance().putLong(appContext, KEY_UNCLOSE_TIME, System.currentTimeMillis());
        }
    }

    public void reportUnclosedTime() {
        long start = CourseSpHelper.getInstance().getLong(appContext, KEY_UNCLOSE_TIME, 0L);
        if (start == 0) {
            return;
        }
        // Gives elapsed whole seconds, truncated by the cast. For example, a start 12,500 ms ago
        // gives 12.5, which becomes 12.
        int unclosedTime = (int) ((System.currentTimeMillis() - start) / 1000f);
        // The stored time is reset to 0 before the event is sent, so the next startUnclosedTimer
        // begins a fresh period.
        CourseSpHelper.getInstance().putLong(appContext, KEY_UNCLOSE_TIME, 0L);
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("unCloseTime", unclosedTime + "");
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_dismiss_flow_playCourse", (HashMap) map);
        }
    }

    /**
     * Always creates new window objects. showIfNeeded calls it only when isViewsCreated is false,
     * so windows that are already attached are not replaced.
     */
    public void createViews(Context context) {
        // Both windows get the application context rather than the calling activity.
        cornerWindow = new CornerFloatWindow(context.getApplicationContext());
        suspendView = new SuspendFlowWindow(context.getApplicationContext());
        int defaultPos = ScreenUtil.dpToPx(context, 16.0F);
        // The saved position defaults to 16 dp on each axis. It is applied silently because the
        // suspended window is not attached yet.
        int lastX = (Integer) PreferenceUtil.getPreference(context, KEY_LAST_X, defaultPos);
        int lastY = (Integer) PreferenceUtil.getPreference(context, KEY_LAST_Y, defaultPos);
        // A file load starts only when no recommendation is held. The load runs in the background
        // and then posts ShowFlowTask, which shows the windows only if they exist by then.
        if (recommend == null) {
            loadFromFile(lastEntityFile);
        }
        suspendView.setPositionSilently(lastX, lastY);
        // The touch radius equals the corner window's edge, and the corner window becomes the
        // receiver of drag and hover callbacks.
        suspendView.setTouchRadius(cornerWindow.getDefaultSize());
        suspendView.setOnSuspendFlowTouchListener(cornerWindow);
    }

    public void saveLastPosition(int x, int y) {
        PreferenceUtil.savePreference(appContext, KEY_LAST_X, x);
        PreferenceUtil.savePreference(appContext, KEY_LAST_Y, y);
    }

    public boolean isViewsCreated() {
        return suspendView != null && cornerWindow != null;
    }

    public boolean isSuspendShowing() {
        return suspendView != null && suspendView.isShowing();
    }

    public boolean isCornerShowing() {
        return cornerWindow != null && cornerWindow.isShowing();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof MainActivity) {
            mainActivityCreated = true;
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The same check in onActivityStopped keeps the record dialog activity out of the count in
        // both directions, so opening it never changes visibility.
        if (activity instanceof MediaRecordDialogActivity) return;
        startedCount++;
        updateShouldShow();
        // Windows appear on an activity start only after MainActivity exists, overlay permission
        // is granted and the collect flag is set. If the views do not exist yet, they are built
        // through showIfNeeded.
        if (mainActivityCreated && OverlayPermissionHelper.canDrawOverlay(appContext) && isCollected(activity)) {
            if (isViewsCreated()) {
                showIfActive();
            } else {
                showIfNeeded(appContext);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof MediaRecordDialogActivity) return;
        startedCount--;
        updateShouldShow();
        // Testing <= 0 rather than == 0 also hides the windows if the count has gone negative.
        if (startedCount <= 0) {
            hideViews();
        }
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
        if (!allowed) {
            setActive(false);
        }
    }

    /**
     * Recomputes shouldShow and shows or hides right away. Showing still also needs created views
     * and a recommendation.
     */
    public void setActive(boolean active) {
        this.active = active;
        updateShouldShow();
        if (shouldShow) {
            showIfActive();
        } else {
            hideViews();
        }
    }

    private void updateShouldShow() {
        shouldShow = active && allowed && startedCount > 0;
    }

    /**
     * A null recommendation keeps both windows hidden even when shouldShow is true. Each window is
     * added only if it is not already attached.
     */
    private void showIfActive() {
        if (isViewsCreated() && shouldShow && recommend != null) {
            if (!isCornerShowing()) {
                cornerWindow.show();
            }
            if (!isSuspendShowing()) {
                suspendView.show();
            }
        }
    }

    private void hideViews() {
        if (!isViewsCreated()) return;
        if (isSuspendShowing()) {
            suspendView.dismiss();
        }
        if (isCornerShowing()) {
            cornerWindow.dismiss();
        }
    }

    /**
     * Full teardown. It hides the windows and clears the collect flag so later activity starts do
     * not reshow them. It reports and resets the timer, then drops the recommendation, which
     * writes an empty file.
     */
    public void reset() {
        hideViews();
        setCollectFlag(appContext, false);
        reportUnclosedTime();
        setRecommend(null, true);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof MainActivity) {
            mainActivityCreated = false;
            if (mainActivity == activity) {
                mainActivity = null;
            }
        }
    }

    public VideoListRecommend getRecommend() {
        return recommend;
    }

    /**
     * Synchronized because LoadLastEntityTask calls this from a background thread, while UI code
     * calls it on the main thread.
     */
    public synchronized void setRecommend(VideoListRecommend recommend, boolean saveToFile) {
        this.recommend = recommend;
        if (saveToFile) {
            saveToFile(recommend);
        }
    }

    /**
     * Posts ShowFlowTask to the UI thread. The background load calls this after restoring a
     * recommendation.
     */
    public void scheduleRestore() {
        ThreadUtils2.runOnUiThread(new ShowFlowTask(this));
    }

    public void loadFromFile(final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        ThreadUtils2.runInBackground(new LoadLastEntityTask(this, file));
    }

    public void saveToFile(final VideoListRecommend recommend) {
        ThreadUtils2.runInBackground(new SaveLastEntityTask(this, recommend));
    }

    /**
     * Does nothing once MainActivity has been destroyed, because onActivityDestroyed clears the
     * reference.
     */
    public void notifyMainActivity() {
        if (mainActivity == null) {
            return;
        }
        mainActivity.showPlayCourseFlow();
    }

    public void setCollectFlag(Context context, boolean flag) {
        PreferenceUtil.savePreference(context, KEY_COLLECT_FLOW, flag);
    }

    public boolean isCollected(Context context) {
        return (boolean) PreferenceUtil.getPreference(context, KEY_COLLECT_FLOW, false);
    }

    /**
     * Sets the collect flag and stores the recommendation before the permission check. If the user
     * grants permission and an activity then starts, onActivityStarted can show the windows
     * without this method running again.
     */
    public void showWithRecommend(Activity activity, VideoListRecommend recommend) {
        setCollectFlag(activity, true);
        getInstance().setRecommend(recommend, true);
        if (OverlayPermissionHelper.canDrawOverlay(activity)) {
            getInstance().showForActivity(activity);
        } else {
            OverlayPermissionHelper.requestOverlayPermission(activity);
        }
    }
}
