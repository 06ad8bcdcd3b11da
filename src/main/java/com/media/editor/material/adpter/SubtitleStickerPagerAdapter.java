/*
 * Two-tab pager whose pages come from a SubtitleStickerContainerFragment2. getItem asks it for the
 * sticker edit fragment at position 0 and a classify fragment at position 1, and returns null for
 * any other position. setFragmentFactory must be called before the pager requests pages, because
 * getItem dereferences the factory.
 */
package com.media.editor.material.adpter;

import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment2;

import java.util.List;

/**
 * Tab Pager adapter
 */

public class SubtitleStickerPagerAdapter extends FragmentPagerTitleAdapter {

    private SubtitleStickerContainerFragment2 fragmentFactory;

    public SubtitleStickerPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    public void setFragmentFactory(SubtitleStickerContainerFragment2 fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        if (position == 0) {
            // Position 0 takes the fragment the factory already holds; position 1 asks the factory
            // to create one.
            fragment = fragmentFactory.getStickerEditFragment();
        } else if (position == 1) {
            fragment = fragmentFactory.createClassifyFragment();
        }
        return fragment;

    }


    /**
     * Does not call the superclass, so the state handed back here is only logged, not restored.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

        Log.d("mtest", "SubtitleStickerContainerTabAdapter restoreState");
    }
}
