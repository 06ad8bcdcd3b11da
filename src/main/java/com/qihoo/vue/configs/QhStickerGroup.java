package com.qihoo.vue.configs;

import android.util.Pair;

import com.qihoo.vue.internal.data.Group;

import java.util.ArrayList;
import java.util.List;

public class QhStickerGroup extends Group<QhSticker> {
    private QhClipGroup            mSubtitleGroup = new QhClipGroup();
    private QhClipGroup            mDynamicCharletGroup = new QhClipGroup();

    // maybe careful, attribute-member is used (simply belong to) and as internal data.
    private List<Pair<Integer, Integer>> mIndexes = new ArrayList<>();

    public QhStickerGroup() {
    }

    /**
     * A null sg yields an empty group. The subtitle and charlet groups
     * are not copied.
     */
    public QhStickerGroup(QhStickerGroup sg) {
        for(int i =0; sg!=null && i<sg.size(); i++)
            this.append(new QhSticker(sg.get(i)));
        mIndexes.clear();
        if (sg != null)
            mIndexes.addAll(sg.getIndexes());
    }

    public QhClipGroup getSubtitleGroup() {
        return mSubtitleGroup;
    }

    public void setSubtitleGroup(QhClipGroup subtitleGroup) {
        mSubtitleGroup = subtitleGroup;
    }

    public QhClipGroup getDynamicCharletGroup() {
        return mDynamicCharletGroup;
    }

    public void setDynamicCharletGroup(QhClipGroup group) {
        mDynamicCharletGroup = group;
    }

    /**
     * Returns the live list, so callers can change this group's internal index data.
     */
    public List<Pair<Integer, Integer>> getIndexes() {
        return mIndexes;
    }
}
