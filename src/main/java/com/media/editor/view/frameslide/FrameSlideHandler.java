/*
 * Runs the frame-slide view's timed work on the main thread. Each message code steps an
 * auto-scroll while a clip is dragged or trimmed, advances an animation, or finishes a gesture by
 * notifying the editor callback. Every case reads and writes the view's package-visible fields
 * directly, so the drag, trim and animation state is shared with the view. Some codes chain: a
 * final 1004 step queues 1010, 1011 queues 1013 after 20 ms, and 1014 reposts itself until it is
 * stopped.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;

import java.util.ArrayList;
import java.util.List;

class FrameSlideHandler extends Handler {
    final NewFrameSlideView view;

    FrameSlideHandler(NewFrameSlideView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Forward auto-scroll step. A right-trim drag scrolls and moves the pointer by
            // autoDragSpeed, a left-trim drag shifts the trim offset and clamps it, and a swap
            // moves a fixed 10 px.
            case 1000:
                if (this.view.trimRightDragging) {
                    this.view.scrollView.smoothScrollTo(this.view.scrollX + this.view.autoDragSpeed, 0);
                    this.view.moveX += this.view.autoDragSpeed;
                } else if (this.view.trimLeftDragging) {
                    this.view.trimScrollOffset += this.view.autoDragSpeed;
                    this.view.clampTrimOffset();
                } else if (this.view.isSwapping) {
                    this.view.scrollView.smoothScrollTo(this.view.scrollX + 10, 0);
                    this.view.moveX += 10.0f;
                }
                this.view.autoDragging = true;
                // Auto-scrolling stops once the pointer's offset from the press point, counting
                // the trim shift, leaves the selected rect; e.g. downX 100, moveX 150 and
                // trimScrollOffset 20 give 70.
                if ((this.view.clipSelected || this.view.dragMode) && !this.view.isInSelectedRect((int) ((this.view.moveX + this.view.trimScrollOffset) - this.view.downX), (int) (this.view.moveY - this.view.downY))) {
                    this.view.cancelAutoDrag();
                }
                this.view.invalidate();
                break;
            // Backward auto-scroll step, which mirrors 1000 by subtracting the same amounts.
            case 1001:
                if (this.view.trimRightDragging) {
                    this.view.scrollView.smoothScrollTo(this.view.scrollX - this.view.autoDragSpeed, 0);
                    this.view.moveX -= this.view.autoDragSpeed;
                } else if (this.view.trimLeftDragging) {
                    this.view.trimScrollOffset -= this.view.autoDragSpeed;
                    this.view.clampTrimOffset();
                } else if (this.view.isSwapping) {
                    this.view.scrollView.smoothScrollTo(this.view.scrollX - 10, 0);
                    this.view.moveX -= 10.0f;
                }
                this.view.autoDragging = true;
                if ((this.view.clipSelected || this.view.dragMode) && !this.view.isInSelectedRect((int) ((this.view.moveX + this.view.trimScrollOffset) - this.view.downX), (int) (this.view.moveY - this.view.downY))) {
                    this.view.cancelAutoDrag();
                }
                this.view.invalidate();
                break;
            // Animation progress: arg1 carries the current offset, and an arg2 of 1 marks the last
            // step, which snaps to animTarget and queues 1010.
            case 1004:
                int result = message.arg2 == 1 ? 1 : 0;
                this.view.animOffset = message.arg1;
                if (result != 0) {
                    this.view.animOffset = this.view.animTarget;
                    this.view.handler.sendEmptyMessageAtTime(1010, 5);
                }
                this.view.invalidate();
                break;
            // The statistics event is sent only when MediaApplication.isOverSea() is false, even
            // if there is no callback.
            case 1005:
                if (this.view.editorCallback != null) {
                    this.view.editorCallback.onAddClip();
                    AdSwitchHelper.isAdding = true;
                    AdSwitchHelper.isReplacing = false;
                    Log.d("mtest", "addBtn");
                }
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(view.getContext(), "qhme_fragment_edit_btn_add");
                }
                break;
            case 1007:
                this.view.pendingTrimSelect = false;
                this.view.trimRightDragging = false;
                this.view.clipSelected = false;
                break;
            // The reorder flag is cleared before alignToClip, so an armed reorder aligns only
            // once.
            case 1010:
                this.view.animating = false;
                if (this.view.dragMode && this.view.reorderArmed) {
                    this.view.reorderArmed = false;
                    this.view.alignToClip();
                }
                // After a delete, a seekTime of 0 means there is nothing to report. Type 107 uses
                // -1 as that marker instead, so 0 is still reported there, and it also resets both
                // trim offsets.
                if (this.view.animType == NewFrameSlideView.ANIM_DELETE) {
                    if (this.view.movieFrameListener != null && this.view.seekTime != 0) {
                        if (this.view.editorCallback != null) {
                            this.view.editorCallback.onTimeChanged(this.view.seekTime);
                        }
                        this.view.seekTime = 0;
                    }
                } else if (this.view.animType == 107) {
                    if (this.view.movieFrameListener != null && this.view.seekTime >= 0) {
                        if (this.view.editorCallback != null) {
                            this.view.editorCallback.onTimeChanged(this.view.seekTime);
                        }
                        this.view.seekTime = -1;
                    }
                    this.view.dataController.trimOffset = 0;
                    this.view.trimScrollOffset = 0;
                }
                this.view.invalidate();
                break;
            // Commits a drag reorder by pairing each clip index found in orderMap with its new
            // position, in index order. For example, {0:1, 1:0} gives oldSort [0,1], newSort [1,0]
            // and isSort true, while an identity map leaves isSort false.
            case 1011:
                List newSort = new ArrayList<>();
                List<Integer> oldSort = new ArrayList<>();
                boolean isSort = false;
                for (int index = 0; index < this.view.dataController.getClips().size(); index++) {
                    if (this.view.orderMap.containsKey(index)) {
                        newSort.add(this.view.orderMap.get(index));
                        oldSort.add(index);
                        if (this.view.orderMap.get(index).intValue() != index) {
                            isSort = true;
                        }
                    }
                }
                if (isSort) {
                    // The selected clip object is captured before sorting so it can be found again
                    // by identity after its index changes.
                    ClipInfo selectedClip = this.view.dataController.getClip(this.view.dataController.getSelectedClipIndex());
                    // Transitions are updated before the clips are sorted, and only then is the
                    // callback told.
                    EditorController.getInstance().updateTransitionBySort(this.view.selectedIndex, this.view.dragFromIndex);
                    EditorController.getInstance().sortClips(this.view.selectedIndex, this.view.dragFromIndex);
                    if (this.view.editorCallback != null) {
                        this.view.editorCallback.moveClip(oldSort, newSort, this.view.selectedIndex, this.view.dragFromIndex);
                    }
                    if (selectedClip != null) {
                        for (int i = 0; i < this.view.dataController.getClips().size(); i++) {
                            if (selectedClip == this.view.dataController.getClips().get(i)) {
                                this.view.dataController.selectClip(i);
                                break;
                            }
                        }
                    }
                }
                // This part runs whether or not the order changed: it seeks to the dragged-from
                // clip's offset and reports that time.
                PlayerLayoutControler controler = PlayerLayoutControler.getInstance();
                if (controler != null) {
                    long offset = editor_context.getInstance().getOffsetByIndex(this.view.dragFromIndex);
                    controler.seekTo(offset);
                    if (this.view.editorCallback != null) {
                        this.view.editorCallback.onTimeChanged(offset);
                    }
                }
                // frameDragDone stays true until 1013 clears it about 20 ms later.
                this.view.frameDragDone = true;
                this.view.handler.sendEmptyMessageDelayed(1013, 20);
                this.view.invalidate();
                break;
            // Swap animation progress, read like 1004; the last step ends swapping and clears the
            // hover state.
            case 1012:
                boolean isComplete = message.arg2 == 1 ? true : false;
                this.view.animOffset = message.arg1;
                if (isComplete) {
                    this.view.animOffset = this.view.animTarget;
                    this.view.isSwapping = false;
                    this.view.clearHover(-1, -1);
                }
                this.view.invalidate();
                break;
            case 1013:
                this.view.frameDragDone = false;
                break;
            // Trim marker loop: a completion flag or a negative marker index stops it by removing
            // any queued 1014 and hiding the marker with -1.
            case 1014:
                boolean isComplete2 = message.arg2 == 1 ? true : false;
                if (isComplete2 || this.view.trimMarkerIndex < 0) {
                    this.view.handler.removeMessages(1014);
                    this.view.trimMarkerOffset = -1;
                    this.view.trimMarkerIndex = -1;
                    this.view.invalidate();
                } else {
                    // Advance the marker and wrap around once it passes the clip's duration
                    this.view.trimMarkerOffset += this.view.thumbWidth;
                    int duration = (int) this.view.dataController.getClipDuration(this.view.trimMarkerIndex);
                    // For example, with thumbWidth 40 and a duration of 100 the marker steps 0,
                    // 40, 80, then 120 exceeds 100 and wraps to 0.
                    if (this.view.trimMarkerOffset > duration) {
                        this.view.trimMarkerOffset = 0;
                    }
                    // Reposting after gapWidth milliseconds keeps the marker moving until the stop
                    // branch runs.
                    this.view.handler.sendEmptyMessageDelayed(1014, this.view.gapWidth);
                    this.view.invalidate();
                }
                break;
            case 1016:
                if (this.view.editorCallback != null) {
                    this.view.editorCallback.addTailClip();
                }
                break;
        }
    }
}
