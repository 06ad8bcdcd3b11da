/*
 * Reacts to a tap on an item in the subtitle grid by looking up the typeface entry for the bean's
 * font id and acting on that entry's download status.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adpter.SubtitleTabItemAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.TypefaceBean;

/**
 * 项目点击事件
 */
class SubtitleItemActionListener implements SubtitleTabItemAdapter.OnItemClickListener {
    final SubtitleListFragment owner;

    SubtitleItemActionListener(SubtitleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position, SubtitleBean bean, View view) {
        if (bean == null) {
            return;
        }
        TypefaceBean.ListBean listBean = owner.fontHelper.findListBean(bean.getFontid());
        // A null bean or a font id with no typeface entry leaves nothing to act on.
        if (listBean == null) {
            return;
        }

        // NONE starts the font download through the fragment. LOADED marks the bean as loaded and
        // redraws the grid. Any other status, such as DOWNLOADING, is ignored, so a tap during a
        // download does nothing.
        switch (listBean.getDownloadStatus()) {
            case NONE:
                //执行下载
                owner.startFontDownload(listBean, view, bean);
                break;
            case LOADED:
                //选中项目
                bean.setDownloadStatus(DownloadStatus.LOADED);
                owner.gridAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
