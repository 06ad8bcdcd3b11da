/*
 * Keeps one process-wide stack of open pops, whose last element is the top, and a history list.
 * Each add appends to the history, and only clear and clearAllPops empty it. Pops push themselves
 * with addPop and remove themselves with removeTopPop. The clearing methods therefore call
 * onAttach on the current top, over and over, and rely on each call taking that element off until
 * the stack is empty. A main-looper Handler runs the deferred clearPopsAnimated posted by
 * scheduleClear, and clearHandler cancels it. The listener set here is copied onto the current
 * pops and onto every pop added later.
 */
package com.media.editor.pop;

import android.os.Handler;
import android.os.Looper;

import com.media.editor.Course.CourseLogger;
import com.media.editor.pop.cache.PopCacheCleaner;

import java.util.LinkedList;
import java.util.List;

public class EditPopManager {
    private OnEditPopListener listener;
    private static EditPopManager instance;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<BasePop> popStack = new LinkedList<>();
    private List<BasePop> popHistory = new LinkedList<>();
    /**
     * One shared instance, so scheduleClear can cancel and re-post the same task.
     */
    private Runnable clearRunnable = new ClearRunnableTask(this);

    private EditPopManager() {

    }

    public List<BasePop> getPopStack() {
        return popStack;
    }

    public List<BasePop> getPopHistory() {
        return popHistory;
    }

    public void addPop(BasePop pop) {
        // A null pop is ignored. Duplicates are not checked here; LayoutPop.show prevents them
        // with its added flag.
        if (pop == null) {
            return;
        }
        popStack.add(pop);
        popHistory.add(pop);
        if (listener != null) {
            pop.setOnEditPopListener(listener);
        }
    }

    public BasePop getTopPop() {
        if (popStack.size() > 0) {
            return popStack.get(popStack.size() - 1);
        }
        return null;
    }

    public void removeTopPop() {
        if (popStack.size() > 0) {
            popStack.remove(popStack.size() - 1);
        }
    }

    public void clearHandler() {
        CourseLogger.log("wjwLayout", "EditPopManager-clearHandler-01->");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clearing the queue first means at most one deferred clear is pending. Posting defers it
     * until the current main-thread work has finished.
     */
    public void scheduleClear() {
        CourseLogger.log("wjwLayout", "EditPopManager-addHandler-01->");
        handler.removeCallbacksAndMessages(null);
        handler.post(clearRunnable);
    }

    public void dismissAllPops() {
        CourseLogger.log("wjwLayout", "EditPopManager-addHandler-01->");
        if (popStack.size() > 0) {
            // The removed top pop's onAttach takes its view out of the container. The loop then
            // detaches the rest, and PlayClickListener is told which pop was on top.
            BasePop basePop = popStack.remove(popStack.size() - 1);
            basePop.onAttach();
            // onAttach() 会把栈顶的 pop 移出栈
            while (popStack.size() > 0) {
                popStack.get(popStack.size() - 1).onAttach();
            }
            popStack.clear();
            PlayClickListener.getInstance().onPopsCleared(basePop);
        }
    }

    public void clearPopsAnimated() {
        CourseLogger.log("wjwLayout", "EditPopManager-clearRunnableDo-01->");
        if (popStack.size() > 0) {
            // The top is taken off first so that it is not detached at once. hide then finds an
            // empty stack and takes its zero-size branch: it animates the view out, removes it,
            // and marks pops hidden.
            BasePop basePop = popStack.remove(popStack.size() - 1);
            // Each remaining pop's onAttach removes it from the stack, so the loop ends only once
            // the stack is empty.
            while (popStack.size() > 0) {
                popStack.get(popStack.size() - 1).onAttach();
            }
            basePop.hide();
        }
        popStack.clear();
        PopCacheCleaner.getInstance().clear();
    }

    public void clearAllPops() {
        CourseLogger.log("wjwLayout", "EditPopManager-clearAll-01->");
        popHistory.clear();
        PopCacheCleaner.getInstance().clear();
        dismissAllPops();
    }

    /**
     * Keeps only the top pop. For example, with [A, B, C], C is taken off, B and then A are
     * detached, and the stack ends as [C]. The history is not touched.
     */
    public void clearAllButFirst() {
        CourseLogger.log("wjwLayout", "EditPopManager-clearAllButsFirstWithNoAnima____-01->");

        if (popStack.size() > 0) {
            BasePop basePop = popStack.remove(popStack.size() - 1);

            while (popStack.size() > 0) {
                popStack.get(popStack.size() - 1).onAttach();
            }
            popStack.clear();
            popStack.add(basePop);
        }
    }

    public void clear() {
        CourseLogger.log("wjwLayout", "EditPopManager-clear-01->");
        popHistory.clear();
        PopCacheCleaner.getInstance().clear();
        dismissAllPops();
    }

    /**
     * Detaches every pop, the top included, with no animation, and leaves the history as it is.
     */
    public void clearAllImmediately() {
        CourseLogger.log("wjwLayout", "EditPopManager-clearTrue-01->");
        while (popStack.size() > 0) {
            popStack.get(popStack.size() - 1).onAttach();
        }
        popStack.clear();
        PopCacheCleaner.getInstance().clear();
    }

    /**
     * Created on the first call and never replaced, so every caller shares one stack and one
     * Handler.
     */
    public static EditPopManager getInstance() {
        if (instance == null) {
            instance = new EditPopManager();
        }
        return instance;
    }

    /**
     * Also applies to pops already on the stack. A null listener is copied onto those pops, but
     * addPop does not copy it onto new ones.
     */
    public void setPopListener(OnEditPopListener listener) {
        this.listener = listener;
        for (BasePop pop : popStack) {
            pop.setOnEditPopListener(this.listener);
        }
    }


}
