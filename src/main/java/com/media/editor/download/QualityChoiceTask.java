/*
 * Runs on the main thread once parsing yields at least one download option, and either starts the
 * download or asks the user to pick a quality.
 */
package com.media.editor.download;

import com.media.editor.R;
import com.media.editor.util.ListDialog;
import com.media.editor.util.ResourceUtil;

class QualityChoiceTask implements Runnable {

    final UrlParseCallback callback;
    final DownloadUrlListBean listBean;

    QualityChoiceTask(UrlParseCallback callback, DownloadUrlListBean bean) {
        this.callback = callback;
        this.listBean = bean;
    }



    @Override
    public void run() {
        // A single option needs no choice, so it is downloaded at once without a dialog.
        if (listBean.list.size() == 1) {
            callback.fragment.startDownload(listBean.list.get(0));
        } else {
            // The adapter is stored on the fragment because QualityConfirmListener later reads its
            // selected index to pick the entry from the same list.
            callback.fragment.qualityAdapter = new DownloadUrlAdapter(callback.fragment.getContext());
            callback.fragment.qualityAdapter.setData(listBean.list);
            callback.fragment.qualityDialog = new ListDialog(callback.fragment.getContext())
                    .setAdapter(callback.fragment.qualityAdapter)
                    .setSureButton(new QualityConfirmListener(this), ResourceUtil.getString(R.string.ensure),"")
                    .setCancelButton(new QualityCancelListener(this))
                    .setTitle(ResourceUtil.getString(R.string.select_legibility), "",0)
                    .applyMarginsWithHeight(callback.fragment.getContext(), listBean.list.size());
            callback.fragment.qualityDialog.show();
        }
    }
}
