/*
 * Runs on the main thread with the category JSON from TypeListRequest. It builds typeList with a
 * local recent entry first and the parsed categories after it. It then hands the list to the tab
 * adapter and builds the pager. Only after all of that succeeds are the tabs and pager shown in
 * place of the empty layout.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

class ParseTypesTask implements Runnable {
    final TypeListRequest request;
    final String json;

    ParseTypesTask(TypeListRequest typeListRequest, String json) {
        this.request = typeListRequest;
        this.json = json;
    }

    @Override
    public void run() {
        // The result is dropped when loadTypes has since started a newer request.
        if (request.isAbandoned()) {
            return;
        }
        request.owner.typeList = new ArrayList<>();
        MusicTypeBean recentBean = new MusicTypeBean();
        recentBean.setTitle(ResourceUtil.getString(R.string.recent));
        // Placing this entry at index 0 makes the server categories start at 1, which
        // selectedIndex, setTypes and setupPager's setCurrentItem(1) all assume.
        recentBean.setId("recently");
        request.owner.typeList.add(recentBean);
        try {
            List<MusicTypeBean> tempList = JSON.parseArray(this.json, MusicTypeBean.class);
            request.owner.typeList.addAll(tempList);
            request.owner.typeAdapter.setTypes(request.owner.typeList);
            request.owner.typeAdapter.notifyDataSetChanged();
            request.owner.setupPager();
        } catch (Exception e) {
            e.printStackTrace();
            request.onFailure(1, "");
            LoadingHelper.getInstance().hide();
            return;
        }
        request.owner.emptyLayout.setVisibility( View.GONE);
        request.owner.typeViewPager.setVisibility( View.VISIBLE);
        request.owner.typeRecycler.setVisibility(View.VISIBLE);
    }
}
