package com.media.editor.mainedit;

import com.media.editor.Course.CourseLogger;
import com.media.editor.dialog.ActivateCodeDialog;
import com.media.editor.homepage.helper.ActivateCodeHelper;
import com.media.editor.util.ToastUtils;

/** The user's activate code arrived: it is shown in the code dialog while the page is attached. */
class ActivateCallback implements ActivateCodeHelper.Callback {

    final MainEditFragment fragment;

    ActivateCallback(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivateCode(String code, String url) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        new ActivateCodeDialog(fragment.getActivity(), code, url).show();
    }

    @Override
    public void onActivateFailed(int code, String message) {
        CourseLogger.log("wjw02", "Fragment_MainEdit-requestActivateCode-onFailure-code->" + code + "-msg->" + message);
        if (fragment.getActivity() != null) {
            ToastUtils.showShortToast(message);
        }
    }
}
