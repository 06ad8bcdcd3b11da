package com.media.editor.mainedit;

import android.view.View;

/**
 * A cell of the creation page's function grid, in functionItems order: beauty, merge, speed,
 * split screen, quick screen recording.
 */
class ItemClickListener implements View.OnClickListener {

    final MainEditFragment.FunctionAdapter adapter;

    ItemClickListener(MainEditFragment.FunctionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof MainEditFragment.FunctionAdapter.FunctionHolder)) {
            return;
        }
        int position = ((MainEditFragment.FunctionAdapter.FunctionHolder) v.getTag()).position;
        switch (position) {
            case 0:
                adapter.openBeautyTool();
                break;
            case 1:
                adapter.openJointTool();
                break;
            case 2:
                adapter.openSpeedTool();
                break;
            case 3:
                adapter.openSplitTool();
                break;
            case 4:
                adapter.openRecorder();
                break;
            default:
                break;
        }
    }
}
