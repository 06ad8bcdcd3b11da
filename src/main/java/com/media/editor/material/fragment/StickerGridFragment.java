package com.media.editor.material.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.material.bean.PIPMaterialBean;

import java.util.ArrayList;

/**
 * Grid form of a sticker category page (emoji stickers, StickerTabPagerAdapter2 with useGrid):
 * the same page as StickerListFragment laid out in rows; the category fragment clears the
 * highlight of the grids not holding the selection.
 */
public class StickerGridFragment extends StickerListFragment {

    /** Emoji pages hold 24 stickers: 6 columns, 4 rows. */
    private static final int SPAN_COUNT = 6;

    public static StickerGridFragment newInstance(ArrayList<PIPMaterialBean> listBeans, int categoryId, int position,
                                                  String sourceTag, boolean useGrid, float itemRatio) {
        StickerGridFragment fragment = new StickerGridFragment();
        fragment.setArguments(buildArguments(listBeans, categoryId, position, sourceTag, useGrid, itemRatio));
        return fragment;
    }

    @Override
    void registerWithParent(boolean add) {
        if (!(getParentFragment() instanceof StickerFragment)) {
            return;
        }
        StickerFragment parent = (StickerFragment) getParentFragment();
        if (add) {
            parent.addTabItem(this);
        } else {
            parent.removeTabItem(this);
        }
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), SPAN_COUNT);
    }
}
