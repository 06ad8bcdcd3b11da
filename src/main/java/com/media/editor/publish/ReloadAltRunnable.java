/*
 * Runnable form of cancelReEdit on the fragment; it does nothing else.
 */
package com.media.editor.publish;

class ReloadAltRunnable implements Runnable {
    final ComposeFragment owner;

    ReloadAltRunnable(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        //重新编辑
        owner.cancelReEdit();
    }
}
