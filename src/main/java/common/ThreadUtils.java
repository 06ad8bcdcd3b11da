package common;

/**
 * Another name of {@link ThreadUtils2}: the same main-thread posts (post, postDelayed,
 * runOnUiThread, runDelayed …) and background pool (execute, runInBackground …).
 */
public final class ThreadUtils extends ThreadUtils2 {
    private ThreadUtils() {
    }
}
