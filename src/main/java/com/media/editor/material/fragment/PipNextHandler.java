/*
 * Title bar handler for the PIP material list: back closes the list fragment, and next turns the
 * current selection into a result. Next checks that a path is selected and that it is not a 4K
 * video the app is not set to handle, then either posts the path at once for the video list type
 * or hands the selected media to the optimize dialog, whose MediaPickCallback posts the path and
 * closes the fragment after a pick. A statistics event follows either branch unless
 * MediaApplication.isOverSea() is true.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.view.NavTitleBar;
import com.qihoo.vue.QhMediaInfo;

import java.util.ArrayList;

class PipNextHandler extends NavTitleBar {
    final FragmentPIPMaterialList owner;

    PipNextHandler(FragmentPIPMaterialList list, View view) {
        super(view);
        owner = list;
    }

    @Override
    public void onBackClick() {
        com.media.editor.fragment.FragmentNavigator2.close(this.owner);
    }

    @Override
    public void onNextClick() {
        // With no selected path a toast asks for at least one item and nothing else happens, not
        // even the statistics event.
        if (TextUtils.isEmpty(this.owner.selectedPath)) {
            ToastHelper.showToastOnUi(this.owner.getActivity(), ResourceUtil.getString(R.string.select_minimum_1));
            return;
        }
        CourseLogger.log("dbg02", "FragmentPIPMaterialList-onViewCreated-next->" + this.owner.selectedMedia);
        QhMediaInfo qhMediaInfo = new QhMediaInfo(this.owner.selectedPath);
        // Only files with a video track are checked: a 4K size per MediaBean.is4K on width and
        // height is rejected unless MediaBean.isDeal4K() returns true; files without a video track
        // skip the check.
        if (qhMediaInfo.hasVideoTrack() && MediaBean.is4K(qhMediaInfo.getWidth(), qhMediaInfo.getHeight()) && !MediaBean.isDeal4K()) {
            ToastHelper.showVideoNotSupported(this.owner.getActivity());
            return;
        }
        // For the video list type the path is posted and the fragment closed here; other types go
        // through the optimize dialog first, so their event is posted only after a pick.
        if (this.owner.listType == FragmentPIPMaterialList.VIDEO_LIST_TYPE) {
            EventbusEvents.ItemsSelectedEvent itemsSelectedEvent = new EventbusEvents.ItemsSelectedEvent();
            itemsSelectedEvent.path = this.owner.selectedPath;
            EventBusHelper.post(itemsSelectedEvent);
            com.media.editor.fragment.FragmentNavigator2.close(this.owner);
        } else {
            ArrayList videoItems = new ArrayList();
            videoItems.add(this.owner.selectedMedia);
            // The dialog gets a one-item list holding selectedMedia, not selectedPath;
            // MediaPickCallback reads the path back from the first picked item.
            LightVideoHelper.getHolderInstance().showOptimizeDialog(true, this.owner.getActivity(), videoItems, new MediaPickCallback(this));
        }
        // This event is logged as soon as next is accepted, before the optimize dialog returns a
        // pick or is cancelled.
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_add_decoration");
        }
    }
}
