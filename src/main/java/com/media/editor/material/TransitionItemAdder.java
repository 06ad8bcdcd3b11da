package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

final class TransitionItemAdder implements Runnable {
    @Override
    public void run() {
        // Closes the current group as a transition item covering indices startIndex through
        // itemCount - 1 inclusive, e.g. startIndex 3 and itemCount 7 give 3..6.
        CutToFragment.TransitionItem item = new CutToFragment.TransitionItem(
                ResourceUtil.getString(R.string.transition_yishu)
                , CutToFragment.startIndex, CutToFragment.itemCount - 1);
        CutToFragment.transitionItems.add(item);
        // The next group starts right after the last counted item, so groups never overlap.
        CutToFragment.startIndex = CutToFragment.itemCount;
    }
}
