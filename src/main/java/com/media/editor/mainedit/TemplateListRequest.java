package com.media.editor.mainedit;

import android.os.Handler;
import android.os.Looper;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.video.template.TemplateData;

import java.io.File;
import java.util.List;

/**
 * One page request of a template tab. A reply appends the page to the tab (the first page is also
 * kept in file_template_page_1.txt); a failure shows that cached first page (TemplateListTask).
 */
class TemplateListRequest extends HttpCallback {

    final MainTemplateRVFragment fragment;
    final int pageNum;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TemplateListRequest(MainTemplateRVFragment fragment, int pageNum) {
        this.fragment = fragment;
        this.pageNum = pageNum;
    }

    boolean isAbandon() {
        return isAbandoned();
    }

    @Override
    public void onResponse(final String response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CourseLogger.log("dbg02", "MainTemplateRVFragment-getTempListList-onResponse-abandon->" + isAbandon());
                if (isAbandon()) {
                    return;
                }
                fragment.loading = false;
                List<TemplateData> listBean = null;
                try {
                    listBean = JsonUtils2.fromJsonArray(response, TemplateData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("{}".equals(response) || listBean == null || listBean.size() == 0) {
                    fragment.noMoreData = true;
                    fragment.updateEmptyState(true);
                    fragment.adapter.refresh();
                    return;
                }
                if (pageNum == 1 && fragment.context != null) {
                    FileUtil.writeFile(new File(fragment.context.getFilesDir(), "file_template_page_1.txt"), response);
                }
                for (TemplateData data : listBean) {
                    data.init();
                }
                if (listBean.size() < MainTemplateRVFragment.PAGE_SIZE) {
                    fragment.noMoreData = true;
                }
                fragment.appendTemplates(listBean);
                fragment.adapter.refresh();
                fragment.updateEmptyState(true);
                if (!fragment.noMoreData) {
                    fragment.pageIndex++;
                }
            }
        });
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("dbg02", "MainTemplateRVFragment-getTempListList-onFailure-code->" + code + "-errMsg->" + message);
        fragment.loading = false;
        handler.post(new TemplateListTask(this));
    }
}
