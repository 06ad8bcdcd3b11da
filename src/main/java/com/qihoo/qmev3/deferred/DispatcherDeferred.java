/*
 * Deferred variant that hands value, success and error callbacks to a Dispatcher instead of
 * running them inline. Each callback is wrapped in an Executor*Runnable together with this
 * deferred and the next promise. UI notifications are refused with a RuntimeException, while
 * scheduleException is inherited from SyncDeferred and still runs inline.
 */
package com.qihoo.qmev3.deferred;

class DispatcherDeferred<T> extends SyncDeferred<T> {

    private Dispatcher dispatcher;

    public DispatcherDeferred(Promise<T> promise, Dispatcher dispatcher) {
        super(promise);
        this.dispatcher = dispatcher;
    }

    @Override
    protected void scheduleNotify(Promise<T> next, Callback2<T> func) {
        this.dispatch(new ExecutorRunnable<T>(this, next, func));
    }

    @Override
    protected void notifyUi(Promise<T> next, Callback2<T> func) {
        // Both UI paths throw unconditionally, so UI delivery cannot be requested from this type.
        throw new RuntimeException("notify must be called in UI thread");
    }

    @Override
    protected void notifyUiNow(Promise<T> next, Callback2<T> func) {
        throw new RuntimeException("notify must be called in UI thread");
    }

    @Override
    protected void scheduleSuccess(Promise<T> next, Callback2<T> func) {
        this.dispatch(new ExecutorSuccessRunnable<T>(this, next, func));
    }

    @Override
    protected void scheduleError(Promise<T> next, Callback2<Throwable> func) {
        this.dispatch(new ExecutorErrorRunnable<T>(this, next, func));
    }

    private void dispatch(Runnable runnable) {
        this.dispatcher.execute(runnable);
    }

}
