/*
 * Deferred variant that runs each callback inline on the calling thread as soon as it is
 * scheduled, first passing next to Promise.setTarget. The value and UI paths run unconditionally.
 * The success path runs only when the deferred succeeded, and the error and exception paths only
 * when it did not. ThreadDeferred and DispatcherDeferred extend it and override some of these
 * paths.
 */
package com.qihoo.qmev3.deferred;

import com.qihoo.qmev3.util.ThreadCheck;

/**
 * 回调在当前环境立即执行。
 */
class SyncDeferred<T> extends DeferredBase<T> {
    public SyncDeferred(Promise<T> promise) {
        super(promise);
    }

    @Override
    protected void scheduleNotify(Promise<T> next, Callback2<T> func) {
        try {
            Promise.setTarget(next);
            func.run(this.getValue());
        } catch (Exception err) {
            this.fail(err);
        }
    }

    @Override
    protected void scheduleSuccess(Promise<T> next, Callback2<T> func) {
        if (this.isSuccess()) {
            try {
                Promise.setTarget(next);
                func.run(this.getValue());
            } catch (Exception err) {
                this.fail(err);
            }
        }
    }

    @Override
    protected void scheduleError(Promise<T> next, Callback2<Throwable> func) {
        // Error and exception handlers are not wrapped in try, so anything func throws propagates
        // to the caller.
        if (!this.isSuccess()) {
            Promise.setTarget(next);
            func.run(this.getThrowable());
        }
    }

    @Override
    protected void scheduleException(Promise<T> next, Callback2<Exception> func) {
        if (!this.isSuccess()) {
            Promise.setTarget(next);
            func.run(this.getException());
        }
    }

    @Override
    protected void notifyUi(Promise<T> next, Callback2<T> func) {
        // notifyUi and notifyUiNow differ from scheduleNotify only in asserting the main thread
        // first.
        ThreadCheck.assertMainThread();
        try {
            Promise.setTarget(next);
            func.run(this.getValue());
        } catch (Exception err) {
            this.fail(err);
        }
    }

    @Override
    protected void notifyUiNow(Promise<T> next, Callback2<T> func) {
        ThreadCheck.assertMainThread();
        try {
            Promise.setTarget(next);
            func.run(this.getValue());
        } catch (Exception err) {
            fail(err);
        }
    }
}
