/*
 * Shows the asset-copy dialog, built from the dialog_asset_copy layout in the MyDialog style. When
 * the screen size is known, it is sized to 60% of the screen width and placed 30% of the screen
 * height down from the top.
 */
package com.media.editor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

public class CopyAssetDialogFragment extends DialogFragment {
    private Dialog dialog;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.MyDialog);
        // getActivity() is dereferenced directly, so this must only run while the fragment is
        // attached.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_asset_copy,null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Resizes only when ScreenUtil.getScreenSize returns two positive values; otherwise the
        // style's size stays. For example, 1080x1920 gives width 648 and a top offset of 576.
        int[] scre = ScreenUtil.getScreenSize(MediaApplication.getAppContext());
        if (scre != null && scre.length == 2 && scre[0] > 0 && scre[1] > 0) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (scre[0] * 0.6);
            lp.y = (int) (scre[1] * 0.3);
            lp.gravity = Gravity.TOP;
            window.setAttributes(lp);

        }
        // Outside taps don't close it; back-press cancelling is left at the dialog's default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
