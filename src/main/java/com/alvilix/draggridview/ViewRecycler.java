/*
 * Keeps item view holders keyed by adapter position in two maps: active holders, which are
 * attached to the parent, and scrap holders, which are detached and kept for reuse. obtainView
 * hands back the active holder for a position, or else reuses a scrap holder or has the adapter
 * create one, then attaches and binds it. recycleView does the reverse by detaching a holder and
 * parking it in scrap. setAdapter must run before obtainView, moveItem or shiftItem, because each
 * of them calls the adapter.
 */
package com.alvilix.draggridview;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import java.util.Iterator;

public class ViewRecycler {

    MarginAnimatorListener adapter;
    /**
     * At most one attached holder per position; recycleView must be given the same position to
     * drop it.
     */
    ArrayMap<Integer, MarginAnimatorListener.ViewHolder> activeViews = new ArrayMap<Integer, MarginAnimatorListener.ViewHolder>();
    /**
     * Detached holders keyed by the position they last showed, so that position can get its own
     * holder back first.
     */
    ArrayMap<Integer, MarginAnimatorListener.ViewHolder> scrapViews = new ArrayMap<Integer, MarginAnimatorListener.ViewHolder>();

    public void setAdapter(MarginAnimatorListener adapter) {
        this.adapter = adapter;
    }

    public void putActiveView(int position, MarginAnimatorListener.ViewHolder viewHolder) {
        activeViews.put(position, viewHolder);
    }

    /**
     * 根据位置获取View
     * 当前活跃View中有，则直接返回
     * 活跃View中没有，则在废弃View中获取
     * 均没有，则填充一个新的
     */
    public MarginAnimatorListener.ViewHolder obtainView(int position, ViewGroup parent) {
        MarginAnimatorListener.ViewHolder holder = activeViews.get(position);
        // A hit is returned as is, with no rebind; only a miss attaches and binds.
        if (null == holder) {
            // Scrap is only consulted when non-empty, so getScrapView always has an entry to hand
            // out here.
            if (scrapViews.size() == 0) {
                holder = adapter.onCreateViewHolder(parent);
            } else {
                holder = getScrapView(position);
            }
            activeViews.put(position, holder);

            parent.addView(holder.itemView);
            // Runs for created and reused holders alike, so a reused holder shows this position's
            // data rather than its old one.
            adapter.onBindViewHolder(position, holder);
        }

        return holder;
    }

    /**
     * 有则获取，没有则从废弃View中获取一个
     */
    MarginAnimatorListener.ViewHolder getScrapView(int position) {
        // Prefers the holder scrapped from this same position; for example, with scrap keys {3,
        // 7}, asking for 7 returns that holder, and asking for 5 takes whichever key the map
        // iterates first.
        MarginAnimatorListener.ViewHolder holder = scrapViews.get(position);

        if (null != holder) {
            scrapViews.remove(position);
        } else {
            Iterator iterator = scrapViews.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                holder = scrapViews.get(key);
                // The loop breaks right after the removal, so the iterator is never advanced over
                // the changed map and exactly one holder leaves scrap.
                scrapViews.remove(key);
                break;
            }
        }

        holder.itemView.setVisibility(View.VISIBLE);
        return holder;
    }

    public void moveItem(int from, int to) {
        adapter.moveItem(from, to);
    }

    public void shiftItem(int from, int to) {
        adapter.shiftItem(from, to);
    }

    /**
     * If scrap already holds an entry for this position, put replaces it in the map.
     */
    public void recycleView(int position, MarginAnimatorListener.ViewHolder holder, ViewGroup parent) {
        //直接从界面移除
        parent.removeView(holder.itemView);
        //从活跃View中移除
        activeViews.remove(position);
        //将废弃的View放入废弃View中
        scrapViews.put(position, holder);
    }

}
