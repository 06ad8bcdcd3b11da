/*
 * Base for horizontal strips of options that open one above another in PlayClickListener's pop
 * container and are tracked on EditPopManager's stack. show adds the view, pushes the pop and
 * chooses animations by the stack depth. hide pops it, animates it out and resumes the pop now on
 * top. onAttach removes it at once, with no animation. The added flag stops show and hide from
 * acting twice. Item taps go from OpraAdapter through LayoutPopItemClickListener into the
 * subclass's onItemSelected and onItemViewClicked.
 */
package com.media.editor.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.util.ScreenUtil;

import common.logger.Logger2;

import java.util.HashMap;

public abstract class LayoutPop extends BasePop implements View.OnClickListener {
    /**
     * Public so that LayoutPopItemClickListener can map a clicked cell to its adapter position.
     */
    public RecyclerView recyclerView;

    /**
     * True from show until hide or onAttach; the EditPopManager loops depend on it.
     */
    private boolean added;
    public OpraAdapter adapter;
    public LinearLayoutManager layoutManager;
    protected ImageView backButton;


    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initialisers and must not rely on them.
     */
    public OpraAdapter createAdapter() {
        return new OpraAdapter(context);
    }

    public LayoutPop(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setBackgroundColor(Color.parseColor("#0d0d0d"));
        backButton = view.findViewById(R.id.ivPopBack);
        recyclerView = view.findViewById(R.id.rvPop);
        backButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Auto-fit is turned off, so each cell's width is (display width minus the 40dp left
        // offset) divided by itemsPerScreen.
        adapter = createAdapter();
        adapter.setAutoFitWidth(false);
        adapter.setOnItemClickListener(new LayoutPopItemClickListener(this));
        adapter.setLeftOffset(ScreenUtil.dpToPx(MediaApplication.getAppContext(), 40.0F));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Out-of-range indexes are ignored. For example, with 5 items, index 5 or -1 does nothing.
     */
    public void scrollToPosition(int index) {
        if (null == adapter
                || null == adapter.items
                || adapter.items.size() == 0) {
            return;
        }

        if (index < 0 || adapter.items.size() <= index) {
            return;
        }
        recyclerView.scrollToPosition(index);
    }

    public View getView() {
        return view;
    }

    @Override
    public void onDetach() {
        // Plays the show animation on the back button and on the items; used when this pop appears
        // above the others.
        view.setAlpha(1);
        backButton.clearAnimation();
        backButton.startAnimation(PlayClickListener.getShowAnimation());
        PlayClickListener.playLayoutAnimation(recyclerView, PlayClickListener.getShowAnimation(), false);
    }

    @Override
    public void onResume() {
        // Called by hide on the pop that becomes the top again.
        view.setAlpha(1);
        backButton.clearAnimation();
        backButton.startAnimation(PlayClickListener.getResumeAnimation());
        PlayClickListener.playLayoutAnimation(recyclerView, PlayClickListener.getResumeAnimation(), false);
    }

    @Override
    public void showThen(Runnable then) {
        // Called on the lower pop when a new pop is pushed. Its view goes transparent, and "then"
        // is passed to playLayoutAnimationThen together with a runnable that restores the alpha.
        view.setAlpha(0f);
        backButton.clearAnimation();
        backButton.startAnimation(PlayClickListener.getCoverAnimation());
        ResetAlphaRunnable runnable = new ResetAlphaRunnable(LayoutPop.this);
        PlayClickListener.playLayoutAnimationThen(recyclerView, PlayClickListener.getCoverAnimation(), false, then, runnable);
    }


    @Override
    public void hideThen(Runnable then) {
        backButton.clearAnimation();
        // The "then" passed in by hide removes the view from the container.
        backButton.startAnimation(PlayClickListener.getHideAnimation());
        ResetAlphaOnEndRunnable runnable = new ResetAlphaOnEndRunnable(LayoutPop.this);
        PlayClickListener.playLayoutAnimationThen(recyclerView, PlayClickListener.getHideAnimation(), false, then, runnable);
    }

    public void adjustWidth() {
        // Must run after the view is added to the container: a view inflated with a null root has
        // no layout params before that.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Logger2.log("Kevin", "adjustWidth" + layoutParams.width);
        layoutParams.width = ScreenUtil.getScreenWidth(context);

    }

    public String getStringOrEmpty(String[] list, int position) {
        // Out-of-range positions give "". For example, a list of 3 with position 3 returns "".
        if (position >= 0 && position < list.length) {
            return list[position];
        } else return "";
    }

    @Override
    public void hide() {
        CourseLogger.log("wjwLayout", "LayoutPop-dismiss-01-hasAdd->" + added);
        // This assumes the pop is the top of the stack, because removeTopPop removes whatever is
        // last.
        if (added) {
            EditPopManager.getInstance().removeTopPop();
            added = false;
            int popListSize = EditPopManager.getInstance().getPopStack().size();
            CourseLogger.log("wjw02", "LayoutPop-dismiss-popListSize->" + popListSize);
            // If the last pop closed, the pops are marked hidden. Otherwise the pop now on top
            // replays its resume animation.
            if (popListSize == 0) {
                hideThen(new RemovePopViewRunnable(LayoutPop.this));
                PlayClickListener.getInstance().setPopsHidden(true);
            } else if (popListSize > 0) {
                hideThen(new RemovePopViewOnEndRunnable(LayoutPop.this));
                try {
                    BasePop basePop = EditPopManager.getInstance().getPopStack().get(popListSize - 1);
                    basePop.onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAttach() {
        CourseLogger.log("wjwLayout", "LayoutPop-dismissImmediately-01-hasAdd->" + added);
        // Has no effect unless the pop was shown. Each call removes one stack element, which is
        // what ends the clearing loops in EditPopManager.
        if (added) {
            PlayClickListener.getInstance().getPopContainer().removeView(view);
            EditPopManager.getInstance().removeTopPop();
            added = false;
        }
    }


    @Override
    public void show() {
        CourseLogger.log("wjwLayout", "LayoutPop-show-01-show->" + added);
        if (!added) {
            // Cancels any pending deferred clear, so it cannot empty the stack this pop is about
            // to join.
            EditPopManager.getInstance().clearHandler();
            PlayClickListener.getInstance().prepareShow();
            PlayClickListener.getInstance().getPopContainer().addView(view);
            // Called after addView because adjustWidth needs the layout params the container
            // assigns.
            adjustWidth();
            EditPopManager.getInstance().addPop(this);
            added = true;
            int popListSize = EditPopManager.getInstance().getPopStack().size();

            CourseLogger.log("wjw02", "LayoutPop-show-popListSize->" + popListSize);
            // For the first pop: if no records exist, it simply animates in. If records exist and
            // the last recorded pop has the same class, the last state is restored; otherwise the
            // state is reset. A failed class lookup counts as a different class.
            if (popListSize == 1) {
                if (PlayClickListener.getInstance().getPopRecords().size() <= 0) {
                    onDetach();
                    PlayClickListener.getInstance().setPopsHidden(false);
                } else {
                    boolean lastPopIsLike = false;

                    try {
                        String className_last = PlayClickListener.getInstance().getLastPopRecord().getClass().getName();
                        String className = this.getClass().getName();
                        CourseLogger.log("wjw02", "LayoutPop-show-className_last->" + className_last);
                        if (className.equals(className_last)) { // 和上一个一样
                            lastPopIsLike = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (lastPopIsLike) {//和上一个属性一样
                        PlayClickListener.getInstance().restoreLastState();
                        PlayClickListener.getInstance().refreshState();
                    } else {//不一样的
                        onDetach();
                        PlayClickListener.getInstance().resetState();
                        PlayClickListener.getInstance().refreshState();
                    }
                }

            } else if (popListSize == 2) {
                // With two pops, the lower one (index 0) plays the cover animation. Unless this
                // pop's level is sanji, the lower pop also gets a runnable that removes its own
                // view. For sanji, "then" stays null and the lower view stays in the container.
                onDetach();
                Runnable runnable = null;
                try {
                    if (this.levelType != BasePop.LevelType.sanji) {
                        BasePop previousPop = EditPopManager.getInstance().getPopStack().get(popListSize - 2);
                        if (previousPop instanceof LayoutPop) {
                            View previousView = ((LayoutPop) previousPop).getView();
                            if (null != previousView) {
                                runnable = new RemoveViewRunnable(this, previousView);
                            }
                        }
                    }
                    BasePop basePop = EditPopManager.getInstance().getPopStack().get(popListSize - 2);
                    basePop.showThen(runnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (popListSize == 3) {
                // With three pops, the middle one animates, and its "then" trims the stack to this
                // pop alone. For example, [A, B, C] becomes [C]. No branch handles four or more.
                onDetach();
                try {
                    ClearAllButFirstRunnable clearAllButFirstRunnable = new ClearAllButFirstRunnable(this);
                    BasePop basePop = EditPopManager.getInstance().getPopStack().get(popListSize - 2);
                    basePop.showThen(clearAllButFirstRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivPopBack) {
            // Third-level key-frame pops report a close event with type "1", except in overseas
            // builds.
            if (this instanceof KeyFrameThirdLevelPop) {
                if (context != null && !MediaApplication.isOverSea()) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "1");
                    StatisticsHelper.onEvent(context, "qhme_video_edit_key_close", data);
                }
            }
            // Removes this pop, calls show on whichever pop is now on top, and then runs the
            // onAfterClose hook.
            hide();
            BasePop pop = EditPopManager.getInstance().getTopPop();
            if (pop != null) {
                pop.show();
            }
            onAfterClose();
        }
    }

    public boolean isAdded() {
        return added;
    }

    /**
     * Called with the adapter position of a tapped cell, before onItemViewClicked.
     */
    protected abstract void onItemSelected(int position);

    protected void onItemViewClicked(int position, View itemView) {

    }

    protected void onAfterClose() {

    }

    public abstract void onPopShown();

    public abstract void onPopHidden();
}
