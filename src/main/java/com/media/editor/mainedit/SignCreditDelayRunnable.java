package com.media.editor.mainedit;

/** A while after a sign-in credit event the sign-in guide is brought up to date. */
class SignCreditDelayRunnable implements Runnable {

    final MainEditFragment fragment;

    SignCreditDelayRunnable(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && fragment.guideHelper != null) {
            fragment.guideHelper.update();
        }
    }
}
