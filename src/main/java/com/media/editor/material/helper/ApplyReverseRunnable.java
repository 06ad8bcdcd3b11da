/*
 * Runs on the UI thread after a reverse export succeeds and points the clip at the given index to
 * the reversed copy. It mirrors the clip's trimmed range inside the source duration so the same
 * footage stays selected. It records the old path as the original and the copy as the reverse
 * path, then hands the clip to the editor context between the listener's start and finish calls.
 */
package com.media.editor.material.helper;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

class ApplyReverseRunnable implements Runnable {
    final ReverseCallbackImpl parent;
    ApplyReverseRunnable(ReverseCallbackImpl parent){
        this.parent=parent;
    }

    @Override
    public void run() {
        MediaData state = editor_context.getInstance().getClip2(parent.index);
        if(state!=null){
            //真实时间
            long begin=state.beginTime,end=state.endTime;
            if(parent.owner.speed!=1f){
                begin=(long)(state.beginTime*parent.owner.speed);
                end=(long)(state.endTime*parent.owner.speed);
            }

            //真实时间的反转时间，原始文件的真实时间
            long afterReverseBegin=parent.owner.duration-end;
            long afterReverseEnd=parent.owner.duration-begin;
            afterReverseBegin=(long)(afterReverseBegin/state.dbSpeed);
            afterReverseEnd=(long)(afterReverseEnd/state.dbSpeed);

            String orginalPath=state.path;
            state.path=parent.owner.outputPath;
            state.beginTime=afterReverseBegin;
            state.endTime=afterReverseEnd;
            state.originalPath=orginalPath;
            state.originalBeginTime=0;
            state.originalEndTime=parent.owner.duration;
            state.reversePath=parent.owner.outputPath;
        }

        if(parent.taskListener!=null){
            parent.taskListener.onStart(true);
        }
        editor_context.getInstance().updateClip(state);
        if(parent.taskListener!=null){
            parent.taskListener.onFinish(true);
        }
    }
}
