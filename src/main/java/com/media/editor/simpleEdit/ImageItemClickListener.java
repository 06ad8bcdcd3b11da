/*
 * Click handler for one thumbnail in the activity's image strip: it makes that media item the
 * current one and switches the editor to it.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.Course.CourseLogger;

class ImageItemClickListener implements View.OnClickListener {
    final SimpleEditActivity presenter;
    final SimpleEditActivity.MediaImageView imageView;

    ImageItemClickListener(SimpleEditActivity presenter, SimpleEditActivity.MediaImageView imageView) {
        this.presenter=presenter;
        this.imageView=imageView;
    }

    @Override
    public void onClick(View v) {
        // The index is looked up at click time, so it follows later inserts and removals; it is -1
        // once the view is no longer a child.
        int index=presenter.imageContainer.indexOfChild(imageView);
        CourseLogger.log("dev02","SimpleEditActivity--mImageView-OnClickListener-curIndex->"+SimpleEditConfig.curIndex+"-index->"+index);
        // Out-of-range indexes and taps on the item that is already current are ignored.
        if (index >=0 && index < SimpleEditActivity.mediaList.size() && SimpleEditConfig.curIndex != index) {
            SimpleEditConfig.curIndex = index;
            presenter.switchToCurrent();
        }
    }
}
