/*
 * Dispatches a tap on a settings row by comparing the row's name with localized resource strings.
 * Clear history asks for confirmation; about, computer video and security open screens; problem
 * determination toggles the track log; feedback opens the feedback page. The confirm dialog is
 * built once and kept on the fragment for reuse.
 */
package com.media.editor.homepage;

import com.media.editor.base.BaseFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.adapter.PlatformAdapter;
import com.media.editor.pc.PCMsgFragment;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.widget.WebViewFragment;

class SettingItemClickListener implements PlatformAdapter.OnItemClickListener {
    final MySettingFragment fragment;

    SettingItemClickListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside 0 to size minus one are ignored: with three items, -1 or 3 does
        // nothing, and so does any position when the list is empty.
        if (this.fragment.items.size() > 0 && this.fragment.items.size() > position && position > -1) {
            // Rows are matched by display text, so a name that equals none of these strings does
            // nothing.
            if (ResourceUtil.getString(R.string.clear_watch_history).equals(this.fragment.items.get(position).getName())) {
                if (this.fragment.context != null) {
                    if (this.fragment.shareDialog == null) {
                        // The dialog is built on first use with Clear and Cancel buttons; later
                        // taps show the same dialog with the same listeners.
                        this.fragment.shareDialog = (new ConfirmDialog2(this.fragment.context)).setTitle(ResourceUtil.getString(R.string.clear_watch_history)).setPositiveButton(new ClearWatchHistoryClickListener(this), ResourceUtil.getString(R.string.clear), "").setNegativeButton(new CancelDialogClickListener(this), ResourceUtil.getString(R.string.cancel), "");
                    }

                    this.fragment.shareDialog.show();
                }
            } else if (ResourceUtil.getString(R.string.about_us).equals(this.fragment.items.get(position).getName())) {
                BaseFragment.showFragment(this.fragment.getContext(), new AboutFragment());
            } else if (ResourceUtil.getString(R.string.problem_determination).equals(this.fragment.items.get(position).getName())) {
                this.fragment.toggleTrackLog();
            } else if (ResourceUtil.getString(R.string.feedback).equals(this.fragment.items.get(position).getName())) {
                // The feedback page opens with an empty upload id; the feedback statistic is sent
                // only when an activity is attached and the build is not overseas.
                WebViewFragment.openFeedbackWithUploadId(this.fragment.getActivity(), "");
                if (this.fragment.getActivity() != null && !MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(this.fragment.getActivity(), "qhme_my_setting_feedback");
                }
            } else if (ResourceUtil.getString(R.string.computer_video).equals(this.fragment.items.get(position).getName())) {
                BaseFragment.showFragment(this.fragment.getContext(), new PCMsgFragment());
            } else if (ResourceUtil.getString(R.string.security_center).equals(this.fragment.items.get(position).idName)) {
                BaseFragment.showFragment(this.fragment.getContext(), new AccountDeleteFragment());
            }

        }
    }
}
