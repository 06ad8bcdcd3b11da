/*
 * Wraps a plain framework Dialog that shows a title and a body text in the dialog_course_profile
 * layout. The constructor stores both strings and builds the whole dialog right away, so show()
 * only has to display it. The window has no title bar, can be cancelled, has a transparent
 * background and is sized to nearly the full screen width.
 */
package com.media.editor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.media.editor.R;

public class CourseProfileDialog {
    private Dialog dialog;
    private String title = "";
    private String content = "";

    /**
     * Both fields must be assigned before buildDialog runs, because it copies title and content
     * into the views once and never reads them again.
     */
    public CourseProfileDialog(Activity activity,String title, String content) {
        this.title = title;
        this.content = content;
        buildDialog(activity);
    }

    /**
     * 构建对话框
     * @param context
     */
    private void buildDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_course_profile,null);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // A transparent window background means only the inflated layout's own drawing is visible,
        // not the default window frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //设置对话框的宽度
        setDialogWidth(context,0);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvTitle.setText(title);
        tvContent.setText(content);

    }


    /**
     * 设置对话框宽度：屏幕宽度减去57dp
     * @param context 上下文
     * @param status 未使用
     */
    private void setDialogWidth(Context context,int status) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Leaves 57dp of horizontal space: a screen 1080 px wide at density 3.0 gives 1080 - 171 =
        // 909 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels - 57 * context.getResources().getDisplayMetrics().density);
        window.setAttributes(lp);
    }


    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }


}
