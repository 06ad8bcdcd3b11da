/*
 * Title bar of PipMaterialFragment. Add places the selected material in EditFragment, and back
 * removes the fragment. onNextClick reads the filePath, materialKey, scale and mode that
 * showMaterial stored on the owner. With an existing local file, it adds the material at once.
 * Otherwise it asks the classify fragment for a pending download and shows a progress dialog,
 * wired to DownloadFinishListener and DownloadDialogListener. If neither path applies, it shows a
 * short toast.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.DownloadingDialog;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.NavTitleBar;

import java.io.File;
import java.util.HashMap;

class PipTitleBar extends NavTitleBar {
    final PipMaterialFragment owner;

    PipTitleBar(PipMaterialFragment fragment,View view) {
        super(view);
        owner = fragment;

    }

    @Override
    public void onNextClick() {
        // ClickThrottle is asked with a 2000 ms window; a refused tap returns at once, so repeated
        // taps cannot add or download twice.
        if(!ClickThrottle.getInstance().isClickAllowed(2000L)){
            return;
        }
        TextUtils.isEmpty(owner.materialKey);
        // A local file takes priority over any download; a path to a missing file falls through to
        // the pending-download branch.
        if (!TextUtils.isEmpty(owner.filePath) && new File(owner.filePath).exists()) {
            // Expects the owner to be attached to MainActivity, and finds EditFragment there by
            // its class name.
            EditFragment fragment = (EditFragment) ((MainActivity) owner.getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment != null) {
                fragment.addMaterialDefault(true, owner.filePath, owner.materialKey, owner.scale, owner.mode, -1L, false,
                        true, null);
                // popTo goes back to EditFragment, leaving this picker.
                FragmentNavigator2.popTo(EditFragment.class);
                if (owner.getContext() != null) {
                    try {
                        // The material id is the last dash-separated part of the key; for 12-345
                        // it is 345.
                        if (!owner.materialKey.isEmpty() && !MediaApplication.isOverSea()) {
                            String[] materialArrays = owner.materialKey.split("-");
                            String materialId = materialArrays[materialArrays.length-1];
                            HashMap<String, String> map = new HashMap<>();
                            map.put("materialId", materialId);
                            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_add_decoration", map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (owner.classifyFragment.selectPendingFragment(new DownloadFinishListener(this))) {
            if (owner.downloadDialog == null) {
                owner.downloadDialog = new DownloadingDialog();
            }
            owner.downloadDialog.showDialog(owner.getChildFragmentManager(), "PIPDownLoadingDialog");
            // The dismiss listener is attached after the dialog is shown, and the reused dialog
            // gets a fresh listener on every tap.
            owner.downloadDialog.setOnDismissListener(new DownloadDialogListener(this));
        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_minimum_1_res));
        }
    }

    @Override
    public void onBackClick() {
        // Back removes only this fragment through the navigator and adds nothing.
        FragmentNavigator2.remove(owner);
    }
}
