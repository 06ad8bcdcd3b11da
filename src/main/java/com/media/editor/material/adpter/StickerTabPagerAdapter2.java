/*
 * Builds one sticker page per inner list of materials for a state-saving view pager, choosing a
 * grid or a list fragment by the mode set through setMode. Each page fragment receives its own
 * material list, the category id, its page index, the source tag, the mode and the item ratio. The
 * mode is read when a page is created, so setMode has to run before the pager asks for pages;
 * pages already created keep the values they were built with.
 */
package com.media.editor.material.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.fragment.StickerFragment;
import com.media.editor.material.fragment.StickerGridFragment;
import com.media.editor.material.fragment.StickerListFragment;

import java.util.ArrayList;

public class StickerTabPagerAdapter2 extends androidx.fragment.app.FragmentStatePagerAdapter {
    private final String TAG = "StickerTabPagerAdapter";
    /**
     * The outer index is the page and the inner list holds that page's materials; the outer size
     * is the page count.
     */
    private ArrayList<ArrayList<PIPMaterialBean>> pages;
    private StickerFragment pageListener;
    private String sourceTag;
    private int categoryId;
    private boolean useGrid;
    private float itemRatio;


    public StickerTabPagerAdapter2(FragmentManager paramFragmentManager, ArrayList<ArrayList<PIPMaterialBean>> paramList, String sourceTag, int parentTabId) {
        super(paramFragmentManager);
        this.pages = paramList;
        this.sourceTag = sourceTag;
        this.categoryId = parentTabId;
    }

    @Override
    public Fragment getItem(int position) {
        if (useGrid) {
            // In grid mode, a position past the last page yields null.
            if(pages != null && pages.size()>position){
                ArrayList<PIPMaterialBean> listBeans = pages.get(position);
                StickerGridFragment gridFragment = StickerGridFragment.newInstance(listBeans, categoryId, position, sourceTag, useGrid, itemRatio);
                return gridFragment;
            }
            return null;
        } else {
            ArrayList<PIPMaterialBean> listBeans = pages.get(position);
            StickerListFragment listFragment = StickerListFragment.newInstance(listBeans, categoryId, position, sourceTag, useGrid, itemRatio);
            return listFragment;
        }
    }

    @Override
    public int getCount() {

        return this.pages == null ? 0 : this.pages.size();
    }

    public void setMode(boolean useGrid, float itemRatio) {
        this.useGrid = useGrid;
        this.itemRatio = itemRatio;
    }

    public void setPageListener(StickerFragment stickerFragment) {
        this.pageListener = stickerFragment;
    }
}
