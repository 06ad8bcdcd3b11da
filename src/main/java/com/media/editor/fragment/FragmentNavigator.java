/*
 * Declares navigation operations for adding, animating, showing, hiding, detaching, removing and
 * looking up fragments, where removal and lookup take a class rather than an instance.
 */
package com.media.editor.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface FragmentNavigator {
    void addFragment(Fragment fragment);

    void addFragmentAnimated(Fragment fragment, View animator, int enter, int shader, int imageView, int textView);

    void setFragmentVisible(Fragment fragment, boolean visible);

    void removeFragment(Class type);

    Fragment findFragment(Class type);

    void detachFragment(Fragment fragment);

    void setFragmentHidden(Fragment fragment, boolean hidden);

    void showFragment(Fragment fragment);

    Fragment getCurrentFragment();
}
