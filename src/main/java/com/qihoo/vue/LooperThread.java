/*
 * Runs posted Runnables one at a time on this thread, in the order they were posted, and blocks
 * while the queue is empty; quit() stops it by setting a flag and then interrupting that wait.
 */
package com.qihoo.vue;

import android.os.Looper;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class LooperThread extends Thread{
    private volatile boolean mQuit = false;
    private final BlockingDeque<Runnable> mQueue = new LinkedBlockingDeque<Runnable>();

    @Override
    public void run()
    {
        Looper.prepare();
        while (true)
        {
            try
            {
                Runnable r = mQueue.takeFirst();
                if (r != null)
                {
                    r.run();
                }
            }
            catch (InterruptedException ie)
            {
                if (mQuit)
                {
                    return;
                }
            }
        }
    }

    // Could be called from ANY thread
    public void quit()
    {
        // The flag must be set before interrupt() so that the catch in run() sees true and
        // returns.
        mQuit = true;
        interrupt();
    }

    public void postTask(Runnable task)
    {
        mQueue.add(task);
    }
}
