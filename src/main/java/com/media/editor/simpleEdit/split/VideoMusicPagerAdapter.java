/*
 * A fragment pager adapter with two fixed pages. Position 0 shows the first fragment passed in and
 * any other position shows the second, with titles from string resources to match. The fragments
 * come from the caller and are returned as they are, so getItem never builds new ones.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.util.ResourceUtil;

public class VideoMusicPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private Fragment_SplitScreen splitFragment;
    private Context context;
    private Fragment firstFragment;
    private Fragment secondFragment;
    private int baseSize, bottomMargin, itemMargin, tallItemWidth, wideItemWidth, cornerMargin, strokeWidth;

    /**
     * The caller creates both fragments. The adapter keeps references and hands them out when
     * FragmentPagerAdapter asks for a page.
     */
    public VideoMusicPagerAdapter(Context context, FragmentManager fm, Fragment firstFragment, Fragment secondFragment) {
        super(fm);
        this.firstFragment = firstFragment;
        this.secondFragment = secondFragment;
    }

    /**
     * Titles follow the same split as getItem(): 0 is the film editor page and any other position is
     * background music.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return ResourceUtil.getStringSafe(R.string.film_editor);
        } else {
            return ResourceUtil.getStringSafe(R.string.background_music);
        }
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        CourseLogger.log("dev02", "VideoMusicAdapter-getItem-index->" + position);

        if (position == 0) {
            return firstFragment;
        }
        else {
            return secondFragment;
        }
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        return;
    }
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
    @Override
    public int getCount() {
        // Two pages, matching the split in getItem and getPageTitle.
        return 2;
    }
}
