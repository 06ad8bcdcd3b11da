/*
 * Fallback run when loading a template page fails. If the request is not abandoned and the
 * fragment is on page 1 with offset 0, it parses the cached first page from the internal file
 * file_template_page_1.txt. It appends that page to the fragment's templates and refreshes the
 * adapter. With no cached content it updates the empty state instead. On any later page it does
 * nothing.
 */
package com.media.editor.mainedit;

import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.video.template.TemplateData;

import java.util.ArrayList;
import java.util.List;

class TemplateListTask implements Runnable {

    final TemplateListRequest owner;

    TemplateListTask(TemplateListRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CourseLogger.log("dbg02", "TemplateListFragment-getTempListList-onFailure-abandon->" + owner.isAbandon());
        // The cached first page is shown unless the request is abandoned
        if (owner.isAbandon()) {
            return;
        }
        if (owner.fragment.pageIndex == 1 && owner.fragment.pageOffset == 0) {
            final String fileContent = FileUtil.readInternalFile(owner.fragment.context, "file_template_page_1.txt");
            if (!TextUtils.isEmpty(fileContent)) {
                List<TemplateData> listBean = JsonUtils2.fromJsonArray(fileContent, TemplateData.class);
                // A cache that parses to nothing marks the list as finished and appends nothing.
                if (listBean == null || listBean.size() == 0) {
                    owner.fragment.noMoreData = true;
                    return;
                }
                // When owner.pageNum is above 2, split-screen templates are removed from the
                // cached page before it is used.
                if (owner.pageNum > 2) {
                    List<TemplateData> tempList = new ArrayList<>();
                    for (TemplateData templateData : listBean) {
                        if (templateData.templatetype != TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {
                            tempList.add(templateData);
                        }
                    }
                    listBean = tempList;
                }
                // Fewer than 30 entries marks the cached page as the last one. For example, 24
                // entries set noMoreData and keep pageIndex at 1, while 30 entries advance it to
                // 2.
                if (listBean.size() < 30) {
                    owner.fragment.noMoreData = true;
                }
                owner.fragment.appendTemplates(listBean);
                owner.fragment.adapter.refresh();
                CourseLogger.log("dbg02", "MainTemplateRVFragment-getTempListList-onResponse-update-listBean.size()->" + listBean.size());
                if (!owner.fragment.noMoreData) {
                    owner.fragment.pageIndex++;
                }
            } else {
                // No cached file: the fragment's updateEmptyState is called with false.
                owner.fragment.updateEmptyState(false);
            }
        }
    }
}
