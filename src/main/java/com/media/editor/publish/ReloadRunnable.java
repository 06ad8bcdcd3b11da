/*
 * Same single step as ReloadAltRunnable: when run it calls the fragment's cancelReEdit.
 */
package com.media.editor.publish;

class ReloadRunnable implements Runnable {
    final ComposeFragment owner;

    ReloadRunnable(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        //重新编辑
        owner.cancelReEdit();
    }
}
