package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 素材入场/出场动画
 */
public class MaterialAnimationBean implements Serializable {
    private Runnable run;
    private String name;
    private boolean selected;
    /** Icon of the animation item. */
    private int resId;

    public Runnable getRun() {
        return run;
    }

    public void setRun(Runnable run) {
        this.run = run;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
