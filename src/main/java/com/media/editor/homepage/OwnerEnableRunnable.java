/*
 * Carries an option's checked state into the fragment's export hard-decode setting when run; it is
 * posted from the option-checked listener.
 */
package com.media.editor.homepage;

class OwnerEnableRunnable implements Runnable {
    final MySettingFragment.OptionCheckedListener owner;

    final boolean flag;

    OwnerEnableRunnable(MySettingFragment.OptionCheckedListener owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.owner.fragment.setExportHardDecodeEnabled(this.flag);
    }

}
