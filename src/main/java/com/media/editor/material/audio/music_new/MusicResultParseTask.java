/*
 * Turns one page of search results, given as a JSON array string, into MusicSingleBean items and
 * feeds them to the fragment's adapter. It also decides whether load-more stays enabled and
 * whether the empty view is shown. A page is dropped without any change if its MusicLoadTask has
 * been abandoned.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class MusicResultParseTask implements Runnable {

    final String json;
    final MusicLoadTask loader;

    MusicResultParseTask(MusicLoadTask loader, String json) {
        this.loader = loader;
        this.json = json;
    }

    @Override
    public void run() {
        if (loader.isAbandoned()) {
            return;
        }
        try {
            // The literal "{}" means no results. The list is hidden, the adapter is cleared and
            // load-more is turned off.
            if ("{}".equals(json)) {
                loader.fragment.refreshLayout.setVisibility(View.GONE);
                List<MusicSingleBean> list = new ArrayList<>();
                loader.fragment.adapter.clearMusic();
                loader.fragment.adapter.addMusic(list, false);
                loader.fragment.refreshLayout.setEnableLoadMore(false);
            } else {
                List<MusicSingleBean> list = new ArrayList<MusicSingleBean>();
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonStr_s = jsonArray.getJSONObject(i).toString();
                    MusicSingleBean bean = JSON.parseObject(jsonStr_s, MusicSingleBean.class);
                    // Each bean keeps its own raw JSON text alongside the parsed fields.
                    bean.setJson_self(jsonStr_s);
                    list.add(bean);
                }
                // Load-more stays on only for a first page with at least 20 items. For example,
                // page 1 with 20 items enables it, while page 1 with 7 items, or any later page,
                // gets a placeholder appended and load-more disabled.
                if (this.loader.page == 1 && list.size() >= 20) {
                    loader.fragment.refreshLayout.setEnableLoadMore(true);
                } else {
                    // empty placeholder item at the end of the list
                    list.add(new MusicSingleBean());
                    loader.fragment.refreshLayout.setEnableLoadMore(false);
                }
                loader.fragment.refreshLayout.setVisibility(View.VISIBLE);
                // The first page replaces the current list, and later pages are appended.
                if (this.loader.page == 1) {
                    loader.fragment.adapter.clearMusic();
                }
                loader.fragment.adapter.addMusic(list, false);
                loader.fragment.refreshLayout.finishLoadMore();
            }

            if (loader.fragment.adapter.getMusicList() != null) {
                // The empty view shows when the list is empty or holds only one item without a
                // URL, such as the lone placeholder added above.
                if ((loader.fragment.adapter.getMusicList().size() == 1 && (loader.fragment.adapter.getMusicList().get(0).getUrl() == null || loader.fragment.adapter.getMusicList().get(0).getUrl().isEmpty()))
                        || loader.fragment.adapter.getMusicList().size() == 0) {
                    loader.fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    loader.fragment.emptyView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Parsing fails before the adapter is touched, so a malformed array or item only ends
            // the load-more animation and leaves the list as it was.
            e.printStackTrace();
            loader.fragment.refreshLayout.finishLoadMore();
        }
    }
}
