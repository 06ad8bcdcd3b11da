package common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/********************************************************
 * 线程工具：主线程投递（按投递顺序执行）与后台线程池。
 * The many names are the ones the callers use; post, runOnUi..., runTask all go to the main looper,
 * execute/runAsync/runInBackground/runOnBackground go to the background pool.
 *******************************************************/
public class ThreadUtils2 {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService sBackground = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadUtils2-bg-" + count.incrementAndGet());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    /* ---------------- 主线程 ---------------- */

    /* 总是排队到主线程消息队列，即使当前就在主线程 */
    public static void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postTask(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void runTask(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postToMain(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    /* 在主线程时直接执行，否则投递到主线程 */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnUiDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }

    /* ---------------- 后台线程 ---------------- */

    public static void execute(Runnable runnable) {
        sBackground.execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        sBackground.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        sBackground.execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        sBackground.execute(runnable);
    }

    public static String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }
}
