/*
 * Forwards each call unchanged to the xUtils task controller from x.task(), giving callers a
 * static entry point; removeCallbacks needs the same Runnable instance that was posted.
 */
package com.solradex.manager;

import org.xutils.x;

public class LibTaskController {
    public static  void autoPost(Runnable runnable){
        x.task().autoPost(runnable);
    }

    public static  void post(Runnable runnable){
        x.task().post(runnable);
    }
    public static  void postDelayed(Runnable runnable, long delayMillis){
        x.task().postDelayed(runnable,delayMillis);
    }


    public static  void run(Runnable runnable){
        x.task().run(runnable);
    }

    public static  void removeCallbacks(Runnable runnable){
        x.task().removeCallbacks(runnable);
    }
}
