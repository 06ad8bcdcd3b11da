/*
 * Click handler for the SwipeRefreshView footer. A tap collapses the footer row to full width and
 * zero height, then writes a debug line to the course log.
 */
package com.media.editor.view.badlogic;

import android.view.View;
import android.widget.AbsListView;

import com.media.editor.Course.CourseLogger;

class FooterClickListener implements View.OnClickListener {
    final SwipeRefreshView refreshView;

    FooterClickListener(SwipeRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onClick(View v) {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 0);
        // The row stays in the list; only setLoadDataEnable(true) restores its height.
        refreshView.footerView.setLayoutParams(layoutParams);
        CourseLogger.log("dev02", "AccountInforActivity-mFooterView.setOnClickListener(new " +
                "OnClickListener()->");
    }
}
