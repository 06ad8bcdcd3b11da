/*
 * Serves a titled view pager from three fragments held by a PreviewState provider. The provider
 * must be set with setProvider before any page is requested, because getItem calls it directly.
 */
package com.media.editor.material.adpter;

import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.MediaApplication;
import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.fragment.PreviewState;

import java.util.List;

public class SubtitleContainerPagerAdapter extends FragmentPagerTitleAdapter {

    private PreviewState provider;

    public SubtitleContainerPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    public void setProvider(PreviewState provider) {
        this.provider = provider;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // When isOverSea is true, every position gets the third fragment, whatever the tab count.
        if (MediaApplication.isOverSea()){
            return provider.getThirdFragment();
        }
        // Positions 0, 1 and 2 map to the provider's first, second and third fragment; any other
        // position returns null.
        if (position == 0) {
            fragment =provider.getFirstFragment();
        } else if(position == 1) {
            fragment = provider.getSecondFragment();
        } else if (position == 2){
            fragment = provider.getThirdFragment();
        }
        return fragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Log.d("mtest", "SubtitleStickerContainerTabAdapter restoreState");
    }
}
