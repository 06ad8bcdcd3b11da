/*
 * Serves the six style pages of the subtitle sticker editor. For each position it asks the owning
 * container fragment for the page, so that fragment must be set through setProvider before the
 * pager needs pages.
 */
package com.media.editor.material.adpter;

import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment;

import java.util.List;

public class SubtitleStickerContainerPagerAdapter extends FragmentPagerTitleAdapter {
    private SubtitleStickerContainerFragment provider;
    public SubtitleStickerContainerPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    public void setProvider(SubtitleStickerContainerFragment provider) {
        this.provider = provider;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions 0 to 5 are, in order, typeface, art style, colour, outline, background and
        // shadow; any other position gets null.
        if (position == 0) {
            fragment =provider.getTypefaceFragment();
        } else if(position == 1) {
            fragment = provider.getArtStyleFragment();
        } else if (position == 2){
            fragment = provider.getColorFragment();
        } else if (position ==3) {
            fragment = provider.getOutlineFragment();
        } else if (position ==4){
            fragment = provider.getBackgroundFragment();
        } else if (position == 5){
            fragment = provider.getShadowFragment();
        }
        return fragment;
    }

    /**
     * Only logs. The base restore is skipped, so saved pager state is not applied.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Log.d("mtest", "SubtitleStickerContainerTabAdapter restoreState");
    }
}
