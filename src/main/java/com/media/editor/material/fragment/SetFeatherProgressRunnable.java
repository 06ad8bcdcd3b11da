/*
 * Runnable that copies fontProjectionWidth into shadowWidth and shows it on the feather bar,
 * truncated by the int cast, so 3.7 shows as 3.
 */
package com.media.editor.material.fragment;

class SetFeatherProgressRunnable implements Runnable {
    final WordartStyleFragment owner;

    SetFeatherProgressRunnable(WordartStyleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.shadowWidth = owner.fontProjectionWidth;
        owner.featherSeekBar.setSeekBarProgress((int) owner.fontProjectionWidth);
    }
}
