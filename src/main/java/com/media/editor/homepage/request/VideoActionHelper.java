package com.media.editor.homepage.request;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.solradex.wukongtv.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries out a user action on the discover feed that had to wait for a login (MainActivity, after
 * EventbusEvents.UserStateEvent): {@link #ACTION_FOLLOW} follows the author targetId,
 * {@link #ACTION_LIKE} likes the video vid. Both go to the app server through BaseHttp.
 */
public class VideoActionHelper {
    private static final String TAG = "VideoActionHelper";

    /** Follow the user targetId. */
    public static final int ACTION_FOLLOW = 4;
    /** Like the video vid (used when the target is the signed-in user, who can't follow himself). */
    public static final int ACTION_LIKE = 15;

    private Context context;

    /** Actions sent and not yet answered, and what waits for their answers (main thread). */
    private static int sent;
    private static final List<Runnable> afterSent = new ArrayList<>();

    /**
     * Runs next once the actions sent so far are answered, at once when none is waiting: what a login
     * reloads after the actions it carried out then shows them.
     */
    public static void afterActions(Runnable next) {
        afterSent.add(next);
        runIfAnswered();
    }

    private static void runIfAnswered() {
        while (sent == 0 && !afterSent.isEmpty()) {
            afterSent.remove(0).run();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @param action   ACTION_FOLLOW or ACTION_LIKE
     * @param targetId the user the action is about
     * @param position position of the video in its list (logged)
     * @param vid      the video playing when the action was asked for
     * @param from     the page it came from (logged)
     */
    public void doAction(final int action, final String targetId, int position, final String vid, int from) {
        Context ctx = context != null ? context : MediaApplication.getAppContext();
        CourseLogger.log(TAG, "doAction " + action + " target " + targetId + " vid " + vid
                + " pos " + position + " from " + from);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(String response) {
                CourseLogger.log(TAG, "action " + action + " done " + response);
                --sent;
                runIfAnswered();
            }

            @Override
            public void onFailure(int code, String message) {
                CourseLogger.log(TAG, "action " + action + " failed " + code + " " + message);
                --sent;
                runIfAnswered();
            }
        };
        switch (action) {
            case ACTION_FOLLOW:
                if (TextUtils.isEmpty(targetId)) {
                    return;
                }
                String qid = AccountManager.getInstance(ctx).getUserId();
                ++sent;
                BaseHttp.follow(qid, targetId, callback);
                break;
            case ACTION_LIKE:
                if (TextUtils.isEmpty(vid)) {
                    return;
                }
                ++sent;
                BaseHttp.likeVideo(ctx, vid, true, true, callback);
                break;
            default:
                CourseLogger.log(TAG, "unknown action " + action);
                break;
        }
    }
}
