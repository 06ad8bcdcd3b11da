package com.media.editor.fragment;

/**
 * First hint check after resume: on the subtitle page, outside a take, the capture hint is shown
 * through HintHandler (message 0).
 */
class ScheduleCheckTask implements Runnable {
    final RecordFragment2 fragment;

    ScheduleCheckTask(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.recording || fragment.pager == null) {
            return;
        }
        if (fragment.pager.getViewPager().getCurrentItem() == 1 && !fragment.showGuide) {
            fragment.checkHandler.sendEmptyMessage(0);
        }
    }
}
