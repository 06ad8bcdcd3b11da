/*
 * Static relay for the template player controls. One ITemplatePlayControl implementation registers
 * through setITemplatePlayControl. Each static setter logs its argument and passes it on to that
 * implementation. While nothing is registered, calls are logged and then dropped.
 */
package com.media.editor.video.template;

import com.media.editor.Course.CourseLogger;

public class TemplatePlayControl {

    /**
     * Only one receiver is held at a time. A new registration replaces the old one, and
     * registering null turns every setter into log-only.
     */
    private static ITemplatePlayControl mITemplatePlayControl;

    public static void setEnabled(boolean enabled) {
        CourseLogger.log("dbg02", "TemplatePlayControl-setEnabled-enabled->"+enabled);
        if(mITemplatePlayControl!=null) {
            mITemplatePlayControl.setEnabled(enabled);
        }
    }


    public static void setAlpha(float alpha) {
        CourseLogger.log("dbg02", "TemplatePlayControl-setAlpha-alpha->"+alpha);
        if(mITemplatePlayControl!=null) {
            mITemplatePlayControl.setAlpha(alpha);
        }
    }

    public static void setImageResource(int resId) {
        CourseLogger.log("dbg02", "TemplatePlayControl-setImageResource-resId->"+resId);
        if(mITemplatePlayControl!=null) {
            mITemplatePlayControl.setImageResource(resId);
        }
    }

    public static void setCurrentProgress(long progress) {
        CourseLogger.log("dbg02", "TemplatePlayControl-setCurrentProgress-progress->"+progress);
        if(mITemplatePlayControl!=null) {
            mITemplatePlayControl.setCurrentProgress(progress);
        }
    }

    public static void setITemplatePlayControl(ITemplatePlayControl iTemplatePlayControl) {
        mITemplatePlayControl = iTemplatePlayControl;
    }

    public  interface ITemplatePlayControl{
        void setEnabled(boolean enabled);
        void setAlpha(float alpha);
        void setImageResource(int resId);
        void setCurrentProgress(long progress);
    }
}
