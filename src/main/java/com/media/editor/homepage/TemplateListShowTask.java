/*
 * Main-thread job posted by TemplateLoadCallback. It opens the template pager at index 0 with the
 * loaded list, using the discover page's activity reached through callback.parent.host.
 */
package com.media.editor.homepage;

import com.media.editor.MainActivity;
import com.media.editor.video.template.TemplateListFragment;

import java.util.List;

class TemplateListShowTask implements Runnable {
    final TemplateLoadCallback callback;
    final List templates;

    TemplateListShowTask(TemplateLoadCallback templateLoadCallback, List list) {
        this.callback = templateLoadCallback;
        this.templates = list;
    }

    @Override
    public void run() {
        // The cast requires the host activity to be a MainActivity; any other activity throws
        // ClassCastException.
        TemplateListFragment.startViewPager(0, (MainActivity) callback.parent.host.activity, templates,null);
    }
}
