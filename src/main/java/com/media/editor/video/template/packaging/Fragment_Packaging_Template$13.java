/*
 * Click handler for the edit-center entry that opens TemplateResShowFragmentRecycler over the
 * current template. It sends a statistics event only when MediaApplication.isOverSea is false. It
 * then reads the minimum count, the maximum resource count and the maximum title text count from
 * mTemplateFileConvert. Together with the template data and a dealBack callback, these set up the
 * recycler, which is filled from cache, linked back to this fragment and added with zero margins.
 */
package com.media.editor.video.template.packaging;

import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.video.template.TemplateResShowFragmentRecycler;

class Fragment_Packaging_Template$13 implements View.OnClickListener {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$13(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.trackEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_center");
        }
        final int minCount = this.this$0.mTemplateFileConvert.getMinCount();
        final int maxResCount = this.this$0.mTemplateFileConvert.getMaxResCount();
        final TemplateResShowFragmentRecycler recycler = new TemplateResShowFragmentRecycler();
        // The cast requires the host activity to be a MainActivity, otherwise a ClassCastException
        // is thrown; setData must precede fillMediaFromCache.
        recycler.setData((MainActivity)this.this$0.getActivity(), this.this$0.mTemplateData, this.this$0.mTemplateFileConvert, minCount, maxResCount, this.this$0.mTemplateFileConvert.getMaxTitleTextCount(), true, new Fragment_Packaging_Template$13$1(this));
        recycler.fillMediaFromCache();
        recycler.setFromParent(this.this$0);
        FragmentNavigator2.addFragmentWithMargins(recycler, 0, 0, 0, 0);
    }
}
