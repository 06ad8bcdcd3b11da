package com.dd.morphingbutton;

/** A button that shows a progress value (0..100). */
public interface IProgress {
    void setProgress(int progress);
}
