/*
 * Carries an option's checked state into the fragment's export-optimize setting when run; it is
 * posted from the option-checked listener.
 */
package com.media.editor.homepage;

class OwnerDismissRunnable implements Runnable {
    final MySettingFragment.OptionCheckedListener owner;

    final boolean flag;

    OwnerDismissRunnable(MySettingFragment.OptionCheckedListener owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.owner.fragment.setExportOptimizeEnabled(this.flag);
    }
}
