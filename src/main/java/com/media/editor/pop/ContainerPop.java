package com.media.editor.pop;

import android.view.ViewGroup;

/**
 * A pop host that keeps a top and a bottom container for pop views.
 */
public abstract class ContainerPop {

    public abstract void setTopGroup(ViewGroup container);

    public abstract void setBottomGroup(ViewGroup container);

    public abstract ViewGroup getBottomGroup();

    public abstract ViewGroup getTopGroup();
}
