/*
 * Wraps a bottom-anchored dialog asking the user to allow notifications, with cancel and confirm
 * buttons and a "don't notify again" check box. Everything is built in the constructor from a weak
 * activity reference; if the activity is already gone, nothing is built and the public methods do
 * nothing. Small listener classes call back in: cancel dismisses, the row toggles the box, the box
 * restyles itself, and every dismissal writes the box's state to preferences.
 */
package com.media.editor.mediarecorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.PreferenceUtil;

import java.lang.ref.WeakReference;

public class NotificationPermissionDialog implements DialogInterface.OnDismissListener {
    private Dialog dialog;

    private LinearLayout rootView;

    private TextView sureButton;

    /**
     * Package-private so the check and row listeners can reach it.
     */
    CheckBox noNotifyCheckBox;

    public NotificationPermissionDialog(WeakReference<Activity> activityRef) {
        initDialog(activityRef);
    }

    private void initDialog(WeakReference<Activity> activityRef) {
        // Returning here leaves every field null, and each public method checks for that.
        if (activityRef == null || activityRef.get() == null) { // 检测弱引用持有的对象是否存在
            return;
        }

        dialog = new Dialog(activityRef.get(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.dialog_notification_permission, null);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        dialog.setContentView(view);

        // 设置边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        // Each margin is 10dp converted to pixels, e.g. 30px at density 3.
        layoutParams.bottomMargin = (int) (activityRef.get().getResources().getDisplayMetrics().density * 10);
        layoutParams.leftMargin = (int) (activityRef.get().getResources().getDisplayMetrics().density * 10);
        layoutParams.rightMargin = (int) (activityRef.get().getResources().getDisplayMetrics().density * 10);
        layoutParams.weight = activityRef.get().getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);

        //获取Dialog所在的窗体
        Window window = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Full screen width, so the sheet spans edge to edge at the bottom.
        params.width = activityRef.get().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);

        TextView cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        sureButton = (TextView) view.findViewById(R.id.sure_btn);

        cancelButton.setOnClickListener(new CancelClickListener2(this));
        // This listener fires on any dismissal, whether from the cancel button, the back key or
        // dismiss().
        dialog.setOnDismissListener(this);

        LinearLayout selectLayout = (LinearLayout) view.findViewById(R.id.no_notify_layout);
        noNotifyCheckBox = (CheckBox) view.findViewById(R.id.no_notify_check_box);
        final TextView tipView = (TextView) view.findViewById(R.id.no_notify_tv);
        // Both views are null-checked, so a layout without the row or the box still builds.
        if (selectLayout != null) {
            selectLayout.setOnClickListener(new NoNotifyClickListener(this));
        }
        if (noNotifyCheckBox != null) {
            noNotifyCheckBox.setOnCheckedChangeListener(new NoNotifyCheckListener(this,tipView));
        }
    }

    /**
     * Returns this for chaining; a later call replaces the earlier listener.
     */
    public NotificationPermissionDialog setSureClickListener(View.OnClickListener clickLister) {
        if (sureButton != null) {
            sureButton.setOnClickListener(clickLister);
        }
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (noNotifyCheckBox != null) {
            // Saves the inverse of the box: checked saves false, unchecked saves true.
            PreferenceUtil.put(MediaApplication.getAppContext(),
                    "KEY_ASKFOR_NOTIFICATION_NEW", !noNotifyCheckBox.isChecked());
        }
    }

    void toggleCheckBox(CheckBox checkBox) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
