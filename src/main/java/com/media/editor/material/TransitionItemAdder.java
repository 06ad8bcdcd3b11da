package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

final class TransitionItemAdder implements Runnable {
    @Override
    public void run() {
        // Closes the current group as a transition item covering indices itemCounter (group start)
        // through indexCounter - 1 inclusive, e.g. 3 and 7 give 3..6.
        CutToFragment.TransitionItem item = new CutToFragment.TransitionItem(
                ResourceUtil.getString(R.string.transition_yishu)
                , CutToFragment.itemCounter, CutToFragment.indexCounter - 1);
        CutToFragment.itemList.add(item);
        // The next group starts right after the last counted item, so groups never overlap.
        CutToFragment.itemCounter = CutToFragment.indexCounter;
    }
}
