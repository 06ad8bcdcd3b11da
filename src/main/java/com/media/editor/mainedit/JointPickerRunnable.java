package com.media.editor.mainedit;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.simpleEdit.Fragment_MultiJoint;

/** The clips for "merge" were picked: the merge page opens with them. */
class JointPickerRunnable implements Runnable {

    final MainEditFragment fragment;
    final Fragment_MultiJoint multiJoint;

    JointPickerRunnable(MainEditFragment fragment, Fragment_MultiJoint multiJoint) {
        this.fragment = fragment;
        this.multiJoint = multiJoint;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || multiJoint.isAdded()) {
            return;
        }
        FragmentNavigator2.showFragment(multiJoint, 0, 0, 0, 0);
    }
}
