/*
 * Runnable that sets the given KeyFrameThirdLevelPop's locked flag back to false when it runs.
 */
package com.media.editor.pop.subpop;

class ClearFlagRunnable implements Runnable {
    final KeyFrameThirdLevelPop pop;

    ClearFlagRunnable(KeyFrameThirdLevelPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        pop.locked = false;
    }
}
