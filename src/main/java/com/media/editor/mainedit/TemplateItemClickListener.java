/*
 * Click handler for a template grid item that opens the template viewer at the chosen template and
 * records statistics. It reads the list position from the tag on the clicked view's grandparent
 * and maps it to a viewer position. It then passes the fragment's whole template list to
 * TemplateListFragment.startViewPager and finally calls onTemplateClicked. Any exception along the
 * way is printed and ends the handler early.
 */
package com.media.editor.mainedit;

import android.view.View;
import android.view.ViewGroup;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.util.CloudConfig;
import com.media.editor.video.template.TemplateListFragment;

import java.util.HashMap;

class TemplateItemClickListener implements View.OnClickListener {

    final MainTemplateRVFragment.TemplateAdapter adapter;

    TemplateItemClickListener(MainTemplateRVFragment.TemplateAdapter tplAdapter) {
        this.adapter = tplAdapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // Stops any fling first, so the grid is still while the viewer opens.
            adapter.fragment.recyclerView.stopScroll();
            // The item's grandparent must carry its Integer position as tag; without it, the cast
            // throws and the click is dropped in the catch block.
            ViewGroup parent = (ViewGroup) view.getParent().getParent();
            int position = (int) parent.getTag();
            int templatePosition = 0;
            // With the flow list shown (not overseas and the CloudConfig flag set), each entry
            // supplies its own viewer position through getTemplatePosition. An out-of-range or
            // null entry leaves 0. Otherwise the list position is used as it is.
            if (!MediaApplication.isOverSea() && CloudConfig.isTemplatelistFlowShow()) {
                if (position < adapter.fragment.templates.size() &&
                        adapter.fragment.templates.get(position) != null) {
                    templatePosition = adapter.fragment.templates.get(position).getTemplatePosition();
                }
            } else {
                templatePosition = position;
            }
            TemplateListFragment.startViewPager(templatePosition,
                    (MainActivity) adapter.fragment.activity,
                    adapter.fragment.templates,
                    adapter.fragment);
            // Statistics are sent only for an in-range position and only when not overseas; the
            // template id and a fixed "from" value are recorded.
            if (position >= 0 && position < adapter.fragment.templates.size()) {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("templateID", "" + adapter.fragment.templates.get(position).getId());
                    StatisticsHelper.onEvent(adapter.fragment.getContext(),
                            "qhme_creation_template_click", map);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("from", "8");
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(),
                            "qhme_do_video", map1);
                }
            }
            MediaTabHelper.clearPlayCourseTag();
            adapter.fragment.onTemplateClicked(adapter.fragment.templates);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
