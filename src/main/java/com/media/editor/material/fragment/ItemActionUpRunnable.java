/*
 * Delayed runnable that finishes an item release by calling onItemActionUpImpl on the effect
 * screen.
 */
package com.media.editor.material.fragment;

class ItemActionUpRunnable implements Runnable {
    final VisualEffectDialogFragment owner;

    ItemActionUpRunnable(VisualEffectDialogFragment parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        owner.onItemActionUpImpl();
    }
}
