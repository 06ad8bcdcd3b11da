package com.qihoo.qmev3.deferred;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 异步任务链. A promise is one step: a callback (its body) that runs on the thread its Schedule
 * names, gets the value of the step before, and settles its own step through Promise.current()
 * (resolve with a value, or reject). Steps added with then/thenOn/last run after it with its value;
 * done/fail handlers run when it succeeds or fails, and a failure skips the following steps down
 * to the next fail handler.
 *
 * Resolving a step that has not run yet starts its chain from the first step; resolving a running
 * step (or a step without a body, such as the event results of the player) hands its value on.
 */
public class Promise<T> implements DeferredTask<T> {
    private static final String TAG = "Promise";

    private static final int NEW = 0;
    private static final int RUNNING = 1;
    private static final int DONE = 2;

    /** The step whose callback ran last on each thread: the one Promise.current() settles there. */
    private static final ThreadLocal<Promise<?>> sTarget = new ThreadLocal<Promise<?>>();

    private final Schedule schedule;
    private final Callback2 body;
    private Promise<?> parent;
    private final List<Promise<?>> children = new CopyOnWriteArrayList<>();
    private final List<Handler> doneHandlers = new CopyOnWriteArrayList<>();
    private final List<Handler> failHandlers = new CopyOnWriteArrayList<>();
    private volatile int state = NEW;
    private volatile T value;
    private volatile Throwable error;

    private static final class Handler {
        final Schedule schedule;
        final Callback2 func;

        Handler(Schedule schedule, Callback2 func) {
            this.schedule = schedule;
            this.func = func;
        }
    }

    Promise(Schedule schedule, Callback2 body) {
        this.schedule = schedule == null ? Schedule.CURRENT : schedule;
        this.body = body;
    }

    // ---- building a chain ----

    public static <T> Promise<T> create(Schedule schedule, Callback2 func) {
        return new Promise<T>(schedule, func);
    }

    public static <T> Promise<T> start(Schedule schedule, Callback2 func) {
        return create(schedule, func);
    }

    public static <T> Promise<T> begin(Schedule schedule, Callback2 func) {
        return create(schedule, func);
    }

    public static <T> Promise<T> run(Schedule schedule, Callback2 func) {
        return create(schedule, func);
    }

    public static <T> Promise<T> first(Schedule schedule, Callback2 func) {
        return create(schedule, func);
    }

    public static <T> Promise<T> when(Schedule schedule, Callback2 func) {
        return create(schedule, func);
    }

    public static <T> Promise<T> schedule(Schedule schedule, Callback2 func) {
        return create(schedule, func);
    }

    /** A step without a body: each resolve hands the value to the steps after it. */
    @SuppressWarnings("unchecked")
    public static <T> Promise<T> targetValue(Object initial) {
        Promise<T> p = new Promise<T>(Schedule.CURRENT, null);
        p.value = (T) initial;
        return p;
    }

    /** A step that starts at once; steps added later run when it is settled. */
    public static <T> Promise<T> targetValue(Schedule schedule, Callback2 func) {
        Promise<T> p = create(schedule, func);
        p.start((Object) null);
        return p;
    }

    // ---- the running step ----

    @SuppressWarnings("unchecked")
    public static <T> Promise<T> current() {
        return (Promise<T>) sTarget.get();
    }

    public static <T> Promise<T> getInstance() {
        return current();
    }

    public static <T> Promise<T> getDefault() {
        return current();
    }

    public static <T> Promise<T> global() {
        return current();
    }

    static void setTarget(Promise<?> target) {
        sTarget.set(target);
    }

    public static Dispatcher getDispatcher() {
        return Dispatcher.ui();
    }

    T getValue() {
        return value;
    }

    Throwable getError() {
        return error;
    }

    // ---- following steps and handlers ----

    @Override
    public Promise<T> then(Callback2 func) {
        return then(Schedule.CURRENT, func);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Promise<T> then(Schedule schedule, Callback2 func) {
        Promise<T> child = new Promise<T>(schedule, func);
        child.parent = this;
        children.add(child);
        if (state == DONE && error == null && body != null) {
            // settled before the step was added: it runs with the value at once
            notifyChild(child);
        }
        return child;
    }

    @Override
    public Promise<T> thenOn(Schedule schedule, Callback2 func) {
        return then(schedule, func);
    }

    public Promise<T> last(Schedule schedule, Callback2 func) {
        return then(schedule, func);
    }

    @Override
    public Promise<T> done(Schedule schedule, Callback2 func) {
        doneHandlers.add(new Handler(schedule, func));
        return this;
    }

    @Override
    public Promise<T> fail(Schedule schedule, Callback2 func) {
        failHandlers.add(new Handler(schedule, func));
        return this;
    }

    // ---- starting and settling ----

    @Override
    @SuppressWarnings("unchecked")
    public void resolve(Object result) {
        if (body != null && state == NEW) {
            Promise<?> root = this;
            while (root.parent != null && root.state == NEW) {
                root = root.parent;
            }
            root.start(result);
            return;
        }
        settle((T) result);
    }

    @Override
    public void execute(Object value) {
        resolve(value);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start(Object input) {
        if (body == null) {
            resolve(input);
            return;
        }
        state = RUNNING;
        Promise source = targetValue(input);
        DeferredBase.of(schedule, source).scheduleNotify(this, body);
    }

    public void deliver(Object result) {
        resolve(result);
    }

    public void next(Object result) {
        resolve(result);
    }

    public void proceed(Object result) {
        resolve(result);
    }

    public void finish(Object result) {
        resolve(result);
    }

    public void complete(Object result) {
        resolve(result);
    }

    /**
     * With a callback: a done handler on the current thread. Otherwise the step is resolved with
     * the value.
     */
    @Override
    public Promise<T> done(Object result) {
        if (result instanceof Callback2) {
            return done(Schedule.CURRENT, (Callback2) result);
        }
        resolve(result);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void reject(Throwable err) {
        error = err != null ? err : new IllegalStateException("rejected");
        state = DONE;
        for (Handler h : failHandlers) {
            DeferredBase.of(h.schedule, this).scheduleError(null, h.func);
        }
        if (failHandlers.isEmpty() && children.isEmpty()) {
            Log.w(TAG, "unhandled promise failure", error);
        }
        for (Promise<?> child : children) {
            child.reject(error);
        }
    }

    @SuppressWarnings("unchecked")
    private void settle(T result) {
        value = result;
        error = null;
        state = DONE;
        for (Promise<?> child : children) {
            notifyChild((Promise<T>) child);
        }
        for (Handler h : doneHandlers) {
            DeferredBase.of(h.schedule, this).scheduleSuccess(null, h.func);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyChild(Promise<T> child) {
        if (child.body == null) {
            child.settle(value);
            return;
        }
        child.state = RUNNING;
        DeferredBase.of(child.schedule, this).scheduleNotify(child, child.body);
    }
}
