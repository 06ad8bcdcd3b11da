/*
 * Carries an option's checked state into the fragment's time-track setting when run; it is posted
 * from the option-checked listener.
 */
package com.media.editor.homepage;

class OwnerFlagRunnable implements Runnable {
    final MySettingFragment.OptionCheckedListener owner;

    final boolean flag;
    
    OwnerFlagRunnable(MySettingFragment.OptionCheckedListener owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.owner.fragment.setTimeTrackEnabled(this.flag);
    }
}
