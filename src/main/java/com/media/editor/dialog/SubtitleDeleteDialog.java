/*
 * Bottom-anchored confirmation dialog for deleting a subtitle, with a cancel button, a confirm
 * button and a checkbox whose state reaches SubtitleDeleteListener.onConfirm as deleteTheSame. The
 * two click listeners read the package-private listener and checkBox fields directly. While the
 * dialog exists, it forces the host activity's window to SOFT_INPUT_ADJUST_NOTHING and restores
 * the saved mode in onDestroyView.
 */
package com.media.editor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

public class SubtitleDeleteDialog extends DialogFragment {


    private Dialog dialog;
    private TextView leftButton;
    private TextView rightButton;
    SubtitleDeleteListener listener;
    CheckBox checkBox;
    /**
     * -1 means no host mode is saved; onDestroyView only restores a mode when a real one was
     * captured.
     */
    private int hostSoftInputMode = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Stops the host activity window from resizing for the keyboard while this dialog is
            // built and shown. The previous mode is restored when the dialog's view is destroyed.
            hostSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // Builds its own Dialog from the inflated layout and keeps it in the field that
        // getDialog() returns.
        dialog = new Dialog(getActivity(), R.style.BottomSheetDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_xf_subtitle_delete, null);
        bindViews(contentView);
        dialog.setContentView(contentView);
        //调整dialog窗口宽度和位置
        Window dialogWindow = dialog.getWindow();
        int[] screenSize = ScreenUtil.getScreenSize(MediaApplication.getAppContext());
        // Sizing is skipped unless the screen size is a two-element array with positive width and
        // height; in that case the style's defaults stay in place.
        if (null != screenSize && screenSize.length == 2 && screenSize[0] > 0 && screenSize[1] > 0) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // On a 1080 x 2340 screen this gives a width of 864 px and a lift of 46 px (46.8
            // truncated) above the bottom edge.
            lp.width = (int) (screenSize[0] * 0.8);
            lp.y = (int) (screenSize[1] * 0.02);
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
        // An outside touch does not close the dialog, so closing is left to the buttons or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    private void bindViews(View contentView) {
        leftButton = contentView.findViewById(R.id.tv_alert_left);
        rightButton = contentView.findViewById(R.id.tv_alert_right);
        checkBox = contentView.findViewById(R.id.cb);
        leftButton.setOnClickListener(new DeleteCancelClickListener(this));
        rightButton.setOnClickListener(new DeleteConfirmClickListener(this));
    }

    @Override
    public Dialog getDialog() {
        // Returns the dialog built in onCreateDialog, or null before that has run.
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null && hostSoftInputMode != -1) {
            getActivity().getWindow().setSoftInputMode(hostSoftInputMode);
            // Resetting to -1 stops a later call from applying the stale mode again.
            hostSoftInputMode = -1;
        }
    }

    public void setListener(SubtitleDeleteListener listener) {
        this.listener = listener;
    }


    public interface SubtitleDeleteListener {
        void onConfirm(boolean deleteTheSame);
    }
}
