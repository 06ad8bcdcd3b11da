/*
 * Handles a tap on the category page's back area by removing that page from the navigator and then
 * popping the shared fragment back stack, in that order.
 */
package com.media.editor.homepage.recommend;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.material.helper.FragmentBackStack;

class BackClickListener implements View.OnClickListener {
    final PlayCourseCategoryFragment fragment;

    BackClickListener(PlayCourseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentNavigator2.removeFragment(fragment);
        FragmentBackStack.getInstance().pop();
    }
}
